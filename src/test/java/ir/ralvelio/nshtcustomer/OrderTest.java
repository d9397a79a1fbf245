/*
 * Robolectric tests that walk the ordering flow against the test server: sign in, add an address,
 * pick foods and bread, choose a delivery period, see the invoice, pay, and read the order back.
 * Each test builds on the helpers in order (foodScreen, then timeScreen, then invoice, then pay),
 * so every step starts from the screen the one before leaves showing. Order state is read from
 * MainActivity's static fields, such as sefareshFood, sefareshBread, periodID and lastOrder. The
 * server's clock is moved through server.clockShiftMillis, which decides which delivery periods
 * are offered.
 */
package ir.ralvelio.nshtcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import ir.ralvelio.nshtcustomer.adapters.OrdersExpandableAdapter;
import ir.ralvelio.nshtcustomer.fragments.Fragment_Bread;
import ir.ralvelio.nshtcustomer.fragments.Fragment_factor;
import ir.ralvelio.nshtcustomer.fragments.Fragment_food;
import ir.ralvelio.nshtcustomer.fragments.Fragment_time;
import ir.ralvelio.nshtcustomer.models.BaseModels.DeliveryPeriod;
import ir.ralvelio.nshtcustomer.models.BaseModels.Order;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class OrderTest extends AppTest {

    /** From sign-in to the food screen of a chosen address, with the products listed. */
    MainActivity foodScreen(String number) throws Exception {
        MainActivity main = openMain(number);
        // The new address's row is tapped next; that tap is what moves the activity to the food
        // screen.
        MainScreenTest.addAddress(main, 35.71, 51.41, "Home");
        MainScreenTest.allAddresses(main).findViewById(R.id.ll1).performClick();
        // Both checks matter: the fragment can be shown before its list has an adapter, and the
        // adapter can exist before all four products have arrived.
        waitFor("the products", () -> shown(main) instanceof Fragment_food && list(main, R.id.lstFoods).getAdapter() != null
                && list(main, R.id.lstFoods).getAdapter().getCount() == 4);
        return main;
    }

    static ListView list(MainActivity main, int id) {
        return main.findViewById(id);
    }

    /** Taps the up arrow of a row of a product list. */
    static void up(MainActivity main, int listId, int row) {
        ListView list = list(main, listId);
        // A fresh row view is built for the row and its arrow is tapped, so the tap goes to the
        // adapter's listener even if the row is not on screen.
        list.getAdapter().getView(row, null, list).findViewById(R.id.simgvuUp).performClick();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Orders food and bread and goes on to the delivery-time screen, with the server's clock at hour:minute. */
    MainActivity timeScreen(String number, int hour, int minute) throws Exception {
        MainActivity main = foodScreen(number);
        // Two halim from food row 0 and one sangak from bread row 0 make the order that invoice()
        // and the payment tests check.
        up(main, R.id.lstFoods, 0);
        up(main, R.id.lstFoods, 0);
        main.findViewById(R.id.btn1).performClick();
        waitFor("the bread screen", () -> shown(main) instanceof Fragment_Bread);
        up(main, R.id.lstvuBread, 0);
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        // The shift is today's local hour:minute, seconds kept, minus now, so the server reports
        // that time of day. It must be set before the next click, because that click's request
        // reads the server's time.
        server.clockShiftMillis = at.getTimeInMillis() - System.currentTimeMillis();
        main.findViewById(R.id.btn1).performClick();
        // Waiting for currentIranDate means the server's time has been received, not just that the
        // fragment is showing.
        waitFor("the server time", () -> shown(main) instanceof Fragment_time && MainActivity.currentIranDate != null);
        return main;
    }

    @Test
    public void foodVolumesAddUpWithinTheLimit() throws Exception {
        MainActivity main = foodScreen("09120000021");
        up(main, R.id.lstFoods, 0);
        up(main, R.id.lstFoods, 0);
        up(main, R.id.lstFoods, 2);
        // two halim at 25000 and one adasi at 15000
        assertEquals(PublicFunctions.persianNumbers("65000 تومان "), text(main, R.id.textViewPriceSum));
        // Row 3 takes 27 units; the extra tap on the next line is refused with the toast checked
        // below.
        for (int i = 0; i < 27; i++)
            up(main, R.id.lstFoods, 3);
        up(main, R.id.lstFoods, 3);
        assertEquals("بیش از این امکان افزایش حجم سفارش وجود ندارد", ShadowToast.getTextOfLatestToast());
        // The refused tap leaves the volume at 27 rather than 28.
        assertEquals(27, MainActivity.sefareshFood.get(3).getVolume());
    }

    @Test
    public void breadIsLimitedByTheFoods() throws Exception {
        MainActivity main = foodScreen("09120000022");
        // One unit each of two foods allows at most two breads, so the third tap on bread row 1 is
        // refused.
        up(main, R.id.lstFoods, 0);
        up(main, R.id.lstFoods, 1);
        main.findViewById(R.id.btn1).performClick();
        waitFor("the bread screen", () -> shown(main) instanceof Fragment_Bread);
        for (int i = 0; i < 3; i++)
            up(main, R.id.lstvuBread, 1);
        assertEquals("تعداد نان نمیتواند بیشتر از میزان غذا باشد", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MainActivity.sefareshBread.get(1).getVolume());
        // back from the time screen, the bread already ordered still counts
        main.findViewById(R.id.btn1).performClick();
        waitFor("the time screen", () -> shown(main) instanceof Fragment_time);
        main.getOnBackPressedDispatcher().onBackPressed();
        waitFor("the bread screen", () -> shown(main) instanceof Fragment_Bread);
        // The two breads already ordered use up the two foods, so this tap on another bread row is
        // refused and its volume stays 0.
        up(main, R.id.lstvuBread, 0);
        assertEquals(0, MainActivity.sefareshBread.get(0).getVolume());
        // turned, the screen is made again from the bread step
        assertTrue(turned(main).findViewById(R.id.frame) != null);
    }

    @Test
    public void rowsKeepEachProductsOptions() throws Exception {
        MainActivity main = foodScreen("09120000029");
        ListView list = list(main, R.id.lstFoods);
        // The row is built without a view to reuse, and its switches are then changed the way a
        // user would change them.
        View row = list.getAdapter().getView(0, null, list);
        ((Switch) row.findViewById(R.id.switchDorchin)).setChecked(false);
        ((Switch) row.findViewById(R.id.switchContainer)).setChecked(true);
        // the row drawn again for its product, then reused for another one
        row = list.getAdapter().getView(0, row, list);
        assertFalse(((Switch) row.findViewById(R.id.switchDorchin)).isChecked());
        assertTrue(((Switch) row.findViewById(R.id.switchContainer)).isChecked());
        row = list.getAdapter().getView(1, row, list);
        // When the same view is reused for row 1, it must show that product's own container
        // setting and not keep row 0's.
        assertFalse(((Switch) row.findViewById(R.id.switchContainer)).isChecked());
        // The switches write into the order itself: with the first switch off the garnish is
        // empty, and with the second on the container is set.
        assertEquals("", MainActivity.sefareshFood.get(0).getGarnituer());
        assertEquals("ظرف گیاهی", MainActivity.sefareshFood.get(0).getContainer());
    }

    @Test
    public void periodsAppearAndOneCanBeChosen() throws Exception {
        MainActivity main = timeScreen("09120000023", 11, 0);
        // a tap on confirm before the server's time has come does nothing
        MainActivity.FTime = new Fragment_time();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame, MainActivity.FTime).commitNow();
        main.findViewById(R.id.btn1).performClick();
        RadioGroup periods = main.findViewById(R.id.radio_group);
        waitFor("the periods", () -> periods.getChildCount() == 7);
        // The fifth period is chosen, and the assertion below expects its index, 4, in periodID.
        periods.getChildAt(4).performClick();
        main.findViewById(R.id.btn1).performClick();
        waitFor("the invoice", () -> shown(main) instanceof Fragment_factor);
        assertEquals(4, MainActivity.periodID);
    }

    @Test
    public void morningHidesThePicker() throws Exception {
        // At 8:00 the seven periods are still added to the group, but the group itself stays
        // hidden.
        MainActivity main = timeScreen("09120000024", 8, 0);
        RadioGroup periods = main.findViewById(R.id.radio_group);
        waitFor("the periods", () -> periods.getChildCount() == 7);
        assertEquals(View.GONE, periods.getVisibility());
    }

    /** Turns the screen: the activity is made again from its saved state, and returned. */
    static MainActivity turned(MainActivity main) {
        // Robolectric's shadow keeps the activity's controller in a private field named
        // controller; it is read by reflection so that recreate() can run a real configuration
        // change.
        return (MainActivity) ReflectionHelpers.<ActivityController<?>>getField(shadowOf(main), "controller").recreate().get();
    }

    /** Goes through to the invoice for 2 halim and 1 sangak. */
    MainActivity invoice(String number) throws Exception {
        MainActivity main = timeScreen(number, 11, 0);
        RadioGroup periods = main.findViewById(R.id.radio_group);
        waitFor("the periods", () -> periods.getChildCount() == 7);
        // Choosing the first period, with the clock at 11:00 from timeScreen, leads on to the
        // invoice.
        periods.getChildAt(0).performClick();
        main.findViewById(R.id.btn1).performClick();
        waitFor("the invoice", () -> shown(main) instanceof Fragment_factor);
        return main;
    }

    /** Pays for the invoice a minute later and returns the payment page's link. */
    Uri pay(MainActivity main) throws Exception {
        // Moving the server one minute later makes the payment happen after the invoice was made.
        server.clockShiftMillis += 60000;
        main.findViewById(R.id.llinternet).performClick();
        // The one-slot array lets the lambda store the intent it finds.
        Intent[] page = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents that are not
        // ACTION_VIEW are dropped while the loop waits for the payment page.
        waitFor("the payment page", () -> (page[0] = shadowOf(main).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(page[0].getAction()));
        return page[0].getData();
    }

    @Test
    public void invoiceListsTheOrderWithItsCost() throws Exception {
        MainActivity main = invoice("09120000025");
        ListAdapter items = list(main, R.id.lstvu).getAdapter();
        // 2 halim, 1 sangak, and the delivery
        assertEquals(3, items.getCount());
        assertEquals(PublicFunctions.persianNumbers("65000") + " تومان ", text(main, R.id.cost));
        // the view made again, as on coming back to it, shows the same cost
        main.getSupportFragmentManager().beginTransaction().detach(MainActivity.FFactor).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(MainActivity.FFactor).commitNow();
        assertEquals(PublicFunctions.persianNumbers("65000") + " تومان ", text(main, R.id.cost));
        // turned, the screen is made again from the invoice
        assertTrue(turned(main).findViewById(R.id.frame) != null);
    }

    @Test
    public void historyShowsAnOrderWithoutProductsOrPlace() {
        Date now = new Date();
        // The order has only a code and a period, with no products and no address.
        Order order = Order.builder().Code("7").DeliveryP(DeliveryPeriod.builder().StartTime(now).EndTime(now).build()).build();
        // The adapter is given null as its third argument, and the test checks that the row views
        // still build.
        OrdersExpandableAdapter history = new OrdersExpandableAdapter(app, Arrays.asList(order), null);
        ExpandableListView list = new ExpandableListView(app);
        // With no products the group's name is an empty string.
        assertEquals("", ((TextView) history.getGroupView(0, false, null, list).findViewById(R.id.txtName)).getText().toString());
        assertEquals("7", ((TextView) history.getChildView(0, 0, true, null, list).findViewById(R.id.buyCode)).getText().toString());
    }

    @Test
    public void payingSendsTheOrderAndOpensThePaymentPage() throws Exception {
        MainActivity main = invoice("09120000026");
        Uri page = pay(main);
        assertEquals("https", page.getScheme());
        assertEquals(MainActivity.lastOrder.getCode(), MainActivity.OrderCode);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The menc query parameter is Base64 of AES/CBC/PKCS5 ciphertext; the key and IV are the
        // UTF-8 bytes of the two strings here.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("AES_IV_16_BYTES_".getBytes(StandardCharsets.UTF_8)));
        JsonObject data = JsonParser.parseString(new String(cipher.doFinal(Base64.getDecoder().decode(page.getQueryParameter("menc"))),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(MainActivity.lastOrder.getId(), data.get("factorId").getAsString());
        assertEquals(MainActivity.thisUser.getId(), data.get("userId").getAsString());
        // The amount sent to the payment page is the same total the invoice shows.
        assertEquals(65000, data.get("amount").getAsInt());
    }

    @Test
    public void historyListsTheOrders() throws Exception {
        MainActivity main = invoice("09120000028");
        pay(main);
        ExpandableListView history = history(main);
        assertEquals(1, history.getExpandableListAdapter().getGroupCount());
        View group = history.getExpandableListAdapter().getGroupView(0, false, null, history);
        // The group's name is the first product's name and the address label, joined by a bar.
        assertEquals("حلیم|Home", ((TextView) group.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void finalBuyShowsTheOrdersCode() throws Exception {
        MainActivity main = invoice("09120000027");
        pay(main);
        // final_buy is opened the way the payment page's return link would open it, with the
        // order's id in the query.
        final_buy status = Robolectric.buildActivity(final_buy.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("nshtcustomer://final_buy?id=" + MainActivity.lastOrder.getId()))).setup().get();
        waitFor("the order's code", () -> ((TextView) status.findViewById(R.id.txtvuCode)).length() > 0);
        assertEquals(PublicFunctions.persianNumbers(MainActivity.lastOrder.getCode()), ((TextView) status.findViewById(R.id.txtvuCode)).getText().toString());
        // Opening final_buy leaves MainActivity's screen in place.
        assertTrue(main.findViewById(R.id.frame) != null);
        // An id of 0 matches no order.
        final_buy unknown = Robolectric.buildActivity(final_buy.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("nshtcustomer://final_buy?id=0"))).setup().get();
        // the history's answer comes after the one that holds no order
        history(main);
        assertEquals(0, ((TextView) unknown.findViewById(R.id.txtvuCode)).length());
        // With no matching order, the code field stays empty and the screen stays open rather than
        // closing.
        assertFalse(unknown.isFinishing());
    }

    /** Opens the purchase history from the drawer and waits for its list. */
    ExpandableListView history(MainActivity main) throws InterruptedException {
        // The drawer item sends the history request; the loop below waits for the list's view and
        // then for its adapter.
        drawer(main, R.id.nav_tarikhche_kharid);
        waitFor("the history", () -> main.findViewById(R.id.lstVuOrdersHistory) != null
                && ((ExpandableListView) main.findViewById(R.id.lstVuOrdersHistory)).getExpandableListAdapter() != null);
        return main.findViewById(R.id.lstVuOrdersHistory);
    }
}
