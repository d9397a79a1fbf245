/*
 * Shows the user-loading screen with a retry button. On creation it registers as fragmentLoading
 * with MainActivity and applies the theme font to the inflated view. Each retry tap calls
 * MainActivity.getUser with the current context to ask for the user again.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.MyTypes;

public class Fragment_user_loading extends Fragment {

    Button button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading_user, container, false);
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentLoading);
        ThemeControl.findAndFontView(view, getActivity().getApplicationContext());

        button = (Button) view.findViewById(R.id.btnRetry);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing here disables the button, so repeated taps each call getUser again.
                MainActivity.getUser(getContext());

            }
        });
        return view;
    }

}
