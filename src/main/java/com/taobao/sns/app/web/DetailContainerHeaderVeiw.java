/*
 * Header bar with back, title, share and cart buttons that fades in as the page below it scrolls.
 * It starts with a see-through background, the title hidden and the share button gone. Each
 * set...Listener method wires one button, and the share setter also shows that button. The
 * callback from getRebateWebViewScrollChangedCallback maps the vertical offset y over 0 to 500
 * onto background, text, title and button alpha. onPageStart puts the buttons and title back to
 * their unscrolled state.
 */
package com.taobao.sns.app.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.app.rebate.view.RebateWebView;
import com.taobao.sns.utils.UiUtils;

public class DetailContainerHeaderVeiw extends FrameLayout{

    public static transient volatile IpChange $ipChange;
    public TextView mBackView;
    public TextView mTitleView;
    public TextView mShareView;
    public TextView mCartView;
    private View mTopView;


    public DetailContainerHeaderVeiw(Context context) {
        super(context);
        initView();
    }

    public DetailContainerHeaderVeiw(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public DetailContainerHeaderVeiw(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor calls this, so the child views exist before any setter or the scroll
     * callback runs.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ){
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }

        // Inflating with this as root returns this view itself, so the lookups below search the
        // inflated children.
        mTopView = inflate(getContext(), R.layout.k_, this);

        mBackView = (TextView) mTopView.findViewById(R.id.jn);
        mTitleView = (TextView) mTopView.findViewById(R.id.bs8);
        mShareView = (TextView) mTopView.findViewById(R.id.bbh);
        // Hidden until setOnShareClickLisener is called.
        mShareView.setVisibility(GONE);
        mCartView = (TextView) mTopView.findViewById(R.id.o1);

        // The title starts fully transparent; the scroll callback raises its alpha.
        ViewCompat.setAlpha(mTitleView,0f);
    }

    public void setOnBackClickListener(OnClickListener clickListener){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setOnBackClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this,clickListener});
            return;
        }
        //返回
        mBackView.setOnClickListener(clickListener);
    }

    public void setOnShareClickLisener(OnClickListener clickListener){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setOnShareClickLisener.(Landroid/view/View$OnClickListener;)V", new Object[]{this,clickListener});
            return;
        }
        //分享
        mShareView.setOnClickListener(clickListener);
        // Any call makes share visible, even one with a null listener.
        mShareView.setVisibility(VISIBLE);
    }

    public void setOnCartClickListener(OnClickListener clickListener){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setOnCartClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this,clickListener});
            return;
        }
        //购物车
        mCartView.setOnClickListener(clickListener);
    }

    /**
     * Kept in a field, so every call to getRebateWebViewScrollChangedCallback returns the same
     * callback object.
     */
    private RebateWebView.OnScrollChangedCallback mCallback = new RebateWebView.OnScrollChangedCallback() {
        @Override
        public void onScroll(int x, int y) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange){
                ipChange.ipc$dispatch("onScroll.(II)V", new Object[]{this,new Integer(x),new Integer(y)});
                return;
            }
            //背景蒙层渐变
            int alpha = y * 255 / 500;

            // Background alpha grows linearly and reaches 255 at y = 500; for example, y = 250
            // gives 250*255/500 = 127. Negative y clamps to 0, and y past 500 clamps to 255.
            alpha = alpha < 0 ? 0 : alpha;
            alpha = alpha >= 255 ? 255 : alpha;
            // The color stays white; only its opacity changes.
            int mMaskColor = Color.argb(alpha, 0xFF, 0xFF, 0xFF);
            setBackgroundColor(mMaskColor);

            //文字颜色渐变
            float ratio = y * 1.0f / 500;
            // The same 0 to 500 span expressed as a 0 to 1 fraction, so y = 250 gives 0.5; it is
            // clamped at both ends.
            ratio = ratio < 0 ? 0 : ratio;
            ratio = ratio > 1 ? 1 : ratio;

            // Only index 1 of the returned array is used below, as the text color of all three
            // buttons.
            int[] colorsResult = UiUtils.getGradientColor(0xFFFFFFFF, 0xFF999999, ratio);

            mBackView.setTextColor(colorsResult[1]);
            mShareView.setTextColor(colorsResult[1]);
            mCartView.setTextColor(colorsResult[1]);
            // Title opacity follows the ratio and is fully shown from y = 500 on.
            ViewCompat.setAlpha(mTitleView,ratio);

            //按钮背景透明度渐变

            int backAlpha = (y * -0x99) / 500 + 0x99;

            // Button background alpha runs the other way, from 0x99 (153) at y = 0 down to 0 at y
            // = 500. For y = 250, -38250/500 = -76, plus 153 gives 77. Past 500 the value goes
            // negative and clamps to 0; negative y pushes it above 153, up to the 255 cap.
            backAlpha = backAlpha < 0 ? 0 : backAlpha;
            backAlpha = backAlpha >= 255 ? 255 : backAlpha;

            // getBackground must return non-null for each button, or this call throws.
            mBackView.getBackground().setAlpha(backAlpha);
            mShareView.getBackground().setAlpha(backAlpha);
            mCartView.getBackground().setAlpha(backAlpha);
        }
    };

    public RebateWebView.OnScrollChangedCallback getRebateWebViewScrollChangedCallback(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            return (RebateWebView.OnScrollChangedCallback) ipChange.ipc$dispatch("getRebateWebViewScrollChangedCallback.()Lcom/taobao/sns/app/rebate/view/RebateWebView$OnScrollChangedCallback;", new Object[]{this});
        }
        return mCallback;
    }

    public void onPageStart(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onPageStart.()V", new Object[]{this});
            return;
        }
        //显示元素并设置样式
        setVisibility(VISIBLE);

        //设置按钮背景和标题透明度
        mBackView.getBackground().setAlpha(0x99);
        // Matches the scroll callback's values at y = 0: button backgrounds at 0x99 and the title
        // hidden.
        mShareView.getBackground().setAlpha(0x99);
        mCartView.getBackground().setAlpha(0x99);
        ViewCompat.setAlpha(mTitleView,0f);
    }

    /**
     * No method names are handled, so every call throws an InstantReloadException naming the
     * method, passed out through rethrow$.
     */
    public static Object ipc$super(DetailContainerHeaderVeiw view, String methodName, Object... args){
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/web/DetailContainerHeaderVeiw"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void onPageFinished(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onPageFinished.()V", new Object[]{this});
            return;
        }
    }

    /**
     * Throws the given Throwable unchanged without a throws clause, by casting to the inferred
     * type.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
