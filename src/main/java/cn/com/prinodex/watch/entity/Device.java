/*
 * Holds a watch as the server delivers it: identity, online state, fence offsets and width, last
 * position, address and battery. Fields are private and mostly have getters only, so values arrive
 * through deserialization, and only the name can be changed in the app.
 */
package cn.com.prinodex.watch.entity;

import java.util.Date;

/**
 * A watch with its settings, fence and last position, as the server sends it.
 */
public class Device {
    private String Serialnumber;
    private String DeviecName;
    private int DeviceTypeID;
    private int DeviceOnLineState;
    private Date OutDatetime;
    /**
     * Primitive fence values default to 0 when absent, while OffsetLat and OffsetLng are boxed and
     * stay null, so a missing position can be told apart from zero.
     */
    private double GF_Offset_Lat;
    private double GF_Offset_Lng;
    private int GF_Width;
    private Double OffsetLat;
    private Double OffsetLng;
    private String Address;
    private int Lty;
    private String GpsTime;
    private short Electricity;
    private SHX520Device_Config SHX520Device_Config;

    public String getSerialnumber() {
        return Serialnumber;
    }

    public String getDeviecName() {
        return DeviecName;
    }

    public void setDeviecName(String deviecName) {
        DeviecName = deviecName;
    }

    public int getDeviceTypeID() {
        return DeviceTypeID;
    }

    public int getDeviceOnLineState() {
        return DeviceOnLineState;
    }

    public Date getOutDatetime() {
        return OutDatetime;
    }

    public double getGF_Offset_Lat() {
        return GF_Offset_Lat;
    }

    public double getGF_Offset_Lng() {
        return GF_Offset_Lng;
    }

    public int getGF_Width() {
        return GF_Width;
    }

    public Double getOffsetLat() {
        return OffsetLat;
    }

    public Double getOffsetLng() {
        return OffsetLng;
    }

    public String getAddress() {
        return Address;
    }

    public int getLty() {
        return Lty;
    }

    public String getGpsTime() {
        return GpsTime;
    }

    public short getElectricity() {
        return Electricity;
    }

    public SHX520Device_Config getSHX520Device_Config() {
        return SHX520Device_Config;
    }

    @Override
    public String toString() {
        // Shows only the serial number and the name; for example, serial 123 with name Kid gives
        // Device[123, Kid].
        return "Device[" + Serialnumber + ", " + DeviecName + "]";
    }
}
