/* Stand-in for the real-time call SDK's event handler (outside SDK, a device): what the engine tells the app
   about calls, channels, users and video. */
package com.taobao.artc.api;

public interface IArtcEngineEventHandler {

    void onJoinChannelSuccess(int elapsed);

    void onUserLeftChannel(String userId, int reason);

    void onLeaveChannel(ArtcStats stats);

    void onError(AConstants.ArtcErrorEvent event, int code);

    void onCalled(String channelId, String callId, String userId, int type, int extra, int videoProfile) throws ArtcException;

    void onAnswer(String channelId, String userId, int answer);

    void onAnswered(String channelId, String callId, String userId, int answer, int extra) throws ArtcException;

    void onCall(String channelId, String callId, String userId, int type) throws ArtcException;

    void onKicked(String channelId, String userId) throws ArtcException;

    void onInvited(String channelId, String userId, int type) throws ArtcException;

    void onCancelCall(String channelId, String userId) throws ArtcException;

    void onUserPublishVideo(String userId, int x, int y, int rotation, int width, int height, int bgWidth,
                            int bgHeight, boolean videoPublish) throws ArtcException;

    void onCameraSwitchDone(boolean front) throws ArtcException;

    void onCreateChannelSuccess(String channelId);

    void onFirstLocalVideoFrame(int width, int height);

    void onUserOffline(String userId, int reason);

    void onConnectionLost();

    void onAudioQuality(int uid, short quality, short delay);

    void onRemoteVideoStats(RemoteVideoStats stats);

    void onRtcStats(ArtcStats stats);

    void onLocalVideoStats(LocalVideoStats stats);

    void onUserJoinedChannel(String userId);

    void onFirstRemoteVideoFrame(int width, int height, String userId);

    void onConnectionInterrupted();

    void onSignalChannelAvailable();

    void onCallTimeout() throws ArtcException;

    void onCalledByPSTN(String channelId, String callId, String from, String to, String cdrid, String e164Caller) throws ArtcException;

    void onChannelClosed(String channelId, String callId, int code);

    void onLastmileQuality(int quality) throws ArtcException;

    void onBlueToothDeviceDisconnected() throws ArtcException;

    void onBlueToothDeviceconnected() throws ArtcException;

    void onAudioRouteChanged(int routing);
}
