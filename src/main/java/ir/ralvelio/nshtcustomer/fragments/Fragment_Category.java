/*
 * Static categories screen that sends no requests and keeps no state. It inflates its layout,
 * clears the host activity's title, hands its MyTypes constant to MainActivity.signFragment and
 * runs ThemeControl.findAndFontView over the views.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.MyTypes;

public class Fragment_Category extends Fragment {




    /**
     * Kept public and argument-free because the framework calls it when recreating the fragment.
     */
    public Fragment_Category() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_cats, container, false);

        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentCats);
        ThemeControl.findAndFontView(view, getActivity().getApplicationContext());

        return view;
    }


}
