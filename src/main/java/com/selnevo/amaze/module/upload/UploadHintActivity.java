/*
 * Entry screen for uploading. It offers to copy a fixed upload address to the clipboard or to pick
 * a video on the phone, and it sends users who are not logged in to the login screen instead. A
 * pick started with request code 0 comes back through onActivityResult. That method closes this
 * screen and opens the video-info editor with the returned upload info.
 */
package com.selnevo.amaze.module.upload;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.support.ui.ResourceUtils;

public class UploadHintActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_hint);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 0 matches uploadFromPhone; any other result, or a missing extra, leaves
        // this screen open.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            VideoUploadInfo videoInfo = (VideoUploadInfo) getExtraData();
            if (videoInfo == null) {
                return;
            }

            // This screen is finished before navigating, so going back from the editor does not
            // return here.
            finish();

            navigate("amaze://edit-video-info", videoInfo);
        }
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.upload_video);
    }

    @Override
    protected void setupLeftButton(ImageButton button) {
        super.setupLeftButton(button);
        // Keeps the base setup of the left button and only swaps its image to the cancel drawable.
        button.setImageResource(R.drawable.btn_cancel);
    }

    @Override
    public int getEnterAnim() {
        return R.anim.no_move;
    }

    @Override
    public int getExitAnim() {
        return R.anim.slide_bottom_out;
    }

    @OnClick
    public void copyUrl() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text labelled "text", so any app that reads plain text from the
        // clipboard can paste it.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", "http://upload.example"));

        showToast(R.string.copy_url_hint);
    }

    @OnClick
    public void uploadFromPhone() {
        if (AccountManager.getInstance().isLoggedIn()) {
            navigateForResult("amaze://upload", 0);
        } else {
            // Login is opened without a result, so after logging in the user has to tap upload
            // again.
            navigate("amaze://login");
        }
    }
}
