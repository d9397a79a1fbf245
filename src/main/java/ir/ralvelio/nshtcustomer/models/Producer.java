/*
 * Plain public-field producer record with contact, work time and address.
 */
package ir.ralvelio.nshtcustomer.models;

public class Producer {
    public int id;
    public String name;
    public int type;
    public String phone;
    public String workTime;
    public String address;
}
