/*
 * Callback the load-more footer fires when another page may be fetched.
 */
package com.melmedor.uilibrary.recycler.base.wrapper;

/**
 * 列表底部出现时请求下一页
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
