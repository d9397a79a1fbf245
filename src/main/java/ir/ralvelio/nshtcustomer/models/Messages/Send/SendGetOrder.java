/*
 * Request for a single order, identified by the OrderId string set through the builder; toString
 * serializes it as JSON with getGson.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendGetOrder extends UserMessage {
    @Expose
    public String OrderId;

    public String getOrderId() {
        return this.OrderId;
    }

    public String toString() {
        return getGson().toJson(this, SendGetOrder.class);
    }
}
