/*
 * Shows the fragment_finances layout and registers it with MainActivity as fragmentEtebarat. Its
 * only wired control is the btnlastPlace button, held in btnAddFinance. A tap on it shows a fixed
 * long toast and changes no state.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.MyTypes;

public class Fragment_your_scores extends Fragment {

    Button btnAddFinance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the activity title when the fragment is created, before its view exists.
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finances, container, false);
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentEtebarat);
        ThemeControl.findAndFontView(view, getActivity().getApplicationContext());
        // The field name and the layout id differ; the lookup goes by btnlastPlace.
        btnAddFinance = (Button) view.findViewById(R.id.btnlastPlace);
        btnAddFinance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "به زودی", Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

}
