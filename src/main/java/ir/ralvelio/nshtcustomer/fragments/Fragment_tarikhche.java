/*
 * Shows the customer's past orders in an expandable list. Each time the view is created it opens a
 * wait dialog and sends a get-orders request. When AnswerGetOrdersReceived is called with the
 * reply, it closes the dialog and binds an OrdersExpandableAdapter over the returned orders.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.mapbox.mapboxsdk.Mapbox;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.adapters.OrdersExpandableAdapter;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.BaseModels.Order;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetOrders;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.MessageMaker;

import java.util.List;

public class Fragment_tarikhche extends BaseFragment{
    ExpandableListView lstvuHistory;
    public Fragment_tarikhche() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Registers as the history screen with MainActivity.
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentHistory);
        ThemeControl.findAndFontView(view,getActivity().getApplicationContext());
        lstvuHistory = view.findViewById(R.id.lstVuOrdersHistory);
        // The dialog opened here is closed only by AnswerGetOrdersReceived, so a reply that never
        // arrives leaves it on screen.
        MainActivity.showWaitDialog(true,"چند لحظه");
        // A new request goes out on every view creation, so returning to this screen fetches the
        // list again.
        MainActivity.netManager.sendUserMessage(MessageMaker.SendGetOrdersMessageMaker(Mapbox.getApplicationContext()));
        return view;
    }



    public void AnswerGetOrdersReceived(AnswerGetOrders resp){
        runOnUiThread(getActivity(),resp,new AbsRunMethod() {
            @Override
            public void runThis(UserResponse resp) {

                MainActivity.showWaitDialog(false, "");
                // The cast relies on the reply passed through being the AnswerGetOrders given to
                // this method.
                AnswerGetOrders order=(AnswerGetOrders)resp;
                fillLists(order.getOrders());
            }
        });
    }

    private void fillLists(List<Order> orderList){
        // A null order list leaves the list without an adapter, so the screen stays empty while
        // the wait dialog is already closed.
        if(orderList!=null){
            // The host activity must be a MainActivity, or this cast throws ClassCastException.
            OrdersExpandableAdapter history = new OrdersExpandableAdapter(Mapbox.getApplicationContext(), orderList,(MainActivity)getActivity());
            lstvuHistory.setAdapter(history);
        }
    }

}
