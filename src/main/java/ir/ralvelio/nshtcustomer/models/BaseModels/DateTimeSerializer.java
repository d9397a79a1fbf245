/*
 * Turns a Date into a JSON string of the form "/Date(millis+zone)/". It zeroes the milliseconds
 * first. Any year before 2020 is moved to 1 February 2020, keeping the time of day. For example,
 * 2019-07-15 10:30:45.123 is written as the epoch millis of 2020-02-01 10:30:45.000, followed by
 * an offset such as +0330.
 */
package ir.ralvelio.nshtcustomer.models.BaseModels;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Writes dates in the "/Date(millis+zone)/" form, clamping years before 2020. */
public class DateTimeSerializer implements JsonSerializer<Date> {
    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MILLISECOND,0);

        if (cal.get(Calendar.YEAR)<2020){
            cal.set(2020, Calendar.FEBRUARY,1);
        }

        long millis = cal.getTime().getTime();
        // The offset comes from the original date, not the clamped calendar, so it matches the
        // zone in force at the input instant.
        String tz = new SimpleDateFormat("Z").format(date);
        return new JsonPrimitive("/Date(" + millis + tz + ")/");
    }
}
