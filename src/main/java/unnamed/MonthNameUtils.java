/*
 * Both lookups build DateFormatSymbols for the default locale on every call and index its month
 * arrays with month - 1.
 */
package unnamed;

import java.text.DateFormatSymbols;

/**
 * Month names for the non-Chinese regions, where dates show a month name instead of a number.
 * Months are 1-based, as parsed from "yyyy-MM" keys.
 */
public class MonthNameUtils {

    /**
     * Short name of the month in the device language, e.g. 3 gives "Mar" in English.
     */
    public static String getMonthName(int month) {
        // Valid input is 1 to 12; 0 or a negative month throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getShortMonths()[month - 1];
    }

    /**
     * Short name shown in the month grid's title column.
     */
    public static String getMonthText(int month) {
        return getMonthName(month);
    }

    /**
     * Full name used in a month page's title, e.g. 3 gives "March" in English.
     */
    public static String getTitleMonthText(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }
}
