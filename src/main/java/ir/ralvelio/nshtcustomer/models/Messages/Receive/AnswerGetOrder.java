/*
 * Holds a single Order on top of the inherited UserResponse fields and renders itself as JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Receive;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.Order;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class AnswerGetOrder extends UserResponse {

    @Expose
    public Order Order;

    @Override
    public String toString() {
        // Serializes through the Gson instance supplied by UserResponse, typed as this class.
        return getGson().toJson(this, AnswerGetOrder.class);
    }
}
