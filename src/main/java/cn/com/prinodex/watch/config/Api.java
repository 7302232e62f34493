/*
 * Maps integer api ids to the server-side api names used in requests. The name of each public
 * constant is the api name, and getApi finds it by reflection, so callers pass ids around and
 * resolve the name only when they build a request.
 */
package cn.com.prinodex.watch.config;

import java.lang.reflect.Field;

/**
 * Ids of the server's apis; getApi gives the name under which the server serves each.
 */
public class Api {
    public static final int getPopMessage = 0;
    public static final int GetDeviceDetial = 1;
    public static final int GetMobileDevicAndLocation = 2;
    public static final int GetSHX009PedometerCur = 3;
    public static final int GetSHX520_Config = 4;
    /**
     * Login is 100, apart from the run of 0 to 20 and 22; no constant holds 21, so getApi(21)
     * returns null.
     */
    public static final int Login = 100;
    public static final int SHX009Resetdometer = 5;
    public static final int SHX520Factory = 6;
    public static final int SHX520FireWallSetting = 7;
    public static final int SHX520ParentChildInteraction = 8;
    public static final int SHX520RemotePowerSet = 9;
    public static final int SHX520SendTextMsg = 10;
    public static final int SHX520SetListenNo = 11;
    public static final int SHX520SetManyPhoneConfig = 12;
    public static final int SHX520SetSleepTime = 13;
    public static final int SHX520SetWorkMode = 14;
    public static final int SHX520SigleAddressQuery = 15;
    public static final int SHX520StartRecord = 16;
    public static final int SHX520StartStep = 17;
    public static final int SaveOrUpdateGeography = 18;
    public static final int UpdateDeviceName = 19;
    public static final int UpdatePassword = 20;
    public static final int SHX520SetBluetooth = 22;

    public static String getApi(int id) {
        // Every public field is read as an int, so a public field of any other type added here
        // would make getInt throw.
        for (Field field : Api.class.getFields()) {
            try {
                // Ids are distinct, so the first match is the only one; for example, getApi(100)
                // returns "Login".
                if (field.getInt(null) == id) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // getFields yields only public fields, so an access failure here is not expected
                // and is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
