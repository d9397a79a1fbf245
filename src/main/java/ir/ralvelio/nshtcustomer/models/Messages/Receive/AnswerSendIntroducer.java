/*
 * Holds an IntroducerPhone string on top of the inherited UserResponse fields and renders itself
 * as JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Receive;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class AnswerSendIntroducer extends UserResponse {

    @Expose
    String IntroducerPhone;

    @Override
    public String toString() {
        return getGson().toJson(this, AnswerSendIntroducer.class);
    }
}
