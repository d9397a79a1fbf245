/*
 * Displays MainActivity.OrderCode in a text view once the layout is inflated and its fonts are
 * applied; it holds no other logic.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.MyTypes;

public class Fragment_final_buy extends Fragment {
    TextView txtvuCode;

    //region Overs
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_buy_final, container, false);
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentFinal);
        ThemeControl.findAndFontView(rootView, getActivity().getApplicationContext());
        txtvuCode = rootView.findViewById(R.id.txtvuCode);
        // The code is read only when the view is built, so a later change to OrderCode does not
        // show until the view is recreated.
        txtvuCode.setText(MainActivity.OrderCode);
        return rootView;
    }
    //endregion
}
