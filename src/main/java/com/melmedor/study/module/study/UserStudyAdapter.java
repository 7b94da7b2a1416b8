/*
 * List adapter for UserStudyEntity items. Its only delegate, UserStudyEndRenewDelegate, accepts
 * ended and renewal entries.
 */
package com.melmedor.study.module.study;

import android.content.Context;

import com.melmedor.study.module.study.entity.UserStudyEntity;
import com.melmedor.uilibrary.divider.ListRecyclerAdapter;

public class UserStudyAdapter extends ListRecyclerAdapter<UserStudyEntity> {

    public UserStudyAdapter(Context context) {
        super(context);
        addItemDelegate(new UserStudyEndRenewDelegate());
    }
}
