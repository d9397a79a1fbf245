/*
 * Shows an order summary for the products picked in MainActivity's shared food, bread and peyk
 * lists, with the delivery day, the time window and the total price. Tapping either payment layout
 * does not send the order at once. It first sends a request, and the reply to that request carries
 * the server time. doOnTimeReceived then compares that time with orderTime and sends the order
 * only if the server is ahead by less than two rounded minutes, with the delivery period moved
 * onto today or tomorrow. When the order reply arrives, AnswerSendOrderReceived opens a web link
 * whose query holds the encrypted user data, amount and order id.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbox.mapboxsdk.Mapbox;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.adapters.factorAdapter;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.BaseModels.DeliveryPeriod;
import ir.ralvelio.nshtcustomer.models.BaseModels.Order;
import ir.ralvelio.nshtcustomer.models.BaseModels.Product;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendIntroducer;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendOrder;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.MessageMaker;
import ir.ralvelio.nshtcustomer.utility.Java_AES_Cipher;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;
import ir.ralvelio.nshtcustomer.utility.Shamsi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Fragment_factor extends BaseFragment {

    /**
     * Supplied by whoever opens this screen; doOnTimeReceived measures the server clock against it
     * to decide whether the order may still be sent.
     */
    Date orderTime;
    /**
     * Computed in onCreateView and later written into the payment data by AnswerSendOrderReceived,
     * so the amount sent is the one computed when the view was last built.
     */
    int cost = 0;

    //region Overs
    public Fragment_factor() {
    }

    // orderTime is kept in the arguments too, so a fragment the framework recreates still has it.
    public Fragment_factor(Date orderTime) {
        this.orderTime = orderTime;
        Bundle arguments = new Bundle();
        arguments.putSerializable("orderTime", orderTime);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
        orderTime = (Date) getArguments().getSerializable("orderTime");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_factor, container, false);
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentFactor);
        ThemeControl.findAndFontView(rootView, getActivity().getApplicationContext());

        TextView TvComment = rootView.findViewById(R.id.txtVuComment);

        // The date and hour parts come from helpers that check orderType, so the sentence shows
        // either the regular delivery period or the big-order date and hour.
        String comment = " شما محصولات زیر را برای روز "
                + getDay() + " مورخ "
                + PublicFunctions.persianNumbers(getDayDate())
                + " "
                + PublicFunctions.persianNumbers(getHour())
                + " صبح سفارش داده اید.";

        TvComment.setText(comment);

        LinearLayout lletebari = rootView.findViewById(R.id.lletebari);
        LinearLayout llinternet = rootView.findViewById(R.id.llinternet);
        TextView tvcost = rootView.findViewById(R.id.cost);
        ListView lstFactors = rootView.findViewById(R.id.lstvu);

        ArrayList<Product> products = new ArrayList<>();
        // onCreateView can run again on the same fragment instance when its view is rebuilt, so
        // without this reset the total would keep adding up.
        cost = 0;
        // sefareshFood and sefareshBread are not null-checked here, so both must exist before the
        // view is built; only lines with a positive volume are listed and priced.
        for (int i = 0; i < MainActivity.sefareshFood.size(); i++) {
            Product p = MainActivity.sefareshFood.get(i);
            if (p.getVolume() > 0) {
                products.add(p);
                cost += (p.getVolume() * p.getPrice());
            }
        }
        for (int i = 0; i < MainActivity.sefareshBread.size(); i++) {
            Product p = MainActivity.sefareshBread.get(i);
            if (p.getVolume() > 0) {
                products.add(p);
                cost += (p.getVolume() * p.getPrice());
            }
        }
        // Each peyk item is forced to volume 1 on the shared product, so it is priced once, e.g.
        // food 2×30000 plus bread 3×2000 plus peyk 1×10000 gives 76000.
        if (MainActivity.sefareshPeyk != null) {
            for (Product p :
                    MainActivity.sefareshPeyk) {
                p.setVolume(1);
                products.add(p);
                cost += (p.getVolume() * p.getPrice());
            }
        }
        factorAdapter fA = new factorAdapter(getContext(), products);
        lstFactors.setAdapter(fA);
        tvcost.setText(PublicFunctions.persianNumbers(cost + "") + " تومان ");

        // Both payment layouts run the same sendOrder, so which one was tapped is not recorded
        // anywhere.
        lletebari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOrder();
            }
        });
        llinternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOrder();
            }
        });
        return rootView;
    }
    //endregion

    private void sendOrder(){
        // This is only the first of two steps: the order itself is sent from doOnTimeReceived once
        // an AnswerSendIntroducer reply reaches AnswerGetServerTimeReceived.
        MainActivity.netManager.sendUserMessage(MessageMaker.SendIntroducerPhoneMessageMaker("00", Mapbox.getApplicationContext()));
    }

    private void doOnTimeReceived(UserResponse introducer){
        Calendar dt = PublicFunctions.getServerTime(introducer);
        Calendar current = Calendar.getInstance();
        current.setTime(orderTime);

        // If the server time is not later than orderTime, nothing happens at all: no order is sent
        // and no toast is shown.
        if(dt.compareTo(current) > 0) {
            // minutes between the order time and the server time, rounded
            int d = Math.round((dt.getTimeInMillis() - current.getTimeInMillis()) / 60000.0F);
            if(d < 2){
                // Peyk items pass this volume filter only because onCreateView set their volume to
                // 1.
                List<Product> orderItems = new ArrayList<>();

                if (MainActivity.sefareshFood != null) {
                    for (Product p :
                            MainActivity.sefareshFood) {
                        if (p.getVolume() > 0)
                            orderItems.add(p);
                    }
                }
                if (MainActivity.sefareshBread != null) {
                    for (Product p :
                            MainActivity.sefareshBread) {
                        if (p.getVolume() > 0)
                            orderItems.add(p);
                    }
                }
                if (MainActivity.sefareshPeyk != null) {
                    for (Product p :
                            MainActivity.sefareshPeyk) {
                        if (p.getVolume() > 0)
                            orderItems.add(p);
                    }
                }

                // The wait dialog is opened here but is not closed anywhere in this class.
                MainActivity.showWaitDialog(true, "چند لحظه");

                // This is the same object held in MainActivity.periods, so the date changes below
                // also change that shared list entry.
                DeliveryPeriod deliveryPeriod = MainActivity.periods.get(MainActivity.periodID);

                Calendar startTime = Calendar.getInstance();
                startTime.setTime(MainActivity.periods.get(MainActivity.periodID).getStartTime());
                Calendar endTime= Calendar.getInstance();
                endTime.setTime(MainActivity.periods.get(MainActivity.periodID).getEndTime());

                // The day is today, or tomorrow when order4Today is false, which is the same 10:30
                // cut-off that getDay and getDayDate use for regular orders.
                Calendar forDay = Calendar.getInstance();
                forDay.setTime(MainActivity.currentIranDate);

                if(!order4Today()){
                    forDay.add(Calendar.DAY_OF_MONTH,1);
                }

                // Only year, month and day are overwritten, so the period keeps its hour and
                // minute; for example, a 07:00–09:00 period moved onto the 5th becomes 07:00–09:00
                // on the 5th.
                startTime.set(Calendar.YEAR,forDay.get(Calendar.YEAR));
                startTime.set(Calendar.MONTH,forDay.get(Calendar.MONTH));
                startTime.set(Calendar.DAY_OF_MONTH,forDay.get(Calendar.DAY_OF_MONTH));

                endTime.set(Calendar.YEAR,forDay.get(Calendar.YEAR));
                endTime.set(Calendar.MONTH,forDay.get(Calendar.MONTH));
                endTime.set(Calendar.DAY_OF_MONTH,forDay.get(Calendar.DAY_OF_MONTH));

                deliveryPeriod.setStartTime(startTime.getTime());
                deliveryPeriod.setEndTime(endTime.getTime());

                // OrderTime is the device clock at the moment of sending, not orderTime; Comment
                // repeats the date and hour text shown on screen.
                MainActivity.netManager.sendUserMessage(MessageMaker.SendOrderMessageMaker(Order.builder().OrderTime(Calendar.getInstance().getTime())
                                .Comment(PublicFunctions.persianNumbers(getDayDate()) + " " + PublicFunctions.persianNumbers(getHour()))
                                .ProducerId(MainActivity.ProducerId)
                                .Products(orderItems).UserLocation(MainActivity.selectedAddress)
                                .Status(0)
                                .UserId(MainActivity.thisUser.getId())
                                .DeliveryP(deliveryPeriod)
                                .build(), Mapbox.getApplicationContext()));
            }else{
                // Reached when the rounded gap is two minutes or more.
                Toast.makeText(Mapbox.getApplicationContext(), "زمان سفارش و ارسال آن فاصله ی زیادی دارند مجددا از اول سعی بفرمایید", Toast.LENGTH_LONG).show();
            }

        }
    }
    private void showDialogueInfo() {
        Dialog d = new Dialog(getContext()); //context here is the activity instance
        d.setContentView(R.layout.dialogue_add_period);
        d.setTitle("");
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ThemeControl.findAndFontDialogue(d, getContext());
        d.show();
    }

    /**
     * True before 10:30 by Shamsi's clock: 9:59 and 10:29 give true, while 10:30 and 11:00 give
     * false.
     */
    boolean order4Today() {
        if (Shamsi.getHour() <= 10 && (Shamsi.getHour() != 10 || Shamsi.getMinute() < 30))
            return true;
        else
            return false;
    }

    /**
     * For orderType 0 it picks today's or tomorrow's name using the same cut-off as order4Today;
     * for any other orderType it returns orderBigDate unchanged.
     */
    String getDay() {
        if (MainActivity.orderType == 0) {
            if (Shamsi.getHour() <= 10 && (Shamsi.getHour() != 10 || Shamsi.getMinute() < 30))
                return Shamsi.get2dayName(MainActivity.currentIranDate);
            else
                return Shamsi.get2morrowName(MainActivity.currentIranDate);
        } else {
            return MainActivity.orderBigDate;
        }
    }

    /**
     * Mirrors getDay, but returns the date text instead of the day name.
     */
    String getDayDate() {
        if (MainActivity.orderType == 0) {
            if (Shamsi.getHour() <= 10 && (Shamsi.getHour() != 10 || Shamsi.getMinute() < 30))
                return Shamsi.get2dayDate(MainActivity.currentIranDate);
            else
                return Shamsi.get2morrowDate(MainActivity.currentIranDate);
        } else {
            return MainActivity.orderBigDate;
        }
    }

    /**
     * For orderType 0 it reads the selected period's start and end, so periods and periodID must
     * be valid; otherwise it returns orderBigHour.
     */
    String getHour() {
        if (MainActivity.orderType == 0) {
            Calendar start = Calendar.getInstance();
            start.setTime(MainActivity.periods.get(MainActivity.periodID).getStartTime());
            Calendar end = Calendar.getInstance();
            end.setTime(MainActivity.periods.get(MainActivity.periodID).getEndTime());
            return " ساعت " + hourMinute(start) + " تا " + hourMinute(end);

        } else {
            return MainActivity.orderBigHour;
        }
    }

    /**
     * Produces a zero-padded 24-hour time, e.g. 7:05 in the morning becomes "07:05".
     */
    private static String hourMinute(Calendar c) {
        String result = String.format("%02d", c.get(Calendar.HOUR_OF_DAY));
        result += ":" + String.format("%02d", c.get(Calendar.MINUTE));
        return result;
    }

    /**
     * The UI work is handed to runOnUiThread together with the reply, and the order id is taken
     * from e inside the callback.
     */
    public void AnswerSendOrderReceived(final AnswerSendOrder e){
        AbsRunMethod ar = new AbsRunMethod() {
            @Override
            public void runThis(UserResponse in) {
                // The query string holds the total from onCreateView plus the user's id, name and
                // phone, and the id of the order the server returned.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/buy4.php?" + encryptUserData(cost, MainActivity.thisUser.getId(), MainActivity.thisUser.getUserName(), MainActivity.thisUser.getPNumber(), e.getOrder().getId())));
                startActivity(i);
            }
        };
        runOnUiThread(getActivity(), e, ar);
    }

    /**
     * Runs doOnTimeReceived with the response passed in by runOnUiThread, and logs that response's
     * time value.
     */
    public void AnswerGetServerTimeReceived(final AnswerSendIntroducer e) {
        AbsRunMethod ar = new AbsRunMethod() {
            @Override
            public void runThis(UserResponse in) {
                doOnTimeReceived(in);
                Log.d("UI thread", "" + in.getPTime());
            }
        };
        runOnUiThread(getActivity(), e, ar);
    }

    private String encryptUserData(int cost,String userId, String userName, String phone,String id){
        String rslt = "";
        // amount is written as a bare JSON number, while every other value is a quoted string
        // passed through jsonEscape.
        String data = "{\"userId\":\"" + jsonEscape(userId) + "\",\"amount\":"+cost+",\"name\":\""+jsonEscape(userName)+"\""+",\"factorId\":\"" + jsonEscape(id) +"\",\"phone\":\""+jsonEscape(phone)+"\"" + "}";
        rslt = Java_AES_Cipher.encrypt("AES_KEY_16_BYTES","AES_IV_16_BYTES_",data);
        try {
            // URL-encoding keeps characters in the cipher output from breaking the query string;
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run.
            rslt = URLEncoder.encode(rslt,"UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // The whole encrypted payload travels as the single menc parameter.
        rslt = "menc" + "=" + rslt;
        return rslt;
    }

    // escapes backslashes and quotes so a value can't break out of its JSON string
    private static String jsonEscape(String s) {
        // String.valueOf turns a null argument into the text "null" instead of throwing.
        return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
