/*
 * Keeps the picture being edited and the undoable steps drawn over it, and shows both fitted into
 * the view. Pen and mosaic strokes come from touches in modes 1 and 2, and text steps come from
 * committed stickers. All steps are kept in picture coordinates through mInverseMatrix, so they
 * stay on the same spot when the view size or turn angle changes. init loads the picture and its
 * mosaic copy on a worker thread under the view's lock, which onDraw and onSizeChanged also hold,
 * and touches are ignored until mComplete is set. crop and output draw the steps into a copy of
 * the picture; crop then replaces the picture and drops the steps.
 */
package com.alibaba.mobileim.kit.photodeal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.mobileim.kit.photodeal.util.PhotoDealImageLoader;
import com.alibaba.mobileim.kit.photodeal.util.SaveBitmap2File;
import com.alibaba.mobileim.kit.photodeal.widget.CropImageView;
import com.alibaba.mobileim.kit.photodeal.widget.PhotoDealListeners;
import com.alibaba.mobileim.kit.photodeal.widget.StickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture being edited and its steps: pen strokes (mode 1), mosaic strokes (mode 2) and texts
 * (mode 3) are kept in picture coordinates as undoable steps; cropping (mode 4) and turning
 * (mode 5) change the picture itself. The picture is shown turned by mCurrentAngle and fitted
 * into the view.
 */
