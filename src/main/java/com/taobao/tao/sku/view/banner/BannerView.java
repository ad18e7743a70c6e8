/*
 * Binds a recommendation banner to an existing RelativeLayout. The constructor looks up six
 * TextViews inside the given root, tints four of them with the current SKU style color, and makes
 * the whole root clickable. Text arrives through the IBannerView setters; each setter writes one
 * TextView, and setBannerText also shows or hides the title and text rows. A click navigates only
 * once setMainView from BaseSkuView has supplied mMainView. Most methods first hand off to a
 * non-null $ipChange hook and return its result instead of running their own body.
 */
package com.taobao.tao.sku.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.presenter.banner.IBannerPresenter;
import com.taobao.tao.sku.util.SkuUtils;
import com.taobao.tao.sku.util.TrackUtils;
import com.taobao.tao.sku.view.base.BaseSkuView;

/**
 * 横幅区域，点击后跳转到推荐
 */
public class BannerView extends BaseSkuView<IBannerPresenter> implements IBannerView {
    /**
     * Hook checked at the top of the instance methods; while it is null, the normal bodies run.
     */
    public static transient volatile IpChange $ipChange;
    private Context mContext;
    private View mRootView;
    private TextView mTvBannerTitle;
    private TextView mTvBannerText;
    private TextView mTvBannerSubText;
    private TextView mTvNaviText;
    /**
     * The arrow icons are TextViews so that setTextColor can recolor them; only mIcRightNav gets
     * its glyph changed at runtime, through setBannerIcon.
     */
    private TextView mIcRight;
    private TextView mIcRightNav;

    public BannerView(Context mContext, RelativeLayout root) {
        this.mContext = mContext;
        mRootView = root;
        // findViewById returns null when an id is absent from root, which is why most setters
        // null-check their target view before writing to it.
        mTvBannerTitle = (TextView) mRootView.findViewById(R.id.sku_tv_selected_tip);
        mTvBannerText = (TextView) mRootView.findViewById(R.id.sku_tv_selected_property);
        mTvBannerSubText = (TextView) mRootView.findViewById(R.id.sku_tv_select_property_tip);
        mTvNaviText = (TextView) mRootView.findViewById(R.id.sku_tv_selected_sku_info);
        mIcRight = (TextView) mRootView.findViewById(R.id.sku_ic_arrow_right);
        mIcRightNav = (TextView) mRootView.findViewById(R.id.sku_banner_navi_icon);

        mRootView.setOnClickListener(new View.OnClickListener() {
            // The anonymous listener carries its own hook field, so its onClick can be redirected
            // independently of BannerView's methods.
            public static transient volatile IpChange $ipChange;
            @Override
            public void onClick(View v) {
                if (null != $ipChange && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,v});
                    return;
                }
                // mMainView is set only through setMainView after construction; a click before
                // that does nothing and sends no tracking event.
                if (mMainView != null) {
                    mMainView.naviToRecommend();
                    // The tracking event is committed only after navigation has been requested, so
                    // it counts clicks that actually navigated.
                    TrackUtils.commitEvent("Page_Detail", 2101, "Page_Detail_Button-SizeSuite");
                }
            }
        });

        // Runs last because it needs mContext and the four TextViews assigned above; if any of
        // them is missing, setTextColor on null throws NullPointerException.
        loadColorStyle();
    }

    private void loadColorStyle() {
        if (null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("loadColorStyle.()V",new Object[]{this});
            return;
        }
        // The color is read once, at construction, and applied to the navigation text, both arrow
        // icons and the banner text; the title and subtext keep their layout colors.
        int skuColor = SkuUtils.getCurrentStyleColor(mContext);
        mTvNaviText.setTextColor(skuColor);
        mIcRight.setTextColor(skuColor);
        mTvBannerText.setTextColor(skuColor);
        mIcRightNav.setTextColor(skuColor);
    }

    @Override
    public View getRootView() {
        if (null != $ipChange && $ipChange instanceof IpChange){
            return (View) $ipChange.ipc$dispatch("getRootView.()Landroid/view/View;",new Object[]{this});
        }
        return mRootView;
    }

    @Override
    public void setBannerNaviText(String text) {
        if (null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setBannerNaviText.(Ljava/lang/String;)V",new Object[]{this,text});
            return;
        }
        if (mTvNaviText == null) {
            return;
        }
        mTvNaviText.setText(text);
    }

    @Override
    public void setBannerIcon(String text) {
        if (null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setBannerIcon.(Ljava/lang/String;)V",new Object[]{this,text});
            return;
        }
        if (mIcRightNav == null) {
            return;
        }
        mIcRightNav.setText(text);
    }

    @Override
    public void setBannerSubText(String text) {
        if (null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setBannerSubText.(Ljava/lang/String;)V",new Object[]{this,text});
            return;
        }
        if (mTvBannerSubText == null) {
            return;
        }
        mTvBannerSubText.setText(text);
    }

    @Override
    public void setBannerText(String text) {
        if (null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setBannerText.(Ljava/lang/String;)V",new Object[]{this,text});
            return;
        }
        // A null or empty text hides both the title and the text rows. The same branch runs when
        // mTvBannerSubText is null, whatever the text.
        if (mTvBannerSubText == null || TextUtils.isEmpty(text)) {
            mTvBannerText.setVisibility(View.GONE);
            mTvBannerTitle.setVisibility(View.GONE);
            return;
        }
        mTvBannerText.setText(text);
        // Title visibility follows the text. For example, setBannerText("") followed by
        // setBannerTitle("X") sets the title's words but leaves the title hidden.
        mTvBannerTitle.setVisibility(View.VISIBLE);
        mTvBannerText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBannerTitle(String text) {
        if (null != $ipChange && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setBannerTitle.(Ljava/lang/String;)V",new Object[]{this,text});
            return;
        }
        if (mTvBannerTitle == null) {
            return;
        }
        mTvBannerTitle.setText(text);
    }

    /**
     * No method names are handled here, so any name ends in an InstantReloadException that reports
     * the name, its hash code and this class path.
     */
    public static Object ipc$super(BannerView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/view/banner/BannerView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casts to the type parameter T, which erases to Throwable at run time. This lets a checked
     * exception leave a method that does not declare it; the declared RuntimeException is never
     * actually returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
