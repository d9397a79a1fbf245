/*
 * Base for the model classes, whose toString methods all call getGson.
 */
package ir.ralvelio.nshtcustomer.models.BaseModels;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import lombok.experimental.SuperBuilder;

@SuperBuilder
public class GsonToString {

    protected Gson getGson() {
        return new GsonBuilder()
                .registerTypeHierarchyAdapter(Date.class, new DateTimeSerializer())
                .excludeFieldsWithoutExposeAnnotation().create();
    }
}
