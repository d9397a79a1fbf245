/*
 * Lists the food products from MainActivity.sefareshFood with a running price total and lets the
 * user move on to choosing bread. onCreateView marks the order as regular, builds an adapter at
 * once if the list exists, then shows a wait dialog and requests products for the selected
 * address. AnswerGetProductsReceived hides the dialog and rebuilds the adapter with the item limit
 * that matches orderType. The next button passes the total food volume to Fragment_Bread only when
 * at least one item has a positive volume.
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
import android.widget.Toast;

import com.mapbox.mapboxsdk.Mapbox;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.adapters.foodAdapter;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.BaseModels.Product;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetProducts;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.MessageMaker;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

public class Fragment_food extends BaseFragment {

    foodAdapter FA;
    TextView textViewPriceSum;
    ListView lstFoods;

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
                R.layout.fragment_food, container, false);
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentFood);
        textViewPriceSum = (TextView) rootView.findViewById(R.id.textViewPriceSum);
        ThemeControl.findAndFontView(rootView, getActivity().getApplicationContext());

        Button BtnSpecial = rootView.findViewById(R.id.btnSpecialOrder);
        BtnSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "به زودی", Toast.LENGTH_LONG).show();
            }
        });

        Button btnThereIsNot = rootView.findViewById(R.id.btnThereisNot);
        btnThereIsNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "به زودی", Toast.LENGTH_LONG).show();
            }
        });

        Button btn1 = rootView.findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Total units across all food lines, passed on to Fragment_Bread; for example,
                // volumes 2, 0 and 1 give 3.
                int foodVolume = MainActivity.sefareshFood.stream().mapToInt(Product::getVolume).sum();

                // An empty list and a list where every volume is zero end with the same toast;
                // moving on needs at least one line with a positive volume.
                if (MainActivity.sefareshFood.size() > 0) {
                    long rslt = MainActivity.sefareshFood.stream().filter(a -> a.getVolume() > 0).count();
                    if (rslt > 0) {
                        PublicFunctions.swapFragment(new Fragment_Bread(foodVolume), getContext(), getFragmentManager());
                    } else {
                        Toast.makeText(getContext(), "هیچ مقداری ثبت نشده است", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), "هیچ مقداری ثبت نشده است", Toast.LENGTH_LONG).show();
                }
            }
        });

        lstFoods = (ListView) rootView.findViewById(R.id.lstFoods);
        // Reset to 0 every time this view is built, so the summary helpers in Fragment_factor use
        // the regular period unless orderType is set again later.
        MainActivity.orderType = 0;
        if (MainActivity.sefareshFood != null) {
            // Built at once from whatever the list already holds; the reply to the request below
            // replaces it with a new adapter.
            FA = new foodAdapter(getContext(), MainActivity.sefareshFood, true, MainActivity.maxFood, getResources());
            setDataInAdapter();
        }

        MainActivity.showWaitDialog(true, "چند لحظه");
        // selectedAddress must be non-null here, because its latitude and longitude are read
        // without a check.
        MainActivity.netManager.sendUserMessage(MessageMaker.SendGetProductsMessageMaker(MainActivity.selectedAddress.getLatitude(), MainActivity.selectedAddress.getLongitude(), Mapbox.getApplicationContext()));

        return rootView;
    }
    //endregion

    private void setDataInAdapter() {
        // The label stays at zero until the adapter first reports a change, even if the list
        // already holds volumes.
        textViewPriceSum.setText("0 تومان");
        FA.SetonSumChangedEventListener(new foodAdapter.OnSumChangedEventListener() {
            @Override
            public void onSumChanged(int oldValue, int newValue) {
                // oldValue and newValue are ignored; the total is recomputed over the whole shared
                // list on every change.
                int sum = 0;
                // container price is only added for ordered items that have a container
                for (int j = 0; j < MainActivity.sefareshFood.size(); j++) {
                    // Container price is added once per line, not per unit: volume 3 at 5000 with
                    // a container priced 2000 gives 15000 + 2000 = 17000, and volume 0 gives 0.
                    sum += (int) (MainActivity.sefareshFood.get(j).getVolume() * MainActivity.sefareshFood.get(j).getPrice() + ((MainActivity.sefareshFood.get(j).getVolume() == 0 ? 0 : 1) * (MainActivity.sefareshFood.get(j).getContainer() == null ? 0 : 1)) * (MainActivity.sefareshFood.get(j).getContainerPrice()));
                }
                textViewPriceSum.setText(PublicFunctions.persianNumbers(sum + " تومان "));
            }
        });
        lstFoods.setAdapter(FA);
    }

    private void showDialogueInfo() {
        Dialog d = new Dialog(getContext()); //context here is the activity instance
        d.setContentView(R.layout.dialogue_products_not_there);
        d.setTitle("");
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ThemeControl.findAndFontDialogue(d, getContext());
        d.show();
    }

    private void showDialogueSpecial() {
        Dialog d = new Dialog(getContext()); //context here is the activity instance
        d.setContentView(R.layout.dialogue_special_buy);
        d.setTitle("");
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ThemeControl.findAndFontDialogue(d, getContext());

        Button BtnBigVol = d.findViewById(R.id.btnBuyBigVolume);
        Button BtnSpecialPack = d.findViewById(R.id.btnSpecialPack);
        Button BtnThereIsNot = d.findViewById(R.id.btnThereisNot);
        BtnBigVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicFunctions.swapFragment(new Fragment_food_bigVol(), getContext(), getFragmentManager());
                d.cancel();
            }
        });
        BtnSpecialPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicFunctions.swapFragment(new Fragment_food_specialPack(), getContext(), getFragmentManager());
                d.cancel();
            }
        });
        BtnThereIsNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        d.show();
    }

    public void AnswerGetProductsReceived(final AnswerGetProducts e) {
        AbsRunMethod ar = new AbsRunMethod() {
            @Override
            public void runThis(UserResponse in) {
                MainActivity.showWaitDialog(false, "");
                // orderType 1 uses maxFoodSpecial as the adapter's limit; any other value uses
                // maxFood.
                if (MainActivity.orderType == 1)
                    FA = new foodAdapter(getContext(), MainActivity.sefareshFood, true, MainActivity.maxFoodSpecial, getResources());
                else
                    FA = new foodAdapter(getContext(), MainActivity.sefareshFood, true, MainActivity.maxFood, getResources());
                // Re-registers the sum listener on the new adapter and attaches it, which also
                // resets the total label to zero.
                setDataInAdapter();
            }
        };
        runOnUiThread(getActivity(), e, ar);
    }
}
