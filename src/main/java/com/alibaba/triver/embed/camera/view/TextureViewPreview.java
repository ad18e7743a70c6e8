/*
 * Shows a camera preview directly in a TextureView and sizes a background container to the camera
 * frame's aspect ratio. Surface callbacks keep a flag of whether a surface is available, store the
 * view size, rebuild the transform and tell listeners through dispatchSurfaceChanged or
 * dispatchSurfaceUpdate. configureTransform builds a rotation matrix for the display orientation.
 * It also centres the background inside the outer view, scaled to the frame size, and runs again
 * whenever the frame size changes. isReady needs both the flag and a non-null SurfaceTexture.
 */
package com.alibaba.triver.embed.camera.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.base.PreviewImpl;
import com.taobao.etao.R;

@TargetApi(14)
public class TextureViewPreview extends PreviewImpl {
    private final TextureView mTextureView;

    private static final String TAG = "TextureViewPreview";

    private int mDisplayOrientation;

    private final RelativeLayout mBackground;

    private final View mTotal;

    /**
     * Set true only by the available callback and false only by the destroyed callback.
     */
    public boolean mIsAvailable = false;

    public TextureViewPreview(Context context, ViewGroup parent) {
        View view = View.inflate(context, R.layout.a25, parent);
        mTextureView = (TextureView) view.findViewById(R.id.texture_view);
        mBackground = (RelativeLayout) view.findViewById(R.id.jt);
        mTotal = view.findViewById(R.id.bty);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width,
                                                  final int height) {
                RVLogger.d(TAG, "onSurfaceTextureAvailable in:" + surface + " " + width + " " + height);
                mIsAvailable = true;
                // The size is stored before the transform is built and before listeners are told.
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }

            @Override
            public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width,
                                                    final int height) {
                RVLogger.d(TAG, "onSurfaceTextureSizeChanged in:" + surface + " " + width + " " + height);
                setSize(width, height);
                configureTransform();
                dispatchSurfaceChanged();
            }
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                RVLogger.d(TAG, "onSurfaceTextureDestroyed in:" + surface);
                mIsAvailable = false;
                // Resets the stored size to 0x0. Returning true lets the TextureView release the
                // SurfaceTexture itself.
                setSize(0, 0);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
                RVLogger.d(TAG, "onSurfaceTextureUpdated in:" + surface);
                dispatchSurfaceUpdate();
            }
        });
    }

    @Override
    @TargetApi(15)
    public void setBufferSize(int width, int height) {
        // Calls straight into the TextureView's SurfaceTexture, so it is meant for after the
        // surface is available, when isReady is true.
        mTextureView.getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mTextureView.getSurfaceTexture();
    }

    @Override
    public View getView() {
        return mTextureView;
    }

    @Override
    public boolean isReady() {
        if(mTextureView.getSurfaceTexture() == null || !mIsAvailable) {
            return false;
        }
        return true;
    }

    public void configureTransform() {
        Matrix matrix = new Matrix();
        try {
            // Covers both 90 and 270. setPolyToPoly maps the four view corners onto rotated ones.
            // At 90, the top-left (0,0) goes to (0,height) and the top-right (width,0) goes to
            // (0,0).
            if (mDisplayOrientation % 180 == 90) {
                final int width = getWidth();
                final int height = getHeight();
                // Rotate the camera preview when the screen is landscape.
                matrix.setPolyToPoly(
                        new float[]{
                                0.f, 0.f,           // top left
                                width, 0.f,         // top right
                                0.f, height,        // bottom left
                                width, height,      // bottom right
                        }, 0,
                        mDisplayOrientation == 90 ?
                                // Clockwise
                                new float[]{
                                        0.f, height,        // top left
                                        0.f, 0.f,           // top right
                                        width, height,      // bottom left
                                        width, 0.f,         // bottom right
                                } :
                                // mDisplayOrientation == 270
                                // Counter-clockwise
                                new float[]{
                                        width, 0.f,         // top left
                                        width, height,      // top right
                                        0.f, 0.f,           // bottom left
                                        0.f, height,        // bottom right
                                }, 0,
                        4);
            } else if (mDisplayOrientation == 180) {
                // Upside-down display: a half turn about the centre of the stored size. At 0 the
                // matrix stays identity.
                matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
            }

            //textureView适配逻辑
            int width = mTotal.getWidth();
            int height = mTotal.getHeight();
            RVLogger.d(TAG, "Frame size: " + getFrameHeight() + " " + getFrameWidth() + " " + height + " " + width);
            // Skipped until both the frame and the outer view have positive sizes. An unmeasured
            // outer view reports 0, and its layout is then left unchanged.
            if ((getFrameWidth() > 0 && getFrameHeight() > 0) && (height > 0 && width > 0)) {
                FrameLayout.LayoutParams lp;
                // Only a frame smaller than the outer view in both dimensions is scaled up, by the
                // smaller ratio, which keeps its aspect ratio. Example: frame 640x480 in 1080x1920
                // gives ratio min(1.6875, 4.0) = 1.6875, so 1079x809 after the minus one.
                if (getFrameWidth() < width && getFrameHeight() < height) {
                    float ratio = Math.min(width / (float)getFrameWidth(), height / (float)getFrameHeight());
                    lp = new FrameLayout.LayoutParams((int)(getFrameWidth() * ratio) - 1, (int)(getFrameHeight() * ratio) - 1);
                } else {
                    // A frame at least as large in either dimension keeps its own pixel size.
                    lp = new FrameLayout.LayoutParams(getFrameWidth(), getFrameHeight());
                }
                // Centres the background: in the example above, left = (1080-1079)/2 = 0 and top =
                // (1920-809)/2 = 555. A background wider or taller than the outer view gets a
                // margin of 0 on that side.
                int leftMargin = width > lp.width ? (width - lp.width) / 2 : 0;
                int topMargin = height > lp.height ? (height - lp.height) / 2 : 0;
                lp.setMargins(leftMargin, topMargin, 0, 0);
                mBackground.setLayoutParams(lp);
            }
        }catch (Exception e){
            RVLogger.e(TAG,"configureTransform exception:",e);
            matrix = new Matrix();
            if (mDisplayOrientation % 180 == 90) {
                final int width = getWidth();
                final int height = getHeight();
                // Rotate the camera preview when the screen is landscape.
                matrix.setPolyToPoly(
                        new float[]{
                                0.f, 0.f,           // top left
                                width, 0.f,         // top right
                                0.f, height,        // bottom left
                                width, height,      // bottom right
                        }, 0,
                        mDisplayOrientation == 90 ?
                                // Clockwise
                                new float[]{
                                        0.f, height,        // top left
                                        0.f, 0.f,           // top right
                                        width, height,      // bottom left
                                        width, 0.f,         // bottom right
                                } :
                                // mDisplayOrientation == 270
                                // Counter-clockwise
                                new float[]{
                                        width, 0.f,         // top left
                                        width, height,      // top right
                                        0.f, 0.f,           // bottom left
                                        0.f, height,        // bottom right
                                }, 0,
                        4);
            } else if (mDisplayOrientation == 180) {
                matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
            }
        }
        // Runs on both the normal and the exception path.
        mTextureView.setTransform(matrix);
    }

    @Override
    public void setFrameSize(int width, int height) {
        super.setFrameSize(width, height);
        // The background layout depends on the frame size, so a new frame size rebuilds the
        // transform and re-centres the background at once.
        configureTransform();
    }
}
