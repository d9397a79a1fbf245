/*
 * Shows a number picker from 0 to 10 that starts at the saved font value. Each change is saved at
 * once as text under the FONT key.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.AppSavedData;

/**
 * Settings screen: the text-size offset, in pixels, that ThemeControl adds to every text on the
 * screens opened after it is chosen.
 */
public class Fragment_settings extends Fragment {

    NumberPicker fontSizer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentSettings);

        // Fetched once here; the change listener keeps using the same instance.
        final AppSavedData savedData = AppSavedData.getInstance(getActivity().getApplicationContext());
        fontSizer = (NumberPicker) view.findViewById(R.id.fontSizer);
        fontSizer.setMinValue(0);
        fontSizer.setMaxValue(10);
        // The value is stored as text. When nothing is saved the default "0" is read, and a saved
        // "4" starts the picker at 4.
        fontSizer.setValue(Integer.parseInt(savedData.read(MyTypes.ShPrTypes.FONT, "0")));
        fontSizer.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Every step is saved, so scrolling from 2 to 5 writes 3, 4 and then 5, and the
                // last write stays.
                savedData.save(MyTypes.ShPrTypes.FONT, newVal + "");
            }
        });
        // The fonts of this screen are set from the value saved when it opens, so changes made
        // here do not resize it.
        ThemeControl.findAndFontView(view, getActivity().getApplicationContext());
        return view;
    }
}
