/*
 * Binds blog entries to rows by registering a BlogItemDelegate on the shared list adapter.
 */
package com.melmedor.study.module.find;

import android.content.Context;

import com.melmedor.study.module.find.entity.BlogListEntity;
import com.melmedor.uilibrary.divider.ListRecyclerAdapter;

public class BlogListAdapter extends ListRecyclerAdapter<BlogListEntity> {
    public BlogListAdapter(Context context) {
        super(context);
        addItemDelegate(new BlogItemDelegate());
    }
}
