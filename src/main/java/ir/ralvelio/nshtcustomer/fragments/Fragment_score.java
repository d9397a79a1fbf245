/*
 * Collects a customer rating and sends it to the server. Four rating bars give sub-scores, and a
 * good/bad pair of image buttons sets a single overall flag. Pressing set opens a wait dialog and
 * sends a Score message through MainActivity.netManager. The wait dialog closes only when
 * AnswerSendScoreReceived is called with the server's answer, which also shows a confirmation
 * toast.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.mapbox.mapboxsdk.Mapbox;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.BaseModels.Score;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendScore;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.MessageMaker;

import java.util.Calendar;

public class Fragment_score extends BaseFragment {
    RatingBar ratingBarQuantity;
    RatingBar ratingBarQuality;
    RatingBar ratingBarDelivery;
    RatingBar ratingBarTime;
    ImageView btnGood;
    ImageView btnBad;
    Button btnSet;
    /**
     * Starts true, so a rating sent without touching either thumb button goes out with AllScore 1.
     */
    boolean allIsGood =true;
    public Fragment_score() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score, container, false);
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentScore);
        ThemeControl.findAndFontView(view,getActivity().getApplicationContext());
        btnSet = view.findViewById(R.id.btnSet);
        ratingBarQuantity = view.findViewById(R.id.ratingBarQuantity);
        ratingBarQuality= view.findViewById(R.id.ratingBarQuality);
        ratingBarDelivery= view.findViewById(R.id.ratingBarDelivery);
        ratingBarTime= view.findViewById(R.id.ratingBarTime);

        btnGood = view.findViewById(R.id.btnGood);
        btnBad = view.findViewById(R.id.btnBad);
        btnGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAll2Good(true);
            }
        });
        btnBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAll2Good(false);
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This wait dialog stays open until AnswerSendScoreReceived closes it; if no
                // answer arrives, nothing here closes it.
                MainActivity.showWaitDialog(true, "چند لحظه");
                Context mContext= Mapbox.getApplicationContext();
                // Rating bar values are floats rounded half up, so 3.5 stars becomes 4 and 2.4
                // becomes 2. With no previous order, LastOrderId is sent as an empty string.
                // MainActivity.thisUser must be set, or getId throws.
                Score score=Score.builder().AllScore(allIsGood ?1:0)
                        .TimeScore(Math.round(ratingBarTime.getRating()))
                        .DeliveryScore(Math.round(ratingBarDelivery.getRating()))
                        .QualityScore(Math.round(ratingBarQuality.getRating()))
                        .QuantityScore(Math.round(ratingBarQuantity.getRating()))
                        .PTime(Calendar.getInstance().getTime())
                        .LastOrderId(MainActivity.lastOrder!=null ? MainActivity.lastOrder.getId() :"")
                        .UserId(MainActivity.thisUser.getId())
                        .build();
                // The message is built with the Mapbox application context and not the fragment's,
                // so the fragment does not have to be attached when it is built.
                MainActivity.netManager.sendUserMessage(MessageMaker.SendScoreMessageMaker(score,mContext));
            }
        });
        return view;
    }

    /**
     * Sets the flag and swaps both images, so exactly one of the two buttons shows its selected
     * drawable.
     */
    private void switchAll2Good(boolean isAll){
        allIsGood =isAll;
        if(isAll){
            btnBad.setImageDrawable(getResources().getDrawable(R.drawable.bad));
            btnGood.setImageDrawable(getResources().getDrawable(R.drawable.goodselected));
        }else{
            btnBad.setImageDrawable(getResources().getDrawable(R.drawable.badselected));
            btnGood.setImageDrawable(getResources().getDrawable(R.drawable.good));
        }
    }




    /**
     * Called with the server's answer to the score message; the work is handed to the base class's
     * runOnUiThread together with the host activity so the dialog and toast are touched from that
     * path.
     */
    public void AnswerSendScoreReceived(AnswerSendScore resp){
        runOnUiThread(getActivity(),resp,new AbsRunMethod() {
            @Override
            public void runThis(UserResponse resp) {
                // Closes the wait dialog opened when the score was sent.
                MainActivity.showWaitDialog(false, "");
                Context mContext= Mapbox.getApplicationContext();
                Toast.makeText(mContext,"امتیاز شما ثبت شد",Toast.LENGTH_LONG).show();

            }
        });
    }

}
