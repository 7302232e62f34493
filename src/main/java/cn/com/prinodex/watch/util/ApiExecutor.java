/*
 * Sends API requests either to a handler method found by reflection or to the caller's action, on
 * the calling thread or on a StoppableThread. The static block caches each ApiAction method that
 * takes (Context, Map), keyed by its name. dispatch invokes the cached method when the API name
 * from Api.getApi matches, and otherwise calls action.request. Each async thread is named
 * "<context class>[<api name>]@<millis>" and kept in a static list that every executor shares; the
 * cancel methods match threads by that name prefix. ApiResponseThread posts its result to the
 * handler, while ApiCallThread drops it.
 */
package cn.com.prinodex.watch.util;

import android.content.Context;
import android.os.Handler;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件请求的dispatch & Request Thread管理
 */
public class ApiExecutor extends ApiClient {
    /**
     * 事件回调需要使用
     */
    Handler handler;

    private Context context;
    private static final ApiAction defaultAction = ApiAction.defalutAction;
    /**
     * Filled once in the static block. Its keys are compared against names returned by Api.getApi.
     */
    private static final Map<String, Method> methodCache;

    /**
     * Static, so all executors add to and cancel from one list. Threads stay in it until
     * cancelByApi or cancelAll removes them.
     */
    private static final List<StoppableThread> runningThreads;

    static {
        methodCache = new HashMap<String, Method>();
        runningThreads = new ArrayList<StoppableThread>();
        for (Method method : ApiAction.class.getDeclaredMethods()) {
            Class<?>[] paramTypes = method.getParameterTypes();
            // Keeps only methods whose parameters are exactly Context then Map, the shape that
            // invoke(defaultAction, context, args) needs.
            if ((paramTypes.length != 2)
                    || (paramTypes[0] != Context.class)
                    || (Map.class != paramTypes[1]))
                continue;
            // Lets non-public handler methods be invoked reflectively.
            method.setAccessible(true);
            methodCache.put(method.getName(), method);
        }
    }

    public void destroyPopMessage() {
        defaultAction.onDestroy(Api.getPopMessage);
    }

    public static ApiExecutor create(Context context) {
        return new ApiExecutor(context);
    }

    private ApiExecutor(Context context) {
        this.context = context;
        // The Handler binds to the Looper of the thread that calls create, so ResponseHandler
        // delivers responses on that thread. That thread must already have a Looper.
        handler = new ResponseHandler(this);
    }

    /**
     * @param id     描述的Api的id
     * @param action 需要实现的请求方法
     * @param args   需要进入的参数
     */
    public <T> void requestAsync(int id, ApiAction<T> action, Map<String, Object> args) {
        //执行请求
        String apiName = Api.getApi(id);//获取Api
        // For example "MainActivity[login]@12345". cancelByApi matches on everything up to and
        // including '@'.
        String name = context.getClass().getSimpleName() + "[" + apiName + "]@" + System.currentTimeMillis();
        ApiResponseThread thread = new ApiResponseThread(this, name, id, action, args, apiName);
        // Setting finished before start makes run call execute once and then stop, instead of
        // looping until interrupted.
        thread.setFinished(true);
        // Registered so that the cancel methods can find it. It is still listed after it finishes,
        // until a cancel prunes it.
        runningThreads.add(thread);
        thread.start();
    }

    /**
     * execute, send, sendRequest and the three-argument request only delegate to requestAsync.
     */
    public <T> void execute(int id, ApiAction<T> action, Map<String, Object> args) {
        requestAsync(id, action, args);
    }

    public <T> void send(int id, ApiAction<T> action, Map<String, Object> args) {
        requestAsync(id, action, args);
    }

    public <T> void sendRequest(int id, ApiAction<T> action, Map<String, Object> args) {
        requestAsync(id, action, args);
    }

    public <T> void request(int id, ApiAction<T> action, Map<String, Object> args) {
        requestAsync(id, action, args);
    }

    /**
     * @param id        描述的Api的id
     * @param action    需要实现的请求方法
     * @param args      需要进入的参数
     * @param apiName   Api名称
     * @param <T>       请求后的返回值
     */
    <T> T dispatch(int id, ApiAction<T> action, Map<String, Object> args, String apiName) {
        // Stays null if the reflected call throws; the exception is printed and swallowed.
        T result = null;
        // A cached handler named after the API wins over the passed action. It is invoked on the
        // shared default action with this executor's context and args.
        if (methodCache.containsKey(apiName)) {
            Method method = methodCache.get(Api.getApi(id));
            try {
                result = (T) method.invoke(defaultAction, context, args);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // With no matching handler, the caller's action builds the result from the id alone;
            // args are not passed to it.
            result = action.request(id);
        }
        return result;
    }

    /**
     * 同步方式访问接口
     */
    public <T> T requestSync(int id, ApiAction<T> action, Map<String, Object> args) {
        // Unlike dispatch, a non-null action wins here, and the cached method is tried only when
        // action is null. With neither, the result is null.
        T result = null;
        String apiName = Api.getApi(id);
        if (action != null) {
            result = action.request(id);
        } else {
            if (methodCache.containsKey(apiName)) {
                Method method = methodCache.get(apiName);
                try {
                    result = (T) method.invoke(defaultAction, context, args);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 访问接口
     *
     * @param inNewThread 为true时在新线程中执行请求
     */
    public <T> void request(int id, ApiAction<T> action, Map<String, Object> args, boolean inNewThread) {
        String apiName = Api.getApi(id);
        // true starts an ApiCallThread whose result is dropped. false runs dispatch on the calling
        // thread and also ignores its result.
        if (inNewThread) {
            String name = context.getClass().getSimpleName() + "[" + apiName + "]@" + System.currentTimeMillis();
            StoppableThread thread = new ApiCallThread(this, name, id, action, args, apiName);
            thread.setFinished(true);
            runningThreads.add(thread);
            thread.start();
        } else {
            dispatch(id, action, args, apiName);
        }
    }

    /**
     * 根据Apiid删除相关的请求线程
     */
    public void cancelByApi(int id) {
        // This prefix matches every thread started for this API from a context of the same class,
        // whatever its timestamp.
        String name = context.getClass().getSimpleName() + "[" + Api.getApi(id) + "]@";
        StoppableThread thread;
        // Walks backwards so that removing an element does not shift indices not yet visited.
        for (int i = runningThreads.size() - 1; i >= 0; i--) {
            thread = runningThreads.get(i);
            if (thread != null) {
                if ((thread.isAlive()) && (thread.getName().startsWith(name))) {
                    // Stops the thread through the registry by name; it is terminated only if it
                    // is still registered and alive.
                    StoppableThread.stopThread(thread.getName());
                }
                // Removes matching threads and also any dead thread of another API, so the list is
                // pruned as a side effect.
                if ((!thread.isAlive()) || (thread.getName().startsWith(name))) {
                    runningThreads.remove(thread);
                }
            }
        }
    }

    public void cancel(int id) {
        cancelByApi(id);
    }

    /**
     * 删除当前所有访问线程
     */
    public void cancelAll() {
        StoppableThread thread;
        // 从末尾遍历，删除元素时不会跳过后续线程
        for (int i = runningThreads.size() - 1; i >= 0; i--) {
            thread = runningThreads.get(i);
            if (thread != null) {
                if (thread.isAlive()) {
                    // Live threads are terminated before removal; dead ones are simply removed.
                    thread.terminate();
                }
                runningThreads.remove(thread);
            }
        }
    }
}
