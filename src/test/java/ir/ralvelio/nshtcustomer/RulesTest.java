/*
 * Unit-level checks of the rules the app's screens rely on. They cover which server answers are
 * accepted for this device and number, how phone numbers and early dates are written into
 * messages, how server times, delivery periods and solar dates are turned into text, which day the
 * invoice uses, and how numbers are shown in Persian digits. Two tests change global state: one
 * saves a customer number, and one changes the default time zone, which it restores afterward.
 */
package ir.ralvelio.nshtcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ir.ralvelio.nshtcustomer.fragments.Fragment_factor;
import ir.ralvelio.nshtcustomer.models.BaseModels.DeliveryPeriod;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendIntroducer;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendName;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.net.MessageMaker;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;
import ir.ralvelio.nshtcustomer.utility.Shamsi;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The rules the jobs rest on: which answers count, what goes on the wire, times and numbers. */
public class RulesTest extends AppTest {

    @Test
    public void answersCountOnlyForThisDeviceAndNumber() {
        AppSavedData().save(MyTypes.ShPrTypes.CUSTOMERNUMBER, "09120000041");
        String device = PublicFunctions.getDeviceIMEI(app);
        // The register message carries the number without its leading zero.
        assertEquals("9120000041", MessageMaker.RegisterMessageMaker("09120000041", app).javaMessage.getPNumber());
        // An answer is accepted only when both its IMEI matches this device and its number matches
        // the saved one without the leading zero; each of the two refusals below changes only one
        // of these.
        assertTrue(MessageMaker.validateMessage(AnswerSendName.builder().imei(device).pNumber("9120000041").build(), app));
        assertFalse(MessageMaker.validateMessage(AnswerSendName.builder().imei("another").pNumber("9120000041").build(), app));
        assertFalse(MessageMaker.validateMessage(AnswerSendName.builder().imei(device).pNumber("9120000042").build(), app));
    }

    @Test
    public void datesBefore2020GoOutAsTheFirstOfFebruary2020() {
        Calendar old = new GregorianCalendar(2019, Calendar.MAY, 3, 7, 30, 0);
        // A date earlier than the cutoff is written as the cutoff day, keeping the time of day.
        String json = AnswerSendName.builder().pTime(old.getTime()).build().toString();
        Calendar sent = new GregorianCalendar(2020, Calendar.FEBRUARY, 1, 7, 30, 0);
        // The JSON is passed as the failure message so a wrong date shows the text that was
        // actually sent.
        assertTrue(json, json.contains("/Date(" + sent.getTimeInMillis()));
    }

    @Test
    public void serverTimeAndPeriodsReadAsShown() {
        // The server's time comes in the IntroducerPhone field as an ISO text, and the hour and
        // minute are read as written, not moved to another zone.
        Calendar server = PublicFunctions.getServerTime(AnswerSendIntroducer.builder().IntroducerPhone("2026-12-17T10:29:59").build());
        assertEquals(10, server.get(Calendar.HOUR_OF_DAY));
        assertEquals(29, server.get(Calendar.MINUTE));
        // with milliseconds and a zone letter too
        server = PublicFunctions.getServerTime(AnswerSendIntroducer.builder().IntroducerPhone("2026-12-17T10:29:59.123Z").build());
        assertEquals(29, server.get(Calendar.MINUTE));
        Calendar start = new GregorianCalendar(2020, Calendar.FEBRUARY, 1, 5, 30);
        Calendar end = new GregorianCalendar(2020, Calendar.FEBRUARY, 1, 6, 0);
        // A period is written as a start and end in Persian digits with the part of the day after
        // them.
        assertEquals(Arrays.asList("۰۵:۳۰ تا ۰۶:۰۰ صبح"), Arrays.asList(PublicFunctions.ConvertDeliveryPeriods2String(
                Arrays.asList(DeliveryPeriod.builder().StartTime(start.getTime()).EndTime(end.getTime()).build()))));
    }

    @Test
    public void solarDatesCarryTheFullYear() {
        assertEquals("1405/09/27", Shamsi.get2dayDate(new GregorianCalendar(2026, Calendar.DECEMBER, 18).getTime()));
        // This date falls before the solar new year, so its solar year is one less than that of
        // the first case, although both have the same Gregorian year.
        assertEquals("1404/10/15", Shamsi.get2dayDate(new GregorianCalendar(2026, Calendar.JANUARY, 5).getTime()));
        assertEquals("1403/09/28", Shamsi.get2dayDate(new GregorianCalendar(2024, Calendar.DECEMBER, 18).getTime()));
    }

    @Test
    public void invoiceDayIsTomorrowFrom1030On() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        Date now = new Date();
        // getDayDate reads orderType and currentIranDate, so both are set before it is called.
        MainActivity.orderType = 0;
        MainActivity.currentIranDate = now;
        // getDayDate is private and is called through reflection.
        Method dayDate = Fragment_factor.class.getDeclaredMethod("getDayDate");
        dayDate.setAccessible(true);
        try {
            // 11:15 and 10:15 fall on either side of the cutoff, giving tomorrow and today.
            clockAt(now, 11);
            assertEquals(Shamsi.get2morrowDate(now), dayDate.invoke(new Fragment_factor(now)));
            clockAt(now, 10);
            assertEquals(Shamsi.get2dayDate(now), dayDate.invoke(new Fragment_factor(now)));
        } finally {
            // The default zone is restored even if an assertion fails, so later tests see the real
            // clock.
            TimeZone.setDefault(zone);
        }
    }

    /** Sets the default time zone so that the local clock reads hour:15 at now. */
    private static void clockAt(Date now, int hour) {
        long day = 24 * 3600000L;
        // The offset is the target time of day minus now's UTC time of day, taken modulo a day.
        // For example, with now at 03:00 UTC and hour 11: (40,500,000 − 10,800,000 + 86,400,000) %
        // 86,400,000 = 29,700,000, which is +8:15.
        long offset = ((hour * 60 + 15) * 60000L - now.getTime() % day + day) % day;
        // Offsets over half a day are moved down by a full day, so the zone stays within ±12
        // hours. For example, now at 20:00 UTC gives 54,900,000, which becomes −31,500,000
        // (−8:45), and 20:00 − 8:45 = 11:15.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }

    @Test
    public void numbersTurnPersian() {
        // The minus sign stays in front and only the digits are changed.
        assertEquals("-۳۰۵", PublicFunctions.convert2Persian(-305, app));
        assertEquals("۰", PublicFunctions.convert2Persian(0, app));
    }
}
