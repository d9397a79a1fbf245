/*
 * Request for personal messages; it declares no fields, and toString serializes only what
 * UserMessage holds.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendGetPersonalMessages extends UserMessage {

    public String toString() {
        return getGson().toJson(this, SendGetPersonalMessages.class);
    }
}
