/*
 * Holds a list of Order objects on top of the inherited UserResponse fields and renders itself as
 * JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Receive;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.Order;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;

import java.util.List;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class AnswerGetOrders extends UserResponse {

    /**
     * Expose marks the field for Gson instances that filter on that annotation.
     */
    @Expose
    public List<Order> Orders;

    @Override
    public String toString() {
        return getGson().toJson(this, AnswerGetOrders.class);
    }
}
