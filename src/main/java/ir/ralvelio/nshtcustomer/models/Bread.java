/*
 * Plain holder pairing an integer id with a bread name; fields are set directly.
 */
package ir.ralvelio.nshtcustomer.models;

public class Bread  {
    public int id;
    public String breadName;
}
