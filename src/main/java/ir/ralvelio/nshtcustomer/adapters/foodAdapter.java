/*
 * Lets the customer set how much of each food product to order. Each row has up and down buttons
 * that step the product's volume by one, while totalOrderVolume, the sum over all products, is
 * kept from rising above maximumOrder. A tap steps once. A long press starts a chain of RptUpdater
 * runs on the handler that keeps stepping every REP_DELAY milliseconds while mAutoChange stays
 * true; lifting or cancelling the touch clears it. Every step notifies the
 * OnSumChangedEventListener. Switches write the garnish and container fields back to the Product,
 * and isFood chooses the texts and hides the options for non-food items.
 */
package ir.ralvelio.nshtcustomer.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.RatingbarVerticalManager;
import ir.ralvelio.nshtcustomer.customControls.SquaredEditText;
import ir.ralvelio.nshtcustomer.customControls.SquaredImageView;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.BaseModels.Product;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

import java.util.ArrayList;

public class foodAdapter extends ArrayAdapter<Product> {

    /**
     * With no listener set, volume changes are not reported.
     */
    public void SetonSumChangedEventListener(OnSumChangedEventListener eventListener)
    {
        this.mListener = eventListener;
    }
    OnSumChangedEventListener mListener;

    /**
     * Shared by every row. It is true while a long-press repeat runs, and any single tap sets it
     * false, which also stops a repeat in progress.
     */
    boolean mAutoChange = false;

    boolean isFood=false;
    /**
     * An upper bound on the sum of all volumes. It is checked only when a volume increases.
     */
    int maximumOrder=0;
    int sumValue=0;
    /**
     * Starts at the sum of the volumes the products start with; changeVal keeps it up to date.
     */
    int totalOrderVolume=0;
    Context context;
    Resources resources;
    /**
     * Created with no arguments, so it is bound to the looper of the thread that builds the
     * adapter, and repeat steps run there.
     */
    private Handler repeatUpdateHandler = new Handler();
    /**
     * Milliseconds between repeat steps; 50 gives about twenty steps per second.
     */
    int REP_DELAY = 50;

