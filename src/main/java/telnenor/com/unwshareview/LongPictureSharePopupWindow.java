/*
 * A long-picture share popup built on PictureSharePopWindow. show records the listener, type and
 * info, resolves an Activity, inflates the top view and wires the channel panel, then fills the
 * inherited view fields and hands off to setPopWindow. A click on a channel first notifies the
 * listener with that channel's name and the target URL, then passes the channel to onEvent.
 * reSizeImageView scales the image view's height so the picture keeps its aspect ratio at screen
 * width. Most methods first check $ipChange and, when it holds an IpChange, forward the call there
 * instead of running their own body.
 */
package telnenor.com.unwshareview;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwshare.dao.ShareInfo;
import telnenor.com.unwshare.interfaces.ShareListener;
import telnenor.com.unwshare.interfaces.SocialFunction;
import telnenor.com.unwviewbase.tool.DensityUtil;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class LongPictureSharePopupWindow extends PictureSharePopWindow {

    /**
     * When this holds an IpChange, each guarded method passes its signature string and arguments
     * to it and returns, so the local body is skipped; a null value fails the instanceof test.
     */
    public static transient volatile IpChange $ipChange;

    private String TAG = LongPictureSharePopupWindow.class.getSimpleName();

    /**
     * The permission callback is only handed on to the superclass constructor.
     */
    public LongPictureSharePopupWindow(PictureSharePopWindow.permissonCallback mCallback) {
        super(mCallback);
    }


    /**
     * Sets only the layout height, from the width and height stored in info; the width is left to
     * the layout.
     */
    private void reSizeImageView() {
        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("reSizeImageView.()V", new Object[]{this});
            return;
        }

        //判断info的图片的长高，进行缩放

        int mHeight = ConvertUtils.getSafeIntValue(info.imgHeight);
        int mWeight = ConvertUtils.getSafeIntValue(info.imgWidth);
        // A zero dimension would divide by zero below, so the view keeps its current height.
        if (mHeight == 0 || mWeight == 0) {
            return;
        }
        // Example: an image of 200x400 on a 1080-pixel-wide screen gives 400 * 1080 / 200 = 2160
        // pixels of height. The product is computed in int before dividing.
        int screenWidth = DensityUtil.getScreenMetrics().widthPixels;

        //计算图片的缩放比例
        int mNewHeight = mHeight * screenWidth / mWeight;
        //获取mImageView布局,然后修改之
        mImageView.getLayoutParams().height = mNewHeight;
    }

    @Override
    public void show(Context context, String type, ShareInfo info, ShareListener listener) {

        if (!(($ipChange instanceof IpChange))) {
        } else {
            $ipChange.ipc$dispatch("show.(Landroid/content/Context;Ljava/lang/String;Lalimama/com/unwshare/dao/ShareInfo;Lalimama/com/unwshare/interfaces/ShareListener;)V", new Object[]{this, context, type, info, listener});
            return;
        }

        // An unready info leaves every field untouched and shows nothing.
        if (!info.isReady()) {
            return;
        }
        this.shareListener = listener;
        this.type = type;
        // If no Activity is passed, the router's current Activity is used for inflating and
        // hosting the popup.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            mActivity = UNWManager.getInstance().getService(IRouter.class).getCurrentActivity();
        }

        this.info = info;

        // 顶部视图
        mTopView = mActivity.getLayoutInflater().inflate(R.layout.a40, null);
        // mShareChannelPanel is assigned before setShareChannels runs and before its click
        // listener is set.
        mShareChannelPanel = (UCShareChannelPanel) mTopView.findViewById(R.id.bbr);
        setShareChannels();
        mShareChannelPanel.setChannelClickListener(new UCShareChannelItemView.OnClickCallBack() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void channelClicked(SocialFunction social, boolean clicked) {
                if (!(($ipChange instanceof IpChange))) {
                } else {
                    $ipChange.ipc$dispatch("channelClicked.(Lalimama/com/unwshare/interfaces/SocialFunction;Z)V", new Object[]{this, social, new Boolean(clicked)});
                    return;
                }

                // url is read but not used; the listener receives info.targetUrl directly.
                String url = info.targetUrl;
                if (listener != null) {
                    listener.onClick(social.getName(), info.targetUrl);
                }
                if (social != null) {
                    onEvent(social);
                }
            }
        });

        // These lookups fill inherited fields from the same top view; setPopWindow runs only after
        // all of them are assigned.
        mCancel = (TextView) mTopView.findViewById(R.id.bbk);
        mPanelTips = (TextView) mTopView.findViewById(R.id.bzx);
        mSaveImage = (TextView) mTopView.findViewById(R.id.c0p);
        mAnimationView = (RelativeLayout) mTopView.findViewById(R.id.b7l);
        mLoadImageView = (ImageView) mTopView.findViewById(R.id.apg);
        mImageView = (ImageView) mTopView.findViewById(R.id.apt);
        setPopWindow();
    }

    /**
     * No method names are handled here, so every call ends in an InstantReloadException that names
     * the method and its hash code. The catch passes it on through rethrow$ without wrapping it.
     */
    public static Object ipc$super(LongPictureSharePopupWindow window, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "telnenor/com/unwshareview/LongPictureSharePopupWindow"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets any throwable, checked or not, leave without a throws clause.
        // The RuntimeException return type lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
