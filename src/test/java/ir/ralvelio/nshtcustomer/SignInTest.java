/*
 * Robolectric tests of the sign-in path: the phone number, the name, and the introducer. Each
 * screen uses the same edit field and login button, so one helper types into any of them, and
 * another reads which activity a screen started next. The tests check the saved preferences and
 * the toasts, and wait for each server answer before checking the next screen.
 */
package ir.ralvelio.nshtcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.AppSavedData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.edtUser)).setText(text);
        // login, login_name and login_introducer share the edtUser and btnLogin ids.
        screen.findViewById(R.id.btnLogin).performClick();
    }

    static String next(Activity screen) {
        // peekNextStartedActivity leaves the intent in the queue, so next can be called again
        // while waiting; it returns null if nothing has started yet.
        Intent started = shadowOf(screen).peekNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void smsCodeSignsInAndOpensName() throws Exception {
        // signIn goes through the SMS code and returns the login screen it used.
        login screen = signIn("09120000001");
        assertEquals("09120000001", saved(MyTypes.ShPrTypes.CUSTOMERNUMBER));
        waitFor("login_name", () -> login_name.class.getName().equals(next(screen)));
    }

    @Test
    public void malformedNumberShowsToastAndSendsNothing() throws Exception {
        // The server is connected but signIn is not used, so nothing is saved before the checks
        // below.
        connect();
        login screen = Robolectric.buildActivity(login.class).setup().get();
        // Ten digits get the length toast; eleven digits that do not start with 09 get the prefix
        // toast.
        type(screen, "0812345678");
        assertEquals("شماره تلفن همراه به صورت 11 رقمی وارد شود", ShadowToast.getTextOfLatestToast());
        type(screen, "08123456789");
        assertEquals("شماره تلفن همراه با 09 آغاز شود", ShadowToast.getTextOfLatestToast());
        // Neither bad number is saved.
        assertNull(saved(MyTypes.ShPrTypes.CUSTOMERNUMBER));
    }

    @Test
    public void nameIsSavedAndTwoLettersRefused() throws Exception {
        signIn("09120000002");
        login_name screen = Robolectric.buildActivity(login_name.class).setup().get();
        // Two letters are refused and three are accepted.
        type(screen, "Al");
        assertEquals("نام را وارد نكرده ايد", ShadowToast.getTextOfLatestToast());
        type(screen, "Ali");
        waitFor("login_introducer", () -> login_introducer.class.getName().equals(next(screen)));
        assertEquals("Ali", saved(MyTypes.ShPrTypes.CUSTOMERNAME));
        // The certified flag is saved as the text TRUE.
        assertEquals("TRUE", saved(MyTypes.ShPrTypes.CUSTOMERCERTIFIED));

        // edit mode, from the greeting: the saved name is shown, and the screen closes after the answer
        login_name editing = Robolectric.buildActivity(login_name.class, new Intent().putExtra("INNERCALL", "MENUCALL")).setup().get();
        assertEquals("Ali", ((EditText) editing.findViewById(R.id.edtUser)).getText().toString());
        type(editing, "Alireza");
        waitFor("the edit to close", editing::isFinishing);
        assertEquals("Alireza", saved(MyTypes.ShPrTypes.CUSTOMERNAME));
    }

    @Test
    public void introducerIsSavedOrSkipped() throws Exception {
        signIn("09120000003");
        login_introducer screen = Robolectric.buildActivity(login_introducer.class).setup().get();
        type(screen, "09121111111");
        waitFor("MainActivity", () -> MainActivity.class.getName().equals(next(screen)));
        assertEquals("09121111111", saved(MyTypes.ShPrTypes.CUSTOMERINTRODUCER));

        // Clearing the saved introducer lets the skip path be tested from empty.
        AppSavedData.getInstance(app).save(MyTypes.ShPrTypes.CUSTOMERINTRODUCER, null);
        login_introducer skipping = Robolectric.buildActivity(login_introducer.class).setup().get();
        skipping.findViewById(R.id.btnCont).performClick();
        // The skip button starts MainActivity right away, with no server answer to wait for, and
        // closes the introducer screen.
        assertEquals(MainActivity.class.getName(), next(skipping));
        assertTrue(skipping.isFinishing());
    }
}
