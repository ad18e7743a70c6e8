/*
 * Full-screen video screen: onCreate inflates the layout, reads the video URL and the preview
 * image URL from the launching intent's extras, and passes both to a VideoProxyView. When there
 * are no extras it closes at once instead. onStop halts playback on that view, and the other
 * lifecycle methods only call through to FragmentActivity. Every override first hands its call to
 * the $ipChange hook when it is set, and ipc$super maps the hash of a method name to private
 * helpers that run the parent's version.
 */
package com.taobao.message.uibiz.mediaviewer.imagedetail;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.VideoProxyView;

/**
 * 查看视频的基础页面
 */
public class MpVideoDetailActivity extends FragmentActivity {
    public static transient volatile IpChange $ipChange;
    private static String TAG = "IMVideoDetailActivity";
    private VideoProxyView videoProxyView;

    public MpVideoDetailActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.wn);
            // Only this branch sets videoProxyView; without extras the activity finishes before
            // any view is looked up.
            if (this.getIntent() != null && this.getIntent().getExtras() != null) {
                Bundle extras = this.getIntent().getExtras();
                // Bundle.getString returns null for a missing key, so either value may reach
                // loadVideo as null.
                String videoPath = extras.getString("EXTRA_VIDEO_URL");
                String previewImageURL = extras.getString("EXTRA_VIDEO_PREVIEW_IMAGE");
                // This must follow setContentView, since findViewById searches the layout inflated
                // there.
                this.videoProxyView = (VideoProxyView) this.findViewById(R.id.bfh);
                this.videoProxyView.loadVideo(previewImageURL, videoPath);
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        } else {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        } else {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
        } else {
            super.onStop();
            // Playback is stopped once the screen is no longer visible, after the parent has run
            // its own onStop.
            this.videoProxyView.stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        } else {
            super.onDestroy();
        }
    }

    // Dispatches hot-reload calls to the superclass implementations by name hash
    public static Object ipc$super(MpVideoDetailActivity activity, String name, Object... args) {
        try {
            // Each case compares against the hash of a lifecycle method name and runs the matching
            // parent implementation. A hash with no case throws an InstantReloadException, which
            // is rethrown unchecked.
            switch (name.hashCode()) {
                case -1512649357:
                    activity.super$onResume();
                    return null;
                case -1504501726:
                    activity.super$onDestroy();
                    return null;
                case -641568046:
                    // onCreate's Bundle arrives as the first element of args.
                    activity.super$onCreate((Bundle) args[0]);
                    return null;
                case 188604040:
                    activity.super$onStop();
                    return null;
                case 797441118:
                    activity.super$onPause();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()),
                            "com/taobao/message/uibiz/mediaviewer/imagedetail/MpVideoDetailActivity"));
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method such as ipc$super cannot use super, so these private helpers give it a way
     * to reach FragmentActivity's versions.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }
}
