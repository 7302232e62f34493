/*
 * Formats a date by a pattern with a fresh SimpleDateFormat on each call, so no formatter instance
 * is shared between calls.
 */
package cn.com.prinodex.watch.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
