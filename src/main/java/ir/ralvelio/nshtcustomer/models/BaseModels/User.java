/*
 * A user profile with its saved locations, built through the Lombok builder; toString serializes
 * it as JSON, the location list included, with the inherited Gson instance.
 */
package ir.ralvelio.nshtcustomer.models.BaseModels;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class User  extends GsonToString {
    @Expose
    private String Id ;
    @Expose
    private String PNumber;
    @Expose
    private String UserName;
    @Expose
    private Date PTime;
    @Expose
    private String Introducer;
    @Expose
    private List<UserLocation> Locations;

    @Override
    public String toString() {
        return this.getGson().toJson(this,User.class);
    }
}
