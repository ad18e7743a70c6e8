/* Stand-in for the video player SDK's like adapter (outside SDK): likes a target (a video) in a namespace, takes the
 * like back, and reads the like count and the viewer's like status; answers go to the listener. */
package com.taobao.avplayer.common;

public interface IDWLikeAdapter {

    void like(long namespace, long targetId, String origin, IDWLikeListener listener);

    void cancelLike(long namespace, long targetId, IDWLikeListener listener);

    void getCountAndStatus(long namespace, String targetIds, IDWLikeListener listener);
}
