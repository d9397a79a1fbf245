/*
 * Product request tagged with a latitude and longitude pair; both are primitives, so they stay 0.0
 * when the builder leaves them unset, and toString emits them as JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendGetProducts extends UserMessage {
    @Expose
    public double Lat;
    @Expose
    public double Lon;

    public double getLat() {
        return this.Lat;
    }

    public double getLon() {
        return this.Lon;
    }

    public String toString() {
        return getGson().toJson(this, SendGetProducts.class);
    }
}
