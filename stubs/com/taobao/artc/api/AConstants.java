/* Stand-in for the real-time audio/video call SDK's constants (outside SDK, a device): the channel and video
   profiles the linked-live screen chooses and the error events the engine reports. */
package com.taobao.artc.api;

public class AConstants {

    public enum ArtcChannelProfile {
        ARTC_CHANNEL_PROFILE_COMMUNICATION,
        ARTC_CHANNEL_PROFILE_LIVE_BROADCASTING
    }

    public enum ArtcVideoProfile {
        ARTC_VIDEO_PROFILE_244P_20FPS,
        ARTC_VIDEO_PROFILE_360P2_20FPS
    }

    public enum ArtcErrorEvent {
        ARTC_EVENT_UNKNOWN,
        ARTC_EVENT_NETWORK_ERROR,
        ARTC_EVENT_CAMERA_ERROR,
        ARTC_EVENT_AUDIO_ERROR,
        ARTC_EVENT_OPEN_CAMERA,
        ARTC_EVENT_SIGNALING_JOININGCHANNEL,
        ARTC_EVENT_SIGNALING_JOINEDCHANNEL
    }
}
