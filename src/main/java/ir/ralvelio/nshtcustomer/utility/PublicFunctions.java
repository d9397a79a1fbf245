/*
 * Static helpers for the app's screens: turning numbers into Persian digits or hex text, sending
 * SMS to a stored or given number, swapping the main frame's fragment after a server check,
 * decoding bundled food images, serializing objects, and map distance and bearing tests. The two
 * sendSMS overloads share the static counters and message text declared below. Each call resets
 * them, then registers one-shot receivers for the sent and delivered broadcasts, and those
 * receivers read that shared state for their toasts and database log. A new send that starts
 * before the previous reports arrive therefore takes over that state. The other methods stand
 * alone and keep no state.
 */
package ir.ralvelio.nshtcustomer.utility;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ir.ralvelio.nshtcustomer.MainActivity;
import ir.ralvelio.nshtcustomer.R;
import ir.ralvelio.nshtcustomer.db.NodesDataSet;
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
import ir.ralvelio.nshtcustomer.fragments.Fragment_your_scores;
import ir.ralvelio.nshtcustomer.models.BaseModels.DeliveryPeriod;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendIntroducer;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import ir.ralvelio.nshtcustomer.net.CheckNet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every member is static and the class is never instantiated here; its three fields are shared by
 * all callers and by the SMS receivers.
 */
public class PublicFunctions {
    /**
     * Bumped on the first successful "sent" result. The sent receivers only act while it is 0, and
     * each send method resets it.
     */
    static int sendCntr=0;
    /**
     * Bumped on the first RESULT_OK delivery report. The delivery receivers act only while it is
     * 0, and both sendSMS overloads reset it before sending.
     */
    static int deliveryCntr=0;
    /**
     * Text passed to the latest sendSMS call, kept so the delivery receiver can write it to the
     * database log when the report arrives.
     */
    static String mssMessage;

    /**
     * Builds the number digit by digit from the farsiNumber string array, which is indexed by
     * decimal digit and so needs at least ten entries. The sign is stripped first and put back as
     * a leading "-". Example: for 305, number%10 yields 5, then 0, then 3 while number/10 shrinks,
     * and each entry is prepended, giving entry 3 + entry 0 + entry 5.
     */
    public static String convert2Persian(int number, Context context) {
        String[] persianNumbers =
                context.getResources().getStringArray(R.array.farsiNumber);
        boolean numberIsNegative = false;
        if (number < 0) {
            numberIsNegative = true;
            number = -number;
        }
        // Zero is handled on its own because the loop below would not run for it and would return
        // an empty string.
        if (number == 0) {
            return persianNumbers[0];
        }
        String id = "";
        while (number > 0) {
            id = persianNumbers[number%10] + id;
            number = number/10;
        }
        return (numberIsNegative ? "-" : "") + id;
    }


    /**
     * Sends Message to the number stored under the "phone" status, with no sent or delivery
     * callbacks. Returns 1 once the text is handed to SmsManager, or 0 when the stored number is 8
     * characters or shorter. The "Sent:" log entry is written before the length check, so it is
     * recorded even when nothing is sent. Unlike sendSMS, this method does not touch the shared
     * counters or mssMessage.
     */
    public static int sendSMS2(Context context, String Message){
        NodesDataSet DB=new NodesDataSet(context);
        String  phone=DB.readStatus("phone").Name;
        DB.InsertMessage("Sent:"+Message);
        DB.closeDB();
        if (phone.length()> 8) {
            final SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(phone, null, Message, null, null);
            return 1;
        }
        return 0;
    }

