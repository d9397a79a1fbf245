/*
 * Holds a list of Message objects, read as PersonalMessages, on top of the inherited UserResponse
 * fields and renders itself as JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Receive;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.Message;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;

import java.util.List;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class AnswerGetPersonalMessages extends UserResponse {

    @Expose
    public List<Message> PersonalMessages;

    @Override
    public String toString() {
        // Serializes through the inherited getGson() instance, typed as this class.
        return getGson().toJson(this, AnswerGetPersonalMessages.class);
    }

}
