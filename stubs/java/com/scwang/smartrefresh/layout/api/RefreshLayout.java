// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout of SmartRefreshLayout v1 (com.scwang.smartrefresh),
// which is not served in a usable form. Written from the callers: the layout handed to the listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
