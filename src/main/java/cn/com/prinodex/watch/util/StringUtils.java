/*
 * Small string helpers. They map full-width characters to ASCII, turn the text "null" into an
 * empty string, add single quotes and cut strings to a maximum length.
 */
package cn.com.prinodex.watch.util;

public class StringUtils {

  public static String toHalfWidth(String input) {
    if (input != null) {
      StringBuilder sb = new StringBuilder(input.length());
      char[] chars = input.toCharArray();

      for (int i = 0; i < input.length(); i++) {
        // Characters 65281–65374 shift down by the char constant 65248 into 33–126; for example
        // 65313 becomes 65, 'A'. 12288, the ideographic space, becomes a plain space.
        if (chars[i] >= 65281 && chars[i] <= 65374) {
          sb.append((char)(chars[i] - 'ﻠ'));
        } else if (chars[i] == 12288) {
          sb.append(' ');
        } else {
          sb.append(chars[i]);
        }
      }

      input = sb.toString();
    }
    return input;
  }

  public static String nullToEmpty(String input) {
    // Only the four-letter text "null" is replaced; a real null is returned as null.
    if ("null".equals(input)) {
      return "";
    }

    return input;
  }

  public static String quote(Object input) {
    // Quotes unless the text already starts or ends with a quote: abc gives 'abc', but 'abc stays
    // as it is. null gives an empty string.
    return input != null
            ? !input.toString().startsWith("'") && !input.toString().endsWith("'")
            ? "'" + input.toString() + "'"
            : input.toString()
            : "";
  }

  public static String truncate(String input, int length)
  {
    if ((input != null) && (input.length() > length)) {
      return input.substring(0, length);
    }
    return input;
  }
}
