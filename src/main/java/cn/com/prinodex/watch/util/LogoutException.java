package cn.com.prinodex.watch.util;

/**
 * Thrown to sign out: CrashHandler catches it and returns to the login.
 */
public class LogoutException extends RuntimeException {
    public LogoutException(String message) {
        super(message);
    }
}
