/*
 * Screen where the user types a message and sends it as a personal message, then waits for the
 * server to acknowledge it. The click handler builds and sends the message, then shows a wait
 * dialog. AnswerSendPersonalMessageReceived later hides that dialog on the UI thread and shows a
 * toast. The two steps must stay paired, or the dialog never closes.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mapbox.mapboxsdk.Mapbox;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.BaseModels.Message;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendPersonalMessage;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.MessageMaker;

import java.util.Calendar;

public class FragmentContactManager extends BaseFragment {

    Button btnSend;
    EditText edtTxt2;

    public FragmentContactManager() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the host activity's title each time this screen is created.
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_contact_manager, container, false);

        // Passes this screen's MyTypes.FragmentsNumb constant to MainActivity, as the sibling
        // screens do with their own constants.
        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentContactManager);
        ThemeControl.findAndFontView(view, getActivity().getApplicationContext());

        btnSend = (Button) view.findViewById(R.id.btnSend);
        edtTxt2 = (EditText) view.findViewById(R.id.edtTxt2);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sends nothing and shows no dialog; a single character is enough to
                // send.
                if(edtTxt2 != null && edtTxt2.getText() != null && edtTxt2.getText().toString().length() > 0)
                {
                    // The message carries the current user's id, the current time, the typed text,
                    // a fixed topic string and status 0. MessageMaker wraps it before netManager
                    // sends it.
                    MainActivity.netManager.sendUserMessage(MessageMaker.SendPersonalMessageMaker(Message.builder()
                            .UserId(MainActivity.thisUser.getId())
                            .SendTime(Calendar.getInstance().getTime())
                            .MessageText(edtTxt2.getText().toString())
                            .Topic("پیام به مدیر")
                            .Status(0)
                            .build(), Mapbox.getApplicationContext()));
                    MainActivity.showWaitDialog(true, "چند لحظه");
                }
            }
        });

        return view;
    }


    public void AnswerSendPersonalMessageReceived(
            final AnswerSendPersonalMessage answerSendPersonalMessage)
    {
        // Routed through BaseFragment so the dialog and toast are handled on the UI thread. With
        // no activity attached, nothing happens and the dialog stays up.
        runOnUiThread(getActivity(), answerSendPersonalMessage, new AbsRunMethod() {
            @Override
            public void runThis(UserResponse userResponse) {

                MainActivity.showWaitDialog(false, "چند لحظه");
                Toast.makeText(Mapbox.getApplicationContext(), " پیام ارسال شد", Toast.LENGTH_LONG).show();


            }
        });

    }





}
