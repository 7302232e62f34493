package cn.com.prinodex.watch.entity;

import java.io.Serializable;

/**
 * A message that the watch pushes: its kind (Desc) and its content (Context).
 */
public class MG_UserMsgM implements Serializable {
    private String Desc;
    private String Context;

    public String getDesc() {
        return Desc;
    }

    public String getContext() {
        return Context;
    }
}
