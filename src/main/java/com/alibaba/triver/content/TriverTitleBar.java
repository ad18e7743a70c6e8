/*
 * Adapts a kit-level ITitleBar, obtained from IPageLoadProxy, to the engine's TitleBar interface
 * and forwards most calls to it. The constructor creates the bar for the app. attachPage must run
 * before autoTransparent or setTransparentTitle("auto"), because those read mPage's render and
 * start params. attachPage may swap mTitleBar for a page-bound bar and applies start-param
 * options: automatic transparency, auth-page styling and touch handling. In auto mode a scroll
 * callback adds each scroll delta to mDelayDy, and calAlphaValue turns that offset into a 0–255
 * alpha for the bar.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.utils.ResourceUtils;
import com.android.alibaba.ip.runtime.IpChange;

public class TriverTitleBar implements TitleBar {
    /**
     * Patch hook: when it is non-null, each method passes its name, signature and arguments to
     * ipc$dispatch and skips its own body, returning whatever the hook returns.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Running vertical scroll offset for auto transparency, seeded from the render's scrollY and
     * then advanced by each onScroll dy.
     */
    public int mDelayDy;
    /**
     * Scroll distance over which the bar fades from transparent to opaque; alpha is fully 255 at
     * or beyond it.
     */
    public int mFinalMaxScrollHeight;
    /**
     * Three quarters of mFinalMaxScrollHeight, computed in autoTransparent; the shown code only
     * logs it.
     */
    private int switchThemePoint;
    private Page mPage;
    public ITitleBar mTitleBar;
    private TriverAppWrapper mTriverAppWrapper;
    /**
     * Divisor that maps scroll pixels onto the 0–255 alpha range; kept at least 1 so calAlphaValue
     * never divides by zero.
     */
    public int mFinalScale = 1;

    private App mApp;

    /**
     * Set once a title comes from JS, so later non-JS text titles cannot overwrite it.
     */
    private boolean setTitleFromJs = false;

    public TriverTitleBar(Context context, App app) {
        mApp = app;
        mTriverAppWrapper = new TriverAppWrapper(app);
        // The proxy builds the concrete bar from an app wrapper; attachPage may later replace it
        // with a page-bound one.
        mTitleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(context, mTriverAppWrapper);
    }

    public ITitleBar getTitleBar() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ITitleBar) ipChange.ipc$dispatch("getTitleBar.()Lcom/alibaba/triver/kit/api/widget/ITitleBar;", new Object[]{this});
        }
        return mTitleBar;
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public void attachPage(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("attachPage.(Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this, page});
            return;
        }
        this.mPage = page;
        // The proxy may return a different bar bound to this page, so later calls must go through
        // the reassigned field.
        this.mTitleBar = RVProxy.get(IPageLoadProxy.class).attachPage(this.mTitleBar, new TriverPageWrapper(page, mTriverAppWrapper));
        // Tells the page context whether the bar overlays content, so page layout can account for
        // it.
        if (page.getPageContext() != null) {
            page.getPageContext().applyTransparentTitle(this.mTitleBar.isTranslucent());
        }
        Bundle bundle = page.getStartParams();
        ITitleBar iTitleBar = this.mTitleBar;
        // A bar that knows its own transparency mode is asked directly; otherwise the page's
        // "transparentTitle" start param decides.
        if (iTitleBar instanceof ITransparentTitleView) {
            if ("auto".equals(((ITransparentTitleView) iTitleBar).getTransparentTitle())) {
                autoTransparent(bundle);
            }
        } else if ("auto".equals(BundleUtils.getString(bundle, "transparentTitle"))) {
            autoTransparent(bundle);
        }
        // Auth pages always get a white background with dark style, overriding any earlier
        // styling.
        if (page != null && page.getOriginalURI() != null && TRiverUtils.isAuthPage(page.getOriginalURI())) {
            this.mTitleBar.setTitleBarBgColor("#ffffff");
            this.mTitleBar.setStyle("dark");
        }
        changeTitlePenetrate(bundle);
    }

    private void changeTitlePenetrate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("changeTitlePenetrate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
        } else if (!"YES".equalsIgnoreCase(BundleUtils.getString(bundle, "titlePenetrate", "NO"))) {
            mTitleBar.getContentView().setClickable(true);
        }
    }

    private void autoTransparent(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("autoTransparent.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
            return;
        }
        // Example: scrollDistance 510 gives scale 2 and switch point 382; the default 255 gives
        // scale 1 and switch point 191.
        this.mFinalMaxScrollHeight = BundleUtils.getInt(bundle, "scrollDistance", 255);
        int i = this.mFinalMaxScrollHeight / 255;
        // Distances under 255, such as 100, give 0 here; it is raised to 1 so alpha simply follows
        // scroll pixels.
        if (i == 0) {
            i = 1;
        }
        this.mFinalScale = i;
        this.switchThemePoint = (this.mFinalMaxScrollHeight * 3) / 4;
        RVLogger.d("TriverTitleBar", "transparentTitleBar finalMaxScrollHeight is " + this.mFinalMaxScrollHeight + ", switchThemePoint is " + this.switchThemePoint);
        // Sets the starting alpha from the render's current scroll position, so a page opened
        // mid-scroll is not shown fully transparent.
        this.mTitleBar.setAlpha(calAlphaValue(this.mFinalMaxScrollHeight, this.mFinalScale, false));
        // Seeds the running offset so the deltas added by onScroll continue from the real
        // position.
        this.mDelayDy = this.mPage.getRender().getScrollY();
        this.mPage.getRender().setScrollChangedCallback(new ScrollChangedCallback() {
            public static transient volatile IpChange $ipChange;

            @Override // com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback
            public void onScroll(int dx, int dy) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                    // Adds the delta and recomputes alpha from the accumulated value rather than
                    // asking the render for scrollY.
                    TriverTitleBar.this.mDelayDy += dy;
                    TriverTitleBar.this.mTitleBar.setAlpha(TriverTitleBar.this.calAlphaValue(TriverTitleBar.this.mFinalMaxScrollHeight, TriverTitleBar.this.mFinalScale, true));
                    return;
                }
                ipChange2.ipc$dispatch("onScroll.(II)V", new Object[]{this, new Integer(dx), new Integer(dy)});
            }
        });
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public View getContent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return mTitleBar.getContentView();
        }
        return (View) ipChange.ipc$dispatch("getContent.()Landroid/view/View;", new Object[]{this});
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public void setTitle(String title, String str2, String imageUrl, String str4, boolean fromJs) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{this, title, str2, imageUrl, str4, new Boolean(fromJs)});
        } else if (!TextUtils.isEmpty(imageUrl)) {
            String onlineHost = BundleUtils.getString(mApp.getStartParams(), "onlineHost");
            // Non-internal image URLs are handed to the bar unchanged for it to load.
            if (ResourceUtils.getResourceType(imageUrl, onlineHost) != ResourceUtils.ResourceType.INTERNAL) {
                mTitleBar.setTitle(title, str2, imageUrl, str4);
                return;
            }
            // Internal paths are made absolute against the app's onlineHost before loading.
            if (!imageUrl.startsWith(onlineHost)) {
                imageUrl = FileUtils.combinePath(onlineHost, imageUrl);
            }
            // Loads the image through the app's resource load extension; if that yields null no
            // title is set, and the JS-precedence flag is not touched on this path.
            Resource load = ExtensionPoint.as(ResourceLoadPoint.class).node(mApp).create().load(ResourceLoadContext.newBuilder().originUrl(imageUrl).build());
            if (load != null) {
                byte[] bytes = load.getBytes();
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mTitleBar.setTitle(title, str2, new BitmapDrawable(decodeByteArray), str4);
            }
        } else if (!this.setTitleFromJs || fromJs) {
            this.setTitleFromJs = fromJs;
            mTitleBar.setTitle(title, str2, imageUrl, str4);
        }
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public int getTitleColor() {
        long j;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getTitleColor.()I", new Object[]{this})).intValue();
        }
        // Errors from the bar are logged and reported as color 0.
        try {
            j = mTitleBar.getTitleColor();
        } catch (Exception e) {
            Log.e("TriverTitleBar", "parse title color error", e);
            j = 0;
        }
        return (int) j;
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public void setTitleColor(int color, boolean resetBackground, boolean reset) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTitleColor.(IZZ)V", new Object[]{this, new Integer(color), new Boolean(resetBackground), new Boolean(reset)});
            return;
        }
        // ORs in 0xFF000000 to force full opacity, then passes the signed decimal text. Example:
        // color 0x00FF00 becomes "-16711936".
        this.mTitleBar.setTitleBarBgColor(String.valueOf(-16777216 | color));
        if (resetBackground) {
            this.mTitleBar.resetBackground();
        }
        if (reset) {
            this.mTitleBar.reset();
        }
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public void setTransparentTitle(String transparentTitle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTransparentTitle.(Ljava/lang/String;)V", new Object[]{this, transparentTitle});
        } else if ("always".equals(transparentTitle)) {
            this.mTitleBar.setTranslucent(true);
        } else if ("auto".equals(transparentTitle)) {
            this.mTitleBar.setTranslucent(true);
            autoTransparent(this.mPage.getStartParams());
        } else if ("none".equals(transparentTitle)) {
            this.mTitleBar.setTranslucent(false);
        }
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public void setDivider(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("setDivider.(Landroid/view/View;)V", new Object[]{this, view});
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public void showTitleLoading(boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showTitleLoading.(Z)V", new Object[]{this, new Boolean(show)});
            return;
        }
        // Bars without an ILoadingAction ignore the request.
        ILoadingAction iLoadingAction = this.mTitleBar.getAction(ILoadingAction.class);
        if (iLoadingAction != null) {
            if (show) {
                iLoadingAction.showLoading();
            } else {
                iLoadingAction.hideLoading();
            }
        }
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public void showBackButton(boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showBackButton.(Z)V", new Object[]{this, new Boolean(show)});
        } else if (show) {
            this.mTitleBar.showBackButton();
        } else {
            this.mTitleBar.hideBackButton();
        }
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public void showOptionMenu(boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("showOptionMenu.(Z)V", new Object[]{this, new Boolean(show)});
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public String getSubTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (String) ipChange.ipc$dispatch("getSubTitle.()Ljava/lang/String;", new Object[]{this});
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public String getTransparentTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (String) ipChange.ipc$dispatch("getTransparentTitle.()Ljava/lang/String;", new Object[]{this});
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public Bitmap getImgTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (Bitmap) ipChange.ipc$dispatch("getImgTitle.()Landroid/graphics/Bitmap;", new Object[]{this});
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public View getDivider() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return mTitleBar.getDivider();
        }
        return (View) ipChange.ipc$dispatch("getDivider.()Landroid/view/View;", new Object[]{this});
    }

    @Override // com.alibaba.ariver.app.api.ui.titlebar.TitleBar
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            this.mTitleBar.onDestroy();
        } else {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        TriverTitleBar.this.mTitleBar.onDestroy();
                    } else {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
        }
    }

    public int calAlphaValue(int scrollDistance, int scale, boolean useDelayDy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // useDelayDy picks the accumulated offset from onScroll; otherwise the render's
            // current scrollY is read.
            int scrollY = useDelayDy ? this.mDelayDy : this.mPage.getRender().getScrollY();
            // Beyond the distance the result is clamped: 255 for a downward scroll and 0 for a
            // negative offset. Example: distance 510, scrollY -600 gives 0.
            if (Math.abs(scrollY) >= scrollDistance) {
                return scrollY > 0 ? 255 : 0;
            }
            // Inside the distance alpha is offset divided by scale. Example: distance 510, scale
            // 2, offset 300 gives 150.
            return Math.min(255, Math.abs(scrollY / scale));
        }
        return ((Number) ipChange.ipc$dispatch("calAlphaValue.(IIZ)I", new Object[]{this, new Integer(scrollDistance), new Integer(scale), new Boolean(useDelayDy)})).intValue();
    }
}
