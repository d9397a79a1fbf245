/*
 * Builds order rows directly inside a supplied LinearLayout instead of acting as a list adapter.
 * One constructor fills the layout with product rows showing the name, the amount with its unit
 * and a comment joined from optional parts, and it tints the rows whose isMine is above zero. The
 * other constructor fills the layout with peyk rows. Each peyk row is an eachViewItemsPeyk whose
 * listeners share the outer peykIsSelected. The first tap on any row records that row, and a later
 * long press on that same row opens the delivery dialog from showDialogue.
 */
package ir.ralvelio.nshtcustomer.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.Peyki;
import ir.ralvelio.nshtcustomer.models.Product;

import java.util.List;

public class extendingListAdapter {

    /**
     * -1 means no peyk row has been chosen. The first click stores that row's index here, and
     * nothing in this class sets it back to -1.
     */
    int peykIsSelected=-1;

    /**
     * Set only by the product constructor; mPeykha stays null on that instance.
     */
    List<Product> mProducts;
    /**
     * Set only by the peyk constructor; long-press handlers read it by row index.
     */
    List<Peyki> mPeykha;

    /**
     * Appends one item_order row per product, in list order, to llShoppingList. An empty list adds
     * nothing.
     */
    public extendingListAdapter(Context context, LinearLayout llShoppingList, List<Product> products) {

        mProducts=products;

        for (int i=0;i<mProducts.size();i++){

            View productsView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_order, null);

            // Only isMine above zero gets the light blue tint; zero or a negative value keeps the
            // layout's own background.
            if(mProducts.get(i).isMine>0){
                productsView.setBackgroundColor(context.getResources()
                        .getColor(R.color.lightblue));
            }
            ThemeControl.findAndFontView(productsView,context);

            TextView txtVuName=(TextView)productsView
                    .findViewById(R.id.txtVuName);
            TextView txtVuVal=(TextView)productsView
                    .findViewById(R.id.txtVuVal);
            TextView txtVuComment=(TextView)productsView
                    .findViewById(R.id.txtVuComment);

            txtVuName.setText(mProducts.get(i).name);
            txtVuVal.setText(mProducts.get(i).val
                    +" "
                    +mProducts.get(i).unit);
            // Parts after the first are prefixed with a dot. For example, containe "A", garnituer
            // null and specialPack "B" give "A.B", while a null containe with garnituer "G" gives
            // ".G".
            String comment = "";
            if(mProducts.get(i).containe!=null)
                comment+=mProducts.get(i).containe;
            if(mProducts.get(i).garnituer!=null)
                comment+="."+mProducts.get(i).garnituer;
            if(mProducts.get(i).specialPack!=null)
                comment+="."+mProducts.get(i).specialPack;
            txtVuComment.setText(comment);


            llShoppingList.addView(productsView);

        }

    }

    /**
     * The parameter order differs from the product constructor, which is what tells the two
     * overloads apart. Each row gets its list index so its listeners can compare it with
     * peykIsSelected.
     */
    public extendingListAdapter(LinearLayout llPeykList, List<Peyki> peykha,Context context) {

        mPeykha=peykha;

        eachViewItemsPeyk[] eachViewItemsPeyks = new eachViewItemsPeyk[peykha.size()];


        for (int i=0;i<mPeykha.size();i++){

            eachViewItemsPeyks[i]= new eachViewItemsPeyk(context,mPeykha.get(i),i);

            llPeykList.addView(eachViewItemsPeyks[i].child);
        }
    }

    /**
     * Holds one inflated peyk row and its index. Its listeners read and write the outer
     * peykIsSelected, so all rows from one adapter share a single selection.
     */
    class eachViewItemsPeyk{

        public View child;
        public TextView txtVuName;
        public TextView txtVuVal;
        public TextView txtVuComment;
        public int index=0;

        public eachViewItemsPeyk(final Context cntxt, final Peyki peyk , int index){

            this.index=index;

            child = ((LayoutInflater) cntxt
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_order, null);

            ThemeControl.findAndFontView(child,cntxt);

            txtVuName=(TextView)child.findViewById(R.id.txtVuName);
            txtVuVal=(TextView)child.findViewById(R.id.txtVuVal);
            txtVuComment=(TextView)child.findViewById(R.id.txtVuComment);
            // Peyk rows reuse the product layout: the name slot gets the full name, the value slot
            // gets the code, and the comment slot is left empty.
            txtVuComment.setText("");

            txtVuName.setText(peyk.Name + " " + peyk.Family);
            txtVuVal.setText(peyk.Code);


            child.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Log.d("extendingListAdapter", "Clicked");

                    // A click selects only while nothing is selected yet. It marks the model with
                    // Selected = 1 and tints the row. Once a row is chosen, clicks on any row
                    // change nothing.
                    if(peykIsSelected ==-1) {

                        peyk.Selected = 1;
                        peykIsSelected =index;

                        child.setBackgroundColor(cntxt.getResources()
                                .getColor(R.color.lightblue));
                    }

                }
            });

            child.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only the row whose index matches the stored selection opens the dialog.
                    // Returning false leaves the long click unconsumed.
                    if(peykIsSelected ==index) {

                        showDialogue(mPeykha.get(index), cntxt);
                    }
                    return false;
                }
            });

            // The starting tint comes from the model's Selected field and does not depend on
            // peykIsSelected. A peyk already marked on its model shows blue even though no click
            // has set the index here.
            if(peyk.Selected>0){


                child.setBackgroundColor(cntxt.getResources()
                        .getColor(R.color.lightblue));

            }else {

                child.setBackgroundColor(cntxt.getResources()
                        .getColor(R.color.white));

            }

        }
    }

    /**
     * Shows the delivery dialog for one peyk. Its send button only dismisses the dialog.
     */
    private void showDialogue(final Peyki peyki, Context context){

        //************** Dialogue
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialogue_delivered);
        dialog.setTitle(" ");

        //**************Texts and etc

        TextView txt = (TextView)dialog.findViewById(R.id.txt);
        // Appends to the text the layout already holds instead of replacing it.
        txt.setText(txt.getText() + " به " + peyki.Name + " " + peyki.Family);

        // Replaces the window's default background with a transparent one, so only the layout's
        // own drawing shows.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ThemeControl.findAndFontDialogue(dialog,context);

        Button btnSend=(Button) dialog.findViewById(R.id.btnSend);

        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();

    }
}
