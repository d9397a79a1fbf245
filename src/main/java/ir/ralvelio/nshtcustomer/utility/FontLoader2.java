/*
 * Loads a bold typeface from the app's assets once and shares it: the first getInstance call,
 * locked on MainActivity.class, creates the instance and the static typeface, and later calls
 * return both and ignore their context. getTypeFace returns null until getInstance has run.
 */
package ir.ralvelio.nshtcustomer.utility;

import android.content.Context;
import android.graphics.Typeface;

import ir.ralvelio.nshtcustomer.MainActivity;

public class FontLoader2 {

    private static Typeface typeface;
    private Context context;

    private static FontLoader2 instance;

    public FontLoader2(Context context) {
        this.context = context;
    }

    public static FontLoader2 getInstance(Context context) {
        synchronized (MainActivity.class) {
            if (instance == null) {
                instance = new FontLoader2(context);

                typeface = Typeface.createFromAsset(context.getAssets(), "IRANSansMobile_Bold.ttf");
            }
            return instance;
        }
    }

    public Typeface getTypeFace() {
        return typeface;
    }

}
