package ir.ralvelio.nshtcustomer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.Alarm;

import java.util.ArrayList;

/**
 * Lists alarms by name, one row per Alarm.
 */
public class alarmsAdapter extends ArrayAdapter<Alarm> {


    public alarmsAdapter(Context context, ArrayList<Alarm> alarms) {
        // Resource 0 is passed because getView inflates item_alarm itself.
        super(context, 0,  alarms);
    }

    boolean internala =false;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Alarm mAlarm = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Theming is applied only when a new row is inflated.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_alarm, parent, false);

            ThemeControl.findAndFontView(convertView, getContext());
        }
        // Lookup view for data population
        TextView txtNameAlarm = (TextView) convertView.findViewById(R.id.txtNameAlarm);

       txtNameAlarm.setText(mAlarm.alarm);


        return convertView;
    }

}
