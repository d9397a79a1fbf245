/*
 * Holds a list of DeliveryPeriod objects on top of the inherited UserResponse fields and renders
 * the whole object as JSON.
 */
package ir.ralvelio.nshtcustomer.models.Messages.Receive;

import com.google.gson.annotations.Expose;

import ir.ralvelio.nshtcustomer.models.BaseModels.DeliveryPeriod;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;

import java.util.List;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class AnswerGetDeliveryPeriods extends UserResponse {

    @Expose
    public List<DeliveryPeriod> DeliveryPeriods;

    @Override
    public String toString() {
        // Passing the concrete class makes Gson walk this class's fields as well as the inherited
        // ones.
        return getGson().toJson(this, AnswerGetDeliveryPeriods.class);
    }

}
