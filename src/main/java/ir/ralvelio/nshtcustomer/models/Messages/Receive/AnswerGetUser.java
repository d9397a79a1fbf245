/*
 * Holds one User on top of the inherited UserResponse fields and renders itself as JSON through
 * the inherited getGson().
 */
package ir.ralvelio.nshtcustomer.models.Messages.Receive;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.User;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class AnswerGetUser extends UserResponse {

    @Expose
    public User user;

    @Override
    public String toString() {
        // Typing the call as this class includes the user field.
        return getGson().toJson(this, AnswerGetUser.class);
    }
}
