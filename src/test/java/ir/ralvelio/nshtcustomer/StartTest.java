/*
 * Robolectric tests of splash's start-up: with nothing saved it goes on to login, with
 * CUSTOMERCERTIFIED saved as "TRUE" it goes to MainActivity, and with no network a second
 * permission answer still ends in the offline toast.
 */
package ir.ralvelio.nshtcustomer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.AppSavedData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void splashConnectsThenOpensLogin() throws Exception {
        splash activity = startSplash();
        assertEquals(login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOpensMainWhenCertified() throws Exception {
        AppSavedData.getInstance(app).save(MyTypes.ShPrTypes.CUSTOMERCERTIFIED, "TRUE");
        splash activity = startSplash();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineStartCanBeAnsweredAgain() {
        // Clearing the active network makes the connectivity manager report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash activity = Robolectric.buildActivity(splash.class).setup().get();
        // Permissions are granted before the answer is delivered, so any check splash makes in the
        // handler sees them granted.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // An all-zero results array means every permission was granted, since PERMISSION_GRANTED
        // is 0.
        activity.onRequestPermissionsResult(11111, PERMISSIONS, new int[PERMISSIONS.length]);
        // the second start closes a connection that was never made
        activity.onRequestPermissionsResult(11111, PERMISSIONS, new int[PERMISSIONS.length]);
        assertEquals("ارتباط دستگاه با اینترنت برقرار نیست، بعد از برقراری، مجددا برنامه را راه اندازی کنید.", ShadowToast.getTextOfLatestToast());
    }
}
