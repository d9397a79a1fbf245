/*
 * Robolectric tests of screens reached from the navigation drawer and the options menu. They cover
 * the scores screen's button, messages to the manager, the shop's messages, the score form, the
 * about and corporate screens, and the text-size setting. Each test signs in with its own number
 * through openMain, opens a screen by its drawer or menu id, and waits for its fragment or views
 * before tapping.
 */
package ir.ralvelio.nshtcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import ir.ralvelio.nshtcustomer.fragments.Fragment_AboutUs;
import ir.ralvelio.nshtcustomer.fragments.Fragment_Peyk;
import ir.ralvelio.nshtcustomer.fragments.Fragment_Producer;
import ir.ralvelio.nshtcustomer.fragments.Fragment_your_scores;
import ir.ralvelio.nshtcustomer.models.MyTypes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The drawer's scores screen and the options menu's screens. */
public class ScreensTest extends AppTest {

    @Test
    public void yourScoresOpensAndAnswersItsButton() throws Exception {
        MainActivity main = openMain("09120000031");
        drawer(main, R.id.nav_dollar);
        waitFor("the scores screen", () -> shown(main) instanceof Fragment_your_scores);
        main.findViewById(R.id.btnlastPlace).performClick();
        // The scores screen's button only shows a toast.
        assertEquals("به زودی", ShadowToast.getTextOfLatestToast());
    }

    /** Writes a message to the manager from the contact screen. */
    static void contact(MainActivity main, String text) throws Exception {
        // Clicking the menu item goes through the activity's options-menu handler, as a user's tap
        // would.
        shadowOf(main).clickMenuItem(R.id.action_contact);
        // The wait is on the edit text, which exists only once the contact screen has been built.
        waitFor("the contact screen", () -> main.findViewById(R.id.edtTxt2) != null);
        ((EditText) main.findViewById(R.id.edtTxt2)).setText(text);
        main.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void messageToTheManagerIsAcknowledgedAndAnEmptyOneNotSent() throws Exception {
        MainActivity main = openMain("09120000032");
        // The toast count is taken before the empty send; if it does not change, the empty message
        // produced no toast and no acknowledgement.
        int toasts = ShadowToast.shownToastCount();
        contact(main, "");
        assertEquals(toasts, ShadowToast.shownToastCount());
        ((EditText) main.findViewById(R.id.edtTxt2)).setText("more bread please");
        main.findViewById(R.id.btnSend).performClick();
        waitFor("the acknowledgement", () -> " پیام ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messagesListTheSentAndTheShops() throws Exception {
        MainActivity main = openMain("09120000033");
        contact(main, "more bread please");
        // Waiting for the acknowledgement first means the sent message is stored before the
        // messages screen loads.
        waitFor("the acknowledgement", () -> ShadowToast.getTextOfLatestToast() != null);
        // The shop's message is pushed by the test server and shows up in the second list.
        server.sendShopMessage("09120000033", "welcome", "first order is on us");
        shadowOf(main).clickMenuItem(R.id.action_msgs);
        waitFor("the messages", () -> main.findViewById(R.id.lstvu2) != null && ((ListView) main.findViewById(R.id.lstvu2)).getAdapter() != null);
        ListView sent = main.findViewById(R.id.lstvu);
        ListView received = main.findViewById(R.id.lstvu2);
        assertEquals(1, sent.getAdapter().getCount());
        assertEquals(1, received.getAdapter().getCount());
    }

    @Test
    public void scoreIsSentAndAcknowledged() throws Exception {
        MainActivity main = openMain("09120000034");
        shadowOf(main).clickMenuItem(R.id.action_score);
        waitFor("the score screen", () -> main.findViewById(R.id.btnSet) != null);
        // A rating must be picked before btnSet is tapped.
        main.findViewById(R.id.btnBad).performClick();
        main.findViewById(R.id.btnSet).performClick();
        waitFor("the acknowledgement", () -> "امتیاز شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutAndTheCorporateScreensOpen() throws Exception {
        MainActivity main = openMain("09120000035");
        shadowOf(main).clickMenuItem(R.id.action_about);
        waitFor("about us", () -> shown(main) instanceof Fragment_AboutUs);
        shadowOf(main).clickMenuItem(R.id.action_corporate);
        Dialog corporate = ShadowDialog.getLatestDialog();
        // The sell button closes the dialog and then opens the producer screen.
        corporate.findViewById(R.id.btnSell).performClick();
        assertFalse(corporate.isShowing());
        waitFor("the producer screen", () -> shown(main) instanceof Fragment_Producer);
        // The corporate dialog is opened again because the previous one has closed.
        shadowOf(main).clickMenuItem(R.id.action_corporate);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGetAgency).performClick();
        waitFor("the courier screen", () -> shown(main) instanceof Fragment_Peyk);
    }

    @Test
    public void textSizeChosenInSettingsAppliesToTheNextScreen() throws Exception {
        MainActivity main = openMain("09120000036");
        drawer(main, R.id.nav_dollar);
        waitFor("the scores screen", () -> shown(main) instanceof Fragment_your_scores);
        // The button's size is read before the setting changes and is used as the baseline.
        float before = ((Button) main.findViewById(R.id.btnlastPlace)).getTextSize();
        // A separate login_name is built now so its button's size is the baseline for a screen
        // outside MainActivity.
        Button nameButton = Robolectric.buildActivity(login_name.class).setup().get().findViewById(R.id.btnLogin);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        waitFor("the settings", () -> main.findViewById(R.id.fontSizer) != null);
        // as a user's turn of the picker does
        ReflectionHelpers.callInstanceMethod(main.findViewById(R.id.fontSizer), "setValueInternal",
                ClassParameter.from(int.class, 4), ClassParameter.from(boolean.class, true));
        assertEquals("4", saved(MyTypes.ShPrTypes.FONT));
        // The scores screen is opened again so its views are built after the new setting.
        drawer(main, R.id.nav_dollar);
        waitFor("the scores screen", () -> shown(main) instanceof Fragment_your_scores);
        // a button is a TextView too, and still grows by the offset once
        assertEquals(before + 4, ((Button) main.findViewById(R.id.btnlastPlace)).getTextSize(), 0.01);
        // as on a screen of its own
        assertEquals(nameButton.getTextSize() + 4, ((Button) Robolectric.buildActivity(login_name.class).setup().get()
                .findViewById(R.id.btnLogin)).getTextSize(), 0.01);
    }
}
