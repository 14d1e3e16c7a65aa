/*
 * Returns the current time in the default zone as 8 date digits, an underscore and 6 time digits,
 * synchronized around one shared formatter.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampFormatter {
    private static SimpleDateFormat dateFormat = null;

    public static synchronized String currentTimestamp() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        }
        return dateFormat.format(new Date());
    }
}
