/*
 * Pairs a message with an address and its byte form. The message constructor plus toJson builds an
 * outgoing envelope, and the bytes-and-class constructor plus fromJson decodes an incoming one
 * into javaMessage.
 */
package ir.ralvelio.nshtcustomer.models.Messages;

import com.google.gson.Gson;

import ir.ralvelio.nshtcustomer.utility.Logger;

import lombok.Builder;

public class Envelop  <T extends BaseMessage>  {

    public String address ;

    public T  javaMessage ;

    public byte[] data ;

    Class<T> classOfT ;

    public String getAddress() {
        return address;
    }


    public byte[] getData() {
        return data;
    }

    public T getJavaMessage() {
        return javaMessage;
    }

    public Class<T> getClassOfT() {
        return classOfT;
    }

    public Envelop(String address, byte[] data, Class<T> classOfT) {
        this.address = address;
        this.data = data;
        this.classOfT = classOfT;
    }

    @Builder
    public Envelop(String address, T javaMessage) {
        this.address = address;
        this.javaMessage = javaMessage;
    }

    /**
     * Needs javaMessage to be set; it encodes with the platform default charset, which fromJson
     * also uses to decode.
     */
    public void toJson() {
        data = this.javaMessage.toString().getBytes() ;
    }
    /**
     * A parse failure is logged and swallowed, so javaMessage keeps its earlier value.
     */
    public void fromJson() {
        try {
            javaMessage = new Gson().fromJson(new String(data), classOfT);
            Logger.addRecordToLog("Envelop fromJson ", new String(data));
        } catch (Exception ex){
            Logger.addRecordToLog("Envelop fromJson Exception ", ex);
        }
    }

}
