/*
 * Drives an in-page debug console laid over an Activity's content view: a toggle button plus a
 * full-screen panel hosting a console view that the app's ConsolePanelPoint extension supplies
 * through a callback. Views are built lazily: showToggleButton creates the button on first use,
 * and toggleConsole creates the panel, which then asks the extension for the console view and
 * inserts it when the callback fires. Clicks on the button or the panel area flip the panel's
 * visibility. All state lives in the view fields, and since every method touches views they belong
 * on the UI thread.
 */
package com.alibaba.ariver.remotedebug.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.DisplayUtils;
import com.alibaba.ariver.remotedebug.extension.ConsolePanelPoint;
import com.alibaba.ariver.remotedebug.view.ConsoleToggleButton;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class VConsoleController implements OnClickListener {
    /**
     * Optional hook; when it holds an IpChange, each method below forwards to it with its
     * signature string and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    private ConsolePanelPoint mConsolePoint;
    private FrameLayout mConsoleContainer;
    /**
     * Stops a second console view request while mConsoleView is still null; no code in this class
     * clears it.
     */
    private boolean mConsoleInitializing = false;
    /**
     * Within this class it is set only by addConsoleViewToPanel; non-null means the panel already
     * holds a console view.
     */
    public View mConsoleView;

    private Activity mActivity;

    private ConsoleToggleButton mToggleBtn;

    public VConsoleController(App app, Activity activity) {
        this.mActivity = activity;
        // The extension is resolved once for this app node, and every later call on the console
        // goes through it.
        mConsolePoint = ExtensionPoint.as(ConsolePanelPoint.class).node(app).create();
    }

    /**
     * 显示或隐藏toggle button
     */
    public void showToggleButton(boolean visible) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("showToggleButton.(Z)V", new Object[]{this, new Boolean(visible)});
        }else{
            if (mToggleBtn == null) {
                // The first call creates and attaches the button; later calls only change
                // visibility.
                initToggleButton();
            }
            mToggleBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The extension is told of every visibility request, including repeated ones.
            mConsolePoint.setToggleButtonVisible(visible);
        }
    }

    /**
     * 打开或关闭console
     */
    public void toggleConsole() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("toggleConsole.()V", new Object[]{this});
        }else{
            if (mConsoleContainer == null) {
                // The panel is created hidden, so the first toggle shows it.
                initConsolePanel();
            }

            // Any state other than VISIBLE, such as GONE or INVISIBLE, counts as hidden and
            // switches to VISIBLE.
            boolean isShow = mConsoleContainer.getVisibility() != View.VISIBLE;
            mConsoleContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化 console toggle button
     */
    private void initToggleButton() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("initToggleButton.()V", new Object[]{this});
        }else{
            mToggleBtn = new ConsoleToggleButton(mActivity);
            ViewGroup contentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // Margins are raw pixels: 200 above the bottom edge and 30 from the right.
            params.bottomMargin = 200;
            params.rightMargin = 30;

            int screenWidth = DimensionUtil.getScreenWidth(mActivity.getApplicationContext());
            // Height is the content view's current height minus title and status bar, so it
            // reflects layout at the moment of the first showToggleButton call.
            int screenHeight = contentView.getHeight() - DisplayUtils.getTitleAndStatusBarHeight(mActivity);
            mToggleBtn.setRange(screenWidth, screenHeight);

            mToggleBtn.setOnClickListener(this);
            contentView.addView(mToggleBtn, params);
        }
    }

    /**
     * 初始化 console 面板 view
     */
    private void initConsolePanel() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("initConsolePanel.()V", new Object[]{this});
        }else{
            ViewGroup contentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
            mConsoleContainer = new FrameLayout(mActivity);
            mConsoleContainer.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM;
            // The panel handles its own clicks, so tapping its area outside the console view
            // toggles it closed through onClick.
            mConsoleContainer.setOnClickListener(this);
            int color = mActivity.getResources().getColor(R.color.ns);
            mConsoleContainer.setBackgroundColor(color);
            contentView.addView(mConsoleContainer, params);
            // The panel is attached first because the callback adds the console view into
            // mConsoleContainer.
            initConsoleView();
        }
    }

    /**
     * 初始化 console view，并添加到 console 面板中
     */
    private void initConsoleView() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("initConsoleView.()V", new Object[]{this});
        }else{
            // Together with the flag below, this limits repeated setup to at most one request to
            // the extension.
            if (mConsoleView != null) {
                return;
            }

            if(mConsoleInitializing){
                return;
            }
            mConsoleInitializing = true;

            mConsolePoint.initConsoleView(new ConsolePanelPoint.ConsoleViewCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onConsoleViewCreated(View view) {
                    IpChange ipChange = $ipChange;
                    if(ipChange instanceof IpChange){
                        ipChange.ipc$dispatch("onConsoleViewCreated.(Landroid/view/View;)V", new Object[]{this, view});
                    }else{
                        // A later delivery after a view is installed is ignored, keeping only the
                        // first view.
                        if (mConsoleView != null) {
                            return;
                        }
                        addConsoleViewToPanel(view);
                    }
                }
            });
        }
    }

    /**
     * 将console view 添加到 panel中
     */
    public void addConsoleViewToPanel(View consoleView) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("addConsoleViewToPanel.(Landroid/view/View;)V", new Object[]{this, consoleView});
        }else{
            // The field is set before adding, which the callback's null check relies on.
            mConsoleView = consoleView;
            FrameLayout.LayoutParams consoleViewParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    getConsoleViewHeight(mActivity.getApplicationContext()));
            // With BOTTOM gravity the console sits on the panel's lower edge, leaving the panel
            // visible above it.
            consoleViewParams.gravity = Gravity.BOTTOM;
            mConsoleContainer.addView(mConsoleView, consoleViewParams);
        }
    }

    /**
     * console view 在 panel 中的高度
     */
    private int getConsoleViewHeight(Context context) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return ((Number)ipChange.ipc$dispatch("getConsoleViewHeight.(Landroid/content/Context;)I", new Object[]{this, context})).intValue();
        }else{
            if (context == null) {
                // Without a context the view fills the panel.
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }

            int height = mConsolePoint.getConsoleViewHeight();
            // Zero from the extension means no preferred height; e.g. on a 2000-pixel-high display
            // the fallback is (int)(2000 * 0.75) = 1500 pixels.
            if (height != 0) {
                return height;
            }
            return (int)(context.getResources().getDisplayMetrics().heightPixels * 0.75f);
        }
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        }else{
            // Button and panel clicks both toggle; clicks from any other view are ignored.
            if (mToggleBtn == view) {
                toggleConsole();
            } else if (mConsoleContainer == view) {
                toggleConsole();
            }
        }
    }
}
