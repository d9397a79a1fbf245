/*
 * Lets the customer pick a delivery period and then moves on to Fragment_factor. The view starts
 * with an empty radio group, and rbs is sized to MainActivity.periods. The buttons are only
 * created in AnswerGetServerTimeReceived, which also sets the delivery date text or hides the
 * choice, and disables periods whose order time has passed. On confirm, the checked button's index
 * is written to MainActivity.periodID, so button indices must line up with the periods list.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbox.mapboxsdk.Mapbox;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetDeliveryPeriods;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendIntroducer;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.MessageMaker;
import ir.ralvelio.nshtcustomer.utility.FontLoader2;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;
import ir.ralvelio.nshtcustomer.utility.Shamsi;

import java.util.Calendar;

public class Fragment_time extends BaseFragment {

    RadioGroup radioGroup;
    /**
     * One button per entry of MainActivity.periods as it stood at view creation, at the same
     * index.
     */
    RadioButton[] rbs;
    Button btn1;

    Button btnNotThere;
    TextView textView;
    TextView textViewDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    /**
     * Returns the index of the checked button, which is also its position in MainActivity.periods,
     * or -1 when none is checked or the buttons are not built yet.
     */
    int getSelectedPeriodId() {
        if (rbs != null)
            for (int i = 0; i < rbs.length; i++) {
                // A slot stays null until the server's time has come and the buttons are built.
                if (rbs[i] != null && rbs[i].isChecked()) {
                    return i;
                }
            }
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deliver_time, container, false);
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentTime);
        ThemeControl.findAndFontView(view, getActivity().getApplicationContext());
        // Sized once, here. AnswerGetServerTimeReceived later indexes rbs and MainActivity.periods
        // by the same i, so the list must already hold every period before this view is created.
        rbs = new RadioButton[MainActivity.periods.size()];
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        btn1 = (Button) view.findViewById(R.id.btn1);


        btnNotThere = (Button) view.findViewById(R.id.btnThereisNot);
        textView = (TextView) view.findViewById(R.id.txt);
        textViewDate = (TextView) view.findViewById(R.id.txtDate);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives -1 while nothing is checked or before the buttons exist, so a tap then
                // does nothing.
                int periodId = getSelectedPeriodId();
                if (periodId > -1) {
                    // Stored before the swap, so it is already set when the next fragment is
                    // created.
                    MainActivity.periodID = periodId;
                    PublicFunctions.swapFragment(new Fragment_factor(MainActivity.currentIranDate), getContext(), getFragmentManager());
                }
            }
        });

        btnNotThere.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only shows a fixed long toast; it neither navigates nor changes any state.
                Toast.makeText(getContext(), "به زودی", Toast.LENGTH_LONG).show();
            }
        });


        // AnswerGetServerTimeReceived takes an AnswerSendIntroducer and builds the buttons from
        // its time. Until such an answer is handled, every rbs slot stays null and the confirm
        // button does nothing.
        MainActivity.netManager.sendUserMessage(MessageMaker.SendIntroducerPhoneMessageMaker("00", Mapbox.getApplicationContext()));
        return view;
    }

    /**
     * Inflates dialogue_add_period with a transparent window background, so only the layout's own
     * drawing shows, and applies the theme font before showing it.
     */
    private void showDialogueInfo() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialogue_add_period);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ThemeControl.findAndFontDialogue(dialog, getContext());
        dialog.show();

    }

    public void AnswerGetDeliveryPeriodsReceived(AnswerGetDeliveryPeriods userResponse) {
        runOnUiThread(getActivity(), userResponse, new AbsRunMethod() {
            public void runThis(UserResponse userResponse) {

            }
        });

    }

    public void AnswerGetServerTimeReceived(AnswerSendIntroducer userResponse) {

        // The body touches views, so it is run on the UI thread, with the answer passed through as
        // userResponse.
        runOnUiThread(getActivity(), userResponse, new AbsRunMethod() {
            public void runThis(UserResponse userResponse) {
                // Both the date text and the per-button enable rules below test this server time,
                // not the device clock.
                Calendar serverCal = PublicFunctions.getServerTime(userResponse);
                // There are three windows. From 10:30 on, the text uses Shamsi.get2morrowName/Date
                // of the answer's pTime. Before 07:30 it uses get2dayName/Date. From 07:30 to
                // 10:29 the choice is hidden. For example, 10:30 takes the first branch, 07:29 the
                // second, and both 10:29 and 07:30 the last.
                if (serverCal.get(Calendar.HOUR_OF_DAY) > 10 ||
                        (serverCal.get(Calendar.HOUR_OF_DAY) == 10 && serverCal.get(Calendar.MINUTE) > 29)) {
                    textViewDate.setText("تاریخ تحویل: " + Shamsi.get2morrowName(userResponse.getPTime()) + " " + PublicFunctions.persianNumbers(Shamsi.get2morrowDate(userResponse.getPTime())));
                } else if (serverCal.get(Calendar.HOUR_OF_DAY) < 7 ||
                        (serverCal.get(Calendar.HOUR_OF_DAY) == 7 && serverCal.get(Calendar.MINUTE) < 30)) {
                    textViewDate.setText("تاریخ تحویل: " + Shamsi.get2dayName(userResponse.getPTime()) + " " + PublicFunctions.persianNumbers(Shamsi.get2dayDate(userResponse.getPTime())));
                } else {
                    // The loop below still builds and adds the buttons, but they stay unseen
                    // inside the hidden group.
                    radioGroup.setVisibility(View.GONE);
                    btn1.setVisibility(View.GONE);
                    btnNotThere.setVisibility(View.GONE);
                    textView.setText(PublicFunctions.persianNumbers("فعلا سفارش از ساعت 10:30 امکان پذیر است"));
                }

                // The loop runs over st but also reads MainActivity.periods.get(i) and rbs[i], so
                // st must not hold more entries than the periods list had when rbs was sized.
                String[] st = PublicFunctions.ConvertDeliveryPeriods2String(MainActivity.periods);
                for (int i = 0; i < st.length; i++) {
                    // order deadline is one and a half hours before the period starts
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(MainActivity.periods.get(i).getStartTime().getTime());
                    // A period starting at 12:15 gives 10:45. One starting at 01:00 wraps to 23:30
                    // of the previous day, and only the hour and minute are used later.
                    cal.add(Calendar.HOUR_OF_DAY, -1);
                    cal.add(Calendar.MINUTE, -30);
                    // Zero-padded hour and minute, so for example 9 and 5 become 09:05.
                    String orderDeadLine = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY));
                    orderDeadLine += ":" + String.format("%02d", cal.get(Calendar.MINUTE));
                    orderDeadLine = PublicFunctions.persianNumbers(orderDeadLine);
                    rbs[i] = new RadioButton(getContext());
                    // The first four periods show a fixed previous-night deadline text; later ones
                    // show the computed same-day deadline.
                    rbs[i].setText(PublicFunctions.persianNumbers(st[i]) + "\r\n" + "\r\n"
                            + ((i < 4) ? PublicFunctions.persianNumbers("(مهلت سفارش تا 23:30 شب قبل)") : "(مهلت سفارش تا " + orderDeadLine + " همان روز)"));
                    // Full width and a fixed height of 300 pixels; the text size set next is in
                    // sp.
                    rbs[i].setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 300));
                    rbs[i].setTextSize(15);
                    rbs[i].setTypeface(FontLoader2.getInstance(Mapbox.getApplicationContext()).getTypeFace());
                    // Even and odd rows alternate backgrounds so neighbours can be told apart.
                    if (i % 2 == 0) {
                        rbs[i].setBackgroundColor(Color.parseColor("#FFE4C4"));
                    } else {
                        rbs[i].setBackgroundColor(Color.parseColor("#ADD8E6"));
                    }
                    rbs[i].setGravity(Gravity.CENTER);
                    // RadioGroup keeps a single child checked and tracks it by id, so each button
                    // needs its own id; 1000 plus the index stays distinct within the loop.
                    rbs[i].setId(i + 1000);


                    // The first four periods are enabled only from 10:00 to 23:29 server time. For
                    // example, 09:59 and 23:30 disable them, while 15:00 leaves them on.
                    if (i < 4) {
                        if (serverCal.get(Calendar.HOUR_OF_DAY) < 10 || (serverCal.get(Calendar.HOUR_OF_DAY) == 23 && serverCal.get(Calendar.MINUTE) > 29))
                            rbs[i].setEnabled(false);
                    } else {
                        // Later periods are disabled only before 10:00, and only once the server
                        // time is past the deadline's hour and minute. A 10:00 start gives an
                        // 08:30 deadline: at 08:45 the button is disabled, at 08:30 it stays on,
                        // and from 10:00 on this rule never disables it.
                        if (serverCal.get(Calendar.HOUR_OF_DAY) < 10 && (serverCal.get(Calendar.HOUR_OF_DAY) > cal.get(Calendar.HOUR_OF_DAY) || (serverCal.get(Calendar.HOUR_OF_DAY) == cal.get(Calendar.HOUR_OF_DAY) && serverCal.get(Calendar.MINUTE) > cal.get(Calendar.MINUTE))))
                            rbs[i].setEnabled(false);
                    }

                    radioGroup.addView(rbs[i]);
                }
                Log.d("UI thread", "" + userResponse.getPTime());
            }
        });
    }
}
