/*
 * Hosts the customer app's single-screen UI: a navigation drawer, a toolbar menu and one frame
 * whose fragment is swapped to show each screen. It relays server answers from the network layer
 * to whichever fragment instance handles them. Those fragments, the product lists, the chosen
 * address and the last order live in static fields, so the fragments and the receive listener
 * share them without holding this activity. Back presses walk a fixed screen order that depends on
 * the last value passed to signFragment. Address add and edit run as two chained dialogs that end
 * in an add or update message to the server.
 */
package ir.ralvelio.nshtcustomer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import ir.ralvelio.nshtcustomer.adapters.ringTonesAdapter;
import ir.ralvelio.nshtcustomer.customControls.ThemeControl;
import ir.ralvelio.nshtcustomer.fragments.FragmentContactManager;
import ir.ralvelio.nshtcustomer.fragments.Fragment_AboutUs;
import ir.ralvelio.nshtcustomer.fragments.Fragment_Bread;
import ir.ralvelio.nshtcustomer.fragments.Fragment_Category;
import ir.ralvelio.nshtcustomer.fragments.Fragment_Map2;
import ir.ralvelio.nshtcustomer.fragments.Fragment_Messages;
import ir.ralvelio.nshtcustomer.fragments.Fragment_PassChange;
import ir.ralvelio.nshtcustomer.fragments.Fragment_Peyk;
import ir.ralvelio.nshtcustomer.fragments.Fragment_Producer;
import ir.ralvelio.nshtcustomer.fragments.Fragment_factor;
import ir.ralvelio.nshtcustomer.fragments.Fragment_final_buy;
import ir.ralvelio.nshtcustomer.fragments.Fragment_food;
import ir.ralvelio.nshtcustomer.fragments.Fragment_score;
import ir.ralvelio.nshtcustomer.fragments.Fragment_settings;
import ir.ralvelio.nshtcustomer.fragments.Fragment_tarikhche;
import ir.ralvelio.nshtcustomer.fragments.Fragment_time;
import ir.ralvelio.nshtcustomer.fragments.Fragment_user_loading;
import ir.ralvelio.nshtcustomer.fragments.Fragment_your_scores;
import ir.ralvelio.nshtcustomer.models.Address;
import ir.ralvelio.nshtcustomer.models.BaseModels.DeliveryPeriod;
import ir.ralvelio.nshtcustomer.models.BaseModels.Order;
import ir.ralvelio.nshtcustomer.models.BaseModels.Product;
import ir.ralvelio.nshtcustomer.models.BaseModels.User;
import ir.ralvelio.nshtcustomer.models.BaseModels.UserLocation;
import ir.ralvelio.nshtcustomer.models.Messages.Envelop;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetDeliveryPeriods;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetOrder;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetOrders;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetPersonalMessages;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetProducts;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetUser;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendAddLocation;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendIntroducer;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendOrder;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendPersonalMessage;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendScore;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendUpdateLocation;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.models.RingTone;
import ir.ralvelio.nshtcustomer.net.AppSavedData;
import ir.ralvelio.nshtcustomer.net.MessageMaker;
import ir.ralvelio.nshtcustomer.net.NetManager;
import ir.ralvelio.nshtcustomer.net.NetManagerMaker;
import ir.ralvelio.nshtcustomer.utility.Logger;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Single activity of the app; it is also the drawer's item listener, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static order state shared with the fragments; ProducerId is set from each products answer in
     * fillProducts.
     */
    public static String ProducerId;
    public static String orderBigDate = "";
    public static String orderBigHour = "";
    /**
     * Of these four limits, only maxBread is used here: it is passed to a newly created
     * Fragment_Bread when back is pressed from the time screen.
     */
    public static int maxBread = 30;
    public static int maxFood = 30;
    public static int maxBreadSpecial = 100;
    public static int maxFoodSpecial = 100;

    /**
     * Server time; it is refreshed from each valid introducer answer before that answer is
     * forwarded to the time or factor screen.
     */
    public static Date currentIranDate;
    /**
     * Replaced in onCreate by seven fixed half-hour slots; nothing shown here replaces them with
     * server data.
     */
    public static List<DeliveryPeriod> periods;
    /**
     * Rebuilt as new lists by fillBread, fillFood and fillPeyk on every products answer, so older
     * references keep the old contents.
     */
    public static ArrayList<Product> sefareshBread;
    public static ArrayList<Product> sefareshFood;
    public static ArrayList<Product> sefareshPeyk;
    /**
     * Shared network manager taken from NetManagerMaker in onCreate; its send and receive
     * listeners are set there.
     */
    public static NetManager netManager;
    /**
     * Set to true by the location listener on the first fix and never reset here; mylat and mylon
     * then hold the latest GPS position.
     */
    public static boolean locationFound = false;
    ringTonesAdapter ra;
    Handler mHandlerThread;
    Thread threadRingsLoader;
    AlertDialog gpsISOFFAlert;
    public static double mylat, mylon; // my_GPS_point
    public static String OrderCode = "";
    /**
     * Order from the latest send-order answer; it is set even when no factor screen exists to show
     * it.
     */
    public static Order lastOrder;
    /**
     * Null until a valid get-user answer arrives; onCreate shows the loading screen while it is
     * null, and the address editor reads its saved locations by index.
     */
    public static User thisUser;
    public static UserLocation selectedAddress;
    public static int periodID = -1;
    public static final int PICKFILE_RESULT_CODE = 11;
    /**
     * The one listener checkLocationEnabled registers; requesting updates again with it replaces
     * the earlier request, and onDestroy removes it.
     */
    LocationListener locationListener;
    /**
     * Fragments are kept in static fields and built lazily, so each screen is created once and the
     * same instance is shown again on every later visit.
     */
    public static int orderType;

    public static Fragment_food Ffood;
    public static Fragment_Bread FBread;
    public static Fragment_Category FCategory;
    public static Fragment_Map2 FMap2;
    public static Fragment_Peyk FPeyk;
    public static Fragment_Producer FProducer;
    public static Fragment_factor FFactor;
    public static Fragment_final_buy FFinalBuy;

    ImageView btnMenu;
    ImageView btnDrawer;
    NavigationView navigationView;
    /**
     * Wait dialog shared by the static helpers; onCreate creates it, and showWaitDialog needs it
     * to exist first.
     */
    static ProgressDialog pd;
    public static Fragment_time FTime;
    public static Fragment_tarikhche Ftarikhche;
    public static Fragment_your_scores FYourScores;
    public static Fragment_score FScore;
    public static Fragment_Messages FMessages;
    public static Fragment_settings FSetting;
    public static Fragment_PassChange FPassChange;
    public static Fragment_AboutUs FAboutUS;
    public static FragmentContactManager FContactManager;
    public static Fragment_user_loading UserLoading;

    /**
     * Screen last recorded by signFragment; both the back handling and the server-time routing
     * switch on it, and when it is null they do nothing.
     */
    private static MyTypes.FragmentsNumb currentFragment;

    /**
     * Records the screen now on display so back handling and time answers can be routed to it.
     */
    public static void signFragment(MyTypes.FragmentsNumb fn) {
        Log.d("fragmentChanged","changed"+fn);
        currentFragment = fn;
    }

    /**
     * Keeps only products of type 1; a null list leaves an empty list instead of null.
     */
    public static void fillBread(List<Product> products) {
        sefareshBread = new ArrayList<>();
        if (products != null)
            for (Product p : products) {
                if (p.getType() == 1) {
                    sefareshBread.add(p);
                }
            }
    }

    /**
     * Keeps only products of type 2; a null list leaves an empty list instead of null.
     */
    public static void fillPeyk(List<Product> products) {
        sefareshPeyk = new ArrayList<>();
        if (products != null)
            for (Product p : products) {
                if (p.getType() == 2) {
                    sefareshPeyk.add(p);
                }
            }
    }

    /**
     * Splits one products answer into the three static lists by type and records which producer
     * sent it.
     */
    public static void fillProducts(AnswerGetProducts products) {
        ProducerId = products.getProducerId();
        fillFood(products.getProducts());
        fillBread(products.getProducts());
        fillPeyk(products.getProducts());
    }

    /**
     * Keeps only products of type 0; a null list leaves an empty list instead of null.
     */
    public static void fillFood(List<Product> products) {
        sefareshFood = new ArrayList<>();
        if (products != null)
            for (Product p : products) {
                if (p.getType() == 0) {
                    sefareshFood.add(p);
                }
            }
    }

    /**
     * Shows the shared progress dialog with the given text, or cancels it when show is false, in
     * which case the text is ignored.
     */
    public static void showWaitDialog(boolean show, String txt) {

        if (show) {
            pd.setMessage(txt);
            pd.show();
        } else pd.cancel();
    }

    /**
     * Sends the get-user request; if sendUserMessage reports failure, a toast reports that the
     * server cannot be reached, otherwise the wait dialog opens and stays until an answer arrives.
     */
    public static void getUser(Context context) {
        boolean result = netManager.sendUserMessage(MessageMaker.SendGetUserMessageMaker(context));
        if (!result)
            Toast.makeText(context, "ارتباط با سرور برقرار نیست", Toast.LENGTH_LONG).
                    show();
        else
            showWaitDialog(true, "تلاش برای ارتباط");

    }

    /**
     * Returns true only when GPS is on, a location permission is held and the code reaches the
     * update request; GPS off, both permissions missing or an exception give false.
     */
    public boolean checkLocationEnabled() {
        try {
            LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;

            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                Logger.addRecordToLog(ex.getMessage(), this);
            }


            // The previous warning is dismissed first, so repeated checks never stack warning
            // dialogs.
            if (gpsISOFFAlert != null)
                gpsISOFFAlert.dismiss();
            // With GPS off, the warning offers a button to the system location settings and the
            // method returns false without registering anything.
            if (!gps_enabled) {
                gpsISOFFAlert = new AlertDialog.Builder(this).
                        setMessage(R.string.gps_network_not_enabled).
                        setPositiveButton(R.string.open_location_settings, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        }).
                        show();
                return false;
            }

            // The listener is created only once, so later calls reuse it and onDestroy can remove
            // the same object.
            if (locationListener == null) locationListener = new LocationListener() {

                public void onLocationChanged(Location location) {
                    mylat = location.getLatitude();
                    mylon = location.getLongitude();
                    locationFound = true;
                }

                public void onProviderDisabled(String provider) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onStatusChanged(String provider, int status,
                                            Bundle extras) {
                }
            };
            // Either fine or coarse permission is enough to go on; with neither held, the method
            // returns without requesting updates.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            try {
                // Updates arrive at most every 2000 ms and after 1 m of movement. Each call
                // renews the request of the same listener.
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, locationListener);
            } catch (Exception ex) {
                Logger.addRecordToLog("" + "lm.requestLocationUpdates(LocationManager.GPS_PROVIDER" + ex.getMessage(), this);
            }

            // Reached even when requestLocationUpdates threw, since that exception is only logged.
            return true;
        } catch (Exception ex) {
            Logger.addRecordToLog(ex.getMessage(), this);

        }
        return false;
    }

    /**
     * Wires back handling, default delivery periods, the wait dialog and the network listeners,
     * sends the user request, then builds the layout, drawer and toolbar buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.addRecordToLog("salam0", this);
        // Back presses go through the dispatcher to MainOnBackPressed, which holds the
        // screen-by-screen back rules.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MainOnBackPressed();
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, callback);
        // Seven periods on a fixed calendar day; for i = 0 the hour is (300 + 30) / 60 = 5 and the
        // minute (1 % 2) * 30 = 30, so it runs 5:30 to 6:00, and for i = 6 it runs 8:30 to 9:00.
        periods = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            calendar.set(2020, Calendar.FEBRUARY, 1);
            Date startTime, endTime;
            // Integer division turns minutes since midnight into the hour, while the parity of i +
            // 1 picks minute 30 or 0.
            calendar.set(Calendar.HOUR_OF_DAY, (5 * 60 + (i + 1) * 30) / 60);
            calendar.set(Calendar.MINUTE, ((i + 1) % 2) * 30);
            startTime = calendar.getTime();
            calendar.set(Calendar.HOUR_OF_DAY, (5 * 60 + (i + 2) * 30) / 60);
            calendar.set(Calendar.MINUTE, ((i + 2) % 2) * 30);
            endTime = calendar.getTime();
            periods.add(DeliveryPeriod.builder().StartTime(startTime).EndTime(endTime).build());
        }
        // Must come before getUser below, because getUser opens this dialog right after a send
        // succeeds.
        MainActivity.pd = new ProgressDialog(this);
        netManager = NetManagerMaker.getInstance(getApplication());

        // A send result other than -1 switches the wait text to receiving data; the receive
        // listener closes the dialog again.
        netManager.SetOnSendingFinishedEventListener(new NetManager.OnMessageSentEventListener() {
            @Override
            public void onSendingFinished(int res, String messageID) {
                if (res != -1)
                    showWaitDialog(true, "در حال دریافت اطلاعات");
            }
        });
        // Every answer first closes the wait dialog, is decoded by fromJson, and is then routed by
        // its message class; answers whose target fragment was never created are dropped.
        netManager.SetOnRcvdEventListener(new NetManager.OnMessageRcvdEventListener() {
            @Override
            public void onRcvd(Envelop<?> env) {
                showWaitDialog(false, "");
                env.fromJson();
                // Only a validated user answer is applied: it stores thisUser, shows the map in
                // place of the loading screen and hands the answer to the map.
                if (env.javaMessage instanceof AnswerGetUser) {
                    AnswerGetUser ansUser = (AnswerGetUser) env.javaMessage;
                    // The answer arrives on the MQTT thread, possibly before onCreate has set up the
                    // fragment manager, so it is handled on the UI thread.
                    if (MessageMaker.validateMessage(ansUser, getApplicationContext()))
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    thisUser = ansUser.getUser();
                                    if (FMap2 == null)
                                        FMap2 = new Fragment_Map2();
                                    displaySelectedFragment(FMap2);
                                    FMap2.AnswerGetUserReceived(ansUser);
                                    showWaitDialog(false, "");
                                } catch (Exception ex) {
                                    Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                                }
                            }
                        });
                } else if (env.javaMessage instanceof AnswerSendUpdateLocation) {
                    // Location add and update answers go to the map fragment, which owns the
                    // address list.
                    try {
                        if (FMap2 != null) {
                            AnswerSendUpdateLocation ans = (AnswerSendUpdateLocation) env.javaMessage;
                            FMap2.AnswerSendUpdateLocationReceived(ans);
                        }
                    } catch (Exception ex) {
                        Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                    }
                } else if (env.javaMessage instanceof AnswerSendAddLocation) {
                    try {
                        if (FMap2 != null) {
                            AnswerSendAddLocation ans = (AnswerSendAddLocation) env.javaMessage;
                            FMap2.AnswerSendAddLocationReceived(ans);
                        }
                    } catch (Exception ex) {
                        Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                    }
                } else if (env.javaMessage instanceof AnswerGetDeliveryPeriods) {
                    try {
                        if (FTime != null) {
                            AnswerGetDeliveryPeriods ans = (AnswerGetDeliveryPeriods) env.javaMessage;
                            FTime.AnswerGetDeliveryPeriodsReceived(ans);
                        }
                    } catch (Exception ex) {
                        Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                    }
                } else if (env.javaMessage instanceof AnswerGetOrders) {
                    try {
                        if (Ftarikhche != null) {
                            AnswerGetOrders ans = (AnswerGetOrders) env.javaMessage;
                            Ftarikhche.AnswerGetOrdersReceived(ans);
                        }
                    } catch (Exception ex) {
                        Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                    }
                } else if (env.javaMessage instanceof AnswerGetOrder) {
                    try {
                        // Order details go to a static handler instead of a fragment, together
                        // with the application context.
                        final_buy.AnswerGetOrderReceived((AnswerGetOrder) env.javaMessage, getApplicationContext());
                        Toast.makeText(getApplicationContext(), "main activity", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                    }
                } else if (env.javaMessage instanceof AnswerGetPersonalMessages) {
                    try {
                        if (FMessages != null) {
                            AnswerGetPersonalMessages ans = (AnswerGetPersonalMessages) env.javaMessage;
                            FMessages.AnswerGetPersonalMessagesReceived(ans);
                        }
                    } catch (Exception ex) {
                        Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                    }
                } else if (env.javaMessage instanceof AnswerGetProducts) {
                    // The static product lists are filled before either screen is told, so each
                    // screen sees the new lists.
                    try {
                        AnswerGetProducts ans = (AnswerGetProducts) env.javaMessage;
                        fillProducts(ans);
                        if (Ffood != null)
                            Ffood.AnswerGetProductsReceived(ans);
                        if (FBread != null)
                            FBread.AnswerGetProductsReceived(ans);
                    } catch (Exception ex) {
                        Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                    }
                } else if (env.javaMessage instanceof AnswerSendScore) {
                    try {
                        if (FScore != null) {
                            AnswerSendScore ans = (AnswerSendScore) env.javaMessage;
                            FScore.AnswerSendScoreReceived(ans);
                        }
                    } catch (Exception ex) {
                        Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                    }
                } else if (env.javaMessage instanceof AnswerSendOrder) {
                    // OrderCode is updated only when a factor screen exists to take the answer,
                    // while lastOrder is updated in every case.
                    try {
                        AnswerSendOrder ans = (AnswerSendOrder) env.javaMessage;
                        lastOrder = ans.getOrder();
                        if (FFactor != null) {
                            OrderCode = lastOrder.getCode();
                            FFactor.AnswerSendOrderReceived(ans);
                        }
                    } catch (Exception ex) {
                        Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                    }
                } else if (env.javaMessage instanceof AnswerSendPersonalMessage) {
                    try {

                        AnswerSendPersonalMessage ans = (AnswerSendPersonalMessage) env.javaMessage;
                        if (FContactManager != null) {
                            FContactManager.AnswerSendPersonalMessageReceived(ans);
                        }
                    } catch (Exception ex) {
                        Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                    }
                } else if (env.javaMessage instanceof AnswerSendIntroducer) {
                    // The introducer answer carries the server time: after validation it sets
                    // currentIranDate and is forwarded only when the current screen is time or
                    // factor.
                    AnswerSendIntroducer ansIntroducer = (AnswerSendIntroducer) env.javaMessage;
                    if (MessageMaker.validateMessage(ansIntroducer, getApplicationContext()))
                        try {
                            currentIranDate = PublicFunctions.getServerTime(ansIntroducer).getTime();
                            if (currentFragment!=null) {
                                switch (currentFragment) {
                                    case fragmentTime:
                                        if (FTime != null)
                                            FTime.AnswerGetServerTimeReceived(ansIntroducer);
                                        break;
                                    case fragmentFactor:
                                        if (FFactor != null)
                                            FFactor.AnswerGetServerTimeReceived(ansIntroducer);
                                }
                            }
                        } catch (Exception ex) {
                            Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
                        }
                }
            }
        });
        // Goes out before the layout exists; its answer is applied on the UI thread by the receive
        // listener above.
        getUser(getApplicationContext());

        try {
            // Every layout step sits in one try block, so an exception skips the rest of the setup
            // and is only logged.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            Logger.addRecordToLog("salam", this);
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            Logger.addRecordToLog("start", this);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            Logger.addRecordToLog("start1", this);
            final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            Logger.addRecordToLog("start2", this);

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            Logger.addRecordToLog("start3", this);

            // The map entry starts checked, while the loading screen covers the frame until the
            // user answer arrives.
            navigationView.setCheckedItem(R.id.nav_your_place);
            if (FMap2 == null)
                FMap2 = new Fragment_Map2();
            if (UserLoading == null)
                UserLoading = new Fragment_user_loading();
            // When thisUser is already set, no fragment is placed here; the frame is filled by the
            // get-user answer or by later navigation.
            if (thisUser == null)
                displaySelectedFragment(UserLoading);
            Logger.addRecordToLog("start4", this);
            btnDrawer = (ImageView) findViewById(R.id.buttonDrawer);
            btnDrawer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawer.openDrawer(GravityCompat.START);
                }
            });
            // The menu button shows a coming-soon toast and then opens the options menu handled in
            // onOptionsItemSelected.
            btnMenu = (ImageView) findViewById(R.id.buttonMenu);
            btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getApplicationContext(), "به زودی", Toast.LENGTH_LONG).show();
                    openOptionsMenu();
                }
            });
            Logger.addRecordToLog("start5", this);
            ThemeControl.findAndFont(this);

            ThemeControl.findAndFontView(navigationView, getApplicationContext());
            Logger.addRecordToLog("start6", this);
        } catch (Exception ex) {
            Logger.addRecordToLog(ex.getMessage(), MainActivity.this);
        }
        // Runs outside the try block, so the greeting is attempted even when the layout setup
        // failed partway.
        setNameInMenu();
    }

    /**
     * Puts a greeting with the saved customer name in the drawer header and makes the name part a
     * link to the login_name screen with the INNERCALL extra set to MENUCALL.
     */
    private void setNameInMenu() {
        String name = AppSavedData.getInstance(getApplicationContext()).read(MyTypes.ShPrTypes.CUSTOMERNAME);
        if (name != null) {
            if (navigationView != null) {
                TextView tvToolBar = navigationView.getHeaderView(0).findViewById(R.id.txtVuMenuTitle);
                String all = "سلام " + name;
                // The span skips the four-letter greeting word and the space after it: with a
                // 3-letter name, all has length 8, so the span runs from 5 to 8 over the name
                // only.
                int clickStart = all.indexOf("سلام") + 5;
                int clickEnd = all.length();
                tvToolBar.setMovementMethod(LinkMovementMethod.getInstance());
                tvToolBar.setText(all, TextView.BufferType.SPANNABLE);
                Spannable mySpannable = (Spannable) tvToolBar.getText();
                ClickableSpan myClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(MainActivity.this, login_name.class);
                        intent.putExtra("INNERCALL", "MENUCALL");
                        Logger.addRecordToLog("clk2", MainActivity.this);
                        startActivity(intent);
                    }
                };
                // Exclusive on both ends, so text typed next to the name would not extend the
                // link.
                mySpannable.setSpan(myClickableSpan, clickStart, clickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * The greeting is rebuilt on every resume, so a name changed on the login_name screen shows
     * once the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setNameInMenu();
    }

    /**
     * Stops GPS updates to the one listener registered by checkLocationEnabled, if it was ever
     * created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationListener != null)
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Replaces the content of the frame without adding to the back stack; commit is asynchronous,
     * so the fragment is attached later unless pending transactions are run.
     */
    private void displaySelectedFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * An open drawer closes first; otherwise the target screen comes from currentFragment, so the
     * back order depends on each screen recording itself through signFragment.
     */
    public void MainOnBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Null currentFragment, or a value with no case below, makes back do nothing.
            if (currentFragment != null)
                switch (currentFragment) {
                    // The order chain steps back one screen at a time: time goes to bread, bread
                    // to food and factor to time.
                    case fragmentTime:
                        if (FBread == null)
                            FBread = new Fragment_Bread(maxBread);
                        displaySelectedFragment(FBread);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    case fragmentBread:
                        if (Ffood == null)
                            Ffood = new Fragment_food();
                        displaySelectedFragment(Ffood);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    case fragmentFactor:
                        if (FTime == null)
                            FTime = new Fragment_time();
                        displaySelectedFragment(FTime);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    // The remaining screens, apart from the map, go back to the map and mark its
                    // drawer entry as checked.
                    case fragmentCats:
                        if (FMap2 == null)
                            FMap2 = new Fragment_Map2();
                        displaySelectedFragment(FMap2);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    case fragmentFinal:
                        if (FMap2 == null)
                            FMap2 = new Fragment_Map2();
                        displaySelectedFragment(FMap2);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    case fragmentFood:
                        if (FMap2 == null)
                            FMap2 = new Fragment_Map2();
                        displaySelectedFragment(FMap2);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    case fragmentPeyk:
                        if (FMap2 == null)
                            FMap2 = new Fragment_Map2();
                        displaySelectedFragment(FMap2);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    // The map is the root screen, so back there asks before finishing the
                    // activity; the negative button only closes the dialog.
                    case fragmentMap2:
                        new AlertDialog.Builder(this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("خروج از برنامه")
                                .setMessage("آیا می خواهید از برنامه خارج شوید؟")
                                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }

                                })
                                .setNegativeButton("خیر", null)
                                .show();
                        break;
                    case fragmentProducer:
                        if (FMap2 == null)
                            FMap2 = new Fragment_Map2();
                        displaySelectedFragment(FMap2);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    case fragmentScore:
                        if (FMap2 == null)
                            FMap2 = new Fragment_Map2();
                        displaySelectedFragment(FMap2);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    case fragmentSettings:
                        if (FMap2 == null)
                            FMap2 = new Fragment_Map2();
                        displaySelectedFragment(FMap2);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    case fragmentPassChange:
                        if (FMap2 == null)
                            FMap2 = new Fragment_Map2();
                        displaySelectedFragment(FMap2);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    case fragmentAboutUs:
                        if (FMap2 == null)
                            FMap2 = new Fragment_Map2();
                        displaySelectedFragment(FMap2);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                    case fragmentMessages:
                        if (FMap2 == null)
                            FMap2 = new Fragment_Map2();
                        displaySelectedFragment(FMap2);
                        navigationView.setCheckedItem(R.id.nav_your_place);
                        break;
                }
        }
    }

    /**
     * Offers two choices in a dialog: the first button shows the producer screen, the second the
     * peyk screen; either one closes the dialog.
     */
    private void showDialogueCorporate() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogue_corporate);
        dialog.setTitle("");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ThemeControl.findAndFontDialogue(dialog, getApplicationContext());

        final Button b1 = (Button) dialog.findViewById(R.id.btnSell);
        final Button b2 = (Button) dialog.findViewById(R.id.btnGetAgency);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FProducer == null)
                    FProducer = new Fragment_Producer();
                displaySelectedFragment(FProducer);
                dialog.cancel();
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FPeyk == null)
                    FPeyk = new Fragment_Peyk();
                displaySelectedFragment(FPeyk);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Maps each toolbar menu item to its screen or dialog; ids not listed only fall through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each screen is created once and reused, as the drawer does.
        if (id == R.id.action_msgs) {
            if (FMessages == null)
                FMessages = new Fragment_Messages();
            displaySelectedFragment(FMessages);
        } else if (id == R.id.action_contact) {
            if (FContactManager == null)
                FContactManager = new FragmentContactManager();
            displaySelectedFragment(FContactManager);
        } else if (id == R.id.action_score) {
            if (FScore == null)
                FScore = new Fragment_score();
            displaySelectedFragment(FScore);
        } else if (id == R.id.action_about) {
            if (FAboutUS == null)
                FAboutUS = new Fragment_AboutUs();
            displaySelectedFragment(FAboutUS);
        } else if (id == R.id.action_corporate) {
            showDialogueCorporate();
        } else if (id == R.id.action_settings) {
            if (FSetting == null)
                FSetting = new Fragment_settings();
            displaySelectedFragment(FSetting);
        }

        // The superclass result is returned even when an item was handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a list of ringtone titles and URIs from the RingtoneManager cursor for all types; the
     * cursor is closed before returning.
     */
    public ArrayList<RingTone> getRingtones() {
        ArrayList<RingTone> allRings = new ArrayList<RingTone>();
        RingtoneManager ringtoneMgr = new RingtoneManager(getApplicationContext());
        ringtoneMgr.setType(RingtoneManager.TYPE_ALL);
        Cursor alarmsCursor = ringtoneMgr.getCursor();
        // Entries are read only when the cursor reports rows or can move to its first row;
        // otherwise the list comes back empty.
        if (alarmsCursor.getCount() != 0 || alarmsCursor.moveToFirst()) {

            while (!alarmsCursor.isAfterLast() && alarmsCursor.moveToNext()) {
                int currentPosition = alarmsCursor.getPosition();
                RingTone r = new RingTone();
                // getRingtone and getRingtoneUri take the cursor position, so title and URI belong
                // to the same row.
                r.name = ringtoneMgr.getRingtone(currentPosition).getTitle(getApplicationContext());
                r.uri = ringtoneMgr.getRingtoneUri(currentPosition);
                allRings.add(r);
            }
        }
        alarmsCursor.close();

        return allRings;
    }

    /**
     * Cache of ringtones filled on the first dialog load; later dialogs reuse it without querying
     * again.
     */
    ArrayList<RingTone> allRings;

    /**
     * Shows a list dialog whose ringtones load on a worker thread; the loading panel stays visible
     * until the handler gets message 100 and sets the adapter.
     */
    private void showDialogueRingTones() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogue_list_view);
        dialog.setTitle(" ");

        TextView tv = (TextView) dialog.findViewById(R.id.dialoguelabel);
        tv.setText(tv.getText());

        final ListView lstvu = (ListView) dialog.findViewById(R.id.lstvu);
        final LinearLayout PB = (LinearLayout) dialog.findViewById(R.id.loadingPanel);

        // A loader still running from an earlier dialog is interrupted before a new one is made.
        if (threadRingsLoader != null && threadRingsLoader.isAlive())
            threadRingsLoader.interrupt();

        // The worker only fills the cache and signals; all view work is left to the handler, which
        // runs on the main thread.
        threadRingsLoader = new Thread(new Runnable() {
            @Override
            public void run() {
                if (allRings == null)
                    allRings = getRingtones();

                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                mHandlerThread.sendMessage(message);
            }
        });

        // Made on the main thread before the worker starts, so mHandlerThread is set by the time
        // the worker posts to it and handleMessage runs where views can change.
        mHandlerThread = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // message from the ringtone loader thread
                super.handleMessage(msg);
                if (msg.what == 100) {
                    PB.setVisibility(View.GONE);
                    ra = new ringTonesAdapter(getApplicationContext(), allRings, "MainAlarmRingTone");
                    lstvu.setAdapter(ra);
                }
            }
        };

        // Started before the dialog is shown, so loading overlaps the dialog's appearance.
        threadRingsLoader.start();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ThemeControl.findAndFontDialogue(dialog, getApplicationContext());
        dialog.show();
        // Dismissing the dialog interrupts a loader that is still alive.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (threadRingsLoader != null && threadRingsLoader.isAlive())
                    threadRingsLoader.interrupt();
            }
        });
    }

    /**
     * Each drawer entry shows its reused screen and checks its own item; the address-edit entry
     * checks the map item instead and opens the address list over the map.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_your_place) {
            if (FMap2 == null)
                FMap2 = new Fragment_Map2();
            displaySelectedFragment(FMap2);
            navigationView.setCheckedItem(R.id.nav_your_place);
        } else if (id == R.id.nav_tarikhche_kharid) {
            if (Ftarikhche == null)
                Ftarikhche = new Fragment_tarikhche();
            displaySelectedFragment(Ftarikhche);
            navigationView.setCheckedItem(R.id.nav_tarikhche_kharid);
        } else if (id == R.id.nav_dollar) {
            if (FYourScores == null)
                FYourScores = new Fragment_your_scores();
            displaySelectedFragment(FYourScores);
            navigationView.setCheckedItem(R.id.nav_dollar);
        } else if (id == R.id.nav_address_edit) {
            if (FMap2 == null)
                FMap2 = new Fragment_Map2();
            displaySelectedFragment(FMap2);
            navigationView.setCheckedItem(R.id.nav_your_place);
            showDialogueAllAddresses();
        }
        // The drawer closes after every selection, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showDialogueAllAddresses() {
        // The map's replace is committed first, so FMap2 has this activity when it builds the dialog.
        getSupportFragmentManager().executePendingTransactions();
        if (FMap2 != null)
            FMap2.showDialogueAllAddresses();
    }

    /**
     * First step of adding or editing an address: a text field for the address, plus a rules link;
     * the button stores the text in Adrs and opens the second step.
     */
    public void showDialogueEditAddress(final Address Adrs) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogue_address_add);
        dialog.setTitle("");

        final EditText edtAddress = (EditText) dialog.findViewById(R.id.edtAddress);
        final Button btn1 = (Button) dialog.findViewById(R.id.btn1);

        // id -1 means a new address, so the field starts empty; any other id pre-fills the saved
        // text.
        if (Adrs.id != -1)
            edtAddress.setText(Adrs.txt);

        // The typed text is written into the same Adrs object, so it is kept when the second
        // step's back button returns here.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adrs.txt = edtAddress.getText().toString();
                dialog.dismiss();
                showDialogueEditAddressComplete(Adrs);
            }
        });

        TextView txtRules = (TextView) dialog.findViewById(R.id.dialoguelabel);
        txtRules.setMovementMethod(LinkMovementMethod.getInstance());
        txtRules.setText("قوانین فروشگاه را مطالعه فرمایید.", TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable) txtRules.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/rules.html"));
                MainActivity.this.startActivity(browserIntent);
            }
        };
        // The link covers the first 15 characters of the label, its two opening words and the
        // space after them.
        mySpannable.setSpan(myClickableSpan, 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ThemeControl.findAndFontDialogue(dialog, getApplicationContext());
        dialog.show();
    }

    /**
     * Second step: place name, mobile and phone, pre-filled when editing; the confirm button
     * builds a location with the map coordinates from Adrs and the current time, then sends an add
     * or update message.
     */
    private void showDialogueEditAddressComplete(final Address Adrs) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogue_add_info);
        dialog.setTitle("");

        final EditText etPlace = (EditText) dialog.findViewById(R.id.etPlace);
        final EditText etMobile = (EditText) dialog.findViewById(R.id.etMobile);
        final EditText etPhone = (EditText) dialog.findViewById(R.id.etPhone);
        final Button btn1 = (Button) dialog.findViewById(R.id.btn1);
        final ImageView imgBtnBack = (ImageView) dialog.findViewById(R.id.imgBtnBack);

        // Fields are pre-filled only for an existing address; a new one starts blank.
        if (Adrs.id != -1) {
            etPlace.setText(Adrs.Name);
            etMobile.setText(Adrs.Mobile);
            etPhone.setText(Adrs.HomePhone);
        }

        // The dialog is dismissed before sending; the outcome arrives later as an add or update
        // answer, which goes to the map fragment.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int id = Adrs.id;
                // id -1 is a new address; any other id is the index of a saved location of thisUser.
                UserLocation location = UserLocation.builder().Address(Adrs.txt).PlaceName(etPlace.getText().toString())
                        .MobileNumber(etMobile.getText().toString()).PhoneNumber(etPhone.getText().toString())
                        .Latitude(Adrs.lat).Longitude(Adrs.lon).AddTime(Calendar.getInstance().getTime()).build();
                if (id == -1) {
                    netManager.sendUserMessage(MessageMaker.SendAddLocationMessageMaker(location, getApplicationContext()));
                } else {
                    // The update reuses the server id of the saved location at index id, so the
                    // index must still match thisUser's location list.
                    location.setId(thisUser.getLocations().get(id).getId());
                    netManager.sendUserMessage(MessageMaker.SendUpdateLocationMessageMaker(location, getApplicationContext()));
                }
            }
        });

        // Going back reopens the first step with the same Adrs, keeping the address text typed so
        // far.
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showDialogueEditAddress(Adrs);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ThemeControl.findAndFontDialogue(dialog, getApplicationContext());
        dialog.show();
    }

    /**
     * Stores the path of a file picked for request 11 under CUSTOMERFILE; a null result or a
     * result that is not OK stores nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick can return null data, so the result is ignored before any use of it.
        if (data == null)
            return;
        switch (requestCode) {
            case PICKFILE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    Uri selectedFileUri = data.getData();
                    String selectedFilePath = selectedFileUri.getPath();

                    AppSavedData.getInstance(getApplicationContext()).
                            save(MyTypes.ShPrTypes.CUSTOMERFILE, selectedFilePath);
                }
                break;
        }
    }

    /**
     * Binds one address row of a dialog: its container, its name label and its edit icon, looked
     * up by the given resource ids.
     */
    public class eachAddressLyot {
        LinearLayout ll;
        TextView txtName;
        ImageView imgEdit;

        /**
         * The row shows the address name; the edit icon closes the list dialog and opens the first
         * edit step for that address.
         */
        public eachAddressLyot(final Dialog dlg, int LLResId, int txtNameResId, int ImgResId, final Address ad) {
            ll = (LinearLayout) dlg.findViewById(LLResId);
            txtName = (TextView) dlg.findViewById(txtNameResId);
            imgEdit = (ImageView) dlg.findViewById(ImgResId);
            txtName.setText(ad.Name);
            // The dialog is dismissed first, so the edit dialog is not shown on top of the list.
            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.dismiss();
                    showDialogueEditAddress(ad);
                }
            });
        }
    }
}
