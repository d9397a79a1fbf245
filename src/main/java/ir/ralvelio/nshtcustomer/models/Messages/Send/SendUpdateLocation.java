/*
 * Outgoing user message that carries the user's location; toString turns it into JSON via the
 * inherited Gson, passing this class so this subtype's fields are serialized.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.UserLocation;
import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendUpdateLocation extends UserMessage {
    @Expose
    @Getter
    public UserLocation UserLocation;

    @Override
    public String toString() {
        return getGson().toJson(this, SendUpdateLocation.class);
    }

}
