/*
 * Builds a new Logger on each call; nothing is cached, so two calls for one owner give two
 * separate instances.
 */
package cn.com.prinodex.watch.util;

public class LoggerFactory {
    public static Logger getLogger(Object owner) {
        return new Logger(owner);
    }
}
