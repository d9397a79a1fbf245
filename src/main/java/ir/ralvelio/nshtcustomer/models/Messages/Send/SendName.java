/*
 * Outgoing message carrying a user name string, set through the Lombok builder and serialized to
 * JSON through getGson in toString.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendName extends UserMessage {

    @Expose
    String userName;

    public String getUserName() {
        return this.userName;
    }

    public String toString() {
        return getGson().toJson(this, SendName.class);
    }
}
