/*
 * Lists RingTone items, each with a radio button that selects the tone and a row tap that previews
 * it for three seconds. The chosen tone's Uri is kept in selectedUri and saved as a string through
 * AppSavedData under the key given to the constructor. The constructor reads that key back, so a
 * saved choice shows as checked. Selecting a tone saves it and calls notifyDataSetChanged, so
 * visible rows recheck their radio buttons against the new selection. All rows share one
 * MediaPlayer and one CountDownTimer, so a new preview replaces the previous one.
 */
package ir.ralvelio.nshtcustomer.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.RingTone;
import ir.ralvelio.nshtcustomer.net.AppSavedData;

import java.io.IOException;
import java.util.ArrayList;

public class ringTonesAdapter extends ArrayAdapter<RingTone> {

    boolean internala = false;
    /**
     * Shared by all rows; null until the first preview tap.
     */
    MediaPlayer mp;
    /**
     * Countdown of the current preview; it is cancelled whenever a new preview begins.
     */
    CountDownTimer previewTimer;
    /**
     * Null while nothing is saved or chosen; getView compares each RingTone's uri with it.
     */
    Uri selectedUri = null;
    /**
     * The preference key under which the selection is read and written.
     */
    String sharedPrefName;


    public ringTonesAdapter(Context context, ArrayList<RingTone> ringTones, String sharedPrefName) {
        super(context, 0, ringTones);

        this.sharedPrefName = sharedPrefName;

        // The empty default means a missing entry reads as "" and leaves selectedUri null.
        String saved = AppSavedData.getInstance(getContext()).read(sharedPrefName, "");
        if (!saved.equalsIgnoreCase("")) {
            selectedUri = Uri.parse(saved);

            Log.d("ringToneAdpater0", sharedPrefName + "  " + selectedUri.toString());

        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final RingTone RT = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_ring_tone, parent, false);
            ThemeControl.findAndFontView(convertView, getContext());
        }

        TextView soundName = (TextView) convertView.findViewById(R.id.txtvualarmChoose);

        RadioButton ringToneRadioBtn = (RadioButton) convertView.findViewById(R.id.ringToneRadioBtn);

        // With a selection, each row is set explicitly, so a recycled row that was checked gets
        // cleared unless its uri matches.
        if (selectedUri != null) {
            if (RT.uri.equals(selectedUri)) {
                ringToneRadioBtn.setChecked(true);
            } else {
                ringToneRadioBtn.setChecked(false);
            }
        }

        ringToneRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is updated before notifyDataSetChanged, so the redraw checks this tone
                // and unchecks the others.
                selectedUri = RT.uri;
                AppSavedData.getInstance(getContext()).save(sharedPrefName, RT.uri.toString());
                Log.d("ringTonAdapter", sharedPrefName + "  " + RT.uri.toString());

                notifyDataSetChanged();
            }
        });

        soundName.setText(RT.name);


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The previous player is released, which also stops a preview still playing, and its
                // countdown cancelled before a new player is made, so two tones never sound at once
                // and the old countdown stops neither the new preview before its three seconds are
                // up nor a tone that fails to open.
                if (mp != null) {
                    mp.release();
                    if (previewTimer != null)
                        previewTimer.cancel();
                }

                // A fresh player is made for each preview, and setDataSource is given the Uri's
                // string form.
                mp = new MediaPlayer();
                // If opening or preparing fails, the method returns with the new player left in mp
                // and no timer started, so the next tap releases that player.
                try {
                    mp.setDataSource(String.valueOf(RT.uri));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    mp.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                mp.start();

                // A tone shorter than three seconds stops here on its own completion.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        mp.stop();
                    }
                });

                // stop the preview after three seconds
                previewTimer = new CountDownTimer(3000, 1000) {
                    // onTick is empty and only onFinish acts, so the 1000 ms tick interval changes
                    // nothing.
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {


                        // mp is read when the timer fires. A newer tap cancels this timer before
                        // replacing mp, so the timer only reaches the player started with it.
                        mp.stop();
                    }
                };

                // The three seconds count from just after playback starts.
                previewTimer.start();


            }
        });

        return convertView;
    }
}
