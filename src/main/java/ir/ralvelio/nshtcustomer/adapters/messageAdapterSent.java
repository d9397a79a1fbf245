/*
 * Binds a list of SimpleMessage items to rows that show each message's topic, and tapping a row
 * opens a dialog with that message's full text under a fixed Persian heading. getView inflates
 * item_message_sent only when no recycled row is given and applies ThemeControl fonts once per
 * inflated row. Each bind replaces the row's click listener, so the listener captures the message
 * at the current position. showDialogue builds a new Dialog on every tap, and the dialog's image
 * button dismisses it.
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
import android.widget.ImageView;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.SimpleMessage;

import java.util.ArrayList;

public class messageAdapterSent extends ArrayAdapter<SimpleMessage> {

    boolean internala = false;

    /**
     * Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's default
     * row creation is never used.
     */
    public messageAdapterSent(Context context, ArrayList<SimpleMessage> messages) {
        super(context, 0, messages);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final SimpleMessage simpleMessage = getItem(position);

        // Fonts are set only when a row is first inflated, because a recycled row already carries
        // them.
        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_sent, parent, false);

            ThemeControl.findAndFontView(convertView, getContext());
        }

        TextView name = (TextView) convertView.findViewById(R.id.txtNameAlarm);

        name.setText(simpleMessage.topic);

        // The listener is set on every bind, replacing the one left by whichever message this
        // recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogue(simpleMessage.text);
            }
        });


        return convertView;
    }

    /**
     * Builds a fresh dialog for each call and shows txt in its text field.
     */
    private void showDialogue(String txt) {

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialogue_message);
        dialog.setTitle("");

        TextView dialog_label = (TextView) dialog.findViewById(R.id.dialoguelabel);
        final TextView dialog_txt = (TextView) dialog.findViewById(R.id.txt);

        dialog_label.setText("پیام ارسالی");
        dialog_txt.setText(txt);

        ImageView btnImg = dialog.findViewById(R.id.btnImg);

        btnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // A transparent window lets the dialog layout's own background show instead of the
        // default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // This runs after setContentView, so the dialog's views exist when the fonts are applied.
        ThemeControl.findAndFontDialogue(dialog, getContext());

        dialog.show();
    }

}
