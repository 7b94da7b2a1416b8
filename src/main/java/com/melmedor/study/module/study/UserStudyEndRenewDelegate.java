/*
 * Renders ended and renewal study entries into one shared row layout showing a logo, the class
 * name and a time line. isForViewType() accepts only those two subtypes. convert() then uses the
 * same instanceof checks to choose the name colour and to read the time field of the matching
 * subtype. The row view's tag is set to the item on each bind.
 */
package com.melmedor.study.module.study;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmedor.study.R;
import com.melmedor.study.module.study.entity.UserStudyEndEntity;
import com.melmedor.study.module.study.entity.UserStudyEntity;
import com.melmedor.study.module.study.entity.UserStudyRenewEntity;
import com.melmedor.study.tool.ImageLoader2;
import com.melmedor.uilibrary.recycler.adapter.base.ItemDelegate;
import com.melmedor.uilibrary.recycler.adapter.base.RecyclerViewHolder;

public class UserStudyEndRenewDelegate implements ItemDelegate<UserStudyEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.study_item_study_end_or_renew_item;
    }

    @Override
    public boolean isForViewType(UserStudyEntity item, int position) {
        return item instanceof UserStudyEndEntity || item instanceof UserStudyRenewEntity;
    }

    @Override
    public void convert(RecyclerViewHolder holder, UserStudyEntity item, int position) {
        holder.getConvertView().setTag(item);
        Context context = holder.getConvertView().getContext();
        Resources mResources = holder.getConvertView().getResources();

        ImageView iv_study_photo = holder.getView(R.id.iv_study_photo);
        TextView tv_course_name = holder.getView(R.id.tv_course_name);
        TextView tv_study_time = holder.getView(R.id.tv_study_time);

        // Name and logo come from the base type and are set before the subtype branches, which
        // only add the colour and the time.
        tv_course_name.setText(item.getClass_name());
        ImageLoader2.displayUrl(context, item.getLogo(), iv_study_photo);
        if (item instanceof UserStudyEndEntity) {
            UserStudyEndEntity mEndEntity = (UserStudyEndEntity) item;
            if (mEndEntity != null) {
                // Ended entries get color_b3 and renewals get color_15. The colour is set on every
                // bind because a recycled row would otherwise keep the colour of its previous
                // entry.
                tv_course_name.setTextColor(mResources.getColor(R.color.color_b3));
                ((TextView) holder.getView(R.id.tv_course_name)).setText(mEndEntity.getClass_name());
                // The time comes from the subtype's own getTime().
                tv_study_time.setText(mEndEntity.getTime());
            }
        } else if (item instanceof UserStudyRenewEntity) {
            UserStudyRenewEntity mRenewEntity = (UserStudyRenewEntity) item;
            if (mRenewEntity != null) {
                tv_course_name.setTextColor(mResources.getColor(R.color.color_15));
                tv_study_time.setText(mRenewEntity.getTime());
            }
        }

    }
}