    public foodAdapter(Context context, ArrayList<Product> products
            ,boolean isFood,int maximumOrder,Resources resources) {
        super(context, 0, products);

        this.isFood=isFood;
        this.maximumOrder=maximumOrder;
        this.context=context;
        this.resources=resources;
        // For example, starting volumes 2, 0 and 3 give a total of 5.
        for (Product p : products)
            totalOrderVolume += p.getVolume();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Product food = getItem(position);
        // Only a product with no garnish yet gets the default, so what the switch set stays when
        // the row is redrawn.
        if (food.getGarnituer() == null)
            food.setGarnituer("تزیین");

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Fonts are applied only at first inflation; recycled rows keep them.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_food, parent, false);
            ThemeControl.findAndFontView(convertView, getContext());

        }

        // Rebuilding the holder on every call rebinds texts and listeners to this position's
        // product on a recycled row.
        new holder(convertView,food,resources);

        return convertView;
    }

    /**
     * Binds one row to a product and wires its buttons, switches and tap to that product.
     */
    class holder{

        TextView txtName;
        TextView txtCount;
        RatingbarVerticalManager rvm;

        SquaredEditText sEdtTxtNumber;
        SquaredImageView simgvuDwn,simgvuUp;
        Resources resources;
        Switch switchDorchin;
        Switch switchContainer;
        LinearLayout lldorchin;

        public holder(View convertView, final Product prdctq, Resources resources){

            this.resources=resources;

            txtCount=(TextView)convertView.findViewById(R.id.txtCount);
            txtName=(TextView)convertView.findViewById(R.id.txtName);
            sEdtTxtNumber=(SquaredEditText)convertView.findViewById(R.id.sEdtTxtNumber);
            simgvuDwn=(SquaredImageView)convertView.findViewById(R.id.simgvuDwn);
            simgvuUp=(SquaredImageView)convertView.findViewById(R.id.simgvuUp);
            switchDorchin = (Switch)convertView.findViewById(R.id.switchDorchin);
            switchContainer = (Switch)convertView.findViewById(R.id.switchContainer);


            // Non-food rows show a fixed unit word; food rows keep the layout's text.
            if(!isFood)
                txtCount.setText("قرص");

            // A recycled row still holds the listeners of the product it showed before; they are
            // taken off so setting the switches below changes only this product.
            switchDorchin.setOnCheckedChangeListener(null);
            switchContainer.setOnCheckedChangeListener(null);
            // The container switch is on exactly when the product has a container.
            switchContainer.setChecked(prdctq.getContainer() != null);

            // The garnish switch is on unless the garnish is null or shorter than two characters.
            // The empty string written when the switch is turned off therefore shows as off, and
            // the default set in getView shows as on.
            switchDorchin.setChecked(true);

            if(prdctq.getGarnituer()==null){

                switchDorchin.setChecked(false);
            }
            else
            if(prdctq.getGarnituer().length()<2) {
                switchDorchin.setChecked(false);
            }

            txtName.setText(prdctq.getName());

            // Shows the product's current volume.
            sEdtTxtNumber.setText(prdctq.getVolume() + "");

            simgvuUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the flag first stops any repeat chain before this single step.
                    mAutoChange=false;
                    changeVal(sEdtTxtNumber, true,prdctq);
                }
            });

            simgvuDwn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAutoChange=false;
                    changeVal(sEdtTxtNumber, false,prdctq);
                }
            });

            // A long press turns on repeat mode and starts the chain. Returning false leaves the
            // event unconsumed.
            simgvuUp.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    mAutoChange = true;
                    nonStop(sEdtTxtNumber, true,prdctq,simgvuUp);
                    return false;
                }
            });

            simgvuDwn.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    mAutoChange = true;
                    nonStop(sEdtTxtNumber,false,prdctq,simgvuDwn);
                    return false;
                }
            });


            // Off writes an empty string rather than null, so getView's null check does not bring
            // the default garnish back when the row is redrawn.
            switchDorchin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if(!switchDorchin.isChecked()){

                        prdctq.setGarnituer("");

                    }else{
                        prdctq.setGarnituer("تزیین");
                    }
                }
            });

            switchContainer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Off clears the container; on stores a fixed container text.
                    if(!switchContainer.isChecked()){

                        prdctq.setContainer(null);

                    }else{
                        prdctq.setContainer("ظرف گیاهی");
                    }
                }
            });


            // The row background is the product's image, loaded from its image address.
            convertView.setBackground(new BitmapDrawable(PublicFunctions.BitmapFromImageAddress(
                    prdctq.getImageAddress(),resources)));

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    showDialogueInfo(prdctq);
                }
            });

            // The options block holding the switches is hidden for non-food items.
            lldorchin=(LinearLayout)convertView.findViewById(R.id.lloptions);

            if(!isFood){

                lldorchin.setVisibility(View.GONE);

            }

            // The vertical rating shows the product's likes.
            rvm = new RatingbarVerticalManager(convertView);
            rvm.setRate(prdctq.getLikes());

        }


    }


    /**
     * Installs a touch listener on the pressed button that clears mAutoChange when the touch is
     * lifted or cancelled, which ends the repeat chain. It then posts the first RptUpdater to run
     * at once. The touch listener returns false, so the button's own click handling still sees the
     * events.
     */
    void nonStop(final EditText edt_monitor, final boolean up, final Product prdct, SquaredImageView imgV){


        imgV.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if(mAutoChange) {
                        mAutoChange = false;
                    }
                }
                return false;
            }
        });

        repeatUpdateHandler.post(new RptUpdater(edt_monitor,up,prdct));

    }

    /**
     * One repeat step. While mAutoChange is true it steps once and posts a fresh instance after
     * REP_DELAY; the first run that finds the flag false ends the chain.
     */
    class RptUpdater implements Runnable {

        EditText edtMonitor;
        boolean up;
        Product prdctq;

        public RptUpdater(EditText edt_monitor,boolean up, Product product) {

            this.edtMonitor = edt_monitor;
            this.up=up;
            this.prdctq=product;
        }

        public void run() {
            if(mAutoChange) {
                changeVal(edtMonitor,up,prdctq);

                repeatUpdateHandler.postDelayed(
                        new RptUpdater(edtMonitor, up, prdctq), REP_DELAY);
            }
        }
    }

    /**
     * Takes the product's old volume out of the total, applies the step, then adds the new volume
     * back. For example, with maximumOrder 10, a total of 10 and a product at 4: the total drops
     * to 6, the volume becomes 5, and 6 + 5 = 11 is over 10. The volume goes back to 4, a toast is
     * shown, and the total returns to 10.
     */
    void changeVal(EditText edt, boolean plus, Product prdctq){

        int old= prdctq.getVolume();

        totalOrderVolume-=old;
        // Clamped so the total never drops below zero.
        if(totalOrderVolume<0)
            totalOrderVolume=0;

        if(plus){

            old++;

            // The limit is checked against the other products' total plus this product's new
            // volume.
            if(totalOrderVolume+old>maximumOrder) {
                old--;
                if(!isFood)
                    Toast.makeText(context,"تعداد نان نمیتواند بیشتر از میزان غذا باشد",Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context,"بیش از این امکان افزایش حجم سفارش وجود ندارد",Toast.LENGTH_LONG).show();

            }

        }else{

            // A decrease from 0 stays at 0 and raises no message.
            old--;

            if(old<0){
                old=0;
            }
        }

        totalOrderVolume+=old;
        prdctq.setVolume(old);
        edt.setText(old+"");

        // Fires on every call, even when the volume did not change. It passes the fixed values -1
        // and 103 rather than any sum.
        if (mListener != null) {
            mListener.onSumChanged(-1, 103);
        }
    }


    /**
     * Shows the product's name, info text and price, cut to a whole number, with wording chosen by
     * isFood.
     */
    private void showDialogueInfo(Product product){

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialogue_food_info);
        dialog.setTitle("");

        TextView dialoguelabel = (TextView)dialog.findViewById(R.id.dialoguelabel);
        TextView txtvuFoodInfo = (TextView)dialog.findViewById(R.id.txtvuFoodInfo);
        TextView txtFoodPrice = (TextView)dialog.findViewById(R.id.txtFoodPrice);

        dialoguelabel.setText(product.getName());
        txtvuFoodInfo.setText(product.getInfo());
        if(isFood)
            txtFoodPrice.setText(" هر نفر ثلث کیلو. قیمت:" + PublicFunctions.persianNumbers("" + (int) product.getPrice()) + " تومان ");
        else
            txtFoodPrice.setText(" هر نفر یک قرص نان. قیمت:" + PublicFunctions.persianNumbers("" + (int) product.getPrice()) + " تومان ");

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ThemeControl.findAndFontDialogue(dialog, getContext());
        dialog.show();

    }


    /**
     * Called by changeVal after each step.
     */
    public interface OnSumChangedEventListener {
        void onSumChanged(int sumDaily, int sumInMonth);
    }
}
