/*
 * Holds one Message, read as PersonalMessage, on top of the inherited UserResponse fields and
 * renders itself as JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Receive;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.Message;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class AnswerSendPersonalMessage extends UserResponse {

    @Expose
    Message PersonalMessage;


    @Override
    public String toString() {
        // Typing the call as this class includes the PersonalMessage field.
        return getGson().toJson(this, AnswerSendPersonalMessage.class);
    }
}
