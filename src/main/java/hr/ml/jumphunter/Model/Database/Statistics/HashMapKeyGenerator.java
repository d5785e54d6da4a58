/*
 * Builds and expands day keys. Each key is the year, then the zero-based Calendar month and the
 * day of month, each padded to two digits. Today's key and any Calendar's key use the same format.
 * generateKeysInRange parses two such keys back into calendars and lists the key of every day
 * between them.
 */
package hr.ml.jumphunter.Model.Database.Statistics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class HashMapKeyGenerator {

    public static String generateKeyToday(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        String key = String.valueOf(year);

        // Calendar.MONTH is zero-based (0 to 11), so month index 0 and day 5 append 00 then 05.
        // Months 10 and 11 need no padding.
        if (month < 10) {
            key += "0";
        }
        key += String.valueOf(month);

        if (day < 10) {
            key += "0";
        }
        key += String.valueOf(day);

        return key;
    }

    public static String generateKeyForCalendar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        String key = String.valueOf(year);

        if (month < 10) {
            key += "0";
        }
        key += String.valueOf(month);

        if (day < 10) {
            key += "0";
        }
        key += String.valueOf(day);

        return key;
    }

    /**
     * Each key must have at least eight digits, or substring throws. The parsed month goes back
     * into GregorianCalendar, which is also zero-based, so each key round-trips to the same day.
     */
    public static List<String> generateKeysInRange(int firstJumpingDayKey, int lastJumpingDayKey) {
        List<String> keysInRange = new ArrayList<>();
        int firstYear = Integer.parseInt(Integer.toString(firstJumpingDayKey).substring(0, 4));
        int firstMonth = Integer.parseInt(Integer.toString(firstJumpingDayKey).substring(4, 6));
        int firstDay = Integer.parseInt(Integer.toString(firstJumpingDayKey).substring(6, 8));
        int lastYear = Integer.parseInt(Integer.toString(lastJumpingDayKey).substring(0, 4));
        int lastMonth = Integer.parseInt(Integer.toString(lastJumpingDayKey).substring(4, 6));
        int lastDay = Integer.parseInt(Integer.toString(lastJumpingDayKey).substring(6, 8));

        Calendar startCalendar = new GregorianCalendar(firstYear, firstMonth, firstDay);
        Calendar endCalendar = new GregorianCalendar(lastYear, lastMonth, lastDay);

        // Both ends are included. If the first key falls after the last, the list is empty.
        while (isSameDay(startCalendar, endCalendar) || startCalendar.compareTo(endCalendar) < 0) {
            keysInRange.add(HashMapKeyGenerator.generateKeyForCalendar(startCalendar));
            startCalendar.add(Calendar.DATE, 1);
        }
        return keysInRange;
    }

    private static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
    }
}
