/*
 * Common header for messages: an id, a time, a device IMEI and a phone number, readable only
 * through getters. Subclasses extend it through @SuperBuilder so their builders also set these
 * fields, and the subclasses here each override toString to serialize their own type.
 */
package ir.ralvelio.nshtcustomer.models.Messages;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.GsonToString;

import java.util.Date;

import lombok.experimental.SuperBuilder;

@SuperBuilder
public class BaseMessage extends GsonToString {

    @Expose
    private String id;
    @Expose
    private Date pTime;
    @Expose
    private String imei ;
    @Expose
    private String pNumber;

    public String getId() {
        return id;
    }

    public Date getPTime() {
        return pTime;
    }

    public String getImei() {
        return imei;
    }

    public String getPNumber() {
        return pNumber;
    }

    @Override
    public String toString() {
        return this.getGson().toJson(this,BaseMessage.class);
    }
}
