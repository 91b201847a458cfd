package converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stores dates as text "yyyy-MM-dd HH:mm:ss", the form SQLite's strftime reads and the older
 * database file holds.
 */
public class DateConverter {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static Date toDate(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String fromDate(Date date) {
        return date == null ? null : new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }
}
