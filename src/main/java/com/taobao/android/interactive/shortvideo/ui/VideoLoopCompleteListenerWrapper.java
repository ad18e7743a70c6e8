/*
 * Fans out one loop-completion callback from the player to any number of registered listeners. The
 * set is backed by a ConcurrentHashMap, so adding the same listener twice keeps one entry, and
 * listeners may register or unregister while onLoopCompletion iterates without a
 * ConcurrentModificationException.
 */
package com.taobao.android.interactive.shortvideo.ui;

import androidx.annotation.NonNull;

import com.taobao.avplayer.IDWVideoLoopCompleteListener;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VideoLoopCompleteListenerWrapper implements IDWVideoLoopCompleteListener {

    private Set<IDWVideoLoopCompleteListener> completeListenerSet =
        Collections.newSetFromMap(new ConcurrentHashMap<IDWVideoLoopCompleteListener, Boolean>());


    public void registerListener(@NonNull IDWVideoLoopCompleteListener listener) {
        completeListenerSet.add(listener);
    }

    public void unRegisterListener(@NonNull IDWVideoLoopCompleteListener listener) {
        completeListenerSet.remove(listener);
    }

    @Override
    public void onLoopCompletion() {
        // Listeners are called in the map's iteration order, not in registration order.
        for (IDWVideoLoopCompleteListener eachListener : completeListenerSet) {
            eachListener.onLoopCompletion();
        }
    }

}
