/*
 * Lets the user supply an identification photo. An image URI extra is decoded on a background pool
 * into the ImageView, and otherwise an image URL extra is loaded through the Fresco drawee. With
 * neither extra, the select button opens PhotoPickerActivity, and a picked image is decoded the
 * same way. Any shown image hides the select button and hint text. The tick button in the title
 * bar finishes once some image exists, returning RESULT_OK with the URI only for an image picked
 * on this screen.
 */
package com.selnevo.amaze.module.musicfestival;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.module.photo.PhotoPickerActivity;
import com.selnevo.support.framework.threading.ThreadPools;
import com.selnevo.support.ui.BitmapUtils;

public class IdentificationActivity extends BaseActivity {
    @BindView(R.id.certify_photo)
    ImageView certifiphoView;
    @BindView(R.id.selectimage)
    ImageButton selectPicView;
    @BindView(R.id.certexttxt)
    View certextView;
    @BindView(R.id.drawee)
    SimpleDraweeView draweeView;
    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    private static int pickRequestCode = 1;
    /**
     * Created only after a successful pick, with the picked URI as its data; it is the result
     * returned on confirm.
     */
    public Intent resultIntent;
    private Boolean hasPicked = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identificate);
        ButterKnife.bind(this);

        // A URI extra takes priority, and the URL extra is read only when no URI was passed.
        Uri uri = getIntent().getParcelableExtra("imageuri");
        if (uri != null) {
            loadBitmap(uri);
            selectPicView.setVisibility(View.GONE);
            certextView.setVisibility(View.GONE);
        }else {
            String url = getIntent().getStringExtra("imageurl");
            if (url != null) {
                Uri uri1 = Uri.parse(url);
                if (uri1 != null) {
                    draweeView.setImageURI(uri1);
                    selectPicView.setVisibility(View.GONE);
                    certextView.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick(R.id.selectimage)
    public void goSelectPicture() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        startActivityForResult(intent, pickRequestCode);
    }

    // Decodes the picked image off the main thread and shows it
    private void loadBitmap(Uri uri) {
        // The spinner opened here is closed in display once decoding finishes.
        showLoading();
        new AsyncTask<Uri, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Uri... params) {
                return decode(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                display(bitmap);
            }

            protected Bitmap decode(Uri... params) {
                // Only the first URI is decoded, with the sampled decoder from BitmapUtils.
                return BitmapUtils.decodeSampledBitmap(IdentificationActivity.this, params[0]);
            }

            protected void display(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                certifiphoView.setImageBitmap(bitmap);
                hideLoading();
            }
        }.executeOnExecutor(ThreadPools.getExecutorService(), uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks fall through and leave the current image and
        // state unchanged.
        if (requestCode == pickRequestCode) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                loadBitmap(uri);
                selectPicView.setVisibility(View.GONE);
                certextView.setVisibility(View.GONE);
                // The drawee is hidden so a URL image loaded earlier no longer shows once a picked
                // bitmap replaces it.
                draweeView.setVisibility(View.GONE);
                hasPicked = true;
                resultIntent = new Intent();
                resultIntent.setData(uri);
            }

        }
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        super.onTitleViewReady(titleView);
        titleView.setText(getString(R.string.identifycation));
    }

    @Override
    protected void hideRightButton(ImageButton rightButton) {
        super.hideRightButton(rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.btn_tick);
        rightButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming is allowed with a freshly picked image or an image passed in;
                        // only a picked image sets a result, otherwise the activity finishes with
                        // Android's default cancelled result.
                        if (hasPicked || getIntent().getParcelableExtra("imageuri") != null || getIntent().getStringExtra("imageurl") != null) {
                            if (hasPicked) {
                                setResult(RESULT_OK, resultIntent);
                            }
                            finish();
                        }else {
                            // With no image at all, the screen stays open and a toast asks for a
                            // picture.
                            Toast.makeText(IdentificationActivity.this, getResources().getString(R.string.sel_picture), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
