/*
 * Outgoing user message that wraps one UserLocation to add; the Lombok builder sets it alongside
 * UserMessage's fields, and toString serializes the whole object as JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Send;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.UserLocation;
import ir.ralvelio.nshtcustomer.models.Messages.UserMessage;
import lombok.experimental.SuperBuilder;

@SuperBuilder
public class SendAddLocation extends UserMessage {
    @Expose
    public UserLocation UserLocation;

    public UserLocation getUserLocation() {
        return this.UserLocation;
    }


    public String toString() {
        return getGson().toJson(this, SendAddLocation.class);
    }
}
