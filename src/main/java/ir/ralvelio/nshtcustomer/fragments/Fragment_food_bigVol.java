/*
 * Shows the food list for a high-volume order and totals its price. It inflates the shared food
 * layout, hides the special-order and "not there" buttons, writes 1 into the static
 * MainActivity.orderType, and binds a foodAdapter over the shared MainActivity.sefareshFood list
 * with the MainActivity.maxFoodSpecial limit. Each time the adapter reports a sum change, the
 * price label is rebuilt from the whole list. The next button moves on to a Fragment_Bread built
 * with MainActivity.maxBread.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.adapters.foodAdapter;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

public class Fragment_food_bigVol extends Fragment {
    foodAdapter FA;
    TextView textViewPriceSum;
    public Fragment_food_bigVol() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_food, container, false);
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentFood);
        // Static, shared state written on every view creation, so coming back to this screen sets
        // it to 1 again even if another screen changed it in between.
        MainActivity.orderType = 1;
        ThemeControl.findAndFontView(view, getActivity().getApplicationContext());
        Button btnSpecialOrder = view.findViewById(R.id.btnSpecialOrder);
        // The shared food layout carries these two buttons, but this screen does not use them, so
        // both are removed from the layout flow rather than only hidden.
        btnSpecialOrder.setVisibility(View.GONE);
        Button btnThereisNot = view.findViewById(R.id.btnThereisNot);
        btnThereisNot.setVisibility(View.GONE);
        Button btnNext = view.findViewById(R.id.btn1);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen through the shared helper; the bread screen gets its limit
                // from the static MainActivity.maxBread at the moment of the click.
                PublicFunctions.swapFragment(new Fragment_Bread(MainActivity.maxBread),getContext(),getFragmentManager());
            }
        });

        ListView lstFoods = view.findViewById(R.id.lstFoods);
        // The adapter edits the shared MainActivity.sefareshFood list itself, so the changes are
        // still there after this fragment is gone.
        FA = new foodAdapter(getContext(),MainActivity.sefareshFood,true,MainActivity.maxFoodSpecial,getResources());
        textViewPriceSum = view.findViewById(R.id.textViewPriceSum);
        // The label starts at zero even if the shared list already holds volumes from an earlier
        // visit, and it keeps that value until the first sum event fires.
        textViewPriceSum.setText("0 تومان");
        FA.SetonSumChangedEventListener(new foodAdapter.OnSumChangedEventListener() {

            @Override
            public void onSumChanged(int oldValue, int newValue) {
                // The old and new values passed in are ignored; the total is recomputed from every
                // item, for example volumes 2 and 1 at prices 5000 and 12000 give 2*5000 + 1*12000
                // = 22000. The arithmetic is int, so a total above Integer.MAX_VALUE wraps around.
                int sum=0;
                for(int i=0;i<MainActivity.sefareshFood.size();i++){
                    sum+=MainActivity.sefareshFood.get(i).getVolume()* MainActivity.sefareshFood.get(i).getPrice();
                }
                textViewPriceSum.setText((sum) +" " + "تومان ");
            }
        });
        // The listener is attached before the adapter is set, so no sum change is missed.
        lstFoods.setAdapter(FA);

        TextView txtHeader = view.findViewById(R.id.txtHeader);
        txtHeader.setText("سفارش با حجم بالا");
        return view;
    }

    private void showDialogueInfo(){
        Dialog dialog=new Dialog(getContext());
        dialog.setContentView(R.layout.dialogue_products_not_there);
        dialog.setTitle("");
        // A transparent window background lets the dialog layout's own drawable set the visible
        // shape instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ThemeControl.findAndFontDialogue(dialog,getContext());
        dialog.show();
    }
    private void showDialogueSpecial(){
        Dialog dialog=new Dialog(getContext());
        dialog.setContentView(R.layout.dialogue_special_buy);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ThemeControl.findAndFontDialogue(dialog,getContext());
        // These lookups run against the dialog's content, so the ids must exist in
        // dialogue_special_buy; a missing id returns null, and the setOnClickListener call below
        // would throw.
        Button btnBuyBigVolume = dialog.findViewById(R.id.btnBuyBigVolume);
        Button btnSpecialPack = dialog.findViewById(R.id.btnSpecialPack);
        Button btnThereisNot = dialog.findViewById(R.id.btnThereisNot);
        btnBuyBigVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnSpecialPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnThereisNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }

}
