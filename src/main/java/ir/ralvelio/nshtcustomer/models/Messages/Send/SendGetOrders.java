/*
 * Request for the list of orders; it adds no fields to UserMessage, so the JSON from toString
 * carries only inherited data.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendGetOrders extends UserMessage {

    public String toString() {
        return getGson().toJson(this, SendGetOrders.class);
    }

}
