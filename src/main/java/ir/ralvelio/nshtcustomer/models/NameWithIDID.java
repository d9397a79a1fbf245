/*
 * Holds an id, a name and an integer active flag, set once through the constructor.
 */
package ir.ralvelio.nshtcustomer.models;

public class NameWithIDID {
    public int _id;
    public int _active;
    public String Name;

    public NameWithIDID(int id, String Name, int active) {
        this._id = id;
        this.Name = Name;
        this._active = active;
    }
}
