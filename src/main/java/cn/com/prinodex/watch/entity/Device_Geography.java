/*
 * Builds a fence through setters and serializes the whole object when it is turned into text.
 */
package cn.com.prinodex.watch.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A watch's fence; its text is the JSON that the server takes.
 */
public class Device_Geography implements Serializable {
    private String Serialnumber;
    private String Name;
    private int Type;

    public void setSerialnumber(String serialnumber) {
        Serialnumber = serialnumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setType(int type) {
        Type = type;
    }

    @Override
    public String toString() {
        // By default Gson leaves out fields that are still null, while Type, a primitive, is
        // always written, as 0 if it was never set.
        return new Gson().toJson(this);
    }
}
