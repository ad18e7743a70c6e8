package com.taobao.avplayer;

import com.taobao.avplayer.core.protocol.DWInteractiveObject;

import java.util.Map;

/**
 * What the short-video page does for the player's interactive layer: sharing, covers, opening another
 * video, following an account, and the play state the layer asks for.
 */
public interface IctTmpCallback {

    void share(int level, int index, int mediaType);

    void openBackCover(int level);

    void showAllInteractiveCmp(boolean isShowAll);

    void setVideoClickable(boolean clickable);

    void openVideo(int level, int index);

    void onCreateInteractiveObject(DWInteractiveObject interactiveObject, DWVideoScreenType currentScreenMode);

    void addFollow(String source, String userId);

    void onQueryInteractiveSucceed(Map<String, String> map);

    void playVideo();

    void pauseVideo();

    String getBizData();
}
