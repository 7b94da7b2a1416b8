/*
 * Binds a studying entry to a row showing its logo, class name and a progress block. The block
 * holds the completion percentage, the last studied title and the end date. It is shown only when
 * progress is above zero or a last studied title exists, and hidden otherwise.
 */
package com.melmedor.study.module.study;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmedor.study.R;
import com.melmedor.study.module.study.entity.UserStudyingEntity;
import com.melmedor.study.tool.ImageLoader2;
import com.melmedor.uilibrary.recycler.adapter.base.ItemDelegate;
import com.melmedor.uilibrary.recycler.adapter.base.RecyclerViewHolder;

public class UserStudyingDelegate implements ItemDelegate<UserStudyingEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.study_item_study_list_item;
    }

    @Override
    public boolean isForViewType(UserStudyingEntity item, int position) {
        // Accepts every non-null entry, so this is the only row type the adapter uses.
        return item != null;
    }

    @Override
    public void convert(RecyclerViewHolder holder, UserStudyingEntity item, int position) {
        holder.getConvertView().setTag(item);
        Context context = holder.getConvertView().getContext();

        ImageView iv_study_photo = holder.getView(R.id.iv_study_photo);
        ImageLoader2.displayUrl(context, item.getLogo(), iv_study_photo);

        ((TextView) holder.getView(R.id.tv_course_name)).setText(item.getClass_name());
        // Either condition shows the block. For example, progress 0 with a last studied title
        // still shows a 0 percent line next to that title, and progress 40 with an empty title
        // shows the label with nothing after it.
        if (item.getProgress_bar() > 0 || !TextUtils.isEmpty(item.getLast_study_title())) {
            holder.getView(R.id.ll_study_progress).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_complete_progress)).setText("已完成" + item.getProgress_bar() + "%");
            ((TextView) holder.getView(R.id.tv_last_study_title)).setText(String.format("最近学习：%s", item.getLast_study_title()));
            ((TextView) holder.getView(R.id.tv_study_end_time)).setText(String.format("有效期至%s", item.getEnd_time()));
        } else {
            // Visibility is set in both branches because the row view may be recycled from an
            // entry that showed the block.
            holder.getView(R.id.ll_study_progress).setVisibility(View.GONE);
        }

    }


}
