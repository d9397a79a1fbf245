/*
 * Outgoing message wrapping a single Message as the personal message to send; the builder sets it
 * with UserMessage's fields, and toString renders the whole object as nested JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.Message;
import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendPersonalMessage extends UserMessage {

    @Expose
    public Message PersonalMessage;

    public Message getPersonalMessage() {
        return PersonalMessage;
    }


    public String toString() {
        return getGson().toJson(this, SendPersonalMessage.class);
    }
}
