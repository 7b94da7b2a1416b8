/*
 * Lists renewal options in a RecyclerView, showing each option's time and price, and reports the
 * tapped option to a listener. The adapter itself is the click handler for every row. Binding
 * stores the row's RenewDetail as the row view's tag, and onClick reads that tag back. The list is
 * swapped whole through setRenewDetails, and a null list counts as zero rows.
 */
package com.melmedor.study.module.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmedor.study.R;
import com.melmedor.study.module.course.entity.CourseDetailEntity;

import java.util.List;

public class RenewDetailAdapter extends RecyclerView.Adapter<RenewDetailAdapter.RenewViewHolder> implements View.OnClickListener {
    private Context context;
    private List<CourseDetailEntity.RenewDetail> renewDetails;
    private OnRenewSelectListener listener;

    public RenewDetailAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnRenewSelectListener listener) {
        this.listener = listener;
    }

    public void setRenewDetails(List<CourseDetailEntity.RenewDetail> renewDetails) {
        this.renewDetails = renewDetails;
        notifyDataSetChanged();
    }

    public RenewViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_item_renew_item, null, false);
        RenewViewHolder viewHolder = new RenewViewHolder(rootView);
        // One listener object serves all rows, so a row is told apart only by its tag, not by its
        // position.
        rootView.setOnClickListener(this);
        return viewHolder;
    }

    public void bindItem(RenewViewHolder viewHolder, int position) {
        context.getResources();
        if (renewDetails != null && renewDetails.size() > position) {
            CourseDetailEntity.RenewDetail renewDetail = renewDetails.get(position);
            // A null entry leaves the row's text and tag as they were from any earlier binding.
            if (renewDetail == null) {
                return;
            }
            // For time 30 and price 99 the row reads 30天 and ¥99. The %d needs getTime to return
            // an integer type, or String.format throws IllegalFormatConversionException.
            viewHolder.getLeftText().setText(String.format("%d天", renewDetail.getTime()));
            viewHolder.getRightText().setText(String.format("¥%s", renewDetail.getPrice()));

            // The tag is the hand-off to onClick. It is refreshed on every bind because
            // RecyclerView reuses row views.
            viewHolder.itemView.setTag(renewDetail);
        }
    }

    @Override
    public int getItemCount() {
        return renewDetails != null ? renewDetails.size() : 0;
    }

    @Override
    public void onBindViewHolder(RenewViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public RenewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // A row never given a tag passes null, and CourseRenewDialog drops a null detail after
            // dismissing.
            listener.onRenewSelected((CourseDetailEntity.RenewDetail) v.getTag());
        }
    }

    public class RenewViewHolder extends RecyclerView.ViewHolder {
        private TextView leftText;
        private TextView rightText;

        public RenewViewHolder(View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.tv_item_left);
            rightText = itemView.findViewById(R.id.tv_item_right);
        }

        public TextView getLeftText() {
            return leftText;
        }

        public TextView getRightText() {
            return rightText;
        }

    }

    public interface OnRenewSelectListener {
        void onRenewSelected(CourseDetailEntity.RenewDetail detail);
    }
}
