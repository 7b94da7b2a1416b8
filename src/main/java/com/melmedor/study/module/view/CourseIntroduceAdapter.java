/*
 * Lists plain text lines in a RecyclerView, one row per string set through setItems. Each row
 * inflates the same layout and shows its string in the single title view held by its view holder.
 * setItems swaps the whole list and redraws every row, and a null list counts as zero rows.
 */
package com.melmedor.study.module.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmedor.study.R;
import com.melmedor.study.module.course.entity.CourseDetailEntity;

import java.util.List;

public class CourseIntroduceAdapter extends RecyclerView.Adapter<CourseIntroduceAdapter.IntroduceViewHolder> {
    private Context context;
    private List<String> items;

    public CourseIntroduceAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public IntroduceViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied, so RecyclerView gives the row default layout params.
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_item_details_introduce_bottom_item, null, false);
        return new IntroduceViewHolder(rootView);
    }

    public void bindItem(IntroduceViewHolder viewHolder, int position) {
        // Skips binding when the list no longer covers the position. For example, with a list of
        // size 3, position 3 is left unbound.
        if (items != null && items.size() > position) {
            String item = items.get(position);
            // A null or empty entry clears the text a reused row had.
            if (!TextUtils.isEmpty(item)) {
                viewHolder.getTitleView().setText(item);
            } else {
                viewHolder.getTitleView().setText("");
            }
        }

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(IntroduceViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public IntroduceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Caches the title view so binding does not search the row each time.
     */
    public class IntroduceViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public IntroduceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.parent_title);
        }

        public TextView getTitleView() {
            return titleView;
        }

    }

    public interface OnDetailClickListener {
        void onDetailClick(CourseDetailEntity.RenewDetail detail);
    }
}
