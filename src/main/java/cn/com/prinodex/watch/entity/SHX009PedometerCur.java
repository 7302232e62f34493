/*
 * A read-only pedometer reading; only the step count is numeric, and the other values arrive as
 * strings.
 */
package cn.com.prinodex.watch.entity;

/**
 * The watch's pedometer: steps, stride, kilocalories and distance.
 */
public class SHX009PedometerCur {
    private int Value;
    private String StrLength;
    private String K;
    private String Mi;

    public int getValue() {
        return Value;
    }

    public String getStrLength() {
        return StrLength;
    }

    public String getK() {
        return K;
    }

    public String getMi() {
        return Mi;
    }
}
