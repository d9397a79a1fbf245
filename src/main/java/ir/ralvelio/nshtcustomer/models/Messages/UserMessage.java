/*
 * A message that carries a token on top of the base header fields; toString serializes the token
 * together with the inherited fields.
 */
package ir.ralvelio.nshtcustomer.models.Messages;

import com.google.gson.annotations.Expose;

import lombok.experimental.SuperBuilder;

@SuperBuilder
public class UserMessage extends BaseMessage {

    @Expose
    String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return this.getGson().toJson(this,UserMessage.class);
    }
}
