/*
 * Holds one saved place: id, coordinates, name, address text and two phone numbers, all public.
 */
package ir.ralvelio.nshtcustomer.models;

public class Address {

    public int id;
    public double lat;
    public double lon;
    public String Name;
    public String txt;
    public String Mobile;
    public String HomePhone;

    /**
     * The argument order puts _txt before _Name, unlike the fields, so callers pass the text
     * fourth and the name fifth.
     */
    public Address(int _id, double _lat, double _lon, String _txt, String _Name, String _mobile, String _HomePhone) {
        id = _id;
        lat = _lat;
        lon = _lon;
        Name = _Name;
        txt = _txt;
        Mobile = _mobile;
        HomePhone = _HomePhone;
    }
}
