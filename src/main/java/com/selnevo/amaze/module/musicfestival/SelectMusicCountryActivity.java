/*
 * Runs the sign-up step where the user submits one video for each of two music areas, song1
 * (labelled Chinese) and song2 (foreign). Tapping an area switches the screen into selection mode
 * and marks that area pending. The user then records a new video through MediaChooserActivity and
 * EditVideoInfoActivity, or picks an existing one in MyVideoActivity. A successful result from
 * either path marks the pending area done and relabels it, and when both areas are done in one
 * visit a confirm dialog offers to finish. Closing or going back reports RESULT_OK and also
 * finishes the MatchSignUpActivity instance if one is set.
 */
package com.selnevo.amaze.module.musicfestival;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.module.me.MyVideoActivity;
import com.selnevo.amaze.module.upload.EditVideoInfoActivity;
import com.selnevo.amaze.module.upload.MediaChooserActivity;
import com.selnevo.amaze.common.Dialogs;
import com.selnevo.support.framework.BaseActivity;

public class SelectMusicCountryActivity extends BaseActivity{
    @BindView(R.id.chinaTextView)
    TextView chinaTextView;
    @BindView(R.id.foreignTextView)
    TextView foreignTextView;
    @BindView(R.id.newVideoText)
    TextView newVideoText;
    @BindView(R.id.existVideoText)
    TextView existVideoText;
    @BindView(R.id.goBackView)
    TextView goBackView;

    @BindView(R.id.closeView)
    Button closeView;
    @BindView(R.id.selectChinaView)
    ImageView selectChinaView;
    @BindView(R.id.selectForeignView)
    ImageView selectForeignView;

    @BindView(R.id.selVideoView)
    View selVideoView;

    @BindView(R.id.selectNewView)
    ImageView selectNewView;
    @BindView(R.id.selectExistView)
    ImageView selectExistView;

    @BindView(R.id.selMusicTitle)
    TextView selMusicTitle;
    @BindView(R.id.selVideoText)
    View selVideoTextView;


    /**
     * Which area the current selection is for. Each area click handler sets one flag and clears
     * the other, and a successful result clears the flag after marking that area done.
     */
    private boolean pendingChina = false;
    private boolean pendingForeign = false;

