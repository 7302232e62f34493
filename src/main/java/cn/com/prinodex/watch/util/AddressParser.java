package cn.com.prinodex.watch.util;

/**
 * A bluetooth list row is "name\naddress": the address is the text after the newline.
 */
public class AddressParser {
    public static String parseAddress(String row) {
        return row.substring(row.indexOf('\n') + 1);
    }
}
