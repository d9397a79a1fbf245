/*
 * Reads an order id from the link that opened the screen and sends a get-order request for it
 * through the app's NetManager. The answer is handled in a static method, so the screen keeps
 * itself in a static field. That method reaches the views through this field.
 */
package ir.ralvelio.nshtcustomer;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.models.BaseModels.Order;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetOrder;
import ir.ralvelio.nshtcustomer.net.MessageMaker;
import ir.ralvelio.nshtcustomer.net.NetManagerMaker;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

/**
 * The screen the payment page returns to, through a link that carries the order's id. It asks the
 * server for that order; MainActivity hands the answer to AnswerGetOrderReceived, which shows the
 * order's code and status here.
 */
public class final_buy extends AppCompatActivity {

    /**
     * Null when no such screen exists; the static answer handler drops answers while it is null.
     */
    private static final_buy shown;
    TextView txtvuCode;
    TextView txtVu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_buy);
        txtvuCode = findViewById(R.id.txtvuCode);
        txtVu = findViewById(R.id.txtVu);
        ThemeControl.findAndFont(this);
        shown = this;

        // The id is the link's "id" query parameter, so a link ending in "?id=42" asks for order
        // 42.
        String orderId = getIntent().getData().getQueryParameter("id");
        NetManagerMaker.getInstance(getApplication()).sendUserMessage(MessageMaker.SendGetOrderMessageMaker(getApplicationContext(), orderId));
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer screen already created is not unset
        // when an older one is destroyed.
        if (shown == this)
            shown = null;
        super.onDestroy();
    }

    public static void AnswerGetOrderReceived(AnswerGetOrder answer, Context context) {
        final final_buy screen = shown;
        // An answer is ignored if no screen is shown, if validation fails or if it carries no
        // order.
        if (screen == null || !MessageMaker.validateMessage(answer, context) || answer.getOrder() == null)
            return;
        final Order order = answer.getOrder();
        // runOnUiThread posts the view changes to the UI thread, or runs them at once if already
        // on it.
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.txtvuCode.setText(PublicFunctions.persianNumbers(order.getCode()));
                // Status 0 shows a fixed text. Any other status shows a label followed by the
                // number, passed through persianNumbers.
                screen.txtVu.setText(order.getStatus() == 0 ? "ثبت شد" : PublicFunctions.persianNumbers("وضعیت " + order.getStatus()));
            }
        });
    }
}
