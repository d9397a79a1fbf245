/*
 * Plain holder pairing an integer id with an alarm text, filled field by field.
 */
package ir.ralvelio.nshtcustomer.models;

public class Alarm {
    public int id;
    public String  alarm;

}
