/*
 * Holds one shared NetManager, created lazily from the first caller's context and returned
 * unchanged to every later caller.
 */
package ir.ralvelio.nshtcustomer.net;

import android.content.Context;

public class NetManagerMaker {
    private static NetManager single_instance = null;

    private NetManagerMaker()
    {
    }

    public static NetManager getInstance(Context context)
    {
        if (single_instance == null)
            single_instance = new NetManager(context);

        return single_instance;
    }
}
