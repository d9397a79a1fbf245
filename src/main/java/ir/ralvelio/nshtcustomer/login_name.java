/*
 * Collects the customer's name, sends it through NetManager and, on a validated AnswerSendName
 * reply, saves the name under CUSTOMERNAME and sets CUSTOMERCERTIFIED to "TRUE". The starting
 * intent's extras choose between two modes. With extras, a saved name pre-fills the field and the
 * activity just finishes after the reply. Without extras, a saved name moves on to
 * login_introducer at once, and a newly sent name leads there after the reply.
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
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendName;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.AppSavedData;
import ir.ralvelio.nshtcustomer.net.MessageMaker;
import ir.ralvelio.nshtcustomer.net.NetManager;
import ir.ralvelio.nshtcustomer.net.NetManagerMaker;
import ir.ralvelio.nshtcustomer.utility.Logger;

public class login_name extends AppCompatActivity {

    Button btnLogin;
    EditText edtUser;
    String strName;
    NetManager netManager;
    /**
     * Non-null extras mark the in-app call mode; the reply handler reads this field again to
     * choose between finish and nextPage.
     */
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login3);

        edtUser = findViewById(R.id.edtUser);
        btnLogin = findViewById(R.id.btnLogin);
        edtUser.requestFocus();


        // Read before the mode check because both modes use it: one to pre-fill the field, the
        // other to skip the screen.
        String s = AppSavedData.getInstance(getApplicationContext()).read(MyTypes.ShPrTypes.CUSTOMERNAME);

        extras = getIntent().getExtras();
        if(extras !=null)
        {
            extras.getString("INNERCALL");
            // More than two characters matches the send rule of at least three, so any name this
            // screen could have saved passes, e.g. "Ali".
            if (s!= null && s.length() > 2){
                edtUser.setText(s);
            }
        }
        else {


            // A stored name of three or more characters skips straight to login_introducer;
            // shorter or missing values keep the form open.
            if (s != null && s.length() > 2) {
                nextPage();
            }
        }

        netManager = NetManagerMaker.getInstance(getApplication());
        netManager.SetOnSendingFinishedEventListener(new NetManager.OnMessageSentEventListener() {
            @Override
            public void onSendingFinished(int result, String messageID) {
                if (result != -1) {
                    Toast.makeText(getApplicationContext(), "ارسال شد", Toast.LENGTH_SHORT).show();
                }

            }
        });
        netManager.SetOnRcvdEventListener(new NetManager.OnMessageRcvdEventListener() {
            @Override
            public void onRcvd(Envelop<?> envelop) {
                // Decoding first fills javaMessage for the type test; other message types are
                // ignored.
                envelop.fromJson();

                if (envelop.javaMessage instanceof AnswerSendName) {
                    if (MessageMaker.validateMessage((AnswerSendName) envelop.javaMessage, getApplicationContext())) {
                        try {
                            // Saves strName, the text read at the last click.
                            AppSavedData.getInstance(getApplicationContext()).save(MyTypes.ShPrTypes.CUSTOMERNAME, strName);
                            // splash checks this key for any non-null value to choose MainActivity
                            // over the login screen.
                            AppSavedData.getInstance(getApplicationContext()).save(MyTypes.ShPrTypes.CUSTOMERCERTIFIED, "TRUE");
                            if(extras !=null)
                            {
                                finish();
                            }else {
                                nextPage();
                            }
                        } catch (Exception e) {
                            // An exception while saving or leaving is logged and the screen stays
                            // open.
                            Logger.addRecordToLog(e.getMessage(),login_name.this);
                        }
                    }
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtUser.getText() != null) {
                    strName = edtUser.getText().toString();

                    // "Al" (two characters) gets the toast; "Ali" is sent.
                    if (strName.length() >= 3)
                    {
                       netManager.sendUserMessage(MessageMaker.SendNameMessageMaker(strName, getApplicationContext()));
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "نام را وارد نكرده ايد", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "نام را وارد نكرده ايد", Toast.LENGTH_LONG).show();
                }


            }
        });

        ThemeControl.findAndFont(this);

    }

    /**
     * Moves on to the introducer step and finishes, so Back does not return to the name form.
     */
    private void nextPage()
    {
        Intent startIntent = new Intent(login_name.this, login_introducer.class);
        startActivity(startIntent);
        Logger.addRecordToLog("clk3",login_name.this);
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
