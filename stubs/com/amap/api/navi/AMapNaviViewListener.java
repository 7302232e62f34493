// Stand-in for the AMap navigation view's listener.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviCancel();
    void onNaviSetting();
    void onNaviMapMode(int mode);
    void onNaviTurnClick();
    void onNextRoadClick();
    void onScanViewButtonClick();
    void onLockMap(boolean isLock);
}
