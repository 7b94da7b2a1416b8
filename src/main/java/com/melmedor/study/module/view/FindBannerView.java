/*
 * Shows a carousel of BlogCarouselEntity images, and a tap opens either a course detail screen or
 * a web page. setData stores the list and hands it to the Banner with GlideImageLoader. The click
 * listener set up in initView reads the same stored list by position, so taps resolve against the
 * most recent data.
 */
package com.melmedor.study.module.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melmedor.study.R;
import com.melmedor.study.module.course.detail.CourseDetailsActivity;
import com.melmedor.study.module.find.entity.BlogCarouselEntity;
import com.melmedor.study.module.h5.CommonWebActivity;
import com.melmedor.study.tool.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class FindBannerView extends LinearLayout {
    private Banner banner;
    private List<BlogCarouselEntity> bannerData;

    public FindBannerView(Context context) {
        this(context,null);
    }

    public FindBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FindBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_find_banner_view,this);
        banner = view.findViewById(R.id.banner);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position is checked against the stored list, so a tap before any data
                // arrives, or one past the list's end, is ignored.
                if(bannerData != null && bannerData.size() > position) {
                    BlogCarouselEntity carousel = bannerData.get(position);
                    if(carousel != null) {
                        // Tag 1 with a positive id opens CourseDetailsActivity with the id as a
                        // string. Every other item, including tag 1 with id 0, opens
                        // CommonWebActivity with its URL and title.
                        if(carousel.getTag() == 1 && carousel.getId() > 0) { //course details
                            CourseDetailsActivity.start(getContext(),String.valueOf(carousel.getId()));
                        } else {    //h5
                            CommonWebActivity.start(getContext(),carousel.getUrl(),carousel.getTitle());
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData(List<BlogCarouselEntity> data) {
        if(banner != null) {
            // Null or empty data only hides the banner; the previously stored list stays.
            if(data != null && data.size() > 0) {
                bannerData = data;
                // The same list is both shown and kept for click lookup; start() begins showing
                // the images that setImages supplied.
                banner.setImages(data).setImageLoader(new GlideImageLoader()).start();
                banner.setVisibility(VISIBLE);
            } else {
                banner.setVisibility(GONE);
            }
        }
    }
}
