/*
 * An order placed by a user with a producer, holding a delivery window, a location, a comment and
 * a product list. It is the only model here with setters on every field.
 */
package ir.ralvelio.nshtcustomer.models.BaseModels;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Setter
@Getter
public class Order extends GsonToString {
    @Expose
    private String Id;
    @Expose
    private String UserId;
    @Expose
    private String ProducerId;
    @Expose
    private Date OrderTime;
    @Expose
    private String Code;
    @Expose
    private int Status;

    @Expose
    private DeliveryPeriod DeliveryP;
    @Expose
    private UserLocation UserLocation;

    @Expose
    private String Comment;

    @Expose
    private List<Product> Products;

    @Override
    public String toString() {
        return getGson().toJson(this, Order.class);
    }
}
