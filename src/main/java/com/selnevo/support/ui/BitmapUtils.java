/*
 * Static bitmap helpers for blurring, thumbnailing, sampled and EXIF-rotated decoding, grabbing
 * video frames, rounding corners and saving to PNG. The two decoders share sampleSize to choose a
 * power-of-two subsample from the image bounds before the real decode. The video helpers open a
 * MediaMetadataRetriever and always release it in finally. Failures during decoding or frame
 * retrieval are caught and turned into null.
 */
package com.selnevo.support.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.selnevo.support.framework.storage.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers. Every method returns null when its input is null or cannot be decoded. Times are
 * in milliseconds.
 */
public class BitmapUtils {
    /**
     * The smallest side, in pixels, that decodeSampledBitmap keeps when subsampling.
     */
    private static final int MAX_DECODE_SIZE = 1280;
    private static final int THUMBNAIL_SIZE = 256;

    /**
     * Box blur (three horizontal and vertical passes), done on a copy scaled down by radius / 10 and
     * scaled back to the source size.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // Blurring a smaller copy with a smaller radius costs less for a similar look. For
        // example, radius 25 on a 1000 x 600 source gives scale 2, a 500 x 300 copy and r = 12. A
        // radius under 20 keeps full size, and r never drops below 1.
        int scale = Math.max(1, radius / 10);
        int w = Math.max(1, source.getWidth() / scale);
        int h = Math.max(1, source.getHeight() / scale);
        int r = Math.max(1, radius / scale);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three box passes in each direction together come close to a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, w, h, r, true);
            boxBlur(pixels, w, h, r, false);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    // One pass of a running-sum box filter of width 2r+1 along rows or columns, edges clamped.
    private static void boxBlur(int[] pixels, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Each row or column is copied out first, so the averages written back into pixels don't
        // feed into later sums on the same line.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            int a = 0, red = 0, g = 0, b = 0;
            // The starting window is centred on index 0, with indexes below 0 clamped to the first
            // pixel. So the edge pixel is counted r + 1 times.
            for (int i = -r; i <= r; i++) {
                int c = line[Math.min(length - 1, Math.max(0, i))];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < length; i++) {
                // Writes the average for i, then slides the window: line[i - r] leaves and line[i
                // + r + 1] enters, both clamped to the line. Each pixel therefore costs a constant
                // amount of work whatever r is.
                pixels[horizontal ? l * w + i : i * w + l] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                int out = line[Math.max(0, i - r)];
                int in = line[Math.min(length - 1, i + r + 1)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /**
     * Scales the frame down so that its longer side is at most 256 px; smaller frames are kept.
     */
    public static Bitmap createThumbnail(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        int longer = Math.max(frame.getWidth(), frame.getHeight());
        if (longer <= THUMBNAIL_SIZE) {
            // The same instance is returned, not a copy, when no scaling is needed.
            return frame;
        }
        // For example, a 1024 x 768 frame gives ratio 0.25 and a 256 x 192 result.
        float ratio = (float) THUMBNAIL_SIZE / longer;
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * ratio)),
                Math.max(1, Math.round(frame.getHeight() * ratio)), true);
    }

    /**
     * Decodes the image behind the Uri, subsampled by the largest power of two that keeps both sides
     * at least 1280 px (smaller images are decoded whole).
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass consumes the stream, so it is closed and the Uri reopened for the
            // real decode.
            in.close();

            // For example, a 5000 x 3000 image gets inSampleSize 2 and decodes at 2500 x 1500. A
            // sample of 4 would give 1250, under 1280.
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, MAX_DECODE_SIZE, MAX_DECODE_SIZE);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Decodes the image file, turns it upright by its EXIF orientation and centre-crops it to
     * exactly width x height.
     */
    public static Bitmap decodeScaledRotated(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // With no positive target size the sampled bitmap is returned unrotated and uncropped.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException ignored) {
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Rotation happens before the crop, so the crop applies to the upright image.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /**
     * The key frame nearest to timeMs.
     */
    public static Bitmap frameAtTime(MediaMetadataRetriever retriever, long timeMs) {
        try {
            // Converts milliseconds to the microseconds that getFrameAtTime takes.
            // OPTION_CLOSEST_SYNC picks the nearest key frame, so the result can be some distance
            // from the asked time.
            return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The video's representative frame, at full size.
     */
    public static Bitmap getVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The retriever is released in finally, after this frame has already been taken.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            releaseQuietly(retriever);
        }
    }

    /**
     * A small (MINI_KIND, about 512 x 384) thumbnail of the video.
     */
    public static Bitmap getVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    public static Bitmap roundCorners(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP shaders paint the source through the rounded rectangle. The corners outside it
        // stay transparent in the ARGB_8888 output.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }

    public static Bitmap videoFrameAtTime(String path, long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return frameAtTime(retriever, timeMs);
        } catch (RuntimeException e) {
            return null;
        } finally {
            releaseQuietly(retriever);
        }
    }

    /**
     * Writes the bitmap as PNG to a new file in the app's tmp folder and returns its path, or null
     * when it could not be written.
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String path = FileUtils.createTempPngPath();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality of 100 has no effect. A false return from compress
            // gives null.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? path : null;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        // Doubles the sample while halving both sides again would still meet the requested size. A
        // zero or negative request leaves the sample at 1, which decodes at full size.
        while (reqWidth > 0 && reqHeight > 0 && width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        try {
            // Any exception from release is swallowed, so it can't replace the value already being
            // returned.
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
