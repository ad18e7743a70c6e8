/*
 * A tappable vertical tile that shows one share channel's icon and name and reports taps to a
 * registered callback. render fills the icon and title from a SocialFunction and stores it with
 * the save flag. A later click passes exactly those stored values to the OnClickCallBack set
 * through setChannelClickListener. Both render and the setter return the view itself so calls can
 * be chained. While the static $ipChange hook is set, each method hands its arguments to that hook
 * and returns its result instead of running its own body.
 */
package telnenor.com.unwshareview;

import telnenor.com.unwshare.interfaces.SocialFunction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

@SuppressWarnings("all")
public class UCShareChannelItemView extends LinearLayout implements View.OnClickListener {

    public transient static volatile IpChange $ipChange;

    private View mTopView;
    private ImageView mImage;
    private TextView mTitle;
    /**
     * Stored by render and passed unchanged to the callback on click; until render has run it is
     * null, so a click before render reports a null function and false.
     */
    private SocialFunction function;
    private boolean isNeedSave;
    private OnClickCallBack mOnClickCallBack;
    public UCShareChannelItemView setChannelClickListener(OnClickCallBack mOnClickCallBack) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((UCShareChannelItemView) $ipChange.ipc$dispatch("setChannelClickListener.(Lalimama/com/unwshareview/UCShareChannelItemView$OnClickCallBack;)Lalimama/com/unwshareview/UCShareChannelItemView;", new Object[]{this, mOnClickCallBack}));
        }
        this.mOnClickCallBack = mOnClickCallBack;
        return this;
    }
    public UCShareChannelItemView(Context context) {
        this(context, null);
    }

    public UCShareChannelItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout's children to the tile, so the returned
     * mTopView is the tile itself and the two lookups search its new children.
     */
    private void initView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        setOrientation(VERTICAL);
        mTopView = inflate(getContext(), R.layout.a43, this);
        mImage = mTopView.findViewById(R.id.c2t);
        mTitle = mTopView.findViewById(R.id.c2u);

        // The whole tile, not only the image, receives the click.
        setOnClickListener(this);
    }

    public UCShareChannelItemView render(@NonNull SocialFunction function, boolean isNeedSave) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((UCShareChannelItemView) $ipChange.ipc$dispatch("render.(Lalimama/com/unwshare/interfaces/SocialFunction;Z)Lalimama/com/unwshareview/UCShareChannelItemView;", new Object[]{this, function, new Boolean(isNeedSave)}));
        }
        // getIcon must return a drawable resource id; an id with no matching resource makes
        // getDrawable throw Resources.NotFoundException.
        mImage.setImageDrawable(getContext().getResources().getDrawable(function.getIcon()));
        mTitle.setText(function.getName());
        this.function = function;
        this.isNeedSave = isNeedSave;
        return this;
    }

    @Override
    public void onClick(View v) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // With no callback registered, a tap does nothing.
        if (mOnClickCallBack!=null){
            mOnClickCallBack.channelClicked(function,isNeedSave);
        }
    }

    /**
     * No method name is matched here, so every call throws an InstantReloadException naming the
     * method, its hash code and this class, rethrown unchecked.
     */
    public static Object ipc$super(UCShareChannelItemView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwshareview/UCShareChannelItemView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Type erasure lets any Throwable, checked ones included, leave without a throws clause; the
     * RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface OnClickCallBack {
        void channelClicked(SocialFunction function, boolean isNeedSave);
    }
}