    /**
     * Replaces the fragment in R.id.frame with newFragment only after CheckNet reports success
     * through its listener. Otherwise a toast is shown and the screen stays as it is. The swap
     * runs inside the callback, so it can happen after this method has returned. The transaction
     * is added to the back stack, so Back returns to the previous fragment.
     */
    public static void swapFragment(final Fragment newFragment, Context cntxt, final FragmentManager fragmentManager) {


        CheckNet C=new CheckNet(cntxt);
        C.SetonInternetFinishedEventListener(new CheckNet.OnInternetEventListener() {
            @Override
            public void onOpenFinished(int i,int j) {

                // Only the first callback argument is tested: 1 lets the swap go ahead, and the
                // second argument is not used.
                if (i==1){

                    // Before it is shown, the fragment is stored in the matching static
                    // MainActivity field so other code can reach the live instance. A fragment of
                    // a type not listed here is still shown, but it is stored nowhere.
                    if (newFragment instanceof  Fragment_Bread)
                        MainActivity.FBread=(Fragment_Bread)newFragment;
                    if (newFragment instanceof  Fragment_tarikhche)
                        MainActivity.Ftarikhche=(Fragment_tarikhche) newFragment;
                    if (newFragment instanceof  Fragment_AboutUs)
                        MainActivity.FAboutUS=(Fragment_AboutUs)newFragment;
                    if (newFragment instanceof Fragment_Map2)
                        MainActivity.FMap2=(Fragment_Map2)newFragment;
                    if (newFragment instanceof Fragment_Messages)
                        MainActivity.FMessages=(Fragment_Messages)newFragment;
                    if (newFragment instanceof Fragment_PassChange)
                        MainActivity.FPassChange=(Fragment_PassChange) newFragment;
                    if (newFragment instanceof Fragment_Peyk)
                        MainActivity.FPeyk=(Fragment_Peyk)newFragment;
                    if (newFragment instanceof Fragment_Producer)
                        MainActivity.FProducer=(Fragment_Producer)newFragment;
                    if (newFragment instanceof Fragment_score)
                        MainActivity.FScore=( Fragment_score)newFragment;
                     if (newFragment instanceof Fragment_settings)
                        MainActivity.FSetting=(Fragment_settings)newFragment;
                    if (newFragment instanceof Fragment_your_scores)
                        MainActivity.FYourScores=(Fragment_your_scores)newFragment;
                    if (newFragment instanceof Fragment_Category)
                        MainActivity.FCategory=( Fragment_Category)newFragment;
                    if (newFragment instanceof Fragment_factor)
                        MainActivity.FFactor=(Fragment_factor) newFragment;
                    if (newFragment instanceof Fragment_final_buy)
                        MainActivity.FFinalBuy=(Fragment_final_buy)newFragment;
                    if (newFragment instanceof Fragment_time)
                        MainActivity.FTime=(Fragment_time)newFragment;
                    if (newFragment instanceof Fragment_food)
                        MainActivity.Ffood=(Fragment_food)newFragment;
                    if (newFragment instanceof FragmentContactManager)
                        MainActivity.FContactManager=(FragmentContactManager)newFragment;
                     // replace removes whatever fragment is in the frame, and addToBackStack(null)
                     // records that step without a name so it can be popped.
                     FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame, newFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }else{
                    Toast.makeText(cntxt, "ارتباط با سرور برقرار نیست", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The listener has to be set before check() is called, because the fragment swap happens
        // only inside it.
        C.check();

    }

    /**
     * Maps a fixed food or bread key to its bundled drawable and decodes it. Keys must match
     * exactly, including case. Any other key returns null, so callers must cope with a missing
     * image. A null key throws NullPointerException from the string switch.
     */
    public static Bitmap BitmapFromImageAddress(String imageAddress, Resources res) {

        switch (imageAddress){

            case "adasi":return BitmapFactory.decodeResource(res, R.drawable.fadasi20);
            case "ash":return BitmapFactory.decodeResource(res, R.drawable.fash20);
            case "barbari":return BitmapFactory.decodeResource(res, R.drawable.fbarbari20);
            case "halim":return BitmapFactory.decodeResource(res, R.drawable.fhalim);
            case "halimbademjan":return BitmapFactory.decodeResource(res, R.drawable.fhalimbademjan);
            case "sangak":return BitmapFactory.decodeResource(res, R.drawable.fssangak20);
            case "taftoon":return BitmapFactory.decodeResource(res, R.drawable.ftaftoon10);
            default :return null;
        }

    }

    /**
     * True when Double.parseDouble accepts the text. That includes forms such as " 12 ", "1e3",
     * "-0.5", "NaN" and "Infinity", not only plain digits. A null argument is not caught here,
     * because parseDouble throws NullPointerException for it.
     */
    public static boolean isNumeric(String str){
        try
        {
            Double.parseDouble(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }
    /**
     * Sends Message to the number stored under the "phone" status and reports progress with
     * toasts. It resets the shared state, logs a "Try2Send:" entry, checks the number length and
     * the SIM state, registers one-shot receivers for the sent and delivered broadcasts, and then
     * hands the text to SmsManager. It returns 1 once the text is handed over, which says nothing
     * about delivery. It returns 0 when the number is too short, the SIM is not ready, or an
     * exception is thrown.
     */
    public static int sendSMS(Context context, String Message){
        mssMessage=Message;
        deliveryCntr=0;
        sendCntr=0;
        Boolean ready= false;
        NodesDataSet DB=new NodesDataSet(context);
        Log.d("SendSMS","Try2Send:"+Message);
        DB.InsertMessage("Try2Send:"+Message);
        String  phone=DB.readStatus("phone").Name;
        DB.closeDB();
        // A stored number shorter than 8 characters is treated as not set up; a length of 8 or
        // more goes on to the SIM check.
        if (phone.length() < 8) {
            Toast.makeText(context,"تنظیمات پیامک انجام نشده است",Toast.LENGTH_LONG).show();
        }else{

            TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // ready becomes true only for SIM_STATE_READY. The listed failure states show a toast.
            // A state that is not listed, such as SIM_STATE_NOT_READY, leaves ready false with no
            // toast, and the method returns 0.
            switch(tm.getSimState())
            {
                case TelephonyManager.SIM_STATE_ABSENT:  Toast.makeText(context,"ارسال پیامک مقدور نیست.",Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:  Toast.makeText(context,"ارسال پیامک مقدور نیست.",Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:  Toast.makeText(context,"ارسال پیامک مقدور نیست.",Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED: Toast.makeText(context,"ارسال پیامک مقدور نیست.",Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED: Toast.makeText(context,"ارسال پیامک مقدور نیست.",Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_READY: ready=true;
                    break;
            }
            if (ready) {
                try {
                    if (Message.equals(null) | Message.equals("")) {
                        Message = "\n";
                    }

                    // The sent intent carries only the fixed "SMS_SENT" action, and the receiver
                    // registered below for that action picks up the result.
                    PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new
                            Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);

                    // The delivered action ends with the phone number, so its receiver hears
                    // reports for this number only. The number is also attached as the "id" extra.
                    Intent in = new Intent("SMS_DELIVERED"+phone);
                    in.putExtra("id",phone);
                    PendingIntent deliveredPI = PendingIntent.getBroadcast(context,0,in, PendingIntent.FLAG_IMMUTABLE);
                    // Both receivers are registered before sendTextMessage is called, so the sent
                    // and delivered broadcasts always find a listener.
                    context.registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context arg0, Intent arg1) {
                            // Only the first RESULT_OK for the current send shows the success
                            // toast. Once sendCntr is bumped, later results are ignored until the
                            // next send resets it. Failure codes show a toast and leave the
                            // counter at 0, and codes not listed show nothing.
                            if(sendCntr==0){
                                switch (getResultCode()) {
                                    case Activity.RESULT_OK:
                                        sendCntr++;
                                        Toast.makeText(context, "پیامک ارسال شد", Toast.LENGTH_SHORT).show();
                                        break;
                                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                                        Toast.makeText(context, "ارسال پیامک مقدور نیست.", Toast.LENGTH_SHORT).show();
                                        break;
                                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                                        Toast.makeText(context, "ارسال پیامک مقدور نیست.", Toast.LENGTH_SHORT).show();
                                        break;
                                    case SmsManager.RESULT_ERROR_NULL_PDU:
                                        Toast.makeText(context, "ارسال پیامک مقدور نیست.", Toast.LENGTH_SHORT).show();
                                        break;
                                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                                        Toast.makeText(context, "ارسال پیامک مقدور نیست.", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                            // one result comes per send, so the receiver goes with it
                            context.unregisterReceiver(this);
                        }
                    }, new IntentFilter("SMS_SENT"));



                    context.registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context arg0, Intent arg1) {
                            // RESULT_OK bumps deliveryCntr, shows a toast and logs "Delivered:"
                            // with mssMessage. That is the text of the latest send, which is not
                            // this one if another send began in the meantime. RESULT_CANCELED
                            // shows a toast asking the user to send again.
                            if(deliveryCntr==0) {
                                switch (getResultCode()) {

                                    case Activity.RESULT_OK:
                                        deliveryCntr++;
                                        Toast.makeText(context, "پیامک به  دستگاه رسید", Toast.LENGTH_SHORT).show();
                                        NodesDataSet DB=new NodesDataSet(context);
                                        DB.InsertMessage("Delivered:"+mssMessage);
                                        DB.closeDB();
                                        break;
                                    case Activity.RESULT_CANCELED:
                                        Toast.makeText(context, "پیامک به دستگاه نرسید-دوباره بفرستید", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                            // The delivery receiver also leaves after its first report, whatever
                            // the code, so each one handles a single broadcast.
                            context.unregisterReceiver(this);
                        }
                    }, new IntentFilter("SMS_DELIVERED"+phone));

                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phone,null,Message,sentPI,deliveredPI);
                    Log.d("Going2Send",Message);
                    return 1;

                } catch (Exception ex) {
                    Log.d("ExceptionSMS",ex.toString());
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Follows the same steps and returns the same results as the other sendSMS, but sends to the
     * phone number given by the caller instead of the stored one. No status is read; the only
     * database use is the "Try2Send:" log entry.
     */
    public static int sendSMS(Context context, String Message, String phone){

        mssMessage=Message;
        deliveryCntr=0;
        sendCntr=0;
        Boolean ready= false;
        NodesDataSet DB=new NodesDataSet(context);
        Log.d("SendSMS","Try2Send:"+Message);
        DB.InsertMessage("Try2Send:"+Message);

        DB.closeDB();
        // Here the number comes from the caller, yet the same 8-character minimum and toast apply.
        if (phone.length() < 8) {
            Toast.makeText(context,"تنظیمات پیامک انجام نشده است",Toast.LENGTH_SHORT).show();
        }else{

            TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            switch(tm.getSimState())
            {
                case TelephonyManager.SIM_STATE_ABSENT:  Toast.makeText(context,"ارسال پیامک مقدور نیست.",Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:  Toast.makeText(context,"ارسال پیامک مقدور نیست.",Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:  Toast.makeText(context,"ارسال پیامک مقدور نیست.",Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED: Toast.makeText(context,"ارسال پیامک مقدور نیست.",Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED: Toast.makeText(context,"ارسال پیامک مقدور نیست.",Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_READY: ready=true;
                    break;
            }
            if (ready) {
                try {
                    if (Message.equals(null) | Message.equals("")) {
                        Message = "\n";
                    }

                    PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new
                            Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);

                    Intent in = new Intent("SMS_DELIVERED"+phone);
                    in.putExtra("id",phone);
                    PendingIntent deliveredPI = PendingIntent.getBroadcast(context,0,in, PendingIntent.FLAG_IMMUTABLE);
                    context.registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context arg0, Intent arg1) {
                            // These receivers follow the same rules as in the stored-number
                            // overload. Both overloads share sendCntr and deliveryCntr, so between
                            // resets only one success toast of each kind is shown.
                            if(sendCntr==0){

                                switch (getResultCode()) {
                                    case Activity.RESULT_OK:
                                        sendCntr++;
                                        Toast.makeText(context, "پیامک ارسال شد", Toast.LENGTH_SHORT).show();


                                        break;
                                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                                        Toast.makeText(context, "ارسال پیامک مقدور نیست.", Toast.LENGTH_SHORT).show();
                                        break;
                                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                                        Toast.makeText(context, "ارسال پیامک مقدور نیست.", Toast.LENGTH_SHORT).show();
                                        break;
                                    case SmsManager.RESULT_ERROR_NULL_PDU:
                                        Toast.makeText(context, "ارسال پیامک مقدور نیست.", Toast.LENGTH_SHORT).show();
                                        break;
                                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                                        Toast.makeText(context, "ارسال پیامک مقدور نیست.", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                            // one result comes per send, so the receiver goes with it
                            context.unregisterReceiver(this);
                        }
                    }, new IntentFilter("SMS_SENT"));



                    context.registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context arg0, Intent arg1) {
                            if(deliveryCntr==0) {
                                switch (getResultCode()) {

                                    case Activity.RESULT_OK:
                                        deliveryCntr++;
                                        Toast.makeText(context, "پیامک به  دستگاه رسید", Toast.LENGTH_SHORT).show();
                                        NodesDataSet DB=new NodesDataSet(context);
                                        DB.InsertMessage("Delivered:"+mssMessage);
                                        DB.closeDB();
                                        break;
                                    case Activity.RESULT_CANCELED:
                                        Toast.makeText(context, "پیامک به دستگاه نرسید-دوباره بفرستید", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                            context.unregisterReceiver(this);
                        }
                    }, new IntentFilter("SMS_DELIVERED"+phone));

                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(phone,null,Message,sentPI,deliveredPI);
                    Log.d("Going2Send",Message);
                    return 1;

                } catch (Exception ex) {
                    Log.d("ExceptionSMS",ex.toString());
                    return 0;
                }
            }
        }
        return 0;
    }
    /**
     * Writes i/10 and then i%10 as text, so a single-digit value gets a leading zero. Example: 7
     * gives "0" + "7" = "07", and 123 gives "12" + "3" = "123". Because the expression starts with
     * "", the two parts are joined as strings, not added.
     */
    public static String toDecStr(int i) {
        return "" + i / 10 + i % 10;
    }
    /**
     * Builds two hex digits from the high and low halves of a byte. Example: 171 gives toHex(10) +
     * toHex(11) = "AB". Values from 0 to 255 fit; 300 gives toHex(18), which is "-", followed by
     * "C".
     */
    public static String toHexStr(int i) {
        return  toHex(i / 16) + toHex(i % 16);
    }
    /**
     * Builds four hex digits, most significant first. Example: for 6703, 6703/4096 = 1, 2607/256 =
     * 10, 47/16 = 2 and 6703%16 = 15, giving "1A2F". For inputs above 65535 the first quotient
     * exceeds 15, so toHex returns "-" for that digit.
     */
    public static String toHex4Str(int i) {
        return toHex(i / 4096) + toHex(i % 4096 / 256) + toHex(i % 4096 % 256 / 16) + toHex(i % 16);
    }
    /**
     * Returns one hex digit for values 0 to 15. Values up to 9 are returned as their decimal text,
     * including negatives such as "-3". Values 10 to 15 map to A to F, and anything larger gives
     * "-".
     */
    public static String toHex(int i) {
        if (i <= 9)
            return "" + i;
        else
            switch (i) {
                case 0xA:
                    return "A";
                case 0xB:
                    return "B";
                case 0xC:
                    return "C";
                case 0xD:
                    return "D";
                case 0xE:
                    return "E";
                case 0xF:
                    return "F";
                default:
                    return "-";
            }
    }

    /**
     * Serializes object into a byte array with Java serialization. Any IOException gives null
     * instead of an exception, including NotSerializableException when the object or one of its
     * fields does not implement Serializable.
     */
    public static byte[] objectToByteArray(Object object)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput out = null;
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(object);
            // flush pushes the object stream's buffered bytes into bos before they are copied out.
            out.flush();
            return bos.toByteArray();
        }
        catch (IOException e){
            return null;
        }
        finally {

            try {
                // Closing a ByteArrayOutputStream has no effect, so the exception it declares is
                // ignored.
                bos.close();
            } catch (IOException ex) {
                // ignore close exception
            }
        }
    }
    /**
     * Reverses objectToByteArray. Corrupt or truncated bytes (an IOException) and a class this app
     * does not have both give null, which callers cannot tell apart from a serialized null.
     */
    public static Object byteArray2Object(byte[] b){
        ByteArrayInputStream bis = new ByteArrayInputStream(b);
        ObjectInput in = null;
        try {
            in = new ObjectInputStream(bis);
            return in.readObject();
        }
        catch (IOException e){
            return null;
        }
        catch (ClassNotFoundException e){
            return null;
        }
        finally {
            try {
                // in stays null when the ObjectInputStream constructor fails on a bad stream
                // header, so it is checked before being closed.
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                // ignore close exception
            }
        }

    }
    /**
     * Returns the distance in meters between two latitude/longitude points, using
     * Location.distanceTo on the WGS84 ellipsoid. Example: (0, 0) to (1, 0) is about 110.6 km. The
     * provider name only satisfies the Location constructor and plays no part in the calculation.
     */
    public  static float distance2Points(double latitude1, double longitude1,double latitude2, double longitude2) {
        Location locationA = new Location("");
        locationA.setLatitude(latitude1);
        locationA.setLongitude(longitude1);

        Location locationB = new Location("");
        locationB.setLatitude(latitude2);
        locationB.setLongitude(longitude2);

        return locationA.distanceTo(locationB);
    }
    /**
     * True only when the marker is closer than LimitRadius meters, lies at a higher latitude than
     * the user, and its bearing from the user is within 30 degrees either side of north. Example:
     * a marker 100 m due north with a 200 m limit has a bearing of about 0 and returns true. The
     * same marker due east has a bearing of about 90 and returns false.
     */
    public  static boolean clickOnMarker(double userlatitude, double userlongitude,double markerlatitude, double markerlongitude, double LimitRadius) {
        Location locationA = new Location("");
        locationA.setLatitude(userlatitude);
        locationA.setLongitude(userlongitude);

        Location locationB = new Location("");
        locationB.setLatitude(markerlatitude);
        locationB.setLongitude(markerlongitude);


        float distance = locationA.distanceTo(locationB);

        // bearingTo gives degrees east of true north in the range -180 to 180, so the window from
        // -30 to 30 is a cone pointing north from the user.
        float bearing = locationA.bearingTo(locationB);
        if (distance < LimitRadius && userlatitude < markerlatitude && bearing < 30 && bearing > -30)
        {
            return true;
        } else
            return false;
    }


    /**
     * Returns an identifier for the device. Above Android 9 it is always ANDROID_ID. On older
     * versions it returns an empty string when READ_PHONE_STATE is not granted. Otherwise it
     * returns the IMEI on Android 8 and 9, or the device id on earlier versions, and falls back to
     * ANDROID_ID when getDeviceId returns null.
     */
    public static String getDeviceIMEI(Context context) {

        String device_unique_id ;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            device_unique_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }else {
            TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if ( context.checkSelfPermission( Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
                return "";
            }
            if (mngr.getDeviceId()!= null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    device_unique_id = mngr.getImei();
                else
                    device_unique_id = mngr.getDeviceId();
            }
            else {
                device_unique_id = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        Log.d("deviceId",device_unique_id);
       return device_unique_id;
    }

    /**
     * The server time is taken from the introducer phone field of an AnswerSendIntroducer
     * response.
     */
    public static Calendar getServerTime(UserResponse answer) {

        // Timestamp.valueOf needs "yyyy-[m]m-[d]d hh:mm:ss[.f...]", so the ISO "T" is replaced by
        // a space and a trailing ".SSSZ" (milliseconds and zone letter) is dropped. Any other shape
        // throws IllegalArgumentException. The cast throws ClassCastException for any other
        // UserResponse type.
        Timestamp timestamp=   Timestamp.valueOf(((AnswerSendIntroducer)answer).getIntroducerPhone().replace("T"," ").replaceAll("\\.\\d{3}Z$", ""));
        // Timestamp.valueOf reads the date and clock fields in the default time zone, so the
        // Calendar shows the same hour and minute as the server string.
        Calendar myCalendar=Calendar.getInstance();
        myCalendar.setTimeInMillis(timestamp.getTime());
        return  myCalendar;
    }



    /**
     * Replaces each ASCII digit with the Persian digit of the same value and leaves every other
     * character as it is. The order of the replace calls does not matter, because no replacement
     * produces an ASCII digit. Example: "10:30" becomes "۱۰:۳۰".
     */
    public static String persianNumbers(String string) {
        return string
                .replace('1', '۱')
                .replace('2', '۲')
                .replace('3', '۳')
                .replace('4', '۴')
                .replace('5', '۵')
                .replace('6', '۶')
                .replace('7', '۷')
                .replace('8', '۸')
                .replace('9', '۹')
                .replace('0', '۰');
    }

    /**
     * Turns each delivery period into one display line: the start time as HH:mm, a fixed separator
     * word, the end time as HH:mm and a fixed trailing word, with all digits then made Persian.
     * The output follows the order of items, and an empty list gives an empty array.
     */
    public static String[] ConvertDeliveryPeriods2String(List<DeliveryPeriod> items ) {
        List<String> list = new ArrayList<>();
        String periodText="";
        for (DeliveryPeriod s : items)
        {
            // A single Calendar is reused: it is set to the start time and read, then set to the
            // end time. %02d pads hours and minutes, so 8:05 becomes "08:05" before persianNumbers
            // turns it into "۰۸:۰۵".
            Calendar c1 = Calendar.getInstance();
            c1.setTime(s.getStartTime());


            periodText=String.format("%02d", c1.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d",c1.get(Calendar.MINUTE)) +" تا ";
            c1.setTime(s.getEndTime());
            periodText=periodText+String.format("%02d", c1.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d",c1.get(Calendar.MINUTE)) +" صبح";
            periodText=persianNumbers(periodText);
            list.add(periodText);
        }
        return list.toArray(new String[list.size()]);


    }


    /**
     * Returns the value of one hex digit character in either case. Examples: 'c' and 'C' give 12,
     * '7' gives 7, and any other character gives -1.
     */
    public static int strhex(char number) {
        if (number >= 'a' && number<= 'f') return (number -'a'+10);
        if (number >= 'A' && number<= 'F') return (number -'A'+10);
        if (number >= '0' && number<= '9') return (number -'0');
        return -1;
    }



}
