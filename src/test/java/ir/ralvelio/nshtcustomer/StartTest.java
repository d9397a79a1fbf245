package ir.ralvelio.nshtcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.VideoView;

import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.AppSavedData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK};

    /** Starts splash, grants its permissions, waits for the connection and ends the video. */
    splash startSplash() throws Exception {
        ActivityController<splash> controller = Robolectric.buildActivity(splash.class).setup();
        splash activity = controller.get();
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        activity.onRequestPermissionsResult(11111, PERMISSIONS, granted);
        VideoView video = activity.findViewById(R.id.myVideoVu);
        waitFor("the splash video", () -> shadowOf(video).getOnCompletionListener() != null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return activity;
    }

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
}