public class ActionImageView extends View implements PhotoDealListeners.ColorPickListener,
        PhotoDealListeners.MasicSizePickListener, PhotoDealListeners.TextsControlListener,
        PhotoDealListeners.CurrentRotateRectQuery {

    /** One undoable step, drawn in picture coordinates. */
    private abstract static class Action {
        /**
         * Called with the canvas already in picture coordinates; the mosaic bitmap is the
         * picture's size, or null before init has made it.
         */
        abstract void draw(Canvas canvas, Bitmap mosaic);
    }

    private static class StrokeAction extends Action {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * True for a mosaic stroke, whose path is painted with the pixelated copy of the picture
         * instead of a flat colour.
         */
        boolean mosaic;

        @Override
        void draw(Canvas canvas, Bitmap mosaicBitmap) {
            if (mosaic) {
                if (mosaicBitmap == null) {
                    return;
                }
                // The canvas is in picture coordinates and the mosaic matches the picture's size,
                // so the shader lines up pixel for pixel and the stroke shows the coarse blocks
                // under it; a mosaic stroke drawn before init has made the mosaic is skipped.
                paint.setShader(new BitmapShader(mosaicBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
            canvas.drawPath(path, paint);
        }
    }

    private static class TextAction extends Action {
        /**
         * Positions and text sizes here are already mapped into picture coordinates by
         * onTextsCommit or compose.
         */
        final List<PhotoDealListeners.TextSticker> stickers = new ArrayList<>();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        void draw(Canvas canvas, Bitmap mosaic) {
            for (PhotoDealListeners.TextSticker sticker : stickers) {
                paint.setColor(sticker.color);
                paint.setTextSize(sticker.textSize);
                canvas.drawText(sticker.text, sticker.x, sticker.y, paint);
            }
        }
    }

    /**
     * Turn angle in degrees, kept between -360 and 360 by rotate; updateMatrix turns the shown
     * picture by it and output turns the saved one.
     */
    public float mCurrentAngle;
    /**
     * The view's size from onSizeChanged; it is 0 before layout, and then updateMatrix leaves both
     * matrices as identity.
     */
    public int mWidth;
    public int mHeight;

    private Bitmap mSource;
    private Bitmap mMosaic;
    /**
     * The undoable steps, oldest first; onDraw and compose draw them in this order, so a later
     * stroke covers an earlier one.
     */
    private final NotifyLinkedList<Action> mActions = new NotifyLinkedList<>();
    /**
     * mDisplayMatrix maps picture coordinates to view coordinates and mInverseMatrix maps back;
     * updateMatrix rebuilds them together.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    private final Matrix mInverseMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Written by init on a worker thread and read by onTouchEvent on the main thread, hence
     * volatile.
     */
    private volatile boolean mComplete;
    private boolean mCropIng;
    private int mMode;
    private int mColor = Color.WHITE;
    /**
     * Mosaic stroke width in view pixels until a size is picked; the pen colour above starts white
     * until a colour is picked.
     */
    private int mMasicSize = 15;
    private StrokeAction mCurrentStroke;
    private FinishWatcher mFinishWatcher;
    private PhotoDealListeners.BackTextActionListener mBackTextActionListener;
    /**
     * Each setmCropActionListener call adds to this list, and crop tells every listener in it the
     * picture's new area.
     */
    private final List<PhotoDealListeners.CropActionListener> mCropActionListeners = new ArrayList<>();
    private PhotoDealListeners.TextActionCacheQuery mTextActionCacheQuery;

    public ActionImageView(Context context) {
        super(context);
    }

    public ActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinishWatcher(FinishWatcher finishWatcher) {
        mFinishWatcher = finishWatcher;
    }

    public void setmBackTextActionListener(PhotoDealListeners.BackTextActionListener listener) {
        mBackTextActionListener = listener;
    }

    public void setmCropActionListener(PhotoDealListeners.CropActionListener listener) {
        mCropActionListeners.add(listener);
    }

    public void setmTextActionCacheQuery(PhotoDealListeners.TextActionCacheQuery query) {
        mTextActionCacheQuery = query;
    }

    public void setLinkedListOperateListner(NotifyLinkedList.LinkedListOperateListner listener) {
        mActions.setLinkedListOperateListner(listener);
    }

    /** Shows the loaded picture (the loader calls this on the main thread). */
    public void setSourceBitmap(Bitmap bitmap) {
        mSource = bitmap;
        updateMatrix();
        invalidate();
    }

    /** Gets the picture ready for editing (on a worker thread): loads it if needed and makes its mosaic. */
    public void init(String path) {
        // Once the page is marked finished (see setComplete(false)) the picture is not loaded.
        if (mFinishWatcher != null && mFinishWatcher.isFinished()) {
            return;
        }
        Bitmap source = mSource;
        if (source == null && !TextUtils.isEmpty(path)) {
            // A picture already set by setSourceBitmap is used as it is; the max with 1 keeps the
            // target size positive before layout has sized the view.
            source = PhotoDealImageLoader.decode(path, Math.max(mWidth, 1), Math.max(mHeight, 1));
        }
        if (source == null) {
            return;
        }
        // The mosaic is made outside the lock, so onDraw is not held up while the picture is
        // scaled twice.
        Bitmap mosaic = makeMosaic(source);
        // Picture, mosaic and matrices change together under the lock that onDraw and
        // onSizeChanged hold, so onDraw does not pair the new picture with the old matrix.
        synchronized (this) {
            mSource = source;
            mMosaic = mosaic;
            updateMatrix();
        }
        // Set after the lock is released; touches start working from here, and postInvalidate is
        // used since this runs off the main thread.
        mComplete = true;
        postInvalidate();
    }

    public boolean isComplete() {
        return mComplete;
    }

    public void setComplete(boolean complete) {
        mComplete = complete;
        // Marking the watcher finished makes a later init return before loading.
        if (!complete && mFinishWatcher != null) {
            mFinishWatcher.setFinished(true);
        }
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void setCropIng(boolean cropIng) {
        mCropIng = cropIng;
    }

    public int getActionsCount() {
        return mActions.size();
    }

    @Override
    public void onColorPick(int color) {
        mColor = color;
    }

    @Override
    public void onMasicSizePick(int size) {
        mMasicSize = size;
    }

    @Override
    public void onTextsCommit(List<PhotoDealListeners.TextSticker> stickers) {
        // All stickers of one commit become a single step, so one back removes them together.
        TextAction action = new TextAction();
        for (PhotoDealListeners.TextSticker sticker : stickers) {
            float[] point = {sticker.x, sticker.y};
            // Sticker positions arrive in view coordinates; mapping them back keeps each text on
            // the same spot of the picture after a resize or turn.
            mInverseMatrix.mapPoints(point);
            PhotoDealListeners.TextSticker mapped = new PhotoDealListeners.TextSticker();
            mapped.text = sticker.text;
            mapped.color = sticker.color;
            mapped.x = point[0];
            mapped.y = point[1];
            // mapRadius scales by the matrix's scale: at a display scale of 0.5 a 20 px text
            // becomes 40 px in the picture.
            mapped.textSize = mInverseMatrix.mapRadius(sticker.textSize);
            action.stickers.add(mapped);
        }
        mActions.add(action);
        invalidate();
    }

    /** Takes back the last step. */
    public void back() {
        if (mActions.isEmpty()) {
            return;
        }
        // removeLast on the step list tells the list listener, so the undo button can update.
        Action last = mActions.removeLast();
        if (last instanceof TextAction && mBackTextActionListener != null) {
            mBackTextActionListener.onBackText();
        }
        invalidate();
    }

    /** Turns the picture to the angle (a multiple of 90) and puts the crop frame on its new area. */
    public void rotate(float angle, CropImageView cropImageView, StickerView stickerView) {
        // Java's remainder keeps the sign: 450 gives 90 and -90 stays -90; updateMatrix then fits
        // the turned picture into the view again.
        mCurrentAngle = angle % 360;
        updateMatrix();
        stickerView.clearState(this);
        // The crop frame is reset, with no fixed ratio, to the turned picture's new area on
        // screen.
        cropImageView.setRatioCropRect(getRealCurrentRotateRectF(), -1.0f);
        postInvalidate();
    }

    /** Crops the picture with its steps drawn in to the screen rect; the crop is not undoable. */
    public void crop(RectF displayRect) {
        if (mSource == null) {
            return;
        }
        RectF rect = new RectF(displayRect);
        // The frame is mapped from view to picture coordinates and clipped to the picture; a
        // result under 1 px wide or high leaves everything unchanged.
        mInverseMatrix.mapRect(rect);
        rect.intersect(0, 0, mSource.getWidth(), mSource.getHeight());
        if (rect.width() < 1 || rect.height() < 1) {
            return;
        }
        // The steps are drawn into the copy first because they are dropped after the crop; texts
        // still being placed are left out.
        Bitmap composed = compose(false);
        // The int casts round the cut's edges and size toward zero, so the cut can be up to a
        // pixel smaller than the mapped frame.
        mSource = Bitmap.createBitmap(composed, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
        mMosaic = makeMosaic(mSource);
        // Only add and removeLast report to the list listener; this clear sends no notice.
        mActions.clear();
        updateMatrix();
        RectF newRect = getRealCurrentRotateRectF();
        // Listeners such as the crop frame get the cropped picture's area as shown, turned and
        // fitted again.
        for (PhotoDealListeners.CropActionListener listener : mCropActionListeners) {
            listener.onCrop(newRect);
        }
        invalidate();
    }

    /** The picture's area on screen, as it is shown turned. */
    @Override
    public RectF getRealCurrentRotateRectF() {
        // With no picture, the view's own size is mapped; the display matrix is identity then, so
        // the result is the view's whole area.
        RectF rect = new RectF(0, 0, mSource == null ? mWidth : mSource.getWidth(), mSource == null ? mHeight : mSource.getHeight());
        mDisplayMatrix.mapRect(rect);
        return rect;
    }

    /** The picture's area on screen after a crop to the rect. */
    public RectF getCurrentCropRotateRectF(RectF cropRect) {
        // Gives the same area as getRealCurrentRotateRectF; the crop rect passed in does not
        // change the result.
        return getRealCurrentRotateRectF();
    }

    /** Saves the edited picture (its steps and the texts still being placed drawn in); its path, or "" when it cannot be saved. */
    public String output() {
        if (mSource == null) {
            return "";
        }
        Bitmap result = compose(true);
        // compose works on the unturned picture, so the turn seen on screen is applied here with
        // filtering: a 400 x 200 picture at 90 degrees is saved as 200 x 400.
        if (mCurrentAngle != 0) {
            Matrix rotate = new Matrix();
            rotate.postRotate(mCurrentAngle);
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), rotate, true);
        }
        String path = SaveBitmap2File.saveBitmap(getContext(), result);
        return path == null ? "" : path;
    }

    private Bitmap compose(boolean withTextCache) {
        // A mutable ARGB_8888 copy, so the steps are drawn in without changing mSource.
        Bitmap result = mSource.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Action action : mActions) {
            action.draw(canvas, mMosaic);
        }
        // The text cache holds stickers placed but not committed; they go into this bitmap only
        // and are not added to the steps.
        if (withTextCache && mTextActionCacheQuery != null) {
            List<PhotoDealListeners.TextSticker> cache = mTextActionCacheQuery.getTextCache();
            if (cache != null && !cache.isEmpty()) {
                TextAction pending = new TextAction();
                for (PhotoDealListeners.TextSticker sticker : cache) {
                    float[] point = {sticker.x, sticker.y};
                    mInverseMatrix.mapPoints(point);
                    PhotoDealListeners.TextSticker mapped = new PhotoDealListeners.TextSticker();
                    mapped.text = sticker.text;
                    mapped.color = sticker.color;
                    mapped.x = point[0];
                    mapped.y = point[1];
                    mapped.textSize = mInverseMatrix.mapRadius(sticker.textSize);
                    pending.stickers.add(mapped);
                }
                pending.draw(canvas, mMosaic);
            }
        }
        return result;
    }

    private static Bitmap makeMosaic(Bitmap source) {
        // Shrinking to a sixteenth without filtering and stretching back gives blocks about 16 px
        // across: 400 x 200 becomes 25 x 12, then 400 x 200 again; the max with 1 keeps tiny
        // pictures valid.
        int width = Math.max(1, source.getWidth() / 16);
        int height = Math.max(1, source.getHeight() / 16);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, false);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
    }

    private void updateMatrix() {
        mDisplayMatrix.reset();
        if (mSource == null || mWidth == 0 || mHeight == 0) {
            mInverseMatrix.reset();
            return;
        }
        float bw = mSource.getWidth();
        float bh = mSource.getHeight();
        // The picture is turned about its centre, its turned bounds are moved to the origin,
        // scaled to fit and centred in the view.
        mDisplayMatrix.postRotate(mCurrentAngle, bw / 2f, bh / 2f);
        RectF turned = new RectF(0, 0, bw, bh);
        mDisplayMatrix.mapRect(turned);
        // Example: a 400 x 200 picture at 90 degrees turns to 200 x 400; in a 300 x 500 view the
        // scale is min(1.5, 1.25) = 1.25, giving 250 x 500 placed 25 px from the left.
        float scale = Math.min(mWidth / turned.width(), mHeight / turned.height());
        mDisplayMatrix.postTranslate(-turned.left, -turned.top);
        mDisplayMatrix.postScale(scale, scale);
        mDisplayMatrix.postTranslate((mWidth - turned.width() * scale) / 2f, (mHeight - turned.height() * scale) / 2f);
        mDisplayMatrix.invert(mInverseMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (this) {
            // Under the lock because init on a worker thread may be rebuilding the matrices at the
            // same time.
            mWidth = w;
            mHeight = h;
            updateMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only pen (1) and mosaic (2) modes draw, and only once the picture is ready and no crop
        // is in progress; returning false lets the touch reach other views.
        if (!isEnabled() || !mComplete || mCropIng || (mMode != 1 && mMode != 2)) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        // Touch points are mapped into picture coordinates so the stroke is stored there.
        mInverseMatrix.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentStroke = new StrokeAction();
                mCurrentStroke.mosaic = mMode == 2;
                mCurrentStroke.paint.setStyle(Paint.Style.STROKE);
                mCurrentStroke.paint.setStrokeCap(Paint.Cap.ROUND);
                mCurrentStroke.paint.setStrokeJoin(Paint.Join.ROUND);
                mCurrentStroke.paint.setColor(mColor);
                // The pen is 6 dp wide and the mosaic uses the picked size, both in view pixels;
                // mapRadius turns them into picture pixels so the stroke looks that wide on
                // screen.
                float width = mMode == 2 ? mMasicSize : 6 * getResources().getDisplayMetrics().density;
                mCurrentStroke.paint.setStrokeWidth(mInverseMatrix.mapRadius(width));
                mCurrentStroke.path.moveTo(point[0], point[1]);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentStroke != null) {
                    mCurrentStroke.path.lineTo(point[0], point[1]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mCurrentStroke != null) {
                    mCurrentStroke.path.lineTo(point[0], point[1]);
                    // The stroke becomes an undoable step only on release; until then onDraw draws
                    // it from mCurrentStroke.
                    mActions.add(mCurrentStroke);
                    mCurrentStroke = null;
                    invalidate();
                }
                return true;
            default:
                // Any other action, such as a cancel or a second finger, drops the stroke in
                // progress without keeping it, and later moves are ignored.
                mCurrentStroke = null;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this) {
            if (mSource == null) {
                return;
            }
            canvas.save();
            // Drawing through the display matrix lets the picture and every step be drawn in
            // picture coordinates.
            canvas.concat(mDisplayMatrix);
            canvas.drawBitmap(mSource, 0, 0, mBitmapPaint);
            for (Action action : mActions) {
                action.draw(canvas, mMosaic);
            }
            if (mCurrentStroke != null) {
                mCurrentStroke.draw(canvas, mMosaic);
            }
            canvas.restore();
        }
    }
}
