package cn.com.prinodex.watch.entity;

/**
 * A page of the watch search: the watches of a login name, or the watch of that serial number.
 */
public class DeviceSearchOpt {
    private String LoginName;
    private boolean IncludLow;
    private int PageIndex;
    private int PageSize;

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public void setIncludLow(boolean includLow) {
        IncludLow = includLow;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
