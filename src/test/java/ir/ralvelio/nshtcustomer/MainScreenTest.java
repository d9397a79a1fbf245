/*
 * Tests MainActivity and the map screen through AppTest's helpers, each test signing in with a
 * different number. The tests cover several things: the user request and a retry after a wrong
 * token, the greeting and its name link, and adding, editing and choosing an address through the
 * dialogs. The last test checks location access, including that it keeps a single location
 * listener. The two helpers at the end click through the same buttons and dialogs a user would.
 */
package ir.ralvelio.nshtcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import ir.ralvelio.nshtcustomer.fragments.Fragment_Map2;
import ir.ralvelio.nshtcustomer.fragments.Fragment_food;
import ir.ralvelio.nshtcustomer.fragments.Fragment_user_loading;
import ir.ralvelio.nshtcustomer.models.BaseModels.UserLocation;
import ir.ralvelio.nshtcustomer.models.MyTypes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AppTest {

    @Test
    public void asksForUserThenShowsMapAndGreeting() throws Exception {
        signIn("09120000011");
        String token = saved(MyTypes.ShPrTypes.CUSTOMERCODE);
        AppSavedData().save(MyTypes.ShPrTypes.CUSTOMERNAME, "Sara");
        // with a token that is not the number's, the server does not answer
        AppSavedData().save(MyTypes.ShPrTypes.CUSTOMERCODE, "not-the-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits half a second and runs the looper once, then checks that the loading
        // screen is still shown.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Fragment_user_loading);
        // With the real token back in place, Retry sends the request again.
        AppSavedData().save(MyTypes.ShPrTypes.CUSTOMERCODE, token);
        main.findViewById(R.id.btnRetry).performClick();
        waitFor("the map", () -> shown(main) instanceof Fragment_Map2);
        // The user the server sent is for the signed-in number.
        assertEquals("09120000011", MainActivity.thisUser.getPNumber());
        TextView greeting = main.findViewById(R.id.nav_view).getRootView().findViewById(R.id.txtVuMenuTitle);
        assertEquals("سلام Sara", greeting.getText().toString());
        // a file picked comes back without touching the name
        main.onActivityResult(MainActivity.PICKFILE_RESULT_CODE, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/menu.pdf")));
        assertEquals("Sara", saved(MyTypes.ShPrTypes.CUSTOMERNAME));
        // the name in the greeting opens the name screen in edit mode
        ((Spanned) greeting.getText()).getSpans(5, 6, ClickableSpan.class)[0].onClick(greeting);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(login_name.class.getName(), edit.getComponent().getClassName());
        // The name screen gets the INNERCALL extra "MENUCALL".
        assertEquals("MENUCALL", edit.getStringExtra("INNERCALL"));
    }

    @Test
    public void addedAddressIsSentAndShown() throws Exception {
        MainActivity main = openMain("09120000012");
        addAddress(main, 35.71, 51.41, "Home");
        UserLocation saved = MainActivity.thisUser.getLocations().get(0);
        assertEquals("Home", saved.getPlaceName());
        // Coordinates are compared within 1e-9 because they are doubles.
        assertEquals(35.71, saved.getLatitude(), 1e-9);
        assertEquals(51.41, saved.getLongitude(), 1e-9);
        // The new address fills the first row of the address list.
        assertEquals("Home", ((TextView) allAddresses(main).findViewById(R.id.txtVu1Name)).getText().toString());
    }

    @Test
    public void editedAddressIsUpdated() throws Exception {
        MainActivity main = openMain("09120000013");
        addAddress(main, 35.71, 51.41, "Home");
        // The id is kept to show that the edit updated the location and did not add a new one.
        String id = MainActivity.thisUser.getLocations().get(0).getId();
        // imgEdit1 is the edit icon of the first row.
        allAddresses(main).findViewById(R.id.imgEdit1).performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        // The editor opens with the saved address text.
        assertEquals("street 1", ((EditText) address.findViewById(R.id.edtAddress)).getText().toString());
        // btn1 of the address dialog opens the place dialog.
        address.findViewById(R.id.btn1).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        ((EditText) info.findViewById(R.id.etPlace)).setText("Office");
        info.findViewById(R.id.btn1).performClick();
        waitFor("the updated address", () -> "Office".equals(MainActivity.thisUser.getLocations().get(0).getPlaceName()));
        assertEquals(id, MainActivity.thisUser.getLocations().get(0).getId());
        // Still one location after the update.
        assertEquals(1, MainActivity.thisUser.getLocations().size());
    }

    @Test
    public void chosenAddressOpensFood() throws Exception {
        MainActivity main = openMain("09120000014");
        addAddress(main, 35.71, 51.41, "Home");
        // ll1 is the first row; tapping it chooses that address.
        allAddresses(main).findViewById(R.id.ll1).performClick();
        waitFor("the food screen", () -> shown(main) instanceof Fragment_food);
        // The chosen location is the one the row showed.
        assertEquals("Home", MainActivity.selectedAddress.getPlaceName());
    }

    @Test
    public void noLocationPermissionMeansNoPosition() throws Exception {
        MainActivity main = openMain("09120000015");
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is on but no location permission is granted, so the check fails.
        assertFalse(main.checkLocationEnabled());
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(main.checkLocationEnabled());
        // a second check renews the one listener, and it goes when the screen does
        assertTrue(main.checkLocationEnabled());
        // One listener after two successful checks.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        // onDestroy is protected, so it is called through reflection.
        ReflectionHelpers.callInstanceMethod(main, "onDestroy");
        assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());
    }

    /** Pans the map to the point and saves an address there through the two address dialogs. */
    static void addAddress(MainActivity main, double lat, double lon, String place) throws Exception {
        // The map screen's map field is read through reflection from MainActivity.FMap2.
        MapboxMap map = ReflectionHelpers.getField(MainActivity.FMap2, "map");
        // The new address takes the map's centre, so the camera is moved there first.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
        // The count is taken before saving, so the wait can spot the added location.
        int before = MainActivity.thisUser.getLocations().size();
        main.findViewById(R.id.btnFindPlace).performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        ((EditText) address.findViewById(R.id.edtAddress)).setText("street 1");
        address.findViewById(R.id.btn1).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        ((EditText) info.findViewById(R.id.etPlace)).setText(place);
        info.findViewById(R.id.btn1).performClick();
        // The helper returns once the server's answer has grown the user's location list.
        waitFor("the added address", () -> MainActivity.thisUser.getLocations().size() > before);
    }

    static Dialog allAddresses(MainActivity main) {
        // The list button opens a new dialog, which is the latest one shown.
        main.findViewById(R.id.btnAllPlace).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
