/*
 * Shows the food list for a special-pack order and totals its price, in the same way as the
 * high-volume screen. It inflates the shared food layout, sets its own header, hides the two extra
 * buttons, and binds a foodAdapter over the shared MainActivity.sefareshFood list. Each adapter
 * sum event rebuilds the price label from every item. The next button opens Fragment_Bread with
 * MainActivity.maxBread.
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

/**
 * Same flow as Fragment_food_bigVol, with its own header text and the same special-order limit. It
 * does not change MainActivity.orderType.
 */
public class Fragment_food_specialPack extends Fragment {
    /**
     * Created in onCreateView and replaced each time the view is rebuilt.
     */
    foodAdapter FA;
    /**
     * Kept as a field so the anonymous listener below can update the same label.
     */
    TextView textViewPriceSum;
    public Fragment_food_specialPack() {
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
        // Registers under the generic food number, so MainActivity records this screen the same
        // way as the other food lists.
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentFood);
        // Unlike the high-volume screen, the header is set before fonts are applied, so the text
        // is already in place when ThemeControl walks the view tree.
        TextView txtHeader = view.findViewById(R.id.txtHeader);
        txtHeader.setText("بسته بندی ویژه");
        ThemeControl.findAndFontView(view,getActivity().getApplicationContext());
        Button btnSpecialOrder = view.findViewById(R.id.btnSpecialOrder);
        // The shared layout includes these buttons; GONE takes them out of the layout so they also
        // leave no empty space.
        btnSpecialOrder.setVisibility(View.GONE);
        Button btnThereisNot = view.findViewById(R.id.btnThereisNot);
        btnThereisNot.setVisibility(View.GONE);
        Button btnNext = view.findViewById(R.id.btn1);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderType is not written here, so the order carries whatever value an earlier
                // screen left in MainActivity.orderType.
                PublicFunctions.swapFragment(new Fragment_Bread(MainActivity.maxBread),getContext(),getFragmentManager());
            }
        });

        ListView lstFoods = view.findViewById(R.id.lstFoods);
        // The limit is MainActivity.maxFoodSpecial, as on the high-volume list.
        FA = new foodAdapter(getContext(),MainActivity.sefareshFood,true,MainActivity.maxFoodSpecial,getResources());
        textViewPriceSum = view.findViewById(R.id.textViewPriceSum);
        // Shows zero until the first sum event, even when the shared list already holds items from
        // an earlier visit.
        textViewPriceSum.setText("0 تومان");
        FA.SetonSumChangedEventListener(new foodAdapter.OnSumChangedEventListener() {

            @Override
            public void onSumChanged(int oldValue, int newValue) {
                // Ignores the values passed in and sums volume times price over the whole list;
                // for example volumes 3 and 0 at prices 4000 and 9000 give 12000. The int total
                // wraps above Integer.MAX_VALUE.
                int sum=0;
                for(int i=0;i<MainActivity.sefareshFood.size();i++){
                    sum+=MainActivity.sefareshFood.get(i).getVolume()* MainActivity.sefareshFood.get(i).getPrice();
                }
                textViewPriceSum.setText((sum) +" " + "تومان ");
            }
        });
        // The listener is attached first, so sum events raised once the list is bound reach the
        // label.
        lstFoods.setAdapter(FA);


        return view;
    }




    private void showDialogueInfo(){
        Dialog dialog=new Dialog(getContext());
        dialog.setContentView(R.layout.dialogue_products_not_there);
        dialog.setTitle("");
        // Clears the default dialog background so only the layout's own drawable shows.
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
        // Resolved inside the dialog's content, so each id must exist in dialogue_special_buy; a
        // null result would make the matching setOnClickListener call throw.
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
