/*
 * Runs one page of the area picker inside a given root view. The constructor empties the root,
 * inflates the page layout, builds an AreaViewController on it, wires the back header and slides
 * the page in. Data comes through setDataObject, which posts message 1 to a main-looper handler.
 * handleMessage then calls init, which passes the list and current item to the controller and
 * registers this page as its selection listener. So selections flow from the controller through
 * onSellected to the outer listener. The back button defers to the presenter. onPageBack first
 * lets the controller step back a level, using index to know whether a previous level exists.
 */
package com.taobao.tao.sku.presenter.area.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.protocol.utils.LogUtils;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.presenter.area.IAreaSelectedCallback;
import com.taobao.tao.sku.uimodel.AreaNewItemVO;

import java.util.List;
import java.util.Locale;

public class AreaPageView implements Handler.Callback, AreaViewController.OnAreaSelectedListener {
    /**
     * When set, every method that checks it forwards its call to ipc$dispatch with a signature
     * string instead of running its own body.
     */
    public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange = null;
    public static final String PAGE_NAME = "Detail_AREA";
    private TextView back;
    private Context mContext;

    /**
     * Matches the literal 1 that setDataObject sends and handleMessage checks.
     */
    private final int INIT = 1;
    private List<AreaNewItemVO> mAreaItemVOList;
    /**
     * Receives onBack from both the back header and onPageBack when no earlier level exists.
     */
    public IAreaSelectedCallback mAreaPresenter;
    private AreaNewItemVO mCurrentAreaNewItemVO;
    private Handler mHandler;
    /**
     * Only ever set to false in this class, so every setDataObject call posts a new init message.
     */
    private boolean mIsInit = false;
    /**
     * The outer listener; onSellected forwards to it, and if it is null a selection is only
     * logged.
     */
    private AreaViewController.OnAreaSelectedListener mListener;
    private ViewGroup mRootView;
    private AreaViewController mViewControl;
    /**
     * The current level, 0 for the first; isFirstPage and onPageBack read it.
     */
    private int index = 0;

