/*
 * A delivery time window with an id and a start and end time, serialized to JSON through the
 * shared Gson settings.
 */
package ir.ralvelio.nshtcustomer.models.BaseModels;

import com.google.gson.annotations.Expose;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class DeliveryPeriod extends GsonToString {
    @Expose
    @Setter
    private String Id;
    @Expose
    @Setter
    private Date StartTime;
    @Expose
    @Setter
    private Date EndTime;

    @Override
    public String toString() {
        // Every exposed Date here goes through the year clamp and millisecond truncation in
        // DateTimeSerializer.
        return getGson().toJson(this, DeliveryPeriod.class);
    }
}
