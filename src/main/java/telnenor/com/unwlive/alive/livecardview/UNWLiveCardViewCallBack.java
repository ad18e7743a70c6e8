/*
 * Receives a UNWLiveCardView's outcomes: request and system errors passed through unchanged, taps
 * on the video or the close image, whether the card was shown, and the player's completion and
 * error events.
 */
package telnenor.com.unwlive.alive.livecardview;

import android.view.View;

import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;

public interface UNWLiveCardViewCallBack {
    public void onError(int requestType, NetResponse netResponse, Object context);
    public void onSystemError(int requestType, NetResponse netResponse, Object context);
    public void clickContent(View view);
    public void clickClose(View view);
    void notShow();
    void onShow();
    public void addOnCompletionListener(IMediaPlayer iMediaPlayer);
    public void addOnErrorListener(IMediaPlayer iMediaPlayer,int what, int extra);
}
