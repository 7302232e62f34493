package cn.com.prinodex.watch.entity;

/**
 * A message that the watch pushes: its kind (Desc) and its content (Context).
 */
public class MG_UserMsgM {
    private String Desc;
    private String Context;

    public String getDesc() {
        return Desc;
    }

    public String getContext() {
        return Context;
    }
}
