/*
 * Reply message holding a User, filled through the builder chain inherited from UserResponse;
 * toString turns it into JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Receive;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.User;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class AnswerSendUpdateLocation extends UserResponse {
    @Expose
    public User user;

    public User getUser() {
        return this.user;
    }

    /**
     * Renders JSON through getGson, with this class given as the type.
     */
    public String toString() {
        return getGson().toJson(this, AnswerSendUpdateLocation.class);
    }


}
