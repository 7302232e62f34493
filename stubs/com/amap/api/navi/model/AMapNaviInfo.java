// Stand-in for the AMap navigation engine's guidance info (not sent by the stand-in engine).
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
