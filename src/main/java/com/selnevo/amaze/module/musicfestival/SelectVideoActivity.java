/*
 * Full-screen chooser that gets one submission video for the music area named by the musicArea
 * extra. The video is either recorded through MediaChooserActivity and then EditVideoInfoActivity,
 * or picked in MyVideoActivity. Whichever path succeeds, the activity finishes with RESULT_OK;
 * close finishes without setting a result.
 */
package com.selnevo.amaze.module.musicfestival;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.amaze.R;
import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.module.me.MyVideoActivity;
import com.selnevo.amaze.module.upload.EditVideoInfoActivity;
import com.selnevo.amaze.module.upload.MediaChooserActivity;
import com.selnevo.support.framework.BaseActivity;

public class SelectVideoActivity extends BaseActivity{
    private final String logTag = "SelectVideoActivity";

    String musicArea;
    @BindView(R.id.closeView)
    Button closeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_selectvideo);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        musicArea = intent.getStringExtra("musicArea");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {
            VideoUploadInfo videoUploadInfo = (VideoUploadInfo) getExtraData();
            if(videoUploadInfo!=null){
                // Request 0 means a new video was chosen. For song1 or song2 it is sent on to
                // EditVideoInfoActivity under request 1, which shares the success handling of the
                // existing-video path. Any other area, or no video from getExtraData, ends here
                // without a result.
                if(musicArea.equals("song1")){
                    Intent intent = new Intent(this, EditVideoInfoActivity.class);
                    intent.putExtra("musicarea","song1");
                    startActivityForResult(intent, 1);
                }
                if(musicArea.equals("song2")) {
                    Intent intent = new Intent(this, EditVideoInfoActivity.class);
                    intent.putExtra("musicarea", "song2");
                    startActivityForResult(intent, 1);
                }
            }
            return;

        }

        // Request 1 returns from either path; success closes this screen and reports RESULT_OK to
        // the caller.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }



    @OnClick(R.id.existVideoText)
    public void selectExistVideo(){
        Intent intent = new Intent(this, MyVideoActivity.class);
        intent.putExtra("fromfestival",true);
        intent.putExtra("music_area",musicArea);
        startActivityForResult(intent, 1);

    }
    @OnClick(R.id.newVideoText)
    public void recordVideo(){
        Intent intent = new Intent(this, MediaChooserActivity.class);
        startActivityForResult(intent, 0);
    }
    @OnClick(R.id.closeView)
    public void close(){
        finish();
    }
}
