/*
 * Ships a ready-made SQLite database, nsht.db, as an app asset and copies it into the app's
 * databases directory. createDataBase copies the asset only when no openable file is there, and
 * openDataBase then opens a separate handle on that file. When the helper opens a file whose
 * stored version differs from 7, onUpgrade copies the asset over it again. Connections opened
 * through the helper have foreign-key checks switched on.
 */
package ir.ralvelio.nshtcustomer.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Static and reset by each constructor, so every instance writes the same shared path.
     */
    private static String DB_PATH = "";
    public static String DB_NAME = "nsht.db";
    private static int DB_VERSION = 7;
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        context = new ContextWrapper(context);
        // Builds the path from the files directory, for example "/data/user/0/pkg/files" becomes
        // "/data/user/0/pkg/databases/"; replace removes every "/files" in the path, not only the
        // last one.
        DB_PATH = context.getFilesDir().getAbsolutePath().replace("/files", "") + "/databases/";
        Log.d("DBHELPER", "DataBaseHelper");
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // onConfigure runs only for connections the helper opens, not for the handle opened in
        // openDataBase.
        db.setForeignKeyConstraintsEnabled(true);
    }

    public void createDataBase() throws IOException {
        Log.d("DBHELPER", "createDataBase");

        if (checkDataBase()) {
            Log.d("DBHELPER", "dbExist");
        } else {
            Log.d("DBHELPER", "dbExistdosntExist");
            // Having the helper open the database first creates the databases directory and an
            // empty file, so the FileOutputStream below has a place to write; the copy then
            // overwrites that file.
            this.getReadableDatabase();
            copyDataBase();
        }
    }

    /**
     * Returns true only when the file exists and SQLite can open it; an open failure is logged and
     * counts as missing, which makes createDataBase copy the asset.
     */
    private boolean checkDataBase() {
        Log.d("DBHELPER", "checkDataBase");
        File dbFile = new File(DB_PATH + DB_NAME);
        if (dbFile.exists()) {
            SQLiteDatabase checkDB = null;
            try {
                String myPath = DB_PATH + DB_NAME;
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (SQLException e) {
                Log.d("DB ERROR", "Unable checkDataBase  " + e.getMessage());

            }
            if (checkDB != null) {
                checkDB.close();
            }
            return checkDB != null;
        } else {
            Log.v("NO DB", "Database is not there");
            return false;
        }
    }


    private void copyDataBase() {
        Log.d("DBHELPER", "copyDataBase");
        try {
            InputStream myInput = myContext.getAssets().open(DB_NAME);
            Log.d("Database", "Source opened");
            String outFileName = DB_PATH + DB_NAME;
            OutputStream myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (IOException e) {
            // Turns the checked IOException into an unchecked Error, so a failed copy gets past
            // callers that catch IOException.
            throw new Error("copyDataBase:" + e.toString());
        }
    }

    public void openDataBase() throws SQLException {
        Log.d("DBHELPER", "openDataBase");
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Left empty because the schema and data come from the copied asset, not from SQL run
        // here.
        Log.d("DBHELPER", "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DBHELPER", "onUpgrade");
        Log.i("NSHT", "Database Version: OLD: " + oldVersion + " = NEW: " + newVersion);
        Log.d("NSHT", "UPGRADING DB");
        if (oldVersion != newVersion) {
            // The whole file is replaced by the asset copy, so rows written on the device since
            // the last copy are not kept.
            copyDataBase();
        }
    }
}
