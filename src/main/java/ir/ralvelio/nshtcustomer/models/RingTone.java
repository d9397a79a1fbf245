/*
 * Pairs a display name with an Android Uri for a ring tone.
 */
package ir.ralvelio.nshtcustomer.models;

import android.net.Uri;

public class RingTone {
    public String name;
    public Uri uri;
}
