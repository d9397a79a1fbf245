/*
 * Request for delivery periods that declares no fields, so any JSON from toString comes from what
 * it inherits from UserMessage.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendGetDeliveryPeriods extends UserMessage {

    public String toString() {
        return getGson().toJson(this, SendGetDeliveryPeriods.class);
    }
}
