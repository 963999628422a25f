/*
 * Shows one user's avatar image. onCreate reads the UserInfo passed as extra data; when it is null
 * the activity finishes without setting any layout. Otherwise it inflates the layout, binds the
 * avatar view with ButterKnife and loads the user's avatar URI into it. unregisterEvents reads the
 * extra again and returns the nickname, or an empty string when there is no user.
 */
package com.selnevo.amaze.module.user;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.models.UserInfo;

public class AvatarActivity extends BaseActivity {

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;

    private UserInfo userInfo;

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {

        userInfo = (UserInfo) getExtraData();

        super.onCreate(saveInstanceState);

        if(userInfo == null || !(userInfo instanceof UserInfo)) {
            finish();
        } else {
            setContentView(R.layout.activity_avatar);
            ButterKnife.bind(this);
            avatar.setImageURI(userInfo.getAvatarImage());
        }
    }

    @Override
    protected String unregisterEvents() {
        userInfo = (UserInfo) getExtraData();
        return (userInfo != null && userInfo instanceof UserInfo) ? userInfo.getNickname() : "";
    }
}
