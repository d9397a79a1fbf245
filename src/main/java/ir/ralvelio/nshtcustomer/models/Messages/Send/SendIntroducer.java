/*
 * Outgoing message naming an introducer by a phone string; the builder sets it, the getter reads
 * it, and toString renders the message as JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendIntroducer extends UserMessage {

    @Expose
    String IntroducerPhone;

    public String getIntroducerPhone() {
        return IntroducerPhone;
    }


    public String toString() {
        return getGson().toJson(this, SendIntroducer.class);
    }

}
