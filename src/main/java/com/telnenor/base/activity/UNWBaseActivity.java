/*
 * An abstract base screen that builds a templated page from a page name passed in the intent.
 * onCreate reads the "pagename" extra and looks up both the page theme and the page model in the
 * global template. It copies the model's spm and container type, and finishes the activity when
 * the template or the page is missing or invalid. It then creates a lifecycle tracker that each
 * later lifecycle callback forwards to. Subclasses call initView to inflate the shared layout and
 * append their createContentView result, and parseTheme to colour and fill the header bar.
 */
package com.telnenor.base.activity;

import telnenor.com.template.UNWTemplateManager;
import telnenor.com.template.model.UNWGlobalModel;
import telnenor.com.template.model.UNWPageModel;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.UNWThemeManager;
import com.telnenor.base.UNWLifeInterrupt;
import com.telnenor.log.TemplateLog;
import com.telnenor.theme.StatusBarUtil;
import com.telnenor.theme.ThemeData;
import com.telnenor.theme.UNWPageThemeModel;
import com.telnenor.views.UNWHeaderBar;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public abstract class UNWBaseActivity extends AppCompatActivity implements ISIContentView {
    public static transient volatile IpChange $ipChange;
    /**
     * Copied from the page model in initData; it stays null whenever initData finishes early.
     */
    public String mContainerType;
    private UNWGlobalModel mGlobalModel;
    private UNWHeaderBar mHeaderBar;
    private UNWLifeInterrupt mLifeInterrupt;
    /**
     * Stays null when the page is missing, but keeps an invalid page; parseTheme checks it for
     * null before reading its title.
     */
    public UNWPageModel mPageModel;
    /**
     * The "pagename" intent extra, or null if the intent lacks it; used as the key into both the
     * theme lookup and the template's page map.
     */
    public String mPageName;
    private UNWPageThemeModel mPageThemeModel;
    /**
     * Passed to the lifecycle tracker and to the header's menu item; null when the page lookup
     * failed.
     */
    private String mSpm;
    /**
     * Set by createPage to a "Page_"-prefixed name; otherwise filled lazily by getPageName from
     * the class name.
     */
    private String mUTPageName;
    public LinearLayout mViewContainer;
    public FrameLayout mViewOuter;
    private ThemeData mThemeData = null;

    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Falls back only when createPage stored nothing; for example, a class named
            // OrderActivity with no page model yields "Order".
            if (TextUtils.isEmpty(this.mUTPageName)) {
                this.mUTPageName = getSimpleActivityName();
            }
            return this.mUTPageName;
        }
        return (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
    }

    public void setStatusBar() {
        IpChange ipChange = $ipChange;
        // Without the hook this method does nothing.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setStatusBar.()V", new Object[]{this});
        }
    }

    public String getSimpleActivityName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String simpleName = getClass().getSimpleName();
            // The suffix check ignores case, and the cut always removes 8 characters, the length
            // of "activity"; "HomeACTIVITY" becomes "Home", and a class named just "Activity"
            // becomes an empty string.
            return simpleName.toLowerCase().endsWith("activity") ? simpleName.substring(0, simpleName.length() - 8) : simpleName;
        }
        return (String) ipChange.ipc$dispatch("getSimpleActivityName.()Ljava/lang/String;", new Object[]{this});
    }

    public void createPage(String pageName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("createPage.(Ljava/lang/String;)V", new Object[]{this, pageName});
        } else if (!TextUtils.isEmpty(pageName)) {
            // Empty or null names leave mUTPageName unchanged; "detail" is stored as
            // "Page_detail", and "Page_detail" is kept as is.
            if (!pageName.startsWith("Page_")) {
                pageName = "Page_" + pageName;
            }
            this.mUTPageName = pageName;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            // Order matters: parseData must set mPageName before initData looks it up, and
            // initData must set mSpm and the page name before the tracker is built from them.
            // finish only requests closing, so the tracker is still created after a failed
            // initData.
            parseData();
            initData();
            this.mLifeInterrupt = new UNWLifeInterrupt(getPageName(), this.mSpm);
            UNWLifeInterrupt uNWLifeInterrupt = this.mLifeInterrupt;
            if (uNWLifeInterrupt != null) {
                uNWLifeInterrupt.onCreate(this);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    private void parseData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPageName = getIntent().getStringExtra("pagename");
        } else {
            ipChange.ipc$dispatch("parseData.()V", new Object[]{this});
        }
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The theme is fetched before any validity check, so it is set even for pages that
            // later cause finish.
            this.mPageThemeModel = UNWThemeManager.getInstance().getPageThemes(this.mPageName);
            this.mGlobalModel = UNWTemplateManager.getsInstance().getGlobalTemplate();
            // Each failure path logs, calls finish and returns before mSpm and mContainerType are
            // assigned, leaving them null.
            if (this.mGlobalModel == null) {
                TemplateLog.error("initData", "globalModel = null");
                finish();
                return;
            }
            this.mPageModel = this.mGlobalModel.getPages().get(this.mPageName);
            if (this.mPageModel != null) {
                if (!this.mPageModel.isValid()) {
                    TemplateLog.error("initData", "pageModel is invalid");
                    finish();
                    return;
                }
                this.mSpm = this.mPageModel.spm;
                this.mContainerType = this.mPageModel.containerType;
                // createPage turns the model's name into the page name that getPageName returns
                // later, including the one onCreate hands to the tracker.
                createPage(this.mPageModel.name);
                return;
            }
            TemplateLog.error("initData", "pageModel = null");
            finish();
            return;
        }
        ipChange.ipc$dispatch("initData.()V", new Object[]{this});
    }

    public void initView(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Must run before parseTheme, which needs the header bar found here. createContentView
            // must return a non-null view; weight 1 with match-parent size makes it take the
            // container's remaining space.
            createHeaderAndViewContainer();
            View createContentView = createContentView(bundle);
            createContentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            this.mViewContainer.addView(createContentView);
            return;
        }
        ipChange.ipc$dispatch("initView.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    private void createHeaderAndViewContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each field stays null if its id is absent from the inflated layout.
            setContentView(R.layout.ay);
            this.mViewOuter = (FrameLayout) findViewById(R.id.ai5);
            this.mViewContainer = (LinearLayout) findViewById(R.id.ai4);
            this.mHeaderBar = (UNWHeaderBar) findViewById(R.id.ai6);
            return;
        }
        ipChange.ipc$dispatch("createHeaderAndViewContainer.()V", new Object[]{this});
    }

    public void parseTheme() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Title and page name are set only when both the header and the page model exist,
            // while the styling below proceeds without this check.
            if (this.mHeaderBar != null && this.mPageModel != null) {
                this.mHeaderBar.setTitle(this.mPageModel.title);
                this.mHeaderBar.setPageName(this.mPageName);
            }
            try {
                if (this.mPageThemeModel != null) {
                    // Start and end colours win when both are non-empty; otherwise a non-empty
                    // background colour becomes a flat gradient of that colour repeated. Either
                    // result is applied to both the header and the status bar; start "#FF0000"
                    // with end "#0000FF" gives a left-to-right red-to-blue fade.
                    if (TextUtils.isEmpty(this.mPageThemeModel.getStartColor()) || TextUtils.isEmpty(this.mPageThemeModel.getEndColor())) {
                        if (!TextUtils.isEmpty(this.mPageThemeModel.getBgColor())) {
                            this.mHeaderBar.setHeaderBarBackGroudColor(Color.parseColor(this.mPageThemeModel.getBgColor()));
                            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(this.mPageThemeModel.getBgColor()), Color.parseColor(this.mPageThemeModel.getBgColor())});
                            this.mHeaderBar.setHeaderBarBackGroundDrawable(gradientDrawable);
                            StatusBarUtil.setGradientColor(this, gradientDrawable);
                        }
                    } else {
                        GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(this.mPageThemeModel.getStartColor()), Color.parseColor(this.mPageThemeModel.getEndColor())});
                        this.mHeaderBar.setHeaderBarBackGroundDrawable(gradientDrawable2);
                        StatusBarUtil.setGradientColor(this, gradientDrawable2);
                    }
                    // Runs for any non-null theme; Color.parseColor throws on a null, empty or
                    // malformed string.
                    this.mHeaderBar.setTitleTextColor(Color.parseColor(this.mPageThemeModel.getPageTextColor()));
                }
                // These steps sit inside the same try block, so any exception before them leaves
                // the header without its return, left, menu and right items.
                // Without a page theme the items take the header's default black text.
                int textColor = this.mPageThemeModel != null ? Color.parseColor(this.mPageThemeModel.getPageTextColor()) : Color.BLACK;
                this.mHeaderBar.enableReturn();
                this.mHeaderBar.setLeftText(getString(R.string.xc), textColor, 34);
                this.mHeaderBar.setMenuItem("1234", this.mSpm);
                this.mHeaderBar.enableRightMoreActionView();
                this.mHeaderBar.setRightText(getString(R.string.yq), textColor, -1);
            } catch (Exception unused) {
            }
        } else {
            ipChange.ipc$dispatch("parseTheme.()V", new Object[]{this});
        }
    }

    public void doReturnBack() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Goes through onBackPressed, so the hook check and the finish call there both apply.
            onBackPressed();
        } else {
            ipChange.ipc$dispatch("doReturnBack.()V", new Object[]{this});
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onBackPressed();
            // finish runs after the superclass handling whatever that handling did, so a back
            // press closes this activity even if the superclass only handled it internally.
            finish();
            return;
        }
        ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            // As in each lifecycle override here, the superclass runs first, then the tracker is
            // told; the null check covers a tracker that was never created.
            UNWLifeInterrupt uNWLifeInterrupt = this.mLifeInterrupt;
            if (uNWLifeInterrupt != null) {
                uNWLifeInterrupt.onPause(this);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            UNWLifeInterrupt uNWLifeInterrupt = this.mLifeInterrupt;
            if (uNWLifeInterrupt != null) {
                uNWLifeInterrupt.onResume(this);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStop();
            UNWLifeInterrupt uNWLifeInterrupt = this.mLifeInterrupt;
            if (uNWLifeInterrupt != null) {
                uNWLifeInterrupt.onStop(this);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            UNWLifeInterrupt uNWLifeInterrupt = this.mLifeInterrupt;
            if (uNWLifeInterrupt != null) {
                uNWLifeInterrupt.onDestroy(this);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    public boolean processBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without the hook this reports false.
            return false;
        }
        return (Boolean) ipChange.ipc$dispatch("processBackPressed.()Z", new Object[]{this});
    }

    @NonNull
    private ThemeData getThemeData(@NonNull JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (ThemeData) ipChange.ipc$dispatch("getThemeData.(Lcom/alibaba/fastjson/JSONObject;)Lcom/telnenor/theme/ThemeData;", new Object[]{this, jSONObject});
    }

    public static Object ipc$super(UNWBaseActivity uNWBaseActivity, String methodName, Object... args) {
        try {
            // Switches on the hash of the method name and calls the paired super$ helper, since a
            // static method cannot call super on an instance; an unmatched name throws
            // InstantReloadException, which is rethrown unchecked.
            switch (methodName.hashCode()) {
                case -1512649357:
                    uNWBaseActivity.super$onResume();
                    return null;
                case -1504501726:
                    uNWBaseActivity.super$onDestroy();
                    return null;
                case -641568046:
                    uNWBaseActivity.super$onCreate((Bundle) args[0]);
                    return null;
                case 143326307:
                    uNWBaseActivity.super$onBackPressed();
                    return null;
                case 188604040:
                    uNWBaseActivity.super$onStop();
                    return null;
                case 797441118:
                    uNWBaseActivity.super$onPause();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/telnenor/base/activity/UNWBaseActivity"));
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The generic cast lets the caught Throwable leave unchanged, without a throws clause or a
     * wrapper.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Each helper calls the AppCompatActivity version directly, skipping this class's override and
     * its hook check, so ipc$super cannot loop back into the hook.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onBackPressed() {
        super.onBackPressed();
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }
}
