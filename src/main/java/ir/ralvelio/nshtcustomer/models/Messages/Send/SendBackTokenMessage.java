/*
 * Outgoing message that carries a token back, built with a builder that extends BaseMessage's;
 * toString yields its JSON form through getGson.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.Messages.BaseMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendBackTokenMessage extends BaseMessage {
    @Expose
    String token;

    public String getToken() {
        return this.token;
    }

    public String toString() {
        return getGson().toJson(this, SendBackTokenMessage.class);
    }

}
