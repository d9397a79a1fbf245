/*
 * Asks the customer for an introducer's mobile number, sends it through NetManager and, once a
 * validated AnswerSendIntroducer reply arrives, saves the sent number under CUSTOMERINTRODUCER and
 * opens MainActivity. The click handler checks the number's form before anything is sent, and the
 * receive listener writes the saved value only after the reply passes validation. btnCont saves a
 * skip marker instead. On a later start, either saved value sends the user straight on.
 */
package ir.ralvelio.nshtcustomer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.Messages.Envelop;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendIntroducer;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.AppSavedData;
import ir.ralvelio.nshtcustomer.net.MessageMaker;
import ir.ralvelio.nshtcustomer.net.NetManager;
import ir.ralvelio.nshtcustomer.net.NetManagerMaker;
import ir.ralvelio.nshtcustomer.utility.Logger;

public class login_introducer extends AppCompatActivity {

    Button btnLogin;
    EditText edtUser;
    /**
     * Raw text of the field at the latest click, read before the length and prefix checks.
     */
    String strNumb;
    /** The number last sent, which the reply saves. */
    String sentNumb;
    NetManager netManager;
    Button btnCont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved value is treated as present only when it has more than three characters; the
        // "SKIPQUESTION" marker from btnCont has twelve, so it passes just as a saved 11-digit
        // number does.
        String s = AppSavedData.getInstance(getApplicationContext()).read(MyTypes.ShPrTypes.CUSTOMERINTRODUCER);
        if (s!= null && s.length() > 3){
            nextPage();
        }


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login4);

        edtUser = findViewById(R.id.edtUser);
        btnLogin = findViewById(R.id.btnLogin);
        btnCont = findViewById(R.id.btnCont);
        edtUser.requestFocus();

        netManager = NetManagerMaker.getInstance(getApplication());
        netManager.SetOnSendingFinishedEventListener(new NetManager.OnMessageSentEventListener() {
            @Override
            public void onSendingFinished(int result, String messageID) {
                // A result of -1 is taken as not sent, so the toast appears only for other results.
                if (result != -1) {
                    Toast.makeText(getApplicationContext(), "ارسال شد", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Other message types that arrive here are ignored; only an AnswerSendIntroducer can move
        // the user on.
        netManager.SetOnRcvdEventListener(new NetManager.OnMessageRcvdEventListener() {
            @Override
            public void onRcvd(Envelop<?> envelop) {
                // Decoding comes first so javaMessage is filled before the instanceof test below.
                envelop.fromJson();

                if (envelop.javaMessage instanceof AnswerSendIntroducer) {
                    // A reply that validateMessage rejects leaves the screen open and nothing
                    // saved.
                    if (MessageMaker.validateMessage((AnswerSendIntroducer) envelop.javaMessage, getApplicationContext())) {
                        try {
                            // sentNumb holds the number of the latest send, not later text, so the
                            // number saved is the one that was sent.
                            AppSavedData.getInstance(getApplicationContext()).save(MyTypes.ShPrTypes.CUSTOMERINTRODUCER, sentNumb);
                            nextPage();

                        } catch (Exception e) {
                            // If saving or navigating throws, the message is logged and the user
                            // stays on this screen.
                            Logger.addRecordToLog(e.getMessage(), login_introducer.this);
                        }
                    }
                }
            }
        });


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two checks run in order, and each failure shows its own toast: "09123456789" has
                // 11 characters and starts with 0 then 9, so it is sent. "0912345678" has only 10
                // and fails the length test. "19123456789" fails the prefix test.
                if (edtUser.getText() != null) {
                    strNumb = edtUser.getText().toString();
                    if (strNumb.length() > 10)
                    {
                        // Both indexes exist here because the length test guarantees at least 11
                        // characters; longer input also reaches this check.
                        if (strNumb.charAt(0) == '0' && strNumb.charAt(1) == '9')
                        {
                            try {
                                // Set before sending, so the reply handler saves exactly the
                                // number that went out.
                                sentNumb = strNumb;
                                netManager.sendUserMessage(MessageMaker.SendIntroducerPhoneMessageMaker(strNumb, getApplicationContext()));
                            } catch (Exception e) {
                                Logger.addRecordToLog(e.getMessage(), login_introducer.this);
                            }

                        }
                        else{
                            Toast.makeText(getApplicationContext() , "شماره تلفن همراه با 09 آغاز شود", Toast.LENGTH_LONG    ).show();
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext() , "شماره تلفن همراه به صورت 11 رقمی وارد شود", Toast.LENGTH_LONG    ).show();
                    }

                }
            }
        });

        btnCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping writes a marker instead of a number and moves on without contacting the
                // server.
                AppSavedData.getInstance(getApplicationContext()).save(MyTypes.ShPrTypes.CUSTOMERINTRODUCER,"SKIPQUESTION");
                nextPage();
            }
        });

        ThemeControl.findAndFont(this);

    }

    /**
     * Starts MainActivity and logs a record. Finishing removes this screen from the back stack, so
     * Back does not return to it.
     */
    void nextPage() {
        Intent startIntent = new Intent(login_introducer.this, MainActivity.class);
        startActivity(startIntent);
        Logger.addRecordToLog("clk3", login_introducer.this);
        finish();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Log.d("splash", "onWindowFocusChanged ");
        if (!hasFocus)
        {
            Log.d("login", "onWindowFocusChanged No Focus");
        }else{
            Log.d("login", "onWindowFocusChanged has Focus");
        }

    }
}
