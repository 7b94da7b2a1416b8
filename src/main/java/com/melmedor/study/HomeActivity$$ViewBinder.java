/*
 * Connects HomeActivity's two view fields to layout views by id. bind looks up each required view
 * in source and casts it to the field's type, so a missing id fails binding with the quoted field
 * name. unbind nulls both fields so the activity stops holding the views.
 */
package com.melmedor.study;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mBottomNavigationBar = (BottomNavigationBar)finder.castView((View)finder.findRequiredView(source, R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'"), R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'");
        target.homeContainer = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.home_container, "field \'homeContainer\'"), R.id.home_container, "field \'homeContainer\'");
    }

    @Override
    public void unbind(T target) {
        target.mBottomNavigationBar = null;
        target.homeContainer = null;
    }
}
