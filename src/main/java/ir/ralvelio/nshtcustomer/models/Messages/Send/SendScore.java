/*
 * Outgoing user message that carries an order score; toString renders the whole object as JSON
 * through the inherited Gson instance, typed explicitly as SendScore.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.Score;
import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendScore extends UserMessage {
    @Expose
    @Getter
    public Score OrderScore;

    @Override
    public String toString() {
        return getGson().toJson(this, SendScore.class);
    }
}
