package cn.com.prinodex.watch.entity;

import java.util.List;

/**
 * One page of the watch search.
 */
public class DeviceSearchResult {
    private List<MobileDevicAndLocation> Rows;

    public List<MobileDevicAndLocation> getRows() {
        return Rows;
    }
}
