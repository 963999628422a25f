/*
 * Lists the device's MediaStore images in a grid and returns the one the user taps. A background
 * query fills imageIds, and the adapter maps grid positions onto that list, shifted by one when
 * the camera cell is shown. Thumbnails load on a thread pool into an LRU cache, and each cell is
 * tagged with the id it shows. cameraUri is shared state: takePhoto sets it, and onActivityResult
 * either hands it on as the pick or deletes the empty row. A pick either finishes at once or goes
 * through the crop screen first.
 */
package com.selnevo.amaze.module.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.module.me.CropImageActivity;
import com.selnevo.support.framework.threading.ThreadPools;
import com.selnevo.support.ui.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the images in MediaStore, newest first. Picking one returns RESULT_OK with the
 * image's content Uri as the result data. With "crop" set, the picked image goes through
 * CropImageActivity first and the cropped file's Uri is returned instead. With "is_show_camera"
 * set, the first cell takes a new photo with the camera app.
 */
public class PhotoPickerActivity extends BaseActivity {

    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_CROP = "crop";

    /**
     * Request codes that let onActivityResult tell the camera result from the crop result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;

    private GridView gridView;
    private View emptyView;
    private boolean showCamera;
    private boolean crop;
    /**
     * Image ids newest first. They are replaced only in onPostExecute on the main thread, and both
     * the adapter and the click listener index into this list.
     */
    private final List<Long> imageIds = new ArrayList<>();
    private PhotoAdapter adapter;
    /**
     * Non-null while a MediaStore row made by takePhoto is waiting for the camera's result.
     * onActivityResult either takes it as the pick or deletes the row.
     */
    private Uri cameraUri;

    // Thumbnails by image id, sized to an eighth of the heap.
    private final LruCache<Long, Bitmap> thumbnails =
            new LruCache<Long, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(Long key, Bitmap value) {
                    // Sizes are counted in bytes, so the cache limit from maxMemory / 8 is a byte
                    // budget. For example, a 256 MB heap gives 32 MB, which is about 42 thumbnails
                    // of 512 x 384 at 4 bytes per pixel.
                    return value.getByteCount();
                }
            };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        crop = getIntent().getBooleanExtra(EXTRA_CROP, false);

        gridView = (GridView) findViewById(R.id.photo_grid);
        emptyView = findViewById(R.id.photo_empty);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell on, grid position 0 is the camera and every other position
                // is one past its list index. So position 3 maps to imageIds.get(2).
                if (showCamera && position == 0) {
                    takePhoto();
                } else {
                    onPicked(imageUri(imageIds.get(showCamera ? position - 1 : position)));
                }
            }
        });
        // Runs after the adapter is set, so onPostExecute always has an adapter to notify.
        loadImages();
    }

    private static Uri imageUri(long id) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    private void loadImages() {
        showLoading();
        new AsyncTask<Void, Void, List<Long>>() {
            @Override
            protected List<Long> doInBackground(Void... params) {
                List<Long> ids = new ArrayList<>();
                // Only the _ID column is read, since a content Uri is built from the id alone. A
                // null cursor leaves the list empty.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            ids.add(cursor.getLong(0));
                        }
                    } finally {
                        // The cursor is closed even if reading throws.
                        cursor.close();
                    }
                }
                return ids;
            }

            @Override
            protected void onPostExecute(List<Long> ids) {
                hideLoading();
                imageIds.clear();
                // The list is swapped and the adapter notified together on the main thread, so the
                // grid never sees a count that doesn't match the list.
                imageIds.addAll(ids);
                adapter.notifyDataSetChanged();
                // The empty view shows only when there are no images and no camera cell. The
                // camera cell still gives the user something to tap.
                emptyView.setVisibility(imageIds.isEmpty() && !showCamera ? View.VISIBLE : View.GONE);
            }
        }.executeOnExecutor(ThreadPools.getExecutorService());
    }

    /**
     * The camera app writes into a new MediaStore row, so no file Uri leaves the app. The row is
     * removed again if no photo is taken.
     */
    private void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The row exists before the camera starts, so the photo has a content Uri to be written
        // to.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraUri == null || intent.resolveActivity(getPackageManager()) == null) {
            // Removes the just-inserted row when no camera app can take the intent. It does
            // nothing if the insert returned null.
            deleteCameraRow();
            showToast(R.string.no_camera);
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Lets the camera app write to the content Uri without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void deleteCameraRow() {
        if (cameraUri != null) {
            getContentResolver().delete(cameraUri, null, null);
            // Cleared so a later cancel or a second call doesn't delete the row again.
            cameraUri = null;
        }
    }

    private void onPicked(Uri uri) {
        if (crop) {
            // CropImageActivity reads its source Uri from the global extra slot.
            setGlobalExtra(uri);
            // The crop result comes back through onActivityResult as REQUEST_CROP.
            startActivityForResult(new Intent(this, CropImageActivity.class), REQUEST_CROP);
        } else {
            Intent data = new Intent();
            data.setData(uri);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK && cameraUri != null) {
                // cameraUri is cleared before onPicked, so the photo's row is kept as the picked
                // image rather than deleted. A cancelled or failed capture goes to the else branch
                // and removes the now-empty row.
                Uri uri = cameraUri;
                cameraUri = null;
                onPicked(uri);
            } else {
                deleteCameraRow();
            }
        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null) {
            // The cropped file's Uri goes back to the caller; a cancelled crop stays on the grid.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.pick_photo_title);
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // For example, 10 images plus the camera cell give 11 cells.
            return imageIds.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Items are read straight from imageIds by the click listener, so no item object is
            // needed here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The cell view is reused when given, and only inflated when there is none to
                // recycle.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_photo, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_image);
            if (showCamera && position == 0) {
                // The tag is cleared so that a thumbnail still loading for the id this recycled
                // view last showed can't overwrite the camera icon.
                imageView.setTag(null);
                // The camera icon is drawn centred at its own size, while photos are cropped to
                // fill the cell.
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(R.drawable.photo_picker_camera);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                showThumbnail(imageView, imageIds.get(showCamera ? position - 1 : position));
            }
            return convertView;
        }
    }

    /**
     * Recycled cells are tagged with the id they show, so a late thumbnail for an earlier id is
     * dropped.
     */
    private void showThumbnail(final ImageView imageView, final long id) {
        // The tag is set before the cache check, so any earlier pending load for this view sees a
        // different id and is dropped.
        imageView.setTag(id);
        Bitmap cached = thumbnails.get(id);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the recycled cell so it doesn't show the previous photo while the new one loads.
        imageView.setImageDrawable(null);
        final ContentResolver resolver = getContentResolver();
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs on the pool thread. A null result is possible and is handled in
                // onPostExecute.
                return MediaStore.Images.Thumbnails.getThumbnail(resolver, id,
                        MediaStore.Images.Thumbnails.MINI_KIND, null);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                // The thumbnail is cached even when the cell has moved on, so the next bind of
                // this id is served from memory.
                thumbnails.put(id, bitmap);
                // The tag holds a boxed Long, so the values are compared with equals. A null tag,
                // as on the camera cell, never matches.
                if (Long.valueOf(id).equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(ThreadPools.getExecutorService());
    }
}
