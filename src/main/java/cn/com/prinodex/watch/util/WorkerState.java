/*
 * States a worker can be in; no transitions are defined here.
 */
package cn.com.prinodex.watch.util;

/**
 * 工作状态
 */
public enum WorkerState {
    INITIALIZING, READY, RECORDING, ERROR, STOPPED
}
