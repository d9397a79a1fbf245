/*
 * Shows the products of an invoice in a list, using the item_order layout. Each row shows the
 * name, a quantity with a unit word chosen by product type, and the price. Digits pass through
 * PublicFunctions.persianNumbers. Views are recycled, and a new holder rebinds the texts on every
 * getView call.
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
import ir.ralvelio.nshtcustomer.models.BaseModels.Product;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

import java.util.ArrayList;

public class factorAdapter extends ArrayAdapter<Product> {


    public factorAdapter(Context context, ArrayList<Product> products) {
        super(context, 0, products);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Product product = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Fonts are applied only when a view is first inflated; a recycled view already has
            // them.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order, parent, false);

            ThemeControl.findAndFontView(convertView,getContext());

        }

         // The holder is not kept. Building it does the binding, so each call rewrites the
         // recycled view's texts.
         new holder(convertView,product);

        return convertView;
    }

    class holder{

        public TextView txtvuName;
        public TextView txtvuPrice;
        public TextView txtvuNumber;

        /**
         * Finds the three text views and fills them from the product.
         */
        public holder(View item, Product product){

            txtvuName = (TextView) item.findViewById(R.id.txtVuName);
            txtvuNumber = (TextView) item.findViewById(R.id.txtVuComment);
            txtvuPrice = (TextView) item.findViewById(R.id.txtVuVal);

            //set Texts
            txtvuName.setText(product.getName());
            // Type 2 shows no quantity. Type 1 uses the first unit word, and every other type uses
            // the second.
            if(product.getType() !=2)
                txtvuNumber.setText(PublicFunctions.persianNumbers( product.getVolume() + "")  + " " + ( (product.getType()==1)?"قرص":"نفر"));
            else
                txtvuNumber.setText("");

            // The cast drops any fraction. For example, a price of 12500.9 shows as 12500 before
            // the digits are converted.
            txtvuPrice.setText(PublicFunctions.persianNumbers(String.format("%d",(int)product.getPrice())));
        }

    }

}
