package ir.ralvelio.nshtcustomer.utility;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInternetTime {

    OnTimeReceived timeReceivedListener;

    public interface OnTimeReceived {
        public void onReceived(Date date) throws IOException;
    }

    public void SetOnTimeReceivedEventListener(OnTimeReceived m) {
        timeReceivedListener = m;
    }

    /**
     * Blocks the calling thread on a synchronous HTTP call. Network, JSON and listener
     * IOExceptions all surface as RuntimeException.
     */
    public void getUTCTime() {
        Date dt = new Date();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url("http://worldtimeapi.org/api/timezone/Asia/Tehran")
                .build();

        try (Response response = client.newCall(request).execute()) {
            String resp = response.body().string();
            JSONObject json = new JSONObject(resp);
            // A missing "datetime" key throws JSONException, and a non-string value throws
            // ClassCastException.
            String rep = (String) json.get("datetime");

            // only the leading yyyy-MM-ddTHH:mm:ss part is parsed; fraction and offset are ignored
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // This overload returns null instead of throwing on unmatched text. The wall-clock
            // fields are Tehran's, so they are read in that zone whatever the device's zone is.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
            Date dtt = simpleDateFormat.parse(rep, new ParsePosition(0));


            // With no listener set, the fetched time is discarded.
            if (timeReceivedListener != null) {
                try {
                    timeReceivedListener.onReceived(dtt);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }


    }

}
