/*
 * Message with no fields of its own; toString serializes it as JSON with the inherited Gson,
 * passing SendSmsMessage as the type.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import ir.ralvelio.nshtcustomer.models.Messages.BaseMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendSmsMessage extends BaseMessage {
    @Override
    public String toString() {
        return getGson().toJson(this, SendSmsMessage.class);
    }

}
