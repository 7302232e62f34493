// Stand-in for the pull-to-refresh library's listener: a(..) on a pull-down, b(..) on a pull-up.
package com.jingchen.pulltorefresh;

public interface l {
    void a(PullToRefreshLayout layout);

    void b(PullToRefreshLayout layout);
}
