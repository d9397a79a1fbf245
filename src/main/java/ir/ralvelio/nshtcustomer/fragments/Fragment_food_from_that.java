/*
 * Shows a food request screen whose send button only shows a long confirmation toast; nothing is
 * built or sent over the network here. It registers under the same fragment number as the food
 * list screens, styles its views, and keeps a private builder for the "products not there" dialog.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class Fragment_food_from_that extends Fragment{
    public Fragment_food_from_that() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_food_from_that, container, false);
        // Uses fragmentFood, the same number as the list screens, so MainActivity cannot tell this
        // screen apart from them through this call.
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentFood);
        ThemeControl.findAndFontView(view,getActivity().getApplicationContext());
        Button btnSend = view.findViewById(R.id.btn1);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only shows the toast; no request is made, and the screen stays open.
                Toast.makeText(getContext(),"ارسال شد",Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }




    /**
     * Transparent background so the dialogue_products_not_there layout draws its own frame; the
     * dialog closes only through the platform's default cancel behaviour.
     */
    private void showDialogueInfo(){
        Dialog dialog=new Dialog(getContext());
        dialog.setContentView(R.layout.dialogue_products_not_there);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ThemeControl.findAndFontDialogue(dialog,getContext());
        dialog.show();
    }

}
