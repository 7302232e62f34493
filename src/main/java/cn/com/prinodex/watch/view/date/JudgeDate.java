/*
 * Checks that a text matches a date pattern exactly. Strict parsing rejects out-of-range fields,
 * and the final position check rejects trailing text, so "12:30x" fails against "HH:mm".
 */
package cn.com.prinodex.watch.view.date;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {
	public static boolean isDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		return format.parse(text, position) != null && position.getIndex() == text.length();
	}
}
