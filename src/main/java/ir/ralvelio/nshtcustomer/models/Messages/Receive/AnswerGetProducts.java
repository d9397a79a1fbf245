/*
 * Holds a list of Product objects plus a ProducerId string on top of the inherited UserResponse
 * fields and renders itself as JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Receive;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.Product;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;

import java.util.List;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class AnswerGetProducts extends UserResponse {

    @Expose
    public List<Product> Products;
    @Expose
    private String ProducerId;

    @Override
    public String toString() {
        return getGson().toJson(this, AnswerGetProducts.class);
    }

}
