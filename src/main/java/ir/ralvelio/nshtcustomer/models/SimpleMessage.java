/*
 * A minimal message record with an id, topic, text and type code.
 */
package ir.ralvelio.nshtcustomer.models;

public class SimpleMessage {
    public String id;
    public String topic;
    public String text;
    public int type;
}
