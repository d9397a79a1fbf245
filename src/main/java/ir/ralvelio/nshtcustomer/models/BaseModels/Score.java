/*
 * A user's score record, set once through the Lombok builder and read through generated getters,
 * since it has no setters.
 */
package ir.ralvelio.nshtcustomer.models.BaseModels;

import com.google.gson.annotations.Expose;

import java.util.Date;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class Score extends GsonToString {
    @Expose
    private String Id ;
    @Expose
    private String UserId ;
    @Expose
    private String LastOrderId ;
    @Expose
    private Date PTime ;
    @Expose
    private int QuantityScore ;
    @Expose
    private int QualityScore ;
    @Expose
    private int DeliveryScore ;
    @Expose
    private int TimeScore ;
    @Expose
    private int AllScore ;

    /**
     * Renders the record as JSON with the inherited Gson instance, giving this class as the type
     * so all of its declared fields are used.
     */
    @Override
    public String toString() { return this.getGson().toJson(this,Score.class);
    }
}
