/*
 * Converts Gregorian dates to Shamsi year, month and day by day-of-year arithmetic in the inner
 * class SolarCalendar, and turns the results into strings: zero-padded year/month/day text,
 * Persian month and weekday names, and the previous month's name. SolarCalendar is a non-static
 * inner class, so each static helper first creates a throwaway Shamsi instance to construct it.
 * The whole conversion runs inside its constructor, and its fields are read afterwards. Weekday
 * names and the hour and minute helpers read java.util.Calendar directly, in the device's default
 * time zone.
 */
package ir.ralvelio.nshtcustomer.utility;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Shamsi {

    /**
     * Today's Shamsi date as year/MM/dd, e.g. 21 March 2023 gives 1402/01/01. Month and day are
     * padded to two digits with an explicit locale rather than the device default.
     */
    public static String get2dayDate() {
        Locale locale = new Locale("en_US");
        Shamsi shamsi = new Shamsi();
        SolarCalendar sc = shamsi.new SolarCalendar(new Date());
        return String.valueOf(sc.year) + "/" + String.format(locale, "%02d", sc.month) + "/" + String.format(locale, "%02d", sc.date);
    }

    /**
     * Same text as the no-argument overload but for the given date, whose fields are read in the
     * device's default time zone.
     */
    public static String get2dayDate(Date dtt) {
        Locale locale = new Locale("en_US");
        Shamsi shamsi = new Shamsi();
        SolarCalendar sc = shamsi.new SolarCalendar(dtt);
        return String.valueOf(sc.year) + "/" + String.format(locale, "%02d", sc.month) + "/" + String.format(locale, "%02d", sc.date);
    }

    /**
     * Moves the date one calendar day forward before converting, so Calendar handles month and
     * year rollovers; e.g. 20 March 2023 becomes 21 March and yields 1402/01/01.
     */
    public static String get2morrowDate(Date dtt) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dtt);
        calendar.add(Calendar.DATE, 1);
        Locale locale = new Locale("en_US");
        Shamsi shamsi = new Shamsi();
        SolarCalendar sc = shamsi.new SolarCalendar(calendar.getTime());
        return String.valueOf(sc.year) + "/" + String.format(locale, "%02d", sc.month) + "/" + String.format(locale, "%02d", sc.date);
    }

    /**
     * Persian name of today's weekday from Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is
     * 7.
     */
    public static String get2dayName() {
        Calendar calendar = Calendar.getInstance();
        String str = "";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                str = "یکشنبه";
                break;
            case Calendar.MONDAY:
                str = "دوشنبه";
                break;
            case Calendar.TUESDAY:
                str = "سه شنبه";
                break;
            case Calendar.WEDNESDAY:
                str = "چهارشنبه";
                break;
            case Calendar.THURSDAY:
                str = "پنج شنبه";
                break;
            case Calendar.FRIDAY:
                str = "جمعه";
                break;
            case Calendar.SATURDAY:
                str = "شنبه";
                break;
        }
        return str;
    }

    /**
     * Same mapping as get2dayName() but for the weekday of the given date.
     */
    public static String get2dayName(Date dt) {
        String str = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                str = "یکشنبه";
                break;
            case Calendar.MONDAY:
                str = "دوشنبه";
                break;
            case Calendar.TUESDAY:
                str = "سه شنبه";
                break;
            case Calendar.WEDNESDAY:
                str = "چهارشنبه";
                break;
            case Calendar.THURSDAY:
                str = "پنج شنبه";
                break;
            case Calendar.FRIDAY:
                str = "جمعه";
                break;
            case Calendar.SATURDAY:
                str = "شنبه";
                break;
        }
        return str;
    }

    /**
     * Current hour of day, 0 to 23, in the device's default time zone.
     */
    public static int getHour() {
        Calendar c = Calendar.getInstance();   // this takes current date
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        Calendar c = Calendar.getInstance();   // this takes current date
        return c.get(Calendar.MINUTE);
    }

    /**
     * Persian name of the weekday after the given date's, worked out from the weekday number alone
     * without adding a day to the date.
     */
    public static String get2morrowName(Date dt) {
        String str = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        // Tomorrow's weekday is today's plus one, and Saturday (7) wraps to Sunday (1) because
        // DAY_OF_WEEK has no value 8.
        int d = (calendar.get(Calendar.DAY_OF_WEEK) + 1);
        if (d > Calendar.SATURDAY) d = Calendar.SUNDAY;

        switch (d) {
            case Calendar.SUNDAY:
                str = "یکشنبه";
                break;
            case Calendar.MONDAY:
                str = "دوشنبه";
                break;
            case Calendar.TUESDAY:
                str = "سه شنبه";
                break;
            case Calendar.WEDNESDAY:
                str = "چهارشنبه";
                break;
            case Calendar.THURSDAY:
                str = "پنج شنبه";
                break;
            case Calendar.FRIDAY:
                str = "جمعه";
                break;
            case Calendar.SATURDAY:
                str = "شنبه";
                break;
        }
        return str;
    }

    /**
     * Same as get2morrowName(Date), but for the current moment.
     */
    public static String get2morrowName() {
        String str = "";
        Calendar calendar = Calendar.getInstance();
        int d = (calendar.get(Calendar.DAY_OF_WEEK) + 1);
        if (d > Calendar.SATURDAY) d = Calendar.SUNDAY;

        switch (d) {
            case Calendar.SUNDAY:
                str = "یکشنبه";
                break;
            case Calendar.MONDAY:
                str = "دوشنبه";
                break;
            case Calendar.TUESDAY:
                str = "سه شنبه";
                break;
            case Calendar.WEDNESDAY:
                str = "چهارشنبه";
                break;
            case Calendar.THURSDAY:
                str = "پنج شنبه";
                break;
            case Calendar.FRIDAY:
                str = "جمعه";
                break;
            case Calendar.SATURDAY:
                str = "شنبه";
                break;
        }
        return str;
    }

    /**
     * Holds one converted date: year, month (1 to 12) and day as ints, the Persian month and
     * weekday names, and the Gregorian Date it came from. The constructor fills in every field.
     */
    public class SolarCalendar {
        public String strWeekDay = "";

        public String strMonth = "";

        /**
         * Solar day of month, month and year; these are package-private, and the static helpers
         * read them directly.
         */
        int date;
        int month;
        int year;

        /**
         * Gregorian date the fields were converted from; printDateComplete reads its time of day.
         */
        public Date miladiDate;

        public SolarCalendar(Date date) {
            calcSolarCalendar(date);
        }

        private void calcSolarCalendar(Date date) {
            this.miladiDate = date;

            // The deprecated Date getters read fields in the default time zone; getYear counts
            // from 1900, and getMonth is 0-based, so it indexes the cumulative tables directly.
            int gy = date.getYear() + 1900;
            int gm = date.getMonth();
            int gd = date.getDate();
            // Days before each Gregorian month in a common year (gdm) and a leap year (gdmL), so a
            // table entry plus the day of month gives the day of year; e.g. 15 February is 31 + 15
            // = 46.
            int gdm[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            int gdmL[] = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
            int days;
            // A year divisible by 4 takes the leap-year branch; any other year takes this one.
            if (gy % 4 != 0) {
                days = gdm[gm] + gd;

                // In a common year day 79 is 20 March, so day 80 (21 March) becomes solar day 1.
                if (days > 79) {
                    // The first 186 solar days form six 31-day months, and a remainder of 0 means
                    // the last day of a month; e.g. 31 gives month 1 day 31, and 32 gives month 2
                    // day 1.
                    if (((days - 79) <= 186)) {
                        if ((days - 79) % 31 != 0) {
                            this.month = (days - 79) / 31 + 1;
                            this.date = (days - 79) % 31;
                        } else {
                            this.month = (days - 79) / 31;
                            this.date = 31;

                        }
                        // On or after Farvardin 1 the solar year is gy - 621; e.g. 2023 gives
                        // 1402.
                        this.year = gy - 621;
                    } else {
                        // Subtracting 265, which is 79 plus the 186 days of the first half, leaves
                        // the count within the 30-day months from month 7 on; e.g. 31 December
                        // (day 365) gives 100, which is month 10 day 10.
                        days = days - 265;
                        this.date = (days % 30);
                        if (days % 30 != 0) {
                            this.month = ((days / 30) + 6) + 1;
                            this.date = (days % 30);
                        } else {
                            this.month = ((days / 30) + 6);
                            this.date = 30;
                        }
                        this.year = gy - 621;
                    }
                } else {
                    // Before 21 March the date falls in months 10 to 12 of the previous solar
                    // year. Adding 10 (or 11 after 1996 in a year just after a Gregorian leap
                    // year) lets 30-day division start at month 10. For example, 1 January 2023
                    // gives 11, month 10 day 11 of 1401, and 1 January 2021 gives 12.
                    if (gy > 1996 && (gy % 4) == 1)
                        days += 11;
                    else
                        days += 10;
                    this.date = (days % 30);
                    if (days % 30 != 0) {
                        this.month = ((days / 30) + 9) + 1;
                        this.date = (days % 30);
                    } else {
                        this.month = (days / 30) + 9;
                        this.date = 30;
                    }
                    this.year = gy - 622;
                }
            } else {
                days = gdmL[gm] + gd;
                // day of year on which the solar year starts
                int offset = 79;
                // Before 1996 the solar year starts one day later, on day 81 instead of day 80;
                // e.g. in 2024 day 80 is 20 March, which becomes solar day 1.
                if (gy < 1996) offset = 80;

                if (days > offset) {
                    days -= offset;
                    this.date = (days % 30);
                    // Same 31-day and 30-day split as the common-year branch, applied after
                    // removing the offset; e.g. 31 December 2024 is day 366, which is 287 after
                    // the offset and 101 after the first half, giving month 10 day 11.
                    if ((days <= 186)) {
                        if (days % 31 != 0) {
                            this.month = (days / 31) + 1;
                            this.date = (days % 31);
                        } else {
                            this.month = days / 31;
                            this.date = 31;
                        }
                        this.year = gy - 621;
                    } else {
                        days -= 186;
                        this.date = (days % 30);
                        if (days % 30 != 0) {
                            this.month = ((days / 30) + 6) + 1;
                            this.date = (days % 30);
                        } else {
                            this.month = ((days / 30) + 6);
                            this.date = 30;
                        }
                        this.year = gy - 621;
                    }
                } else {
                    // Dates before the solar year starts add 10 and count 30-day months from month
                    // 10; e.g. 1 January 2024 gives 11, month 10 day 11 of 1402.
                    days += 10;
                    this.date = (days % 30);
                    if (days % 30 != 0) {
                        this.month = ((days / 30) + 9) + 1;
                        this.date = (days % 30);
                    } else {
                        this.month = (days / 30) + 9;
                        this.date = 30;
                    }
                    this.year = gy - 622;
                }
            }

            // The month name comes from the computed month, and the weekday name from Date.getDay,
            // which counts 0 for Sunday up to 6 for Saturday.
            switch (this.month) {
                case 1:
                    strMonth = "فروردين";
                    break;
                case 2:
                    strMonth = "ارديبهشت";
                    break;
                case 3:
                    strMonth = "خرداد";
                    break;
                case 4:
                    strMonth = "تير";
                    break;
                case 5:
                    strMonth = "مرداد";
                    break;
                case 6:
                    strMonth = "شهريور";
                    break;
                case 7:
                    strMonth = "مهر";
                    break;
                case 8:
                    strMonth = "آبان";
                    break;
                case 9:
                    strMonth = "آذر";
                    break;
                case 10:
                    strMonth = "دي";
                    break;
                case 11:
                    strMonth = "بهمن";
                    break;
                case 12:
                    strMonth = "اسفند";
                    break;
            }
            switch (date.getDay()) {
                case 0:
                    strWeekDay = "يکشنبه";
                    break;
                case 1:
                    strWeekDay = "دوشنبه";
                    break;
                case 2:
                    strWeekDay = "سه شنبه";
                    break;
                case 3:
                    strWeekDay = "چهارشنبه";
                    break;
                case 4:
                    strWeekDay = "پنج شنبه";
                    break;
                case 5:
                    strWeekDay = "جمعه";
                    break;
                case 6:
                    strWeekDay = "شنبه";
                    break;
            }

        }

        /**
         * Year, month and day joined by backslashes without padding, e.g. 1402\1\1.
         */
        public String printDate1() {
            return String.valueOf(year) + "\\" + String.valueOf(month) + "\\" + String.valueOf(date);
        }

        /**
         * Year, month name, day and weekday name separated by spaces.
         */
        public String printDate2() {
            return String.valueOf(year) + " " + strMonth + " " + String.valueOf(date) + " " + strWeekDay;
        }

        /**
         * Reads the time of the stored Gregorian date through Calendar in the default time zone,
         * then builds hh:mm:ss followed by day\month\year, passing each number through
         * PublicFunctions.convert2Persian with the given context. Unlike printDate1, the date part
         * puts the day first.
         */
        public String printDateComplete(Context context) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(miladiDate);
            int hh = calendar.get(Calendar.HOUR_OF_DAY);
            int mm = calendar.get(Calendar.MINUTE);
            int ss = calendar.get(Calendar.SECOND);
            return PublicFunctions.convert2Persian(hh, context) + ":" + PublicFunctions.convert2Persian(mm, context) + ":" + PublicFunctions.convert2Persian(ss, context) + " " + PublicFunctions.convert2Persian(date, context) + "\\" + PublicFunctions.convert2Persian(month, context) + "\\" + PublicFunctions.convert2Persian(year, context);
        }
        /**
         * Name for a month number from 1 to 12, and an empty string for any other number; it uses
         * no instance state.
         */
        public String getStrMonth(int month) {
            String result = "";
            switch (month) {
                case 1:
                    result = "فروردين";
                    break;
                case 2:
                    result = "ارديبهشت";
                    break;
                case 3:
                    result = "خرداد";
                    break;
                case 4:
                    result = "تير";
                    break;
                case 5:
                    result = "مرداد";
                    break;
                case 6:
                    result = "شهريور";
                    break;
                case 7:
                    result = "مهر";
                    break;
                case 8:
                    result = "آبان";
                    break;
                case 9:
                    result = "آذر";
                    break;
                case 10:
                    result = "دي";
                    break;
                case 11:
                    result = "بهمن";
                    break;
                case 12:
                    result = "اسفند";
                    break;
            }
            return result;
        }
    }

    /**
     * Month name of the current Shamsi date.
     */
    public static String getCurrentShamsiMonth() {
        Shamsi shamsi = new Shamsi();
        SolarCalendar sc = shamsi.new SolarCalendar(new Date());
        return sc.strMonth;
    }

    /**
     * Name of the month before the current one, with month 1 wrapping to 12; e.g. month 1 gives
     * the name for 12, and month 5 the name for 4.
     */
    public static String getLastShamsiMonth() {
        Shamsi shamsi = new Shamsi();
        SolarCalendar sc = shamsi.new SolarCalendar(new Date());
        int mm = sc.month;
        if (mm - 1 > 0) mm = mm - 1;
        else mm =12;
        return sc.getStrMonth(mm);
    }

}
