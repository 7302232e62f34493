package cn.com.prinodex.watch.entity;

/**
 * A row of the user's watch list: the watch with its last position.
 */
public class MobileDevicAndLocation extends Device {
}
