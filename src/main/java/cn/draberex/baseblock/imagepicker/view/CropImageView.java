package cn.draberex.baseblock.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture under a fixed frame (a rectangle or a circle) in the middle of the view: dragging moves
 * the picture and pinching zooms it, never so far that the frame leaves the picture.
 * saveBitmapToFile writes the part inside the frame at the size asked for.
 */
public class CropImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }

    public Style mStyle = Style.RECTANGLE;
    public int mFocusWidth = 250, mFocusHeight = 250;
    public final RectF mFocusRect = new RectF();
    public final Matrix mMatrix = new Matrix();
    public final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ScaleGestureDetector mScaleDetector;
    public OnBitmapSaveCompleteListener mListener;
    public float mLastX, mLastY;
    public boolean mSaving;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(0xAA000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mScaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setFocusStyle(Style style) {
        mStyle = style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        mFocusWidth = width;
        initMatrix();
    }

    public void setFocusHeight(int height) {
        mFocusHeight = height;
        initMatrix();
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        mListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initMatrix();
    }

    private Bitmap bitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /**
     * Centres the frame and scales the picture to just cover it.
     */
    private void initMatrix() {
        int w = getWidth(), h = getHeight();
        Bitmap bm = bitmap();
        if (w == 0 || h == 0) {
            return;
        }
        float fw = Math.min(mFocusWidth, w), fh = Math.min(mFocusHeight, h);
        mFocusRect.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        if (bm == null) {
            return;
        }
        float scale = Math.max(fw / bm.getWidth(), fh / bm.getHeight());
        scale = Math.max(scale, Math.min((float) w / bm.getWidth(), (float) h / bm.getHeight()));
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((w - bm.getWidth() * scale) / 2, (h - bm.getHeight() * scale) / 2);
        setImageMatrix(mMatrix);
        invalidate();
    }

    private RectF imageRect() {
        Bitmap bm = bitmap();
        RectF r = new RectF(0, 0, bm.getWidth(), bm.getHeight());
        mMatrix.mapRect(r);
        return r;
    }

    /**
     * Moves the picture back so that it covers the frame.
     */
    private void keepFocusCovered() {
        RectF r = imageRect();
        float dx = 0, dy = 0;
        if (r.left > mFocusRect.left) dx = mFocusRect.left - r.left;
        else if (r.right < mFocusRect.right) dx = mFocusRect.right - r.right;
        if (r.top > mFocusRect.top) dy = mFocusRect.top - r.top;
        else if (r.bottom < mFocusRect.bottom) dy = mFocusRect.bottom - r.bottom;
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepFocusCovered();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        RectF r = imageRect();
        float min = Math.max(mFocusRect.width() / r.width(), mFocusRect.height() / r.height());
        factor = Math.max(factor, min);
        mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepFocusCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path hole = new Path();
        if (mStyle == Style.CIRCLE) {
            float radius = Math.min(mFocusRect.width(), mFocusRect.height()) / 2;
            hole.addCircle(mFocusRect.centerX(), mFocusRect.centerY(), radius, Path.Direction.CCW);
        } else {
            hole.addRect(mFocusRect, Path.Direction.CCW);
        }
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addPath(hole);
        canvas.drawPath(mask, mMaskPaint);
        canvas.drawPath(hole, mBorderPaint);
    }

    /**
     * The part of the picture inside the frame, scaled to expectWidth x expectHeight; a circle
     * frame gives a round picture on transparency unless isSaveRectangle.
     */
    public Bitmap getCropBitmap(int expectWidth, int expectHeight, boolean isSaveRectangle) {
        Bitmap src = bitmap();
        if (src == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF r = new RectF(mFocusRect);
        inverse.mapRect(r);
        int left = Math.max(0, (int) r.left), top = Math.max(0, (int) r.top);
        int width = Math.min(src.getWidth() - left, (int) r.width());
        int height = Math.min(src.getHeight() - top, (int) r.height());
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src, left, top, width, height);
        if (expectWidth > 0 && expectHeight > 0) {
            out = Bitmap.createScaledBitmap(out, expectWidth, expectHeight, true);
        }
        if (mStyle == Style.CIRCLE && !isSaveRectangle) {
            int size = Math.min(out.getWidth(), out.getHeight());
            Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(round);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(out, (size - out.getWidth()) / 2f, (size - out.getHeight()) / 2f, paint);
            out = round;
        }
        return out;
    }

    /**
     * Writes the cropped picture to a new file in folder on a worker thread and reports the
     * result on the main thread. A second call while one is saving is ignored.
     */
    public void saveBitmapToFile(File folder, int expectWidth, int expectHeight, final boolean isSaveRectangle) {
        if (mSaving) {
            return;
        }
        mSaving = true;
        final Bitmap crop = getCropBitmap(expectWidth, expectHeight, isSaveRectangle);
        final boolean png = mStyle == Style.CIRCLE && !isSaveRectangle;
        final File file = new File(folder, "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                if (crop != null) {
                    file.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(file)) {
                        ok = crop.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
                    } catch (IOException e) {
                        ok = false;
                    }
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        mSaving = false;
                        if (mListener == null) {
                            return;
                        }
                        if (success) {
                            mListener.onBitmapSaveSuccess(file);
                        } else {
                            mListener.onBitmapSaveError(file);
                        }
                    }
                });
            }
        }).start();
    }
}
