/*
 * Connects FindFragment's recyclerView and swipeRefreshLayout fields to the views with those ids
 * through ButterKnife, and clears both on unbind. bind must run before the fields are used, and
 * findRequiredView fails at once if a view is absent.
 */
package com.melmedor.study.module.find;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melmedor.study.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // field 'recyclerView'
        target.recyclerView = finder.castView((View) finder.findRequiredView(
                source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");

        // field 'swipeRefreshLayout'
        target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(
                source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override public void unbind(T target) {
        // Nulling the fields lets the fragment drop its old views once it unbinds.
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
