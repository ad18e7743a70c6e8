package com.taobao.message.chat.component.messageflow.view.extend.playvideo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.message.chat.component.messageflow.view.extend.playvideo.attrs.PlayableAttrs;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget.IPlayableComponent;
import com.taobao.message.kit.ConfigManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Keeps one video playing in the message lists at a time: opening a video in a place (an IPlayableComponent, known
 * by its index, which starts with its page) closes the one before and hands the new place the player's view; a
 * video playing when its page pauses is remembered, so it continues there when the page comes back. Videos play
 * muted; auto-play follows the remote switch "msgVideoAutoPlay" (on unless "0"). The media player is a device this
 * app does not carry, so the player's view is an empty black frame.
 */
public class PlayableManager {

    private static final PlayableManager INSTANCE = new PlayableManager();

    private IPlayableComponent currentComponent;
    private String currentIndex;
    private View playerView;
    private boolean playing;
    private boolean muted;
    private final Set<String> pausedIndexes = new HashSet<>();

    public static PlayableManager getInstance() {
        return INSTANCE;
    }

    public boolean isAutoPlay() {
        return !"0".equals(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("msgVideoAutoPlay", "1"));
    }

    public synchronized void openPlayable(IPlayableComponent component, Context context, int width, int height,
                                          String index, PlayableAttrs attrs) {
        if (currentComponent != null) {
            destroyPlayable();
        }
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.BLACK);
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);
        currentComponent = component;
        currentIndex = index;
        playerView = view;
        if (!attrs.isContinuePlay) {
            pausedIndexes.remove(index);
        }
        component.onAttachPlayableView(view);
    }

    public synchronized void playPlayable() {
        if (currentComponent != null) {
            playing = true;
            pausedIndexes.remove(currentIndex);
        }
    }

    public synchronized void destroyPlayable() {
        if (currentComponent != null) {
            currentComponent.onDettachPlayableView(playerView);
        }
        currentComponent = null;
        currentIndex = null;
        playerView = null;
        playing = false;
    }

    public synchronized boolean isCurrentPlayable(String index) {
        return currentIndex != null && currentIndex.equals(index);
    }

    public synchronized boolean hasNoPlayablePlay() {
        return currentComponent == null || !playing;
    }

    public synchronized boolean canContinuePlay(String index) {
        return pausedIndexes.contains(index);
    }

    public synchronized void onActivityPause() {
        if (currentComponent != null && playing) {
            pausedIndexes.add(currentIndex);
            playing = false;
        }
    }

    public synchronized void onActivityResume() {
        if (currentComponent != null && pausedIndexes.remove(currentIndex)) {
            playing = true;
        }
    }

    public synchronized void setPlayableMute() {
        muted = true;
    }

    /** Stops the video whose place has scrolled too far out of sight. */
    public synchronized void checkStop() {
        if (currentComponent != null && currentComponent.shouldStop(null)) {
            destroyPlayable();
        }
    }

    public synchronized void clearAllPlayableState() {
        pausedIndexes.clear();
    }

    /** Forgets the paused videos of a page (indexes start with the page's context). */
    public synchronized void clearPlayingPlayableIndexsWhenPausing(String contextKey) {
        for (Iterator<String> it = pausedIndexes.iterator(); it.hasNext(); ) {
            if (it.next().startsWith(contextKey)) {
                it.remove();
            }
        }
    }
}
