/*
 * Lists alarms, each row with a button that opens a dialog of the device's ringtones for that
 * alarm. The ringtone list is read on a background thread, cached in allRings after the first
 * read, and handed back through a Handler that builds a ringTonesAdapter keyed by the alarm's id.
 * Opening the dialog again, or dismissing it, interrupts a loader that is still running.
 */
package ir.ralvelio.nshtcustomer.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.Alarm;
import ir.ralvelio.nshtcustomer.models.RingTone;

import java.util.ArrayList;

public class alarmsSoundAdapter extends ArrayAdapter<Alarm> {


    public alarmsSoundAdapter(Context context, ArrayList<Alarm> alarms) {
        super(context, 0,  alarms);
    }

    boolean internala =false;

    /**
     * Filled once by getRingtones on the loader thread and reused by every later dialog; the
     * handler reads it on its own thread.
     */
    ArrayList<RingTone> allRings;
    /**
     * Created for each dialog and replaced each time; the loader reads this field when it
     * finishes, so it posts to whichever handler is current then.
     */
    Handler mHandlerThread;

    Thread threadRingsLoader;

    /**
     * Walks every row of the RingtoneManager cursor for all ringtone types and returns title and
     * URI pairs; an empty cursor gives an empty list.
     */
    public  ArrayList<RingTone> getRingtones() {
        ArrayList<RingTone> rt = new ArrayList<RingTone>();
        RingtoneManager manager = new RingtoneManager(getContext());
        manager.setType(RingtoneManager.TYPE_ALL);
        Cursor cursor = manager.getCursor();

        // With rows present, the cursor is still before the first row, so moveToNext below lands
        // on row 0 first: three rows give positions 0, 1 and 2, then moveToNext fails. With no
        // rows, moveToFirst returns false and the loop is skipped.
        if (cursor.getCount() != 0 || cursor.moveToFirst()) {
            while (!cursor.isAfterLast() && cursor.moveToNext()) {
                int currentPosition = cursor.getPosition();

                RingTone r = new RingTone();
                // getRingtone and getRingtoneUri both take the cursor position, so each title
                // stays paired with its URI.
                r.name = manager.getRingtone(currentPosition).getTitle(getContext());
                r.uri = manager.getRingtoneUri(currentPosition);

                rt.add(r);
            }
        }
        cursor.close();
        return rt;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Alarm mAlarm = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sound_alarm, parent, false);

            ThemeControl.findAndFontView(convertView, getContext());
        }
        // Lookup view for data population
        TextView txtvualarmChoose = (TextView) convertView.findViewById(R.id.txtvualarmChoose);
        Switch switchAlarm = (Switch) convertView.findViewById(R.id.switchAlarm);
        ImageView btnSelectRing = (ImageView) convertView.findViewById(R.id.btnSelectRing);


        txtvualarmChoose.setText(mAlarm.alarm);

        btnSelectRing.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // The listener is replaced on each bind, so a recycled row opens the dialog for
                // the alarm it currently shows.
                showDialogue(mAlarm);
            }
        });

        return convertView;
    }

    ringTonesAdapter ra;
    private void showDialogue(final Alarm a) {

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialogue_list_view);
        dialog.setTitle(" ");

        TextView dialoguelabel = (TextView) dialog.findViewById(R.id.dialoguelabel);
        // Appends the alarm's name to the label text that comes from the layout.
        dialoguelabel.setText(dialoguelabel.getText() + " " + a.alarm);
        final ListView ringList = (ListView) dialog.findViewById(R.id.lstvu);
        final LinearLayout loadingPanel = (LinearLayout) dialog.findViewById(R.id.loadingPanel);



        // A loader from an earlier dialog that is still running is interrupted before the field is
        // replaced.
        if (threadRingsLoader != null) {
            if (threadRingsLoader.isAlive()) {
                threadRingsLoader.interrupt();
            }
        }


        threadRingsLoader = new Thread(new Runnable() {
            @Override
            public void run() {
                if (allRings == null) {
                    allRings = getRingtones();
                }


                Message msg = new Message();
                msg.what = 100;
                msg.arg1 = 1;

                mHandlerThread.sendMessage(msg);
            }
        });

        // Assigned before threadRingsLoader.start, so run never reads a null handler; the
        // no-argument Handler binds to the looper of the thread calling showDialogue.
        mHandlerThread = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 100) {

                    loadingPanel.setVisibility(View.GONE);

                    // Rebuilt each time the dialog opens, with a key made from the alarm id, e.g.
                    // AlarmRingTone3 for id 3.
                    ra = new ringTonesAdapter(getContext(), allRings,"AlarmRingTone"+a.id);

                    ringList.setAdapter(ra);


                }
            }
        };


        threadRingsLoader.start();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ThemeControl.findAndFontDialogue(dialog, getContext());
        dialog.show();

        // Dismissing the dialog interrupts a loader that is still reading ringtones.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (threadRingsLoader != null) {
                    if (threadRingsLoader.isAlive()) {
                        threadRingsLoader.interrupt();
                    }
                }
            }
        });

    }

}
