/*
 * Holds a watch's settings as read from the server and turns some raw fields into display values:
 * power times become HH:mm text and the pedometer flag becomes a boolean.
 */
package cn.com.prinodex.watch.entity;

import java.io.Serializable;
import java.util.Locale;

/**
 * The settings of a watch: numbers, work mode, timed power, firewall, bluetooth, step task.
 */
public class SHX520Device_Config implements Serializable {
    private String ButtonNo1;
    private String ButtonNo2;
    private String SOSNo;
    private String ListenNo;
    private int WorkMode;
    private int PowerState;
    /**
     * Boxed so a missing time stays null, and the formatted getters then return null instead of
     * 00:00.
     */
    private Integer OpenHour;
    private Integer OpenMin;
    private Integer CloseHour;
    private Integer CloseMin;
    private String Fanghuoqiang;
    private String BluetoothState;
    private int IsPerdometerRunning;
    private int TargetStepCount;

    public String getButtonNo1() {
        return ButtonNo1;
    }

    public String getButtonNo2() {
        return ButtonNo2;
    }

    public String getSOSNo() {
        return SOSNo;
    }

    public String getListenNo() {
        return ListenNo;
    }

    public int getWorkMode() {
        return WorkMode;
    }

    public int getPowerState() {
        return PowerState;
    }

    public String getPowerOnTime() {
        // With OpenHour 7 and OpenMin 5 this gives 07:05; Locale.US keeps ASCII digits whatever
        // the device language.
        return OpenHour == null ? null : String.format(Locale.US, "%02d:%02d", OpenHour, OpenMin);
    }

    public String getPowerOffTime() {
        return CloseHour == null ? null : String.format(Locale.US, "%02d:%02d", CloseHour, CloseMin);
    }

    public String getFanghuoqiang() {
        return Fanghuoqiang;
    }

    public String getBluetoothState() {
        return BluetoothState;
    }

    public boolean getIsPerdometerRunning() {
        // Only 1 counts as running; 0 and every other value give false.
        return IsPerdometerRunning == 1;
    }

    public int getTargetStepCount() {
        return TargetStepCount;
    }

    @Override
    public String toString() {
        // With no power times set, this reads for example SHX520Device_Config[mode 1, power 0,
        // null-null].
        return "SHX520Device_Config[mode " + WorkMode + ", power " + PowerState + ", " + getPowerOnTime() + "-" + getPowerOffTime() + "]";
    }
}