    private ViewGroup inflate(ViewGroup viewGroup) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return (ViewGroup) ipChange.ipc$dispatch("inflate.(Landroid/view/ViewGroup;)Landroid/view/ViewGroup;", new Object[]{this, viewGroup});
        }
        // Inflating with the root as parent attaches the layout to it and returns the root, so the
        // constructor's lookups search the whole page.
        return (ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.area_address_new, viewGroup);
    }

    /**
     * The root is made visible and cleared before inflating, so it holds only this page's layout.
     * The controller is built after inflation because it needs the inflated views. lastSelectedId
     * is passed to the controller as the last selected id. showLeft runs last, so the slide-in
     * animates the filled root.
     */
    public AreaPageView(Context context, ViewGroup viewGroup, AreaViewController.OnAreaSelectedListener onAreaSelectedListener, IAreaSelectedCallback iAreaSelectedCallback, String lastSelectedId) {
        this.mContext = context;
        this.mRootView = viewGroup;
        this.mRootView.setVisibility(View.VISIBLE);
        this.mRootView.removeAllViews();
        this.mAreaPresenter = iAreaSelectedCallback;
        this.mListener = onAreaSelectedListener;
        ViewGroup inflate = inflate(this.mRootView);
        this.back = (TextView) inflate.findViewById(R.id.tab_area_header_back);
        // Because the handler uses the main looper with this page as its callback, init always
        // runs on the main thread, whichever thread calls setDataObject.
        this.mHandler = new Handler(Looper.getMainLooper(), this);
        this.mViewControl = new AreaViewController(inflate, this.mAreaPresenter);
        this.mViewControl.setLastSelectedId(lastSelectedId);
        this.mIsInit = false;
        initEvent();
        showLeft();
    }

    public void setIndex(int i) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            // The value is stored here and also passed to the controller, so both see the same
            // level.
            this.index = i;
            if (this.mViewControl != null) {
                this.mViewControl.setIndex(i);
            }
            return;
        }
        ipChange.ipc$dispatch("setIndex.(I)V", new Object[]{this, Integer.valueOf(i)});
    }

    private void initEvent() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            ipChange.ipc$dispatch("initEvent.()V", new Object[]{this});
        } else if (this.back != null) {
            this.back.setOnClickListener(new View.OnClickListener() {
                public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

                public void onClick(View view) {
                    com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
                        // The header button skips the controller and always closes through the
                        // presenter, unlike onPageBack.
                        AreaPageView.this.mAreaPresenter.onBack();
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
        }
    }

    private void init() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            // The controller receives the list and current item before this page becomes its
            // listener.
            this.mViewControl.init(this.mAreaItemVOList, this.mCurrentAreaNewItemVO);
            this.mViewControl.setOnAreaSellectedListener(this);
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }

    public boolean isFirstPage() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            // Only index 0 counts as the first page; setIndex does not check the range.
            return this.index == 0;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isFirstPage.()Z", new Object[]{this})).booleanValue();
        }
    }

    public void setDataObject(List<AreaNewItemVO> list, AreaNewItemVO areaNewItemVO) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            this.mAreaItemVOList = list;
            this.mCurrentAreaNewItemVO = areaNewItemVO;
            // The message is queued rather than handled now, so the controller gets its data on a
            // later pass of the main loop.
            if (!this.mIsInit) {
                LogUtils.Logd(PAGE_NAME, "reInit");
                this.mHandler.sendEmptyMessage(1);
            }
            return;
        }
        ipChange.ipc$dispatch("setDataObject.(Ljava/util/List;Lcom/taobao/tao/sku/uimodel/AreaNewItemVO;)V", new Object[]{this, list, areaNewItemVO});
    }

    public void onPageBack() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            // The controller gets the first chance to consume the back press. If it returns true
            // and index is 2, the page goes back to level 1. At index 0, or if the controller
            // returns false or is null, the presenter's onBack runs.
            if (this.mViewControl == null || !this.mViewControl.onPanelKeyDown()) {
                this.mAreaPresenter.onBack();
            } else if (this.index > 0) {
                this.mViewControl.backToIndex(this.index - 1);
            } else {
                this.mAreaPresenter.onBack();
            }
            return;
        }
        ipChange.ipc$dispatch("onPageBack.()V", new Object[]{this});
    }

    public boolean isVisible() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            // A visibility of 0 is View.VISIBLE, so GONE or INVISIBLE roots report false.
            return this.mRootView != null && this.mRootView.getVisibility() == 0;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("isVisible.()Z", new Object[]{this})).booleanValue();
        }
    }

    public void showLeft() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            if (this.mRootView != null) {
                this.mRootView.setVisibility(View.VISIBLE);
            }
            if (this.mRootView != null && this.mRootView.getVisibility() == 0) {
                // The page starts offset on the x axis by CommonUtils.screen_height pixels and
                // slides to its resting place over 300 ms.
                TranslateAnimation translateAnimation = new TranslateAnimation((float) CommonUtils.screen_height, 0.0f, 0.0f, 0.0f);
                translateAnimation.setDuration(300);
                this.mRootView.startAnimation(translateAnimation);
            }
            return;
        }
        ipChange.ipc$dispatch("showLeft.()V", new Object[]{this});
    }

    public void dismissRight() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            if (this.mRootView != null && this.mRootView.getVisibility() == 0) {
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (float) CommonUtils.screen_height, 0.0f, 0.0f);
                translateAnimation.setDuration(300);
                this.mRootView.startAnimation(translateAnimation);
                // The visibility is set to GONE right after the slide-out animation is started, in
                // the same call.
                this.mRootView.setVisibility(View.GONE);
            }
            return;
        }
        ipChange.ipc$dispatch("dismissRight.()V", new Object[]{this});
    }

    public void destroy() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        if (this.mHandler != null) {
            // A null token removes every pending message and callback, so a queued init cannot
            // reach the controller after destroy.
            this.mHandler.removeCallbacksAndMessages(null);
        }
        if (this.mViewControl != null) {
            this.mViewControl.destroy();
        }
    }

    public boolean handleMessage(Message message) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)Z", new Object[]{this, message})).booleanValue();
        } else if (message.what != 1) {
            return false;
        } else {
            init();
            return true;
        }
    }

    public void onSellected(String province, String city, String code) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            // Locale.CHINA fixes the formatting locale of the debug line; only %s arguments are
            // used.
            LogUtils.Logd(PAGE_NAME, String.format(Locale.CHINA, "onSellected province:%s city:%s code:%s", new Object[]{province, city, code}));
            if (this.mListener != null) {
                this.mListener.onSellected(province, city, code);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onSellected.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, province, city, code});
    }

    public void showTitle() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            if (this.mViewControl != null) {
                // Title display is delegated to the controller; before construction finishes, the
                // controller is null and nothing happens.
                this.mViewControl.showTitle();
            }
            return;
        }
        ipChange.ipc$dispatch("showTitle.()V", new Object[]{this});
    }

    public void dismissTitle() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            if (this.mViewControl != null) {
                this.mViewControl.dismissTitle();
            }
            return;
        }
        ipChange.ipc$dispatch("dismissTitle.()V", new Object[]{this});
    }

    public void setMulClick(boolean mulClick) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            if (this.mViewControl != null) {
                // The flag is only passed to the controller; this page keeps no copy of it.
                this.mViewControl.setMulClick(mulClick);
            }
            return;
        }
        ipChange.ipc$dispatch("setMulClick.(Z)V", new Object[]{this, Boolean.valueOf(mulClick)});
    }
}
