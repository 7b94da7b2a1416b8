/*
 * List adapter for studying entries. Its only delegate, UserStudyingDelegate, accepts every
 * non-null item, so all rows use one layout.
 */
package com.melmedor.study.module.study;

import android.content.Context;

import com.melmedor.study.module.study.entity.UserStudyingEntity;
import com.melmedor.uilibrary.divider.ListRecyclerAdapter;

public class UserStudyingAdapter extends ListRecyclerAdapter<UserStudyingEntity> {

    public UserStudyingAdapter(Context context) {
        super(context);
        addItemDelegate(new UserStudyingDelegate());
    }
}
