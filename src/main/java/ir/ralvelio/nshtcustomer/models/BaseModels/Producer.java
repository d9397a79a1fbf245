/*
 * A producer's profile, with contact details, work time, coordinates, join date, type, status and
 * offered products, serialized to JSON through the shared Gson.
 */
package ir.ralvelio.nshtcustomer.models.BaseModels;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class Producer extends GsonToString {
    @Expose
    private String Id;
    @Expose
    private String Name;
    @Expose
    private String ImageAddress;
    @Expose
    private String PhoneNumber;
    @Expose
    private String WorkTime;
    @Expose
    private int Status;

    @Expose
    private double Latitude;
    @Expose
    private double Longitude;

    @Expose
    private Date JoinTime;
    @Expose
    private int Type;

    /**
     * Each Product in the list is written with its own exposed fields by the same Gson instance.
     */
    @Expose
    private List<Product> Products;

    @Override
    public String toString() {
        return getGson().toJson(this, Producer.class);
    }
}
