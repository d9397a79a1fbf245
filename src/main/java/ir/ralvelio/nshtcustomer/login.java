/*
 * Signs in over two layouts of one activity. The first layout takes the number, and showCodePage
 * swaps in the code layout in place. The sent and received listeners set in onCreate serve both
 * stages. The received listener waits for a token answer whose imei matches this device. It then
 * stores the token, opens login_name and finishes.
 */
package ir.ralvelio.nshtcustomer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.Messages.Envelop;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.ReceivedTokenAuthorizedMessage;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.AppSavedData;
import ir.ralvelio.nshtcustomer.net.MessageMaker;
import ir.ralvelio.nshtcustomer.net.NetManager;
import ir.ralvelio.nshtcustomer.net.NetManagerMaker;
import ir.ralvelio.nshtcustomer.utility.Logger;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

/**
 * Signs the customer in by SMS: the mobile number is saved and sent to the server, which texts a
 * code; the typed code goes back, and the tokenAuthorized answer gives the customer code, after
 * which the name screen opens.
 */
public class login extends AppCompatActivity {

    Button btnLogin;
    EditText edtUser;
    String strNumb;
    /**
     * The app-wide instance from NetManagerMaker; this screen's listeners are set on it.
     */
    NetManager netManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        edtUser = findViewById(R.id.edtUser);
        btnLogin = findViewById(R.id.btnLogin);
        edtUser.requestFocus();

        netManager = NetManagerMaker.getInstance(getApplication());
        netManager.SetOnSendingFinishedEventListener(new NetManager.OnMessageSentEventListener() {
            @Override
            public void onSendingFinished(int result, String messageID) {
                // Any result other than -1 shows the sent toast.
                if (result != -1) {
                    Toast.makeText(getApplicationContext(), "ارسال شد", Toast.LENGTH_SHORT).show();
                }
            }
        });
        netManager.SetOnRcvdEventListener(new NetManager.OnMessageRcvdEventListener() {
            @Override
            public void onRcvd(Envelop<?> envelop) {
                // fromJson fills javaMessage, which the type check below reads.
                envelop.fromJson();

                // Messages of any other type are ignored.
                if (envelop.javaMessage instanceof ReceivedTokenAuthorizedMessage) {
                    ReceivedTokenAuthorizedMessage answer = (ReceivedTokenAuthorizedMessage) envelop.javaMessage;
                    // The answer must be for this device.
                    if (PublicFunctions.getDeviceIMEI(getApplicationContext()).equals(answer.getImei())) {
                        try {
                            // The token is saved as the customer code before the next screen
                            // opens.
                            AppSavedData.getInstance(getApplicationContext()).save(MyTypes.ShPrTypes.CUSTOMERCODE, answer.getToken());
                            nextPage();
                        } catch (Exception e) {
                            Logger.addRecordToLog(e.getMessage(), login.this);
                        }
                    }
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strNumb = edtUser.getText().toString();
                // The same rule as the introducer's number: 11 digits that start with 09.
                if (strNumb.length() > 10) {
                    // For example, "09121234567" passes both checks, "0912123456" (10 characters)
                    // gets the 11-digit toast, and "98912345678" gets the 09 toast.
                    if (strNumb.charAt(0) == '0' && strNumb.charAt(1) == '9') {
                        // The number is saved before the register message is sent.
                        AppSavedData.getInstance(getApplicationContext()).save(MyTypes.ShPrTypes.CUSTOMERNUMBER, strNumb);
                        netManager.sendMessage(MessageMaker.RegisterMessageMaker(strNumb, getApplicationContext()));
                        // The code page opens right after sending, without waiting for a reply.
                        showCodePage();
                    } else {
                        Toast.makeText(getApplicationContext(), "شماره تلفن همراه با 09 آغاز شود", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "شماره تلفن همراه به صورت 11 رقمی وارد شود", Toast.LENGTH_LONG).show();
                }
            }
        });

        ThemeControl.findAndFont(this);
    }

    /**
     * Swaps in the page where the texted code is typed; its button sends the code back.
     */
    private void showCodePage() {
        // The code layout reuses the ids edtUser and btnLogin, so the same lookups find the code
        // field and its button.
        setContentView(R.layout.activity_login2);
        final EditText edtCode = findViewById(R.id.edtUser);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click sends the code as typed, so pressing twice sends it twice.
                netManager.sendMessage(MessageMaker.SendBackTokenMessageMaker(edtCode.getText().toString(), getApplicationContext()));
            }
        });
        // Fonts are applied again because the swapped-in layout has new views.
        ThemeControl.findAndFont(this);
    }

    private void nextPage() {
        Intent startIntent = new Intent(login.this, login_name.class);
        startActivity(startIntent);
        // Finishing removes the login screen, so going back from the name screen does not return
        // to it.
        finish();
    }
}
