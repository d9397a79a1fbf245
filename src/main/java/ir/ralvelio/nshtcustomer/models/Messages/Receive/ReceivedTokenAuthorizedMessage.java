/*
 * Incoming message carrying a token and a user name, built by the Lombok builder that extends
 * BaseMessage's; toString renders it as JSON via getGson.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Receive;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.Messages.BaseMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class ReceivedTokenAuthorizedMessage extends BaseMessage {

    /**
     * Both fields are package-private, so code elsewhere reads them through the getters.
     */
    @Expose
    String token;


    @Expose
    String userName;

    public String getToken() {
        return this.token;
    }

    public String getUserName() {
        return this.userName;
    }


    public String toString() {
        return getGson().toJson(this, ReceivedTokenAuthorizedMessage.class);
    }
}
