/*
 * Applies the app's typeface, and a text-size offset stored in saved settings, to every view found
 * under an activity, dialog or view. The three find methods share one pass: list all R.id
 * constants by reflection, look each id up in the given container, then style whatever comes back.
 * TextViews get the typeface and, when the saved offset is non-zero, a bigger or smaller size.
 * NumberPickers get their wheel and input text coloured black. Each call adds the offset again, so
 * styling the same views twice doubles it.
 */
package ir.ralvelio.nshtcustomer.customControls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.AppSavedData;
import ir.ralvelio.nshtcustomer.utility.FontLoader2;

import java.lang.reflect.Field;

public class ThemeControl {
    /**
     * Reads every public static field of the generated R.id class; getInt(null) works because the
     * fields are static. An entry whose read fails is logged and left at 0 in the array, so the
     * array always has one slot per field.
     */
    public static int[] getAllIDs() {
        Field[] ids = R.id.class.getFields();

        int[] ia = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            try {
                ia[i] = ids[i].getInt(null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return ia;
    }

    public static void findAndFont(Activity activity) {
        int[] ia = getAllIDs();
        View v;
        // The offset is stored as text; a missing value leaves it at 0, and a non-numeric value
        // makes parseInt throw NumberFormatException out of this method.
        String fontSize = AppSavedData.getInstance(activity.getApplicationContext()).read(MyTypes.ShPrTypes.FONT);

        int plus = 0;
        if (fontSize != null) {
            plus = Integer.parseInt(fontSize);
        }

        // Every R.id constant is looked up, so the cost grows with the number of ids in the app,
        // not with the views on screen. Ids absent from this layout give null and are skipped.
        // Buttons, EditTexts and VerticalTextViews are TextViews too, so the one TextView branch
        // gives each view the offset once.
        for (int id : ia) {
            v = activity.findViewById(id);
            if (v != null) {
                {
                    if (v instanceof TextView) {
                        ((TextView) v).setTypeface(FontLoader2.getInstance(activity).getTypeFace());
                        if (plus != 0) {
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) v).getTextSize() + plus);
                            Log.d("findAndFontView", id + "");
                        }
                    }
                    // NumberPicker is a layout, not a TextView, so at most one of these two
                    // branches runs for a view.
                    if (v instanceof NumberPicker) {
                        setNumberPickerTextColorandFont(((NumberPicker) v), activity.getResources().getColor(R.color.black), FontLoader2.getInstance(activity).getTypeFace(), activity);
                        Log.d("findAndFontView", id + "");
                    }

                }
            }

        }
    }

    /**
     * The wheel's unselected numbers are drawn with the picker's private mSelectorWheelPaint, so
     * that paint is reached by reflection and recoloured, and the visible EditText child is
     * recoloured directly. The typeface and context arguments are not read here.
     */
    public static void setNumberPickerTextColorandFont(NumberPicker picker, final int color, Typeface typeface, Context context) {
        if (null == picker)
            return;
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // The field lookup runs again for each EditText child; if it fails, the error
                    // is logged and the loop goes on, leaving that child's colour as it was.
                    Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    // Without invalidate the wheel keeps its old paint colour until something else
                    // triggers a redraw.
                    picker.invalidate();
                } catch (NoSuchFieldException e) {
                    Log.w("snpTextColor", e);
                } catch (IllegalAccessException e) {
                    Log.w("snpTextColor", e);
                } catch (IllegalArgumentException e) {
                    Log.w("snpTextColor", e);
                }
            }
        }
    }

    /**
     * Same pass as findAndFont, scoped to the dialog's views; views not yet added to the dialog
     * are not found.
     */
    public static void findAndFontDialogue(Dialog dialog, Context context) {
        int[] ia = getAllIDs();
        View v;
        String fontSize = AppSavedData.getInstance(context.getApplicationContext()).read(MyTypes.ShPrTypes.FONT);
        int plus = 0;
        if (fontSize != null) {
            plus = Integer.parseInt(fontSize);
        }

        for (int id : ia) {
            v = dialog.findViewById(id);
            if (v != null) {
                {
                    if (v instanceof TextView) {
                        ((TextView) v).setTypeface(FontLoader2.getInstance(context).getTypeFace());
                        if (plus != 0) {
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) v).getTextSize() + plus);
                            Log.d("findAndFontView", id + "");
                        }
                    }
                    if (v instanceof NumberPicker) {
                        setNumberPickerTextColorandFont(((NumberPicker) v), context.getResources().getColor(R.color.black), FontLoader2.getInstance(context).getTypeFace(), context);
                    }
                }
            }
        }
    }

    /**
     * View.findViewById also matches v itself, so the root view is styled too when its id appears
     * in R.id.
     */
    public static void findAndFontView(View v, Context context) {
        int[] ia = getAllIDs();

        View findv;
        String fontSize = AppSavedData.getInstance(context.getApplicationContext()).read(MyTypes.ShPrTypes.FONT);
        int plus = 0;
        if (fontSize != null) {
            plus = Integer.parseInt(fontSize);
        }

        for (int id : ia) {
            findv = v.findViewById(id);
            if (findv != null) {
                {
                    if (findv instanceof TextView) {
                        ((TextView) findv).setTypeface(FontLoader2.getInstance(context).getTypeFace());
                        if (plus != 0) {
                            ((TextView) findv).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) findv).getTextSize() + plus);
                            Log.d("findAndFontView", id + "");
                        }
                    }
                    if (findv instanceof NumberPicker) {
                        // Uses v's resources for the colour, while the typeface comes from the
                        // passed context.
                        setNumberPickerTextColorandFont(((NumberPicker) findv), v.getResources().getColor(R.color.black), FontLoader2.getInstance(context).getTypeFace(), context);
                        Log.d("findAndFontView", id + "");
                    }
                }
            }
        }
    }
}
