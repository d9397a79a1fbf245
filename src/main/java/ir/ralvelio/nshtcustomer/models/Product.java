/*
 * A mutable product record for local use. It keeps integer prices, a quantity and an optional
 * in-memory picture.
 */
package ir.ralvelio.nshtcustomer.models;

import android.graphics.Bitmap;

public class Product {
    public int id;
    public String code;
    public String name;
    public int isMine;
    public int containerPrice;
    public double likes;
    public String containe;
    public String unit;
    public String specialPack;
    public String garnituer;
    public String Info;

    public int val;
    /**
     * Holds the decoded image in memory rather than an address.
     */
    public Bitmap foodPic;

    public int price;
}
