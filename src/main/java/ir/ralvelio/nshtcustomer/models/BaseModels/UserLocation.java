/*
 * One saved address of a user, with its contact numbers and coordinates. Unlike the other models
 * here, its fields are public and each one has a setter, so a location can be edited after the
 * builder creates it; Lombok generates the getters.
 */
package ir.ralvelio.nshtcustomer.models.BaseModels;

import com.google.gson.annotations.Expose;

import java.util.Date;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class UserLocation  extends GsonToString {

    @Expose
    public  String Id ;
    @Expose
    public  String Address;
    @Expose
    public String PlaceName ;
    @Expose
    public String PhoneNumber;
    @Expose
    public String MobileNumber ;
    /**
     * Latitude and Longitude are primitives, so a builder call that never sets them leaves 0.0
     * rather than null, and 0.0 can't be told apart from a real coordinate.
     */
    @Expose
    public double Latitude ;
    @Expose
    public  double Longitude ;
    @Expose
    public  Date AddTime ;

    public void setAddTime(Date addTime) {
        AddTime = addTime;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    @Override
    public String toString() {
        return this.getGson().toJson(this,UserLocation.class);
    }
}
