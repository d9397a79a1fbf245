/*
 * Lists received messages by topic and shows each one's full text in a dialog when its row is
 * tapped. getView inflates and themes a row only when it cannot reuse one. It puts the topic in
 * the row and sets a click listener tied to the message at that position. showDialogue builds a
 * dialog with a fixed heading and the message text, and an image button closes it.
 */
package ir.ralvelio.nshtcustomer.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.SimpleMessage;

import java.util.ArrayList;

public class messageAdapterRcvd extends ArrayAdapter<SimpleMessage> {

    boolean internala =false;


    /**
     * The list passed in backs the adapter.
     */
    public messageAdapterRcvd(Context context, ArrayList<SimpleMessage> messages) {
        super(context, 0, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final SimpleMessage message = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Fonts are applied only when the row is first inflated.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_rcvd, parent, false);
            ThemeControl.findAndFontView(convertView,getContext());

        }

        TextView txtNameAlarm = (TextView)convertView.findViewById(R.id.txtNameAlarm);



        // The row shows only the topic; the body appears only in the dialog.
        txtNameAlarm.setText(message.topic);
        // The listener is replaced on every call, so a recycled row opens the text of the message
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                showDialogue(message.text);
            }
        });

        return convertView;
    }


    /**
     * Builds and shows a new dialog on each call.
     */
    private void showDialogue(String message){

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialogue_message);
        dialog.setTitle("");

        TextView dialoguelabel = (TextView)dialog.findViewById(R.id.dialoguelabel);
        TextView txt = (TextView)dialog.findViewById(R.id.txt);

        dialoguelabel.setText("پیام دریافتی");

        // set the custom dialog components - text, image and button
        txt.setText(message);
        // The image acts as the close control.
        ImageView btnImg = (ImageView) dialog.findViewById(R.id.btnImg);

        btnImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        // The transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ThemeControl.findAndFontDialogue(dialog, getContext());
        dialog.show();

    }

}
