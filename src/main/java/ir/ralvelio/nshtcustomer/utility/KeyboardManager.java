package ir.ralvelio.nshtcustomer.utility;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {
    Activity activity;

    public KeyboardManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * toggleSoftInput flips the current state, so this hides the keyboard if it is already
     * showing.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Same as showKeyboard, but with hide flag 1 (HIDE_IMPLICIT_ONLY).
     */
    public void showKeyboard2() {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    /**
     * This is also a toggle: it hides the keyboard only when it is showing and otherwise shows it.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
