/*
 * Draws a GIF with android.graphics.Movie when the view type is GIF and a movie is decoded, and
 * otherwise leaves drawing to LottieAnimationView. setBytes decodes the GIF and startAnimation
 * starts playback. onDraw picks the frame from elapsed uptime, stretches it to the view, and
 * schedules the next frame while playing. Setting any other view type drops the movie and stops
 * playback, so the Lottie drawing takes over.
 */
package com.taobao.sns.views.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import org.json.JSONObject;

/**
 * One view for the three kinds of content LottieViewManager loads: a Lottie animation
 * (VIEW_TYPE_LOTTIE), GIF bytes (VIEW_TYPE_GIF) and a plain bitmap (VIEW_TYPE_IMAGE).
 */
public class GifLottieAnimationView extends LottieAnimationView {

    public static final int VIEW_TYPE_LOTTIE = 17;
    public static final int VIEW_TYPE_GIF = 18;
    public static final int VIEW_TYPE_IMAGE = 19;

    private int mViewType = VIEW_TYPE_IMAGE;
    private Movie mMovie;
    /**
     * Uptime of the first frame drawn while playing; 0 means the clock has not started, so the
     * next onDraw starts it.
     */
    private long mMovieStart;
    private boolean mGifPlaying;

    public GifLottieAnimationView(Context context) {
        super(context);
    }

    public GifLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Switching away from GIF drops the decoded GIF.
     */
    public void setViewType(int viewType) {
        mViewType = viewType;
        if (viewType != VIEW_TYPE_GIF) {
            mMovie = null;
            mGifPlaying = false;
        }
        invalidate();
    }

    public int getViewType() {
        return mViewType;
    }

    public void setBytes(byte[] bytes) {
        // Null bytes leave mMovie null, so onDraw falls back to the Lottie drawing; a new GIF
        // shows only its first frame until startAnimation is called.
        mMovie = bytes == null ? null : Movie.decodeByteArray(bytes, 0, bytes.length);
        mMovieStart = 0;
        invalidate();
    }

    /**
     * Starts playing the GIF given to setBytes.
     */
    public void startAnimation() {
        mGifPlaying = true;
        mMovieStart = 0;
        invalidate();
    }

    public void setAnimation(JSONObject json) {
        setAnimationFromJson(json.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewType != VIEW_TYPE_GIF || mMovie == null) {
            super.onDraw(canvas);
            return;
        }
        int duration = mMovie.duration();
        int time = 0;
        if (mGifPlaying && duration > 0) {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            // Elapsed time wraps at the duration so the GIF loops: with duration 1000, start 5000
            // and now 7300, this gives 300.
            time = (int) ((now - mMovieStart) % duration);
        }
        mMovie.setTime(time);
        int movieWidth = mMovie.width();
        int movieHeight = mMovie.height();
        canvas.save();
        if (movieWidth > 0 && movieHeight > 0) {
            // Each axis is scaled on its own, so the GIF fills the view without keeping its aspect
            // ratio.
            canvas.scale((float) getWidth() / movieWidth, (float) getHeight() / movieHeight);
        }
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        if (mGifPlaying && duration > 0) {
            // Frames are requested again only while playing; a stopped or zero-duration GIF stays
            // on frame 0.
            postInvalidateOnAnimation();
        }
    }
}
