/*
 * Loads an image asynchronously through Phenix and reports it through an IDownloadBitmap listener.
 * Requests with an empty URL, a null listener, or dimensions beyond 750 by 2668 are rejected
 * before any network work. On success, a mutable ARGB_8888 copy of the decoded bitmap is kept in a
 * public field and passed to the listener. Any Phenix failure event maps to onFailed.
 */
package telnenor.com.unwshare.tools;

import telnenor.com.unwshare.interfaces.IDownloadBitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * 异步加载
 */
public class ImageDownloadImpl implements IDownloadBitmap{


    private static final String TAG = "ImageDownloadImpl";
    /**
     * Holds the bitmap from the most recent successful load and is replaced on each success.
     */
    public Bitmap mBitmap;

    @Override
    public void downloadImage(Context context, String url, int width, int height, @NonNull final DownloadListener listener) {
        // With a null listener the request is dropped silently; with an empty URL the listener
        // gets onFailed.
        if (TextUtils.isEmpty(url) || listener == null) {
            Log.d(TAG,"download task canceled url empty or no listener");
            if (listener != null) {
                listener.onFailed();
            }
            return;
        } else if (width > 750||height>2668) {
            Log.d(TAG,"Image size does not match the contract");
            listener.onFailed();
            return;
        }
        Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                // If the event or its drawable is null, neither onSuccess nor onFailed is called
                // for this request.
                if (succPhenixEvent != null) {
                    if (succPhenixEvent.getDrawable() != null) {
                        Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                        if (bitmap != null) {
                            // Bitmap.copy with true returns a new mutable bitmap, so the listener
                            // can draw on it without touching the one Phenix delivered.
                            mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            listener.onSuccess(mBitmap);
                        } else {
                            listener.onFailed();
                        }
                    }
                }
                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                listener.onFailed();
                return false;
            }
        }).fetch();
    }
    @Override
    public void saveImage() {

    }
}
