/*
 * Static logging settings: the external storage state, read once when the class loads, two storage
 * flags starting false, a shared FileHandler, file and folder names, and date and time patterns;
 * addRecordToLog takes a title and a message.
 */
package ir.ralvelio.nshtcustomer.utility;

import android.os.Environment;

import java.util.logging.FileHandler;

public class Logger {
    static String state = Environment.getExternalStorageState();
    static boolean isExternalStorageAvailable = false;
    static boolean isExternalStorageWriteable = false;

    public static FileHandler logger;
    private static String filename = "nsht";
    private static String folderName = "ir.ralvelio.nsht";
    static String TimeFileFormat = "yyyy.MM.dd";
    static String TimeFormat = "HH:mm:ss";

    public static void addRecordToLog(String title, Object message) {}
}
