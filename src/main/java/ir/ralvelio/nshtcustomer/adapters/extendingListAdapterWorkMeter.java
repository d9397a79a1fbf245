/*
 * Lays out a per-day work list by appending views to a LinearLayout. Each WorkPerDay adds a blank
 * row, then a row carrying the day name, then one row per entry in its allPrdcts. Each product row
 * shows the name, the amount with its unit, and the price. Every view is added in order, so each
 * day's heading sits directly above its items.
 */
package ir.ralvelio.nshtcustomer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.WorkPerDay;

import java.util.ArrayList;
import java.util.List;

public class extendingListAdapterWorkMeter {

    List<WorkPerDay> WPS;
    public extendingListAdapterWorkMeter(Context context, LinearLayout llShoppingList, ArrayList<WorkPerDay> worksPerDay) {

        WPS=worksPerDay;

        // Each day adds two heading rows plus as many item rows as its allPrdcts has.
        for (int i=0;i<WPS.size();i++){


            // Used as a spacer: all three texts are set to a single space. Unlike the other rows,
            // it is not passed through ThemeControl.
            View productsView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_order_ltr, null);

            // The second row carries the day name.
            View productsView2 = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_order_ltr, null);
            ThemeControl.findAndFontView(productsView2, context);



            TextView txtVuName=(TextView)productsView
                    .findViewById(R.id.txtVuName);
            TextView txtVuVal=(TextView)productsView
                    .findViewById(R.id.txtVuVal);
            TextView txtVuComment=(TextView)productsView
                    .findViewById(R.id.txtVuComment);

            txtVuName.setText(" ");
            txtVuVal.setText(" ");
            txtVuComment.setText(" ");


            TextView txtVuName2=(TextView)productsView2
                    .findViewById(R.id.txtVuName);
            TextView txtVuVal2=(TextView)productsView2
                    .findViewById(R.id.txtVuVal);
            TextView txtVuComment2=(TextView)productsView2
                    .findViewById(R.id.txtVuComment);
            txtVuName2.setText(" ");
            txtVuVal2.setText("");
            // The day name sits in the comment slot, with a blank name and an empty value slot.
            txtVuComment2.setText(worksPerDay.get(i).dayName);

            llShoppingList.addView(productsView);
            llShoppingList.addView(productsView2);



            // An empty allPrdcts leaves the day with its two heading rows and no items.
            for (int j = 0; j < worksPerDay.get(i).allPrdcts.size(); j++) {
                View productsView3 = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.item_order_work_ltr, null);
                ThemeControl.findAndFontView(productsView3, context);

                TextView txtVuName3=(TextView)productsView3
                        .findViewById(R.id.txtVuName);
                TextView txtVuVal3=(TextView)productsView3
                        .findViewById(R.id.txtVuVal);
                TextView txtVuComment3=(TextView)productsView3
                        .findViewById(R.id.txtVuComment);

                txtVuName3.setText(worksPerDay.get(i).allPrdcts.get(j).name);
                // A null unit becomes an empty string, so the text never reads "null". For
                // example, val 5 with a null unit shows "5 " followed by nothing.
                txtVuComment3.setText(worksPerDay.get(i).allPrdcts.get(j).val +
                        " "+
                        ( worksPerDay.get(i).allPrdcts.get(j).unit==null?"":worksPerDay.get(i).allPrdcts.get(j).unit));
                // The price goes into the value slot, and the amount goes into the comment slot.
                txtVuVal3.setText(worksPerDay.get(i).allPrdcts.get(j).price);

                llShoppingList.addView(productsView3);

            }


        }

    }






}
