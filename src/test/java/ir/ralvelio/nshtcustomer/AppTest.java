/*
 * Base class for the app's screen tests. Some setup happens once per JVM: System.out is copied
 * into a buffer and a ShopServer starts on a free local port. Before every test, static state is
 * cleared, the device gets a new id and the app is pointed at that server. The helpers then drive
 * the real screens in the order the app needs: connect, signIn with the code found in the buffer,
 * then openMain. waitFor runs the main looper between short sleeps, so work posted from other
 * threads gets to run.
 */
package ir.ralvelio.nshtcustomer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import ir.ralvelio.nshtcustomer.fragments.Fragment_Map2;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.AppSavedData;
import ir.ralvelio.nshtcustomer.net.NetManager;
import ir.ralvelio.nshtcustomer.net.NetManagerMaker;
import ir.ralvelio.nshtcustomer.utility.FontLoader2;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the shop-server stand-in, started once in this JVM; each
 * test starts from a fresh app state and does the host's part (device id, MqttService binding).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * These are static so they live across tests in the same JVM.
     */
    static ShopServer server;
    static int port;
    /**
     * Holds everything printed to System.out; smsCode searches it.
     */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    Application app;

    @Before
    public void startHost() throws Exception {
        // Only the first test in the JVM does this setup.
        if (server == null) {
            PrintStream out = System.out;
            // Writes each byte to the original stream and to the buffer. The single-byte write
            // goes through the array write, so there is one place that locks the buffer.
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    // The lock on the buffer is shared with smsCode, which reads it on the test
                    // thread.
                    synchronized (printed) {
                        printed.write(b, off, len);
                    }
                }
            }, true, "UTF-8"));
            // Binding port 0 makes the system pick a free port; the socket is closed so the server
            // can bind that port.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            server = new ShopServer();
            server.start("127.0.0.1", port);
        }
        // Reset before each test so a value set by one test does not carry over.
        server.clockShiftMillis = 0;
        // Every static field of these classes that is not final, not primitive and not a String is
        // set to null, except fields named moduleProvider or mLock. Singletons and remembered
        // screens are then rebuilt in each test.
        for (Class<?> c : new Class<?>[]{NetManagerMaker.class, AppSavedData.class, FontLoader2.class, MainActivity.class,
                com.mapbox.mapboxsdk.Mapbox.class, final_buy.class, android.support.v4.content.LocalBroadcastManager.class})
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()
                        && f.getType() != String.class && !f.getName().matches("moduleProvider|mLock")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
        app = RuntimeEnvironment.getApplication();
        // A new ANDROID_ID for each test, from nanoTime, so tests do not share a device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device" + System.nanoTime());
        AppSavedData.getInstance(app).save(MyTypes.ShPrTypes.SERVERIP, "tcp://127.0.0.1");
        // The app reads the server address and port from its saved data, so they are saved before
        // any screen starts.
        AppSavedData.getInstance(app).save(MyTypes.ShPrTypes.SERVERPORT, String.valueOf(port));
        Intent intent = new Intent(app, MqttService.class);
        // Robolectric does not bind services itself, so the binder of a created MqttService is
        // registered as the answer to bindService for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                Robolectric.buildService(MqttService.class, intent).create().get().onBind(intent));
    }

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK};

    /** Starts splash, grants its permissions, waits for the connection and ends the video. */
    splash startSplash() throws Exception {
        // setup() runs create, start and resume.
        ActivityController<splash> controller = Robolectric.buildActivity(splash.class).setup();
        splash activity = controller.get();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A new int array is all zeros, which is PERMISSION_GRANTED for each permission.
        int[] granted = new int[PERMISSIONS.length];
        activity.onRequestPermissionsResult(11111, PERMISSIONS, granted);
        VideoView video = activity.findViewById(R.id.myVideoVu);
        // The test waits until splash has set the completion listener, then calls it as if the
        // video had ended.
        waitFor("the splash video", () -> shadowOf(video).getOnCompletionListener() != null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return activity;
    }

    /** Connects the app's NetManager to the stand-in, as splash does. */
    NetManager connect() throws InterruptedException {
        NetManager netManager = NetManagerMaker.getInstance(app);
        netManager.startMqttConnection();
        // isConnected is polled while the looper runs.
        waitFor("the connection", netManager::isConnected);
        return netManager;
    }

    /** Signs the number in through the login screen with the code the stand-in texted. */
    login signIn(String number) throws InterruptedException {
        connect();
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtUser)).setText(number);
        // The first click saves and sends the number and swaps in the code layout, whose field and
        // button reuse the same ids.
        screen.findViewById(R.id.btnLogin).performClick();
        ((EditText) screen.findViewById(R.id.edtUser)).setText(smsCode(number));
        screen.findViewById(R.id.btnLogin).performClick();
        // Signing in is done once the token is saved as the customer code.
        waitFor("the token", () -> saved(MyTypes.ShPrTypes.CUSTOMERCODE) != null);
        return screen;
    }

    /** Signs in with a name and opens MainActivity, waiting for the map. */
    MainActivity openMain(String number) throws InterruptedException {
        signIn(number);
        // The name is saved before MainActivity starts, so it opens with that name.
        AppSavedData().save(MyTypes.ShPrTypes.CUSTOMERNAME, "Ali");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openMain returns only when the map screen is in the frame.
        waitFor("the map", () -> shown(main) instanceof Fragment_Map2);
        return main;
    }

    /** Picks an item of the drawer. */
    static void drawer(MainActivity main, int item) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    static Fragment shown(MainActivity main) {
        // The fragment currently in the main frame container.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Named like the class, so AppSavedData() in a test gives the instance for this test's app.
     */
    AppSavedData AppSavedData() {
        return AppSavedData.getInstance(app);
    }

    String saved(String key) {
        return AppSavedData.getInstance(app).read(key);
    }

    /** Runs the main looper until the condition holds; fails after 15 seconds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 seconds of wall-clock time from the first check.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // idle runs the tasks posted to the main looper, such as runOnUiThread posts from
            // other threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The code the stand-in texted to the number. */
    static String smsCode(String number) throws InterruptedException {
        // The pattern holds the number, so codes sent to other numbers in the same buffer are not
        // matched.
        Pattern sms = Pattern.compile("SMS to " + number + ": (\\d+)");
        // A one-element array lets the lambda store the match.
        String[] code = new String[1];
        waitFor("the SMS to " + number, () -> {
            synchronized (printed) {
                Matcher m = sms.matcher(printed.toString());
                // Every match is read, so the latest code wins: "SMS to 09120000011: 1234"
                // followed by "...: 5678" gives "5678".
                while (m.find())
                    code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }
}