    /**
     * Done flags drive the done image in onResume and the both-done dialog.
     */
    private Boolean chinaDone = false;
    private Boolean foreignDone = false;
    /**
     * True when the intent reported any already submitted video. It stays true for the whole visit
     * and keeps the both-done dialog from appearing.
     */
    private Boolean hasSelection = false;
    /**
     * Holds song1 or song2, set by the area click handlers and read when a new-video result
     * arrives or MyVideoActivity is opened.
     */
    String selectedArea;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectmusiccountry);
        ButterKnife.bind(this);
        selMusicTitle.setText(getResources().getString(R.string.signupform));
        chinaTextView.setText(getResources().getString(R.string.upload_chinese));
        foreignTextView.setText(getResources().getString(R.string.upload_forgien));

        newVideoText.setText(getResources().getString(R.string.new_video));
        existVideoText.setText(getResources().getString(R.string.exist_video));


        Intent intent= getIntent();
        // Areas already submitted are marked done before any user action.
        boolean hasVideo1 = intent.getBooleanExtra("videoexist1", false);
        boolean hasVideo2 = intent.getBooleanExtra("videoexist2", false);
        if(hasVideo1){
            hasSelection = true;
            chinaDone = true;
            chinaTextView.setText(getResources().getString(R.string.Chi_submit));
        }
        if(hasVideo2){
            hasSelection = true;
            foreignDone = true;
            foreignTextView.setText(getResources().getString(R.string.For_submit));
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after a returning result is handled, so an area finished in this
        // visit gets its done image here.
        if(chinaDone) selectChinaView.setImageResource(R.drawable.select_musiccountry_done);
        if(foreignDone) selectForeignView.setImageResource(R.drawable.select_musiccountry_done);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applying the result first lets showBothChosen see the done flags it just set.
        applyResult(requestCode, resultCode);
        showBothChosen();
    }

    private void showBothChosen() {
        // Runs after every result has been applied. It fires only when both areas
        // were completed in this session and none had been submitted on entry.
        if(!hasSelection && chinaDone && foreignDone ){
            Dialogs.showConfirmDialog(SelectMusicCountryActivity.this, null, getResources().getString(R.string.upload_over), getResources().getString(R.string.have_sel_two), getResources().getString(R.string.o_k), getResources().getString(R.string.no_reupload), new Dialogs.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    setResult(RESULT_OK);
                    finish();
                    if (MatchSignUpActivity.instance != null) MatchSignUpActivity.instance.finish();
                }

                @Override
                public void onCancel() {
                    // Declining clears both areas and resets both images, then marks song1 done
                    // again and shows the submitted label on both areas. Afterwards chinaDone is
                    // true and foreignDone false, so the dialog reappears only after song2 is
                    // finished again.
                    foreignDone = false;chinaDone = false;
                    selectChinaView.setImageResource(R.drawable.select_music_country);
                    selectForeignView.setImageResource(R.drawable.select_music_country);
                    chinaDone = true;
                    chinaTextView.setText(getResources().getString(R.string.Chi_submit));
                    foreignTextView.setText(getResources().getString(R.string.For_submit));
                }

                @Override
                public void onClose() {

                }
            });
        }
    }

    private void applyResult(int requestCode, int resultCode) {
        // Request 0 is the new-video path. A video read through getExtraData moves on to
        // EditVideoInfoActivity for the selected area under request 1, so both paths end with the
        // same request code. A missing video, or any other area, stops here.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            VideoUploadInfo videoUploadInfo = (VideoUploadInfo) getExtraData();
            if(videoUploadInfo!=null){
                if(selectedArea.equals("song1")){
                    Intent intent = new Intent(this, EditVideoInfoActivity.class);
                    intent.putExtra("musicarea","song1");
                    startActivityForResult(intent, 1);
                }
                if(selectedArea.equals("song2")) {
                    Intent intent = new Intent(this, EditVideoInfoActivity.class);
                    intent.putExtra("musicarea", "song2");
                    startActivityForResult(intent, 1);
                }
            }
            return;

        }

        // Request 1 comes back from either EditVideoInfoActivity or MyVideoActivity, and only the
        // area still pending is marked done. Example: tap the foreign area and pick an existing
        // video; on RESULT_OK foreignDone becomes true and pendingForeign false.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if(pendingChina){
                chinaDone = true;
                chinaTextView.setText(getResources().getString(R.string.Chi_submit));
                pendingChina = false;
            }
            if(pendingForeign) {
                foreignDone = true;
                foreignTextView.setText(getResources().getString(R.string.For_submit));
                pendingForeign = false;
            }
        }
    }

    @OnClick(R.id.selectChinaView)
    public void selectChinese(){
        // Entering selection mode hides the area choices and shows the new and existing video
        // options; goBackView allows leaving without choosing.
        setSelectionMode(true);
        goBackView.setVisibility(View.VISIBLE);
        selectedArea = "song1";
        pendingChina = true;
        pendingForeign = false;


    }
    @OnClick(R.id.selectForeignView)
    public void recordVideo(){
        setSelectionMode(true);
        goBackView.setVisibility(View.VISIBLE);
        selectedArea = "song2";
        pendingForeign = true;
        pendingChina = false;
    }

    @OnClick(R.id.newVideoText)
    public void selectNewVideo(){
        goBackView.setVisibility(View.GONE);
        Intent intent = new Intent(this, MediaChooserActivity.class);
        startActivityForResult(intent, 0);
        // The area screen is restored right away, so it is what shows when the started activity
        // returns.
        setSelectionMode(false);
    }

    @OnClick(R.id.existVideoText)
    public void selectExistVideo(){
        goBackView.setVisibility(View.GONE);
        Intent intent = new Intent(this, MyVideoActivity.class);
        intent.putExtra("fromfestival",true);
        intent.putExtra("music_area",selectedArea);
        startActivityForResult(intent, 1);
        setSelectionMode(false);
    }
    @OnClick(R.id.goBackView)
    public void goBack(){
        setSelectionMode(false);
        goBackView.setVisibility(View.GONE);
    }

    private void setSelectionMode(boolean selectionMode){
        // Area views and video-choice views are always set to opposite states, so exactly one of
        // the two screens is visible.
        int imageMode = selectionMode?View.GONE:View.VISIBLE;
        selectChinaView.setVisibility(imageMode);
        selectForeignView.setVisibility(imageMode);
        chinaTextView.setVisibility(imageMode);
        foreignTextView.setVisibility(imageMode);
        selVideoView.setVisibility(selectionMode?View.VISIBLE:View.GONE);

        selVideoTextView.setVisibility(selectionMode?View.VISIBLE:View.GONE);

        selectNewView.setVisibility(selectionMode?View.VISIBLE:View.GONE);
        selectExistView.setVisibility(selectionMode?View.VISIBLE:View.GONE);

        newVideoText.setVisibility(selectionMode?View.VISIBLE:View.GONE);
        existVideoText.setVisibility(selectionMode?View.VISIBLE:View.GONE);
    }
    @OnClick(R.id.closeView)
    public void close(){
        setResult(RESULT_OK);
        finish();
        if (MatchSignUpActivity.instance != null) MatchSignUpActivity.instance.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // Back is handled like close; other keys go to the default handling below.
            case KeyEvent.KEYCODE_BACK:

                setResult(RESULT_OK);
                finish();
                if (MatchSignUpActivity.instance != null) MatchSignUpActivity.instance.finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);    //继续执行父类其他点击事件
    }
}
