/*
 * Lists OrderModel entries as numbered rows that show the bread count and name, then the
 * customer's name and address. getView reuses recycled rows, themes newly inflated ones through
 * ThemeControl, and rebinds the texts and the click listener on each call. Tapping a row builds a
 * fixed Persian sentence naming that order's customer and shows it in a dialog from showDialogue.
 * A new dialog is created on each tap and closed by its btnSend button.
 */
package ir.ralvelio.nshtcustomer.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.OrderModel;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

import java.util.ArrayList;

public class orderDetaillAdapter extends ArrayAdapter<OrderModel> {

    boolean internala = false;

    public orderDetaillAdapter(Context context, ArrayList<OrderModel> orders) {
        super(context, 0, orders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final OrderModel order = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_detail, parent, false);
            ThemeControl.findAndFontView(convertView, getContext());
        }

        TextView number = (TextView) convertView.findViewById(R.id.txtNumber);

        TextView name = (TextView) convertView.findViewById(R.id.txtName);

        TextView address = (TextView) convertView.findViewById(R.id.txtAddress);

        // The count comes first, then a fixed Persian word, then the bread name: a breadNumber of
        // 3 shows as 3, the word and the name.
        name.setText(order.breadNumber + " عدد " + order.breadName);

        // Position is zero-based and passes through PublicFunctions.convert2Persian, so position 0
        // shows 1 and position 4 shows 5.
        number.setText(PublicFunctions.convert2Persian(position + 1, getContext()));

        // Two spaces separate the customer name from the address.
        address.setText(order.name + "  " + order.address);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sentence is built at tap time from the order captured by this bind.
                showDialogue("سفارش را به " + order.name + " تحویل دادم ");
            }
        });

        return convertView;
    }

    private void showDialogue(String txt) {

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialogue_author);
        dialog.setTitle("Title...");

        TextView dialog_label = (TextView) dialog.findViewById(R.id.dialoguelabel);
        final TextView dialog_txt = (TextView) dialog.findViewById(R.id.txt);

        // btnSend is looked up only to close the dialog.
        Button dialog_btn_ok = (Button) dialog.findViewById(R.id.btnSend);

        // The listener only dismisses the dialog and does nothing else.
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_txt.setText(txt);

        // A transparent window lets the dialog layout's own background show instead of the
        // default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Fonts are applied after setContentView, so the dialog's views exist to be found.
        ThemeControl.findAndFontDialogue(dialog, getContext());
        dialog.show();
    }


}
