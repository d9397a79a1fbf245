/*
 * Shows one row per WorkPerDay, with the day's name at the top and up to twenty product lines
 * below it, each with a name, a "value unit" text and a price. Each row layout has a fixed set of
 * 21 slots, each a LinearLayout with three TextViews, looked up by id into parallel arrays indexed
 * by slot. Slot 0 holds the day name, slots 1 to n show the day's first n products with n capped
 * at 20, and the other slots are hidden with GONE. Every bind sets each of slots 1 to 20 to either
 * VISIBLE or GONE, because a recycled row keeps the visibility it had before.
 */
package ir.ralvelio.nshtcustomer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.WorkPerDay;

import java.util.ArrayList;

public class workMeterAdapter extends ArrayAdapter<WorkPerDay> {

    boolean internala = false;

    public workMeterAdapter(Context context, ArrayList<WorkPerDay> worksPerDay) {
        super(context, 0, worksPerDay);

    }

    /**
     * All data comes from getItem(position), which returns the same WorkPerDay on every call
     * within one bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final WorkPerDay workPerDay = getItem(position);

        // Fonts are applied once per inflated row, and recycled rows keep them.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_work_meter, parent, false);
            ThemeControl.findAndFontView(convertView, getContext());

        }

        // Size 21 matches the ids llyoutP0..llyoutP20 in item_work_meter, so a day shows at most
        // 20 products.
        LinearLayout[] llyt = new LinearLayout[21];
        // The arrays are parallel: index k in each holds the views of slot k.
        TextView[] TvVal = new TextView[21];
        TextView[] TvComment = new TextView[21];
        TextView[] TvName = new TextView[21];


        // Slot 0's layout is never hidden, and its comment field, not its name field, is the one
        // that carries the day name.
        llyt[0] = (LinearLayout) convertView.findViewById(R.id.llyoutP0);
        TvVal[0] = (TextView) convertView.findViewById(R.id.txtVuValP0);
        TvComment [0]= (TextView) convertView.findViewById(R.id.txtVuCommentP0);
        TvName[0] = (TextView) convertView.findViewById(R.id.txtVuNameP0);

        // Slot 1 shows the day's first product, allPrdcts index 0.
        llyt[1] = (LinearLayout) convertView.findViewById(R.id.llyoutP1);
        TvVal[1] = (TextView) convertView.findViewById(R.id.txtVuValP1);
        TvComment [1]= (TextView) convertView.findViewById(R.id.txtVuCommentP1);
        TvName[1] = (TextView) convertView.findViewById(R.id.txtVuNameP1);

        // Slot 2 shows allPrdcts index 1; in general slot k shows index k minus 1.
        llyt[2] = (LinearLayout) convertView.findViewById(R.id.llyoutP2);
        TvVal[2] = (TextView) convertView.findViewById(R.id.txtVuValP2);
        TvComment [2]= (TextView) convertView.findViewById(R.id.txtVuCommentP2);
        TvName[2] = (TextView) convertView.findViewById(R.id.txtVuNameP2);

        // Slot 3 shows allPrdcts index 2.
        llyt[3] = (LinearLayout) convertView.findViewById(R.id.llyoutP3);
        TvVal[3] = (TextView) convertView.findViewById(R.id.txtVuValP3);
        TvComment [3]= (TextView) convertView.findViewById(R.id.txtVuCommentP3);
        TvName[3] = (TextView) convertView.findViewById(R.id.txtVuNameP3);

        llyt[4] = (LinearLayout) convertView.findViewById(R.id.llyoutP4);
        TvVal[4] = (TextView) convertView.findViewById(R.id.txtVuValP4);
        TvComment [4]= (TextView) convertView.findViewById(R.id.txtVuCommentP4);
        TvName[4] = (TextView) convertView.findViewById(R.id.txtVuNameP4);

        // Slot 5 shows allPrdcts index 4.
        llyt[5] = (LinearLayout) convertView.findViewById(R.id.llyoutP5);
        TvVal[5] = (TextView) convertView.findViewById(R.id.txtVuValP5);
        TvComment [5]= (TextView) convertView.findViewById(R.id.txtVuCommentP5);
        TvName[5] = (TextView) convertView.findViewById(R.id.txtVuNameP5);

        llyt[6] = (LinearLayout) convertView.findViewById(R.id.llyoutP6);
        TvVal[6] = (TextView) convertView.findViewById(R.id.txtVuValP6);
        TvComment [6]= (TextView) convertView.findViewById(R.id.txtVuCommentP6);
        TvName[6] = (TextView) convertView.findViewById(R.id.txtVuNameP6);

        llyt[7] = (LinearLayout) convertView.findViewById(R.id.llyoutP7);
        TvVal[7] = (TextView) convertView.findViewById(R.id.txtVuValP7);
        TvComment [7]= (TextView) convertView.findViewById(R.id.txtVuCommentP7);
        TvName[7] = (TextView) convertView.findViewById(R.id.txtVuNameP7);

        llyt[8] = (LinearLayout) convertView.findViewById(R.id.llyoutP8);
        TvVal[8] = (TextView) convertView.findViewById(R.id.txtVuValP8);
        TvComment [8]= (TextView) convertView.findViewById(R.id.txtVuCommentP8);
        TvName[8] = (TextView) convertView.findViewById(R.id.txtVuNameP8);

        llyt[9] = (LinearLayout) convertView.findViewById(R.id.llyoutP9);
        TvVal[9] = (TextView) convertView.findViewById(R.id.txtVuValP9);
        TvComment [9]= (TextView) convertView.findViewById(R.id.txtVuCommentP9);
        TvName[9] = (TextView) convertView.findViewById(R.id.txtVuNameP9);

        // Slot 10 shows allPrdcts index 9.
        llyt[10] = (LinearLayout) convertView.findViewById(R.id.llyoutP10);
        TvVal[10] = (TextView) convertView.findViewById(R.id.txtVuValP10);
        TvComment [10]= (TextView) convertView.findViewById(R.id.txtVuCommentP10);
        TvName[10] = (TextView) convertView.findViewById(R.id.txtVuNameP10);

        llyt[11] = (LinearLayout) convertView.findViewById(R.id.llyoutP11);
        TvVal[11] = (TextView) convertView.findViewById(R.id.txtVuValP11);
        TvComment [11]= (TextView) convertView.findViewById(R.id.txtVuCommentP11);
        TvName[11] = (TextView) convertView.findViewById(R.id.txtVuNameP11);

        // Slot 12 shows allPrdcts index 11.
        llyt[12] = (LinearLayout) convertView.findViewById(R.id.llyoutP12);
        TvVal[12] = (TextView) convertView.findViewById(R.id.txtVuValP12);
        TvComment [12]= (TextView) convertView.findViewById(R.id.txtVuCommentP12);
        TvName[12] = (TextView) convertView.findViewById(R.id.txtVuNameP12);

        llyt[13] = (LinearLayout) convertView.findViewById(R.id.llyoutP13);
        TvVal[13] = (TextView) convertView.findViewById(R.id.txtVuValP13);
        TvComment [13]= (TextView) convertView.findViewById(R.id.txtVuCommentP13);
        TvName[13] = (TextView) convertView.findViewById(R.id.txtVuNameP13);

        llyt[14] = (LinearLayout) convertView.findViewById(R.id.llyoutP14);
        TvVal[14] = (TextView) convertView.findViewById(R.id.txtVuValP14);
        TvComment [14]= (TextView) convertView.findViewById(R.id.txtVuCommentP14);
        TvName[14] = (TextView) convertView.findViewById(R.id.txtVuNameP14);

        llyt[15] = (LinearLayout) convertView.findViewById(R.id.llyoutP15);
        TvVal[15] = (TextView) convertView.findViewById(R.id.txtVuValP15);
        TvComment [15]= (TextView) convertView.findViewById(R.id.txtVuCommentP15);
        TvName[15] = (TextView) convertView.findViewById(R.id.txtVuNameP15);

        // Slot 16 shows allPrdcts index 15.
        llyt[16] = (LinearLayout) convertView.findViewById(R.id.llyoutP16);
        TvVal[16] = (TextView) convertView.findViewById(R.id.txtVuValP16);
        TvComment [16]= (TextView) convertView.findViewById(R.id.txtVuCommentP16);
        TvName[16] = (TextView) convertView.findViewById(R.id.txtVuNameP16);

        llyt[17] = (LinearLayout) convertView.findViewById(R.id.llyoutP17);
        TvVal[17] = (TextView) convertView.findViewById(R.id.txtVuValP17);
        TvComment [17]= (TextView) convertView.findViewById(R.id.txtVuCommentP17);
        TvName[17] = (TextView) convertView.findViewById(R.id.txtVuNameP17);

        llyt[18] = (LinearLayout) convertView.findViewById(R.id.llyoutP18);
        TvVal[18] = (TextView) convertView.findViewById(R.id.txtVuValP18);
        TvComment [18]= (TextView) convertView.findViewById(R.id.txtVuCommentP18);
        TvName[18] = (TextView) convertView.findViewById(R.id.txtVuNameP18);

        // Slot 19 shows allPrdcts index 18.
        llyt[19] = (LinearLayout) convertView.findViewById(R.id.llyoutP19);
        TvVal[19] = (TextView) convertView.findViewById(R.id.txtVuValP19);
        TvComment [19]= (TextView) convertView.findViewById(R.id.txtVuCommentP19);
        TvName[19] = (TextView) convertView.findViewById(R.id.txtVuNameP19);

        // Slot 20, the last, shows allPrdcts index 19, the twentieth product. Any products after
        // it are not shown.
        llyt[20] = (LinearLayout) convertView.findViewById(R.id.llyoutP20);
        TvVal[20] = (TextView) convertView.findViewById(R.id.txtVuValP20);
        TvComment [20]= (TextView) convertView.findViewById(R.id.txtVuCommentP20);
        TvName[20] = (TextView) convertView.findViewById(R.id.txtVuNameP20);

        // Slot 0's name and value are blanked on every bind, so only the day name shows in that
        // slot.
        TvName[0].setText("");
        TvComment[0].setText(getItem(position).dayName);
        TvVal[0].setText("");

        // row 0 holds the day name, products fill rows 1..size, up to row 20
        for(int i = 0; i<getItem(position).allPrdcts.size() && i < 20; i++) {

            // The list index i fills slot i plus 1, so i equal to 0 fills slot 1 and i equal to 19
            // fills slot 20. The i < 20 bound keeps i plus 1 within the arrays. The slot is made
            // VISIBLE explicitly because a recycled row may have hidden it for a shorter day.
            llyt[i+1].setVisibility(View.VISIBLE);
            TvName[i+1].setText(getItem(position).allPrdcts.get(i).name);
            // A null unit shows as empty: val 5 with a null unit gives "5 " with a trailing space,
            // and with unit kg gives "5 kg".
            TvComment[i+1].setText(getItem(position).allPrdcts.get(i).val + " " +
                    (getItem(position).allPrdcts.get(i).unit == null ? "" : getItem(position).allPrdcts.get(i).unit));
            // The product's price goes straight into the value field.
            TvVal[i+1].setText(getItem(position).allPrdcts.get(i).price);

        }

        // The loop starts at the first unused slot. With 3 products, slots 4 to 20 are hidden.
        // With 20 or more products the start is 21 or higher, so nothing is hidden; for example,
        // 25 products give a start of 26.
        for(int i = getItem(position).allPrdcts.size() + 1; i<21; i++) {

            // GONE rather than INVISIBLE, so hidden slots take up no space in the row.
            llyt[i].setVisibility(View.GONE);
        }


        return convertView;
    }


}
