/*
 * Shows a courier's orders as an expandable list: each order is a group row labelled by its first
 * product, and its single child shows the customer, delivery window, product rows and
 * deliver/reject buttons. The public deliveryStatus index picks the active order, whose buttons
 * are enabled along with those of orders in ExceptionsAtLast, while earlier orders show their
 * result. Button clicks open a chain of dialogs whose confirm handlers call advance, set the
 * order's status to +1 or -1 and call notifyDataSetChanged, so the list redraws from the new
 * state. The distance from MainActivity's stored position to the order location decides which
 * dialogs appear.
 */
package ir.ralvelio.nshtcustomer.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.BaseModels.Order;
import ir.ralvelio.nshtcustomer.models.BaseModels.UserLocation;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrdersExpandableAdapter extends BaseExpandableListAdapter {



    /**
     * Used to inflate rows and to start the dialer; dialogs are built on activity instead.
     */
    private Context context;
    /**
     * Kept by reference, not copied, so setStatus calls here change the caller's Order objects;
     * group positions index straight into it.
     */
    private  List<Order> orders;

    /**
     * ExceptionsAtLast starts empty for each adapter, so deferrals last only as long as this
     * adapter.
     */
    public OrdersExpandableAdapter(Context context, List<Order> list, MainActivity activity) {
        this.context = context;
        this.orders = list;
        this.activity = activity;
        ExceptionsAtLast =new ArrayList<Order>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Each group has exactly one child, and that child is the group's own Order, so the child
        // position is ignored.
        return this.orders.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 here, since getChildrenCount returns 1; ids are positional, which matches
        // hasStableIds returning false.
        return childPosition;
    }
    /**
     * Dialogs are built on this activity rather than on context.
     */
    MainActivity activity;
    /**
     * Orders the courier chose to retry at the end. Their buttons stay enabled even after
     * deliveryStatus has moved past them, until they are resolved; resolving one takes it off
     * this list and leaves deliveryStatus where it is.
     */
    List<Order> ExceptionsAtLast;

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        final Order ord = (Order) getChild(listPosition, expandedListPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only for a fresh view; a recycled view keeps its old content, so every
            // field below is set or cleared on each bind.
            convertView = layoutInflater.inflate(R.layout.item_order_expanded,null);

            ThemeControl.findAndFontView(convertView,context);
        }

        final TextView customerName = (TextView) convertView.findViewById(R.id.customerName);
        final TextView buyCode = (TextView) convertView.findViewById(R.id.buyCode);
        final TextView deliveryConstraints = (TextView) convertView.findViewById(R.id.deliveryConstraints);
        final TextView phone = (TextView) convertView.findViewById(R.id.phone);
        final TextView address = (TextView) convertView.findViewById(R.id.address);
        final LinearLayout llOrders = (LinearLayout) convertView.findViewById(R.id.llOrders);
        final TextView deliveryTime = (TextView) convertView.findViewById(R.id.deliveryTime);

        // An order without a user location shows empty address fields, as getGroupView allows.
        UserLocation location = ord.getUserLocation() != null ? ord.getUserLocation() : UserLocation.builder().build();
        address.setText(location.Address);
        phone.setText(location.getMobileNumber());
        deliveryConstraints.setText(ord.getComment());
        buyCode.setText(ord.getCode());
        customerName.setText(location.getPlaceName());
        // Clears product rows left from the order this recycled view showed before; without it the
        // rows would pile up across binds.
        llOrders.removeAllViews();

        SimpleDateFormat sf =new SimpleDateFormat("HH:mm");
        // Shows the window as start and end in 24-hour time, e.g. 09:00 - 11:30; an order without
        // a delivery period throws here.
        deliveryTime.setText(sf.format(ord.getDeliveryP().getStartTime())+" - "+sf.format(ord.getDeliveryP().getEndTime()));

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever the phone field shows at click time, which is the bound order's
                // mobile number; ACTION_DIAL only opens the dialer with the number filled in.
                Uri u = Uri.parse("tel:" + phone.getText().toString());

                Intent i = new Intent(Intent.ACTION_DIAL, u);
                try
                {
                    context.startActivity(i);
                }
                catch (SecurityException s)
                {
                    // A SecurityException is reported in a long toast instead of crashing the
                    // list.
                    Toast.makeText(context, s.getMessage().toString(), Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        // An order with a null product list shows no product rows.
        if (ord.getProducts() != null) {

            for (int i = 0; i < ord.getProducts().size(); i++) {

                LayoutInflater layoutInflater1 = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // One item_order row per product is inflated fresh on each bind and added to
                // llOrders.
                View convertView1 = layoutInflater1.inflate(R.layout.item_order, null);

                ThemeControl.findAndFontView(convertView1,context);


                final TextView txtVuName = convertView1.findViewById(R.id.txtVuName);
                final TextView txtVuVal = convertView1.findViewById(R.id.txtVuVal);
                final TextView txtVuComment = convertView1.findViewById(R.id.txtVuComment);


                txtVuName.setText(ord.getProducts().get(i).getName());
                txtVuVal.setText(ord.getProducts().get(i).getVolume() +" "+ord.getProducts().get(i).getUnit());
                // Joins container, garnish and special pack with dots, skipping null parts:
                // container A with special pack P gives A.P, while a garnish G alone gives .G.
                String comment="";
                if(ord.getProducts().get(i).getContainer()!=null)
                    comment+=ord.getProducts().get(i).getContainer();
                if(ord.getProducts().get(i).getGarnituer()!=null)
                    comment+="."+ord.getProducts().get(i).getGarnituer();
                if(ord.getProducts().get(i).getSpecialPack()!=null)
                    comment+="."+ord.getProducts().get(i).getSpecialPack();
                txtVuComment.setText(comment);

                llOrders.addView(convertView1);

            }
        }

        Button btnOrd =(Button) convertView.findViewById(R.id.btnOrd);
        btnOrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the group position, not the Order, so it acts on whatever order
                // sits at that position when it is confirmed.
                showDialogueDelivered("سفارش "+ord.getCode()+" تحویل شد ", listPosition);

            }
        });


        Button btnRej =(Button) convertView.findViewById(R.id.btnRej);
        btnRej.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogueRejected("سفارش "+ord.getCode()+" تحویل نشد ", listPosition);
            }
        });

        // Both buttons start disabled on every bind so a recycled view cannot carry over an
        // enabled state; only the branch below turns them on.
        btnRej.setEnabled(false);
        btnOrd.setEnabled(false);

        final LinearLayout llResult = (LinearLayout) convertView.findViewById(R.id.llResult);
        final TextView tvResult = (TextView) convertView.findViewById(R.id.tvResult);
        // The result area is reset to empty text, no background and visible before the state
        // checks, for the same recycling reason.
        tvResult.setText("");
        llResult.setBackgroundResource(0);
        llResult.setVisibility(View.VISIBLE);
        Log.d("ordersExpandableAdapter", "expanded group Pos:"+listPosition +" deliveryStatus="+deliveryStatus);
        // Worked case: with deliveryStatus 2, group 2 is active and its result area hides; groups
        // 0 and 1 show their result; groups 3 and up show an empty result area with disabled
        // buttons, unless they are in ExceptionsAtLast, which re-enables them. Matching uses Order
        // equality.
        if (deliveryStatus == listPosition || ExceptionsAtLast.contains(ord)) {
            llResult.setVisibility(View.GONE);
            btnRej.setEnabled(true);
            btnOrd.setEnabled(true);
        }
        else
        if (deliveryStatus > listPosition) {
            llResult.setVisibility(View.VISIBLE);
            // A passed order whose status is neither 1 nor -1 keeps the empty result area.
            if(ord.getStatus() == 1) {
                tvResult.setText("تحویل شد");
                llResult.setBackgroundResource(R.color.green);
            }
            if(ord.getStatus() == -1) {
                tvResult.setText("تحویل نشد");
                llResult.setBackgroundResource(R.color.red);
            }

        }



        return convertView;
    }

    private void showDialogueChangeAddress(final int listPosition, double latitude, double longitude) {

        // Opened only after the delivery is already recorded; its single button just dismisses,
        // changing no state.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialogue_change_address);
        dialog.setTitle("");
        Button ok =(Button)dialog.findViewById(R.id.btn);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ThemeControl.findAndFontDialogue(dialog, context);
        dialog.show();

    }


    /**
     * Asked when a rejection is sent far from the customer. No records the order as not delivered
     * at once; Yes leads on to showDialogueRetry and changes nothing yet.
     */
    private void showDialogueNotDelivered( final int mlistPosition, double latitude, double longitude) {

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialogue_not_delivered);
        dialog.setTitle("");
        Button btnYes =(Button)dialog.findViewById(R.id.btnYes);

        Button btnNo =(Button)dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both deliveryStatus and the order's status change before notifyDataSetChanged,
                // so the redraw sees them together.
                advance(mlistPosition);
                orders.get(mlistPosition).setStatus(-1);
                notifyDataSetChanged();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDialogueRetry(mlistPosition, MainActivity.mylat, MainActivity.mylon);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ThemeControl.findAndFontDialogue(dialog, context);
        dialog.show();

    }

    /**
     * Three choices: wait dismisses and leaves the order active; retry at end defers it; no time
     * records it as not delivered.
     */
    private void showDialogueRetry( final int mlistPosition, double latitude, double longitude) {

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialogue_retry);
        dialog.setTitle("");
        Button btnResume =(Button)dialog.findViewById(R.id.btnWait);
        Button btnAtEnd =(Button)dialog.findViewById(R.id.btnRetryAtEnd);
        Button btnNoTime =(Button)dialog.findViewById(R.id.btnNoTime);
        btnResume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        btnAtEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Deferred orders are recorded here, still marked -1, and deliveryStatus advances
                // past them, but not again for an order deferred once more. Their buttons stay
                // enabled through ExceptionsAtLast.
                advance(mlistPosition);
                ExceptionsAtLast.add(orders.get(mlistPosition));
                orders.get(mlistPosition).setStatus(-1);
                notifyDataSetChanged();

            }
        });
        btnNoTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                advance(mlistPosition);
                orders.get(mlistPosition).setStatus(-1);
                notifyDataSetChanged();

            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ThemeControl.findAndFontDialogue(dialog, context);
        dialog.show();

    }

    /**
     * Confirms delivery of the order at mlistPosition; s is the message shown in the dialog's txt
     * view.
     */
    private void showDialogueDelivered( String s,final int mlistPosition) {

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialogue_author);
        dialog.setTitle("Title...");
        TextView dialoguelabel =(TextView) dialog.findViewById(R.id.dialoguelabel);
        final TextView txt =(TextView)dialog.findViewById(R.id.txt);
        Button send =(Button)dialog.findViewById(R.id.btnSend);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                advance(mlistPosition);
                // Status +1 makes getChildView show the green result once deliveryStatus has moved
                // past this position.
                orders.get(mlistPosition).setStatus(+1);
                notifyDataSetChanged();
                // Distance from the courier's position to the order location. Above 20, the
                // change-address dialog is offered; an order without a location gets none.
                if(farFromCustomer(mlistPosition)){
                    showDialogueChangeAddress( mlistPosition, MainActivity.mylat, MainActivity.mylon);
                }
            }
        });

        txt.setText(s);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ThemeControl.findAndFontDialogue(dialog, context);
        dialog.show();
    }
    /**
     * Confirms a failed delivery; what happens after sending depends on farFromCustomer.
     */
    private void showDialogueRejected( String s,final int mlistPosition) {

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialogue_reject);
        dialog.setTitle("Title...");
        TextView dialoguelabel =(TextView) dialog.findViewById(R.id.dialoguelabel);
        final TextView txt =(TextView)dialog.findViewById(R.id.txt);
        Button send =(Button)dialog.findViewById(R.id.btnSend);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Far from the customer (distance above 20), the not-delivered dialog asks first.
                // Close by, or with no location, the order is marked -1 at once.
                if(farFromCustomer(mlistPosition)){
                    showDialogueNotDelivered(mlistPosition, MainActivity.mylat, MainActivity.mylon);
                }
                else
                {
                    advance(mlistPosition);
                    orders.get(mlistPosition).setStatus(-1);
                    notifyDataSetChanged();

                }

            }
        });

        txt.setText(s);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ThemeControl.findAndFontDialogue(dialog, context);
        dialog.show();
    }

    /**
     * True when the order has a location and the courier's position is more than 20 m from it.
     */
    private boolean farFromCustomer(int mlistPosition) {
        UserLocation location = orders.get(mlistPosition).getUserLocation();
        // Reads MainActivity.mylat and mylon at call time, so the check uses the latest stored
        // position.
        return location != null && PublicFunctions.distance2Points(MainActivity.mylat, MainActivity.mylon, location.getLatitude(), location.getLongitude()) > 20;
    }

    /**
     * Moves deliveryStatus past a resolved order; a deferred order was passed already, so it only
     * leaves ExceptionsAtLast.
     */
    private void advance(int mlistPosition) {
        // Example: with deliveryStatus 3, resolving order 3 gives 4; resolving a deferred order 1
        // afterwards only removes it from ExceptionsAtLast and leaves 4.
        if (!ExceptionsAtLast.remove(orders.get(mlistPosition)))
            deliveryStatus++;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // One child per order: the expanded details view.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.orders.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.orders.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Order ord = (Order) getGroup(listPosition);


        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_order_grp, null);

            ThemeControl.findAndFontView(convertView,context);
        }
        final LinearLayout llGroup = (LinearLayout) convertView.findViewById(R.id.llgrp);

        View viewLine = convertView.findViewById(R.id.divider);
        // The divider is hidden first so a recycled view doesn't keep it from an earlier bind.
        viewLine.setVisibility(View.GONE);
        if(listPosition > 0){
            // Compares delivery periods by reference: the divider shows when this order's period
            // object is a different instance from the previous order's, so consecutive orders
            // sharing one period object show no divider between them.
            if(ord.getDeliveryP() != ((Order) getGroup(listPosition-1)).getDeliveryP() )
                viewLine.setVisibility(View.VISIBLE);
        }

        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);

        // The label is the first product's name, plus "|" and the place name when a location
        // exists. An order with no products leaves it unset.
        if (ord != null && ord.getProducts() != null && !ord.getProducts().isEmpty() && ord.getProducts().get(0)!=null) {
            if (ord.getUserLocation() != null)
                txtName.setText(ord.getProducts().get(0).getName() + "|" + ord.getUserLocation().getPlaceName());
            else {
                txtName.setText(ord.getProducts().get(0).getName());
            }

        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
    int lastExpandedGroupPosition = -1 ;
    /**
     * Index of the active order. At -1 no order is active and no result is shown; advance raises
     * it by one for each resolved order that was not deferred.
     */
    public int deliveryStatus =-1;


}
