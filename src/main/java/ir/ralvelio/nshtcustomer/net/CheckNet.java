/*
 * Checks device connectivity in several independent ways: ConnectivityManager state, a ping, an
 * HTTP HEAD request or a DNS lookup. Callers set an OnInternetEventListener, then call check() or
 * run a PingTask. Both report through onOpenFinished with 1 for connected, -1 for not, and state
 * 102, and both skip the callback when no listener is set. PingTask pings on a worker thread and
 * reports on the main thread, while the other checks block their caller and return directly.
 */
package ir.ralvelio.nshtcustomer.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

public class CheckNet {
    Handler mHandler = new Handler();
    boolean isRunning = true;
    Context cntxt;
    OnInternetEventListener mListener;

    public void SetonInternetFinishedEventListener(OnInternetEventListener listener) {
        this.mListener = listener;
    }

    public CheckNet(Context cntx) {
        cntxt = cntx;
    }

    /**
     * Answers synchronously from connectivity state only, so a network with no internet access
     * still reports 1.
     */
    public void check() {
        if (isNetworkAvailable(cntxt)) {
            if (mListener != null) {
                mListener.onOpenFinished(1, 102);  // return 1 if you have a Network Connection
            }

        } else {
            if (mListener != null) {
                mListener.onOpenFinished(-1, 102);   // return -1 if you don't have a Network Connection
            }
        }
    }


    /**
     * Runs cmd directly, or via su -c when sudo is true, and returns its stdout with each line
     * newline-terminated. Stderr is not read, and any exception yields an empty string, which
     * can't be told apart from empty output.
     */
    public static String executeCmd(String cmd, boolean sudo) {
        try {
            Process p;
            if (!sudo)
                p = Runtime.getRuntime().exec(cmd);
            else {
                p = Runtime.getRuntime().exec(new String[]{"su", "-c", cmd});
            }
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String s = "";
            String res = "";
            while ((s = stdInput.readLine()) != null) {
                res += s + "\n";
            }
            p.destroy();
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Considers only the active network: true when one exists and is connected.
     */
    public boolean isNetworkAvailable( Context context) {        // Method 1
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        /////////// Network Available Or Not
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();

    }


    /**
     * Scans all networks rather than only the active one; true if any WIFI or MOBILE entry is
     * connected, and other types are ignored.
     */
    private boolean isNetworkAvailable2( Context context) {  //Method 2
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifiAvailable = false;
        boolean mobileAvailable = false;
        boolean available = false;
        NetworkInfo[] networkInfos =
                connectivity.getAllNetworkInfo();
        for (NetworkInfo info : networkInfos)
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    wifiAvailable = true;

        for (NetworkInfo info : networkInfos)
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    mobileAvailable = true;

/////////// Network Available Or Not
        if (wifiAvailable||mobileAvailable) {
            available = true;
        } else {
            available = false;
        }
        return available;
    }

    /**
     * Sends one ping and treats exit status 0 as reachable. url is appended as the ping target, so
     * it must be a bare host or address without a scheme. Blocks until ping exits; IO or interrupt
     * failures give false.
     */
    public boolean isConnectedToInternet(String url) {

        Runtime runtime = Runtime.getRuntime();
        try {
            Process mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 " + url);
            int mExitValue = mIpAddrProcess.waitFor();
            mIpAddrProcess.destroy();
            return mExitValue == 0;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * HEAD request with 5-second connect and read timeouts; only status 200 counts, so a redirect
     * such as 301 returns false.
     */
    public static boolean exists(String URLName) {
        try {
            // This setting is static, so it affects every HttpURLConnection created afterwards in
            // the process, not just this one.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
            con.setRequestMethod("HEAD");
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            int responseCode= con.getResponseCode();
            Log.d("CheckNet Response Code" ,responseCode+ " on "+URLName);
            return (responseCode == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface OnInternetEventListener {
        void onOpenFinished(int errorCode, int state);
    }



    /**
     * Returns true whenever DNS resolution of the fixed host succeeds and false on
     * UnknownHostException; the lookup blocks, so call it off the main thread.
     */
    public boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("www.app-host.example");

            if (ipAddr.equals("")) {
                return false;
            } else {
                return true;
            }

        } catch (UnknownHostException e) {
            Log.d("", e.getMessage());
            return false;
        }

    }

    void checkNet(){
        Log.d("CHECKNET ","-1");
    }

    /**
     * Non-static inner class, so each task reports through its enclosing CheckNet's current
     * mListener.
     */
    class PingTask extends AsyncTask<String, Void, Boolean> {


        protected Boolean doInBackground(String... urls) {
            boolean urlExists = false;
            try {
                // Only urls[0] is pinged; a missing argument throws, and the empty catch turns
                // that into false.
                urlExists = isConnectedToInternet(urls[0]);
            } catch (Exception e) {
            }
            return urlExists;
        }

        /**
         * Runs on the main thread, mapping true to 1 and false to -1.
         */
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            if (s) {
                if (mListener != null) {
                    mListener.onOpenFinished(1, 102);  // return 1 if you have a Network Connection
                }

            } else {
                if (mListener != null) {
                    mListener.onOpenFinished(-1, 102);  // return -1 if you don't have a Network Connection
                }
            }

        }

    }


}
