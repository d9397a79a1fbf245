package ir.ralvelio.nshtcustomer.customControls;

import android.view.View;
import android.widget.ImageView;

import ir.ralvelio.nshtcustomer.R;

/**
 * Shows a rate from 0 to 5 on the five star images of a row (imgstar1 to imgstar5): a full star for
 * each whole point, a half star for a remaining half or more, and empty stars for the rest.
 */
public class RatingbarVerticalManager {

    private final ImageView[] stars;

    public RatingbarVerticalManager(View row) {
        stars = new ImageView[]{row.findViewById(R.id.imgstar1), row.findViewById(R.id.imgstar2),
                row.findViewById(R.id.imgstar3), row.findViewById(R.id.imgstar4), row.findViewById(R.id.imgstar5)};
    }

    public void setRate(double rate) {
        for (int i = 0; i < stars.length; i++) {
            if (rate >= i + 1)
                stars[i].setImageResource(R.drawable.starcmplt);
            else if (rate >= i + 0.5)
                stars[i].setImageResource(R.drawable.starhalf);
            else
                stars[i].setImageResource(R.drawable.starempty);
        }
    }
}
