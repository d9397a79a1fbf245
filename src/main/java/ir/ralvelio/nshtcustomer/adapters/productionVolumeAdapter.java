/*
 * Shows each Product's name beside a NumberPicker whose range is set to 10 to 200 with a value of
 * 35. Rows are inflated from item_prdct_volume only when no recycled view is given, and only then
 * are they themed through ThemeControl.
 */
package ir.ralvelio.nshtcustomer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.Product;

import java.util.ArrayList;

public class productionVolumeAdapter extends ArrayAdapter<Product> {

    boolean internala = false;
    public productionVolumeAdapter(Context context, ArrayList<Product> prdctVolumes) {
        super(context, 0, prdctVolumes);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final Product product = getItem(position);

        // Recycled rows keep their fonts, so only new rows are themed.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_prdct_volume, parent, false);
            ThemeControl.findAndFontView(convertView,getContext());
        }

        TextView nameTv = (TextView) convertView.findViewById(R.id.txtVuPrdct);

        NumberPicker nbrPkr=(NumberPicker)convertView.findViewById(R.id.numberPicker);

        nameTv.setText(product.name);

        // The range is set before the value so that 35 falls inside 10 to 200. Every bind,
        // including one on a recycled row, sets the picker back to 35.
        nbrPkr.setMaxValue(200);
        nbrPkr.setMinValue(10);
        nbrPkr.setValue(35);


        return convertView;
    }


}
