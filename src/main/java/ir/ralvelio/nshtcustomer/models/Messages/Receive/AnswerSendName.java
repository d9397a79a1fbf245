/*
 * Holds a userName string on top of the inherited UserResponse fields and renders itself as JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Receive;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class AnswerSendName extends UserResponse {

    @Expose
    String userName;

    @Override
    public String toString() {
        // Serializes through the inherited getGson() instance, typed as this class.
        return getGson().toJson(this, AnswerSendName.class);
    }
}
