/*
 * Shows Products as rows with a name, a "value unit" text and a comment joined from three optional
 * fields. The row layout is left-to-right or right-to-left, chosen by the isLtr flag given at
 * construction. The choice is made only when a row is first inflated, so every row of one adapter
 * uses the same layout. Newly inflated rows are themed through ThemeControl.
 */
package ir.ralvelio.nshtcustomer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.Product;

import java.util.ArrayList;

public class productsAdapter extends ArrayAdapter<Product> {

    boolean internala = false;
    /**
     * Fixed at construction: true picks item_order_ltr and false picks item_order.
     */
    boolean isLtr;

    public productsAdapter(Context context, ArrayList<Product> products, boolean isLtr) {
        super(context, 0, products);

        this.isLtr = isLtr;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only new rows pick a layout and get fonts; recycled rows already have both.
        if (convertView == null)
        {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(isLtr) {
                convertView = li.inflate(R.layout.item_order_ltr,null);
            } else {
                convertView = li.inflate(R.layout.item_order,null);
            }

            ThemeControl.findAndFontView(convertView,getContext());

        }

        TextView nameTv = convertView.findViewById(R.id.txtVuName);
        TextView valTv = convertView.findViewById(R.id.txtVuVal);
        TextView commentTv = convertView.findViewById(R.id.txtVuComment);

        nameTv.setText(getItem(position).name);



        // The value and unit are joined by one space, so a value 2 with unit kg shows as "2 kg".
        valTv.setText(getItem(position).val + " " + getItem(position).unit);

        // Each non-null field is appended in the order containe, garnituer, specialPack, with a
        // dot before the last two. All three give "a.b.c", garnituer alone gives ".b", and none
        // gives an empty comment, which also clears text left on a recycled row.
        String comment = "";

        if(getItem(position).containe != null) {

            comment = comment + getItem(position).containe;
        }

        if(getItem(position).garnituer != null) {

            comment = comment + "." +getItem(position).garnituer;
        }

        if(getItem(position).specialPack != null) {

            comment = comment + "." +getItem(position).specialPack;
        }

        commentTv.setText(comment);


        return convertView;
    }


}
