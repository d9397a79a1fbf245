/*
 * A user message with text, topic, image address, send and answer times, and integer status and
 * type codes, serialized to JSON through the shared Gson.
 */
package ir.ralvelio.nshtcustomer.models.BaseModels;

import com.google.gson.annotations.Expose;

import java.util.Date;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class Message extends GsonToString {
    @Expose
    private String Id;
    @Expose
    private String UserId;
    @Expose
    private String MessageText;
    @Expose
    private String Topic;
    @Expose
    private String ImageAddress;
    /**
     * SendTime and AnswerTime are written in the /Date(...)/ form, so any pre-2020 value appears
     * as a 2020 date.
     */
    @Expose
    private Date SendTime;
    @Expose
    private Date AnswerTime;
    @Expose
    private int Status;
    @Expose
    private int Type;

    @Override
    public String toString() {
        return getGson().toJson(this, Message.class);
    }
}
