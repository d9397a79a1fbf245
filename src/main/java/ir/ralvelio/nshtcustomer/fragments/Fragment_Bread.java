/*
 * Order step where the user picks bread quantities from a list backed by
 * MainActivity.sefareshBread. A running total also counts MainActivity.sefareshFood. foodAdapter
 * reports quantity changes through its sum listener, which recomputes the total from both shared
 * lists. The order button branches on MainActivity.orderType: type 1 asks for a date and hour in a
 * dialog and then goes to Fragment_factor, while other types go to Fragment_time. When products
 * arrive, AnswerGetProductsReceived rebuilds the adapter on the UI thread with the limit for the
 * order type.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.adapters.foodAdapter;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetProducts;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

public class Fragment_Bread extends BaseFragment {


    ListView lstBreads;
    foodAdapter FA;
    TextView textViewPriceSum;
    /**
     * Recomputed from scratch in setPriceSumValue each time, never adjusted step by step.
     */
    int totalPriceSum = 0;
    /**
     * The bread limit. The constructor sets it, and AnswerGetProductsReceived passes
     * MainActivity.maxBread or MainActivity.maxBreadSpecial instead.
     */
    int maxBread = MainActivity.maxFood;


    public Fragment_Bread() {
    }

    /**
     * max is the per-item limit handed to foodAdapter. It is kept in the arguments too, so a
     * fragment the framework recreates still has it.
     */
    public Fragment_Bread(int max) {
       maxBread = max;
       Bundle arguments = new Bundle();
       arguments.putInt("max", max);
       setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
        // Reads back the value the one-argument constructor stored, replacing the field's default.
        maxBread = getArguments().getInt("max");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_bread, container, false);
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentBread);
        ThemeControl.findAndFontView(view, getActivity().getApplicationContext());

        textViewPriceSum = (TextView) view.findViewById(R.id.textViewPriceSum);
        lstBreads = (ListView) view.findViewById(R.id.lstvuBread);
        // Without this, lstBreads has no adapter until AnswerGetProductsReceived builds one.
        if (MainActivity.sefareshFood != null) {
            FA = new foodAdapter(getContext(), MainActivity.sefareshBread, false, maxBread, getResources());
            setDataInAdapter();
        }



            Button orderbtn1 = (Button)view.findViewById(R.id.btn1);
        orderbtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.orderType == 1)
                    showDialogueSpecial();
                else {
                    PublicFunctions.swapFragment(new Fragment_time(), getContext(), getFragmentManager());
                }

            }
        });

        // Shows the total at once, before any quantity change fires the listener.
        setPriceSumValue();
        return view;
    }

    /**
     * Must run after FA is assigned, since it attaches the sum listener and sets the adapter. Each
     * new adapter needs this call again, or its changes stop updating the total.
     */
    private void setDataInAdapter()
    {
        FA.SetonSumChangedEventListener(new foodAdapter.OnSumChangedEventListener() {
            @Override
            public void onSumChanged(int oldValue, int newValue) {
                setPriceSumValue();
            }
        });
        lstBreads.setAdapter(FA);
    }


    /**
     * Sums quantity times price for every food and bread item. Food items also add their container
     * price when they have a container and a nonzero quantity. Example: food volume 2 at 15000
     * with container price 2000 gives 30000 + 2000, and bread volume 3 at 500 gives 1500. The
     * total of 33500 is shown in Persian digits with the currency suffix.
     */
    private void setPriceSumValue(){
        totalPriceSum = 0;
        for(int i =0;i<MainActivity.sefareshFood.size();i++){
            // Each product is cast to int separately, so any fractional part is dropped per item.
            totalPriceSum += (int)(MainActivity.sefareshFood.get(i).getVolume()*MainActivity.sefareshFood.get(i).getPrice());
            // The two 0/1 factors act as a condition: the container price counts only when the
            // quantity is nonzero and a container is set.
            totalPriceSum += (int)((MainActivity.sefareshFood.get(i).getVolume()==0?0:1)*
                    (MainActivity.sefareshFood.get(i).getContainer()==null?0:1)*
                    MainActivity.sefareshFood.get(i).getContainerPrice());
        }

        for(int i =0;i<MainActivity.sefareshBread.size();i++){
            totalPriceSum += (int)(MainActivity.sefareshBread.get(i).getVolume()*MainActivity.sefareshBread.get(i).getPrice());
        }
        textViewPriceSum.setText(PublicFunctions.persianNumbers(""+totalPriceSum) + " " + "تومان ");
    }

    private void showDialogueSpecial(){
        // Asks for a date and hour for a type 1 order before moving to the invoice screen.
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialogue_time_order);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ThemeControl.findAndFontDialogue(dialog,getContext());
        final EditText etHour = (EditText)dialog.findViewById(R.id.etHour);
        final EditText etDate = (EditText)dialog.findViewById(R.id.etDate);

        Button btnSpth = (Button)dialog.findViewById(R.id.btn1);
        btnSpth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are stored in MainActivity even when too short. The dialog only
                // closes and moves on once each has more than two characters; otherwise it stays
                // open.
                if (etDate.getText() != null && etHour.getText() != null) {
                    MainActivity.orderBigDate = etDate.getText().toString();
                    MainActivity.orderBigHour = etHour.getText().toString();
                    if (MainActivity.orderBigDate.length() > 2 && MainActivity.orderBigHour.length() > 2) {
                        // Fragment_factor receives MainActivity.currentIranDate, and the dialog is
                        // cancelled after the swap is requested.
                        PublicFunctions.swapFragment(new Fragment_factor(MainActivity.currentIranDate), getContext(), getFragmentManager());
                        dialog.cancel();
                    }
                }
            }
        });
        dialog.show();
    }

    public void AnswerGetProductsReceived(final AnswerGetProducts answerGetProducts)
    {
        runOnUiThread(getActivity(), answerGetProducts, new AbsRunMethod() {
            @Override
            public void runThis(UserResponse userResponse) {

                // Hides the wait dialog, then picks the limit by order type: maxBreadSpecial for
                // type 1, maxBread otherwise. This fragment's own maxBread field is not consulted
                // here.
                MainActivity.showWaitDialog(false,"");
                if (MainActivity.orderType == 1)
                    FA =  new foodAdapter(getContext(),MainActivity.sefareshBread,false,MainActivity.maxBreadSpecial,getResources());
                else
                    FA =  new foodAdapter(getContext(),MainActivity.sefareshBread,false,MainActivity.maxBread,getResources());
                setDataInAdapter();
            }
        });
    }

}
