/*
 * Plain record for one order: codes, delivery period and time, contact and place, coordinates,
 * status and type codes, dates and products. It has no constructor, so allPrdcts stays null until
 * assigned.
 */
package ir.ralvelio.nshtcustomer.models;

import java.util.ArrayList;
import java.util.Date;

public class Order {
    public int id;
    public String buyCode;
    public int orderNumber;
    public int period;
    public String deliveryTime;
    public String name;
    public double lat;
    public double lon;
    public String phone;
    public String Address;
    public String placeName;
    public int deliveryStatus;
    public Date startDate;
    public Date endDate;
    public int status;
    public int type;
    public String comment;
    public ArrayList<Product> allPrdcts;

}
