/*
 * Serializable holder of an order's id, address, bread count, name and bread name.
 */
package ir.ralvelio.nshtcustomer.models;

import java.io.Serializable;

public class OrderModel  implements Serializable {
    public int id;
    public String address;
    public int breadNumber;
    public String name;
    public String breadName;
}
