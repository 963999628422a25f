// Stand-in for com.theartofdev.edmodo.cropper.CropImageView of android-image-cropper (not served); only the members the app calls.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted inside the view with a crop window over it. Dragging inside the window
 * moves it; dragging one of its corners resizes it. getCroppedImage cuts the part of the bitmap
 * under the window.
 */
public class CropImageView extends View {

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int TOP_LEFT = 2;
    private static final int TOP_RIGHT = 3;
    private static final int BOTTOM_LEFT = 4;
    private static final int BOTTOM_RIGHT = 5;

    private Bitmap bitmap;
    /** Where the bitmap is drawn, in view coordinates. */
    private final RectF imageRect = new RectF();
    /** The crop window, in view coordinates, always inside imageRect. */
    private final RectF cropRect = new RectF();

    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float touchSlop;
    private final float minSize;
    private int dragMode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 40 * density;
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    /**
     * Returns the part of the bitmap under the crop window at the bitmap's own resolution, or null
     * while no bitmap is set.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.width() <= 0 || imageRect.height() <= 0) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        Rect src = new Rect(
                Math.round((cropRect.left - imageRect.left) * scale),
                Math.round((cropRect.top - imageRect.top) * scale),
                Math.round((cropRect.right - imageRect.left) * scale),
                Math.round((cropRect.bottom - imageRect.top) * scale));
        src.left = Math.max(0, Math.min(src.left, bitmap.getWidth() - 1));
        src.top = Math.max(0, Math.min(src.top, bitmap.getHeight() - 1));
        src.right = Math.max(src.left + 1, Math.min(src.right, bitmap.getWidth()));
        src.bottom = Math.max(src.top + 1, Math.min(src.bottom, bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, src.left, src.top, src.width(), src.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * Fits the bitmap inside the padded view, keeping its aspect ratio, and resets the crop window
     * to the largest centred square inside it.
     */
    private void layoutImage() {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || availableWidth <= 0 || availableHeight <= 0) {
            imageRect.setEmpty();
            cropRect.setEmpty();
            return;
        }
        float scale = Math.min((float) availableWidth / bitmap.getWidth(),
                (float) availableHeight / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (availableWidth - width) / 2;
        float top = getPaddingTop() + (availableHeight - height) / 2;
        imageRect.set(left, top, left + width, top + height);

        float side = Math.min(width, height);
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        // The window starts as the largest centred square, whatever the bitmap's shape; the
        // library's default window has no fixed aspect ratio and is inset from the image edges
        // instead.
        cropRect.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, imagePaint);
        // Dims the image outside the crop window.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                if (dragMode != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != NONE) {
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Only the four corners resize and the inside moves here; the library also lets a single edge
     * be dragged to resize that one side.
     */
    private int hitTest(float x, float y) {
        if (near(x, y, cropRect.left, cropRect.top)) {
            return TOP_LEFT;
        } else if (near(x, y, cropRect.right, cropRect.top)) {
            return TOP_RIGHT;
        } else if (near(x, y, cropRect.left, cropRect.bottom)) {
            return BOTTOM_LEFT;
        } else if (near(x, y, cropRect.right, cropRect.bottom)) {
            return BOTTOM_RIGHT;
        } else if (cropRect.contains(x, y)) {
            return MOVE;
        }
        return NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= touchSlop && Math.abs(y - py) <= touchSlop;
    }

    private void drag(float dx, float dy) {
        switch (dragMode) {
            case MOVE:
                dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
                dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
                cropRect.offset(dx, dy);
                break;
            case TOP_LEFT:
                cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minSize);
                cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minSize);
                break;
            case TOP_RIGHT:
                cropRect.right = clamp(cropRect.right + dx, cropRect.left + minSize, imageRect.right);
                cropRect.top = clamp(cropRect.top + dy, imageRect.top, cropRect.bottom - minSize);
                break;
            case BOTTOM_LEFT:
                cropRect.left = clamp(cropRect.left + dx, imageRect.left, cropRect.right - minSize);
                cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minSize, imageRect.bottom);
                break;
            case BOTTOM_RIGHT:
                cropRect.right = clamp(cropRect.right + dx, cropRect.left + minSize, imageRect.right);
                cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minSize, imageRect.bottom);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps value within [min, max]; when the image is smaller than the minimum window, min wins.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
