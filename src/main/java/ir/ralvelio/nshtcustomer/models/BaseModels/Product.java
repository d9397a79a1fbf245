/*
 * A product with descriptive text, pricing, a like count and codes for ownership, type and volume,
 * serialized to JSON through the shared Gson. Setters allow any field to be changed after the
 * object is built.
 */
package ir.ralvelio.nshtcustomer.models.BaseModels;

import com.google.gson.annotations.Expose;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Setter
@Getter
public class Product extends GsonToString {
    @Expose
    private String Id;
    @Expose
    private String Name;
    @Expose
    private String Unit;
    @Expose
    private String Topic;
    @Expose
    private String ImageAddress;

    @Expose
    private String SpecialPack;
    @Expose
    private String Container;
    @Expose
    private String Garnituer;
    @Expose
    private String Code;
    @Expose
    private String Info;

    /**
     * Likes and the two prices are doubles here, while the plain Product model in the parent
     * package keeps prices as ints.
     */
    @Expose
    private double Likes;
    @Expose
    private double ContainerPrice;
    @Expose
    private double Price;
    @Expose
    private int IsMine;
    @Expose
    private int Type;

    /**
     * Volume is an integer quantity whose meaning the shown code does not fix.
     */
    @Expose
    private int Volume;

    @Override
    public String toString() {
        return getGson().toJson(this, Product.class);
    }
}
