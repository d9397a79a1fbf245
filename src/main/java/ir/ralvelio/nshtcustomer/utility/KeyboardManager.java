package ir.ralvelio.nshtcustomer.utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {
    Activity activity;

    public KeyboardManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the keyboard for the focused view, if any; a keyboard already showing stays.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        if (focused != null)
            imm.showSoftInput(focused, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Same as showKeyboard.
     */
    public void showKeyboard2() {
        showKeyboard();
    }

    /**
     * Hides the keyboard; a keyboard already hidden stays hidden.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
