/*
 * Lists class packs as selectable text chips in a RecyclerView and reports the pack that was
 * tapped. The adapter itself is the click listener of every row. bindPackView styles each row by
 * comparing its position with selectedPosition and stores that position in the row's tag. onClick
 * reads the tag back to move the selection and call OnPackClickListener.
 */
package com.melmedor.study.module.course.detail;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmedor.study.R;
import com.melmedor.study.module.course.entity.CourseDetailEntity;

import java.util.List;

public class CoursePackAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    /**
     * Held by reference; selectedPosition and the row tags are indexes into this list.
     */
    private List<CourseDetailEntity.CourseClassPackBean> packs;
    private OnPackClickListener listener;
    /**
     * Starts at 0, so the first pack shows as selected before any click. setPacks resets it, as
     * the popup then selects the first pack.
     */
    private int selectedPosition = 0;
    private Context context;

    public CoursePackAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置班包点击事件
     * @param onPackClickListener
     */
    public void setOnPackClickListener(OnPackClickListener onPackClickListener) {
        listener = onPackClickListener;
    }

    /**
     * 设置数据
     * @param packs
     */
    public void setPacks(List<CourseDetailEntity.CourseClassPackBean> packs) {
        this.packs = packs;
        // Resets the selection so the first row is styled as selected; nothing is reported to the
        // listener.
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPackViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPackView((PackViewHolder) holder, position);
    }

    public PackViewHolder createPackViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item_apply_view_item, null, false);
        PackViewHolder holder = new PackViewHolder(itemView);
        // One listener instance serves all rows, so the tapped row is known only from the tag set
        // in bindPackView.
        itemView.setOnClickListener(this);
        return holder;
    }

    public void bindPackView(final PackViewHolder holder, final int position) {
        Resources resources = context.getResources();
        if (packs != null && packs.size() > position) {
            if (position == selectedPosition) {
                holder.getTextView().setBackgroundResource(R.drawable.shape_radius_4_frame_blue_btn);
                holder.getTextView().setTextColor(resources.getColor(R.color.color_55B6DA));
            } else {
                holder.getTextView().setBackgroundResource(R.drawable.shape_radius_4_frame_e1_btn);
                holder.getTextView().setTextColor(resources.getColor(R.color.color_15));
            }
            CourseDetailEntity.CourseClassPackBean pack = packs.get(position);
            holder.getTextView().setText(pack.getTitle());
            // Set only when the position is in range, and rewritten on each bind because recycled
            // rows move to new positions.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return (packs != null ? packs.size() : 0);
    }

    @Override
    public void onClick(View v) {
        // Example: with row 0 selected, tapping row 2 rebinds rows 0 and 2. Row 0 turns to the
        // grey frame with color_15, row 2 to the blue frame with color_55B6DA, and packs.get(2)
        // goes to the listener. Tapping the selected row rebinds it twice and still reports it.
        int previousPosition = selectedPosition;
        selectedPosition = (int) v.getTag();

        // 通知改变
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);

        // 点击事件
        if (listener != null && packs != null && packs.size() > selectedPosition) {
            listener.onPackClick(packs.get(selectedPosition));
        }
    }

    public class PackViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public PackViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_apply_view);
        }

        public TextView getTextView() {
            return titleView;
        }

    }

    public interface OnPackClickListener {
        void onPackClick(CourseDetailEntity.CourseClassPackBean packBean);
    }

}
