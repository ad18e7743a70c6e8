/*
 * A horizontal row that holds share channel tiles, gives each an equal part of its width and
 * controls their clicks as a group. Tiles are added with addChannel. setChannelClickListener then
 * gives one callback to the tiles already present, so tiles added afterwards get none. disable
 * removes the click listener from every child. The channel constants are powers of two, each a
 * distinct bit.
 */
package telnenor.com.unwshareview;

import telnenor.com.unwviewbase.tool.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class UCShareChannelPanel extends LinearLayout {

    /**
     * Distinct bits let channels share one int: WEIXIN | WEIBO is 1 | 4 = 5, and 5 & QQ is 0, so
     * QQ is not in that set.
     */
    public final static int SHARE_CHANNEL_WEIXIN = 1 ;
    public final static int SHARE_CHANNEL_QQ = 2 ;
    public final static int SHARE_CHANNEL_WEIBO = 4 ;
    public final static int SHARE_CHANNEL_TAOPASSWORD = 8 ;
    public final static int SHARE_CHANNEL_SAVE_IMAGE = 16 ;


    public transient static volatile IpChange $ipChange;

    public UCShareChannelPanel(Context context) {
        this(context,null);
    }

    public UCShareChannelPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(getContext());
    }

    private void initView(Context mContext) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.(Landroid/content/Context;)V", new Object[]{this, mContext});
            return;
        }
        setOrientation(HORIZONTAL);
        DensityUtil.dip2px(mContext,10f);
    }

    public void addChannel(UCShareChannelItemView channelItemView) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addChannel.(Lalimama/com/unwshareview/UCShareChannelItemView;)V", new Object[]{this, channelItemView});
            return;
        }
        // Every tile has weight 1 and is first measured at the full width W. With three tiles the
        // 2W overflow is taken back in equal thirds, leaving W/3 each.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;
        addView(channelItemView,lp);
    }


    public void setChannelClickListener(UCShareChannelItemView.OnClickCallBack mOnClickCallBack){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setChannelClickListener.(Lalimama/com/unwshareview/UCShareChannelItemView$OnClickCallBack;)V", new Object[]{this, mOnClickCallBack});
            return;
        }
        // Only UCShareChannelItemView children get the callback; any other child is skipped.
        for (int i=0;i<getChildCount();i++){
            if (getChildAt(i) instanceof UCShareChannelItemView){
                ((UCShareChannelItemView)getChildAt(i)).setChannelClickListener(mOnClickCallBack);
            }
        }
    }

    public void disable(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("disable.()V", new Object[]{this});
            return;
        }
        // Clearing a tile's own listener cuts the path from tap to callback even though the
        // callback stays set, and setChannelClickListener does not put the listener back.
        for (int i=0;i<getChildCount();i++){
            getChildAt(i).setOnClickListener(null);
        }
    }

    /**
     * Matches no method name, so every call throws InstantReloadException rethrown unchecked.
     */
    public static Object ipc$super(UCShareChannelPanel panel, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwshareview/UCShareChannelPanel"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
