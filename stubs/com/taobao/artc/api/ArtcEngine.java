/* Stand-in for the real-time audio/video call engine (outside SDK, a device): no call is ever placed or
   connected here. The engine keeps its settings, views and handler; joining and answering only log, and no
   handler event is raised, so the linked-live screen stays waiting as without a connection. */
package com.taobao.artc.api;

import android.app.Application;
import android.util.Log;

import org.webrtc.SurfaceViewRenderer;

public class ArtcEngine {
    private static final String TAG = "ArtcEngine";

    private final Application mApplication;
    private ArtcConfig mConfig;
    private IArtcEngineEventHandler mHandler;
    private SurfaceViewRenderer mLocalView;
    private SurfaceViewRenderer mRemoteView;
    private AConstants.ArtcChannelProfile mChannelProfile;
    private AConstants.ArtcVideoProfile mVideoProfile;
    private String mChannelId;

    private ArtcEngine(Application application) {
        mApplication = application;
    }

    public static ArtcEngine create(Application application) {
        return new ArtcEngine(application);
    }

    public void initialize(ArtcConfig config) {
        mConfig = config;
    }

    public void unInitialize() {
        mConfig = null;
        mChannelId = null;
    }

    public void setChannelProfile(AConstants.ArtcChannelProfile profile, boolean enableVideo) {
        mChannelProfile = profile;
    }

    public void setVideoProfile(AConstants.ArtcVideoProfile profile, boolean swapWidthAndHeight) {
        mVideoProfile = profile;
    }

    public void registerHandler(IArtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public void unRegisterHandler() {
        mHandler = null;
    }

    public void setLocalView(SurfaceViewRenderer view) {
        mLocalView = view;
    }

    public void setRemoteView(SurfaceViewRenderer view) {
        mRemoteView = view;
    }

    public void startPreview() {
        Log.i(TAG, "startPreview: no camera in this build");
    }

    public void stopPreview() {
    }

    /** Answers a call; throws when the engine was not initialised. */
    public void answer(String channelId, String callId, String remoteUserId, int type, int answer) throws ArtcException {
        if (mConfig == null) {
            throw new ArtcException("engine not initialized");
        }
        Log.i(TAG, "answer " + channelId + " " + answer + ": no call service in this build");
    }

    public void joinChannel(String channelId) throws ArtcException {
        if (mConfig == null) {
            throw new ArtcException("engine not initialized");
        }
        mChannelId = channelId;
    }

    public void leaveChannel() {
        mChannelId = null;
    }
}
