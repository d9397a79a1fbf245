/*
 * Groups the products for one day under an id, a date text and a day name.
 */
package ir.ralvelio.nshtcustomer.models;

import java.util.ArrayList;

public class WorkPerDay {
    public int id;
    public String dateTxt;
    public String dayName;
    public ArrayList<Product> allPrdcts;
}
