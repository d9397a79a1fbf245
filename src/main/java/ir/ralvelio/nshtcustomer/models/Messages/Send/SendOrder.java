/*
 * Outgoing message wrapping one Order; toString serializes it as JSON, with the Order written as a
 * nested object inside this message.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.Order;
import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendOrder extends UserMessage {
    @Expose
    public Order Order;

    public Order getOrder() {
        return this.Order;
    }

    public String toString() {
        return getGson().toJson(this, SendOrder.class);
    }
}
