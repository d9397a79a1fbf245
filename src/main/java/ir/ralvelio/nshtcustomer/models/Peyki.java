/*
 * A plain mutable record with an id, code, selection flag, family name and name.
 */
package ir.ralvelio.nshtcustomer.models;

public class Peyki {
    public Peyki() {
    }

    public int id;
    public String Code;
    public int Selected;
    public String Family;
    public String Name;
}
