package cn.com.prinodex.watch.entity;

import cn.com.prinodex.watch.config.ApiAction;

/**
 * The outcome of one request, handed to its action's response on the main thread.
 */
public class ReturnValue<T> {
    public String api;
    public T result;
    public ApiAction acton;
    public boolean isSuccess;
}
