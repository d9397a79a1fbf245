/*
 * Makes an ImageView size its height from the width measure spec.
 */
package ir.ralvelio.nshtcustomer.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as high as it is wide.
 */
public class SquaredImageView extends ImageView {

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both sides, so the height gets the width's mode and size
        // and equals the width when that is exact.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
