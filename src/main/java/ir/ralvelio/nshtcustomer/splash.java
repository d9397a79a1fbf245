/*
 * Shows a full-screen splash video once runtime permissions are granted and an MQTT connection
 * through NetManager reports connected. onCreate asks for permissions. onRequestPermissionsResult
 * starts the connection when isPermitted is true, and the connected callback runs runSplash.
 * runSplash picks a video by status and plays it. When the video finishes it opens MainActivity if
 * CUSTOMERCERTIFIED holds any value, or the login screen otherwise. A denied permission raises a
 * dialog whose retry button asks again.
 */
package ir.ralvelio.nshtcustomer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ir.ralvelio.nshtcustomer.customControls.StretchVideoView;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.AppSavedData;
import ir.ralvelio.nshtcustomer.net.NetManager;
import ir.ralvelio.nshtcustomer.net.NetManagerMaker;
import ir.ralvelio.nshtcustomer.utility.Logger;

import java.io.IOException;

public class splash extends AppCompatActivity {

    StretchVideoView mVideoView;
    /**
     * Selects the video in runSplash: 1, 2 and 3 pick the editedtemp, happy and sad resources;
     * starting at 2, the happy resource plays.
     */
    int status = 2;
    /**
     * Set by the permission result loop and read after it to decide whether to start the
     * connection.
     */
    boolean isPermitted;

    LinearLayout splashMainLayout;
    NetManager netManager;
    /**
     * True from the start of runSplash until the video completes; only logged elsewhere.
     */
    boolean splashIsRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash);

        // A policy built with permitAll means StrictMode reports no disk or network work done on
        // this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        mVideoView = findViewById(R.id.myVideoVu);
        splashMainLayout = findViewById(R.id.splash_main_layout);

        splashMainLayout.setVisibility(View.VISIBLE);


        // checkRunTimePermission returns 0, so this branch does not start the connection; it
        // starts from onRequestPermissionsResult once permission is granted.
        if(checkRunTimePermission() > 0)
        {
            initMqttConnection();
        }


    }


    private void initMqttConnection(){
        // On a repeat call, such as after a retry, the earlier connection is closed before a fresh
        // one is set up.
        if(netManager != null)
        {
            netManager.closeConnection();
        }


        netManager = NetManagerMaker.getInstance(getApplication());

        // The listener is set before startMqttConnection so the connected event reaches runSplash.
        netManager.SetOnMqttConnectedEventListener(new NetManager.OnMQTTConnected() {
            @Override
            public void onConnected() throws IOException {
                runSplash();
            }
        });
        netManager.startMqttConnection();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Log.d("splash", "onWindowFocusChanged " + splashIsRunning);

        if (!hasFocus)
        {
            Log.d("splash", "onWindowFocusChanged No Focus");
            // Losing focus pauses playback; regaining focus only logs.
            if(mVideoView != null)
                mVideoView.pause();
        }else{
            Log.d("splash", "onWindowFocusChanged has Focus");
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    void runSplash(){
        splashIsRunning=true;

        // Stopping first lets a second connected event start the video again from a freshly set
        // URI.
        if (mVideoView!= null){
            mVideoView.stopPlayback();
        }

        if (mVideoView!= null)
        {

            switch (status)
            {
                case 1:
                    Uri video = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.editedtemp);
                    mVideoView.setVideoURI(video);
                    break;

                case 2:
                    Uri video2 = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.happy);
                    mVideoView.setVideoURI(video2);
                    break;

                case 3:
                    Uri video3 = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.sad);
                    mVideoView.setVideoURI(video3);
                    break;
            }

            mVideoView.start();

            // Navigation waits for the video to end. Any non-null CUSTOMERCERTIFIED value, such as
            // the "TRUE" written by login_name, counts as certified.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    String s = AppSavedData.getInstance(getApplicationContext()).read(MyTypes.ShPrTypes.CUSTOMERCERTIFIED);
                    if(s != null ){
                        Intent startIntent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(startIntent);
                    }
                    else{
                        Intent startIntent = new Intent(getApplicationContext(), login.class);
                        startActivity(startIntent);
                    }

                    splashIsRunning=false;
                    // Finishing keeps the splash off the back stack behind the next screen.
                    finish();

                }
            });
            Logger.addRecordToLog("salam",splash.this);

        }
        else{
            Logger.addRecordToLog("Splash mVideoView is Null",splash.this);
        }
    }

    /**
     * Asks for five permissions under request code 11111, which onRequestPermissionsResult
     * matches. The answer arrives later through that callback, and the return value is always 0.
     */
    private  int checkRunTimePermission()
    {
        requestPermissions(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK},11111);

        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 11111:
            {
                // Each entry is checked in turn, and every denied entry opens alertView, so two
                // denials show two dialogs.
                for (int i = 0, len = grantResults.length; i < len; i++) {
                    String permission = permissions[i];

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isPermitted = true;

                    }else{
                        isPermitted = false;
                    }


                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        alertView();
                    }
                }

                // The connection and therefore the video start only from here when isPermitted is
                // true.
                if(isPermitted)
                {
                    initMqttConnection();
                }

            }
            break;
        }
    }

    /**
     * "I'M SURE" only dismisses, so the connection is never started and the splash stays on
     * screen. "RE-TRY" dismisses and requests again, which leads back to
     * onRequestPermissionsResult.
     */
    private void alertView() {
        new AlertDialog.Builder(this)
                .setTitle("Permission Denied")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("Without those permission the app is unable to save your profile. App needs to save profile image in your external storage and also need to get profile image from camera or external storage." +
                        "Are you sure you want to deny this permission?")
                .setNegativeButton("I'M SURE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("RE-TRY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        checkRunTimePermission();
                    }
                }).show();
    }
}
