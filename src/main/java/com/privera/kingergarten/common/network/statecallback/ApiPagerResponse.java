package com.privera.kingergarten.common.network.statecallback;

import java.util.List;

/**
 * One page of a list: {"datas": [...], "pageCurrent": 1, "pageSize": 10, "total": 23}.
 */
public class ApiPagerResponse<T> {
    private final T datas;
    private final int pageCurrent;
    private final int pageSize;
    private final int total;

    public ApiPagerResponse(T datas, int pageCurrent, int pageSize, int total) {
        this.datas = datas;
        this.pageCurrent = pageCurrent;
        this.pageSize = pageSize;
        this.total = total;
    }

    public T getDatas() {
        return datas;
    }

    public boolean isEmpty() {
        return datas == null || ((List<?>) datas).isEmpty();
    }

    /** Whether pages after this one hold more records. */
    public boolean hasMore() {
        return (long) pageCurrent * pageSize < total;
    }
}
