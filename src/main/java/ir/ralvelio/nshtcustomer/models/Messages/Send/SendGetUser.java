/*
 * Request for the user's data with no fields of its own, serialized to JSON by toString.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendGetUser extends UserMessage {

    public String toString() {
        return getGson().toJson(this, SendGetUser.class);
    }
}
