/*
 * Drives an ExpandableListView of catalog sections. Each group is a header showing a title and an
 * arrow, and each group has one child row holding a RecyclerView that lists that section's
 * strings. setData stores the title list and the title-to-strings map by reference without
 * notifying, so the caller must call notifyDataSetChanged afterwards. A position becomes content
 * by looking up titles.get(position) in the map.
 */
package com.melmedor.study.module.course.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmedor.study.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目录展开收缩列表适配器
 */

public class CatalogExpandableAdapter extends BaseExpandableListAdapter {
    private Map<String, List<String>> contentMap = new HashMap<>();

    private LayoutInflater inflater;

    private List<String> titles;

    private CatalogChildAdapter childAdapter;

    private RecyclerView recyclerView;

    private Context context;

    public CatalogExpandableAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Neither argument is copied or checked, so later changes the caller makes to them change what
     * this adapter shows.
     */
    public void setData(List<String> titles, Map<String, List<String>> contentMap) {
        this.titles = titles;
        this.contentMap = contentMap;
    }

    @Override
    public int getGroupCount() {
        // The group count comes from the map while rows look up titles by index, so titles must
        // hold at least as many entries as the map has keys.
        return contentMap.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group: that single child row shows every string of the section through its
        // own RecyclerView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contentMap.get(titles.get(groupPosition));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contentMap.get(titles.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_item_course_detail_catalog_parent, null);
        }
        // Tags the row with its group position and with -1 under the child layout key, which marks
        // it as a header; child rows store both positions under the same two keys.
        convertView.setTag(R.layout.course_item_course_detail_catalog_parent, groupPosition);
        convertView.setTag(R.layout.course_item_course_detail_catalog_child, -1);
        ((TextView) convertView.findViewById(R.id.parent_title)).setText(titles.get(groupPosition));
        ImageView iv_arrow = convertView.findViewById(R.id.iv_arrow);
        if (isExpanded) {
            iv_arrow.setBackgroundResource(R.mipmap.course_detail_arrow_down);
        } else {
            iv_arrow.setBackgroundResource(R.mipmap.course_detail_arrow_up);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_item_course_detail_catalog_child, null);
        }
        convertView.setTag(R.layout.course_item_course_detail_catalog_parent, groupPosition);
        convertView.setTag(R.layout.course_item_course_detail_catalog_child, childPosition);

        // A missing key or an empty list hides the RecyclerView. The other branch makes it visible
        // again, so a recycled row that was hidden before shows its list.
        List<String> childItem = contentMap.get(titles.get(groupPosition));
        if (childItem != null && childItem.size() > 0) {
            // A new child adapter and layout manager are created on every bind, and these two
            // fields keep only those of the most recently bound child row.
            childAdapter = new CatalogChildAdapter();
            recyclerView = convertView.findViewById(R.id.recyclerView);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setMotionEventSplittingEnabled(false);

            childAdapter.setItems(childItem);
            recyclerView.setAdapter(childAdapter);
        } else {
            convertView.findViewById(R.id.recyclerView).setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


}
