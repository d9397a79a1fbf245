/*
 * Same shape as UserMessage: a token added to the base header, serialized with the inherited
 * fields when toString runs.
 */
package ir.ralvelio.nshtcustomer.models.Messages;

import com.google.gson.annotations.Expose;

import lombok.experimental.SuperBuilder;

@SuperBuilder

public class UserResponse extends BaseMessage {
    @Expose
    String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return this.getGson().toJson(this,UserResponse.class);
    }
}
