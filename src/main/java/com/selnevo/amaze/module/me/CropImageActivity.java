/*
 * Crop screen that takes an image Uri as extra data and decodes it off the main thread into a
 * CropImageView. On the tick button it saves the cropped area as a 240 by 240 thumbnail file and
 * returns that file's Uri as the activity result. Loading is shown around both the decode and the
 * save. Each background step hands its outcome back to the main thread before touching views or
 * finishing.
 */
package com.selnevo.amaze.module.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.support.framework.threading.ThreadPools;
import com.selnevo.support.ui.BitmapUtils;
import com.selnevo.support.ui.ResourceUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropImageActivity extends BaseActivity {

    @BindView(R.id.crop_image_view)
    CropImageView cropImageView;

    /**
     * Set on the main thread by the click handler and then read by the worker it starts.
     */
    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);

        Object data = getExtraData();
        // Any other extra, including null, closes the screen at once without setting a result.
        if (data instanceof Uri) {
            loadImage((Uri) data);
        } else {
            finish();
        }
    }

    private void loadImage(Uri data) {
        showLoading();
        new AsyncTask<Uri, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Uri... params) {
                return decodeBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showBitmap(bitmap);
            }

            protected Bitmap decodeBitmap(Uri... params) {
                return BitmapUtils.decodeSampledBitmap(CropImageActivity.this, params[0]);
            }

            protected void showBitmap(Bitmap bitmap) {
                // Runs from onPostExecute, so the image is set and the loading indicator hidden on
                // the main thread once decoding ends.
                super.onPostExecute(bitmap);
                cropImageView.setImageBitmap(bitmap);
                hideLoading();
            }
        }.executeOnExecutor(ThreadPools.getExecutorService(), data);
    }

    @Override
    protected void hideRightButton(final ImageButton button) {
        super.hideRightButton(button);
        button.setVisibility(View.VISIBLE);
        button.setImageResource(R.drawable.btn_tick);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // The crop is taken here on the main thread, before the worker starts.
                croppedBitmap = cropImageView.getCroppedImage();
                ThreadPools.getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        // With no cropped bitmap no result is set, so the caller receives the
                        // activity's default result.
                        if (croppedBitmap != null) {
                            Intent intent = new Intent();
                            // extractThumbnail scales and center-crops to exactly 240 by 240
                            // pixels, whatever the crop's aspect ratio. The thumbnail is recycled
                            // once it has been written to the file.
                            Bitmap newBitmap = ThumbnailUtils.extractThumbnail(croppedBitmap, 240, 240);
                            String path = BitmapUtils.saveBitmapToFile(newBitmap);
                            newBitmap.recycle();
                            intent.setData(Uri.fromFile(new File(path)));
                            setResult(RESULT_OK, intent);
                        }
                        // The loading dialog is dismissed and the screen closed on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.title_crop);
    }
}
