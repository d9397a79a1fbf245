/*
 * Screen that shows the user's personal messages in two lists, sent and received. Creating the
 * view shows a wait dialog and requests the messages from the server.
 * AnswerGetPersonalMessagesReceived later hides the dialog on the UI thread and passes the list to
 * fillLists. fillLists splits the messages by type and gives each list its own adapter.
 */
package ir.ralvelio.nshtcustomer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mapbox.mapboxsdk.Mapbox;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.adapters.messageAdapterRcvd;
import ir.ralvelio.nshtcustomer.adapters.messageAdapterSent;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.BaseModels.Message;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetPersonalMessages;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.models.SimpleMessage;
import ir.ralvelio.nshtcustomer.net.MessageMaker;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Messages extends BaseFragment {

    /**
     * Has no adapter until fillLists gets a non-null list.
     */
    ListView lvSent;
    ListView lvReceived;
    public Fragment_Messages() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_messages, container, false);

        MainActivity.signFragment(MyTypes.FragmentsNumb.fragmentMessages);

        lvSent = (ListView) view.findViewById(R.id.lstvu);
        lvReceived = (ListView) view.findViewById(R.id.lstvu2);

        // The dialog goes up before the request is sent, and only the answer handler hides it.
        MainActivity.showWaitDialog(true, "چند لحظه");
        MainActivity.netManager.sendUserMessage(MessageMaker.
                SendGetPersonalMessagesMessageMaker(Mapbox.getApplicationContext()));

        ThemeControl.findAndFontView(view, getActivity().getApplicationContext());

        return view;
    }


    public void AnswerGetPersonalMessagesReceived(AnswerGetPersonalMessages answerGetPersonalMessages)
    {
        runOnUiThread(getActivity(), answerGetPersonalMessages, new AbsRunMethod() {
            @Override
            public void runThis(UserResponse userResponse) {

                MainActivity.showWaitDialog(false, "");
                // The response is cast back to AnswerGetPersonalMessages; it is the same object
                // passed to runOnUiThread.
                fillLists(((AnswerGetPersonalMessages) userResponse).getPersonalMessages());

            }
        });
    }

    void fillLists(List<Message> messages)
    {
        // A null list leaves both lists as they were, with no adapter change.
        if(messages != null)
        {
            ArrayList<SimpleMessage> sentList = new ArrayList<>();
            ArrayList<SimpleMessage> rcvdList = new ArrayList<>();
            for(Message msg: messages)
            {
                SimpleMessage smpm = getSimpleMessage(msg);
                // Type 0 goes to the sent list, and every other type value counts as received.
                // Example: types 0, 1 and 2 give one sent row and two received rows.
                if(msg.getType() == 0)
                    sentList.add(smpm);
                else
                    rcvdList.add(smpm);

            }

            // New adapters replace any earlier ones, so each reply redraws both lists completely.
            messageAdapterSent ma = new messageAdapterSent(getContext(), sentList);
            lvSent.setAdapter(ma);


            messageAdapterRcvd ma2 = new messageAdapterRcvd(getContext(), rcvdList);
            lvReceived.setAdapter(ma2);
        }
    }

    /**
     * Copies only the topic, text and id, turning the id into a string with toString.
     */
    private SimpleMessage getSimpleMessage(Message message)
    {
        SimpleMessage simpleMessage = new SimpleMessage();
        simpleMessage.topic = message.getTopic();
        simpleMessage.text = message.getMessageText();
        simpleMessage.id = message.getId().toString();
        return simpleMessage;
    }

}
