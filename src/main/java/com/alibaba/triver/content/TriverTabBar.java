/*
 * Builds and drives a tab bar on a TriverTabLayout that the constructor adds to a host ViewGroup,
 * keeping one inflated view per tab in step with the base class's TabBarModel. create attaches the
 * selection listener after the base setup, applies the background color and paints the starting
 * tab. A tapped tab goes to switchTab, which first offers the jump to PushPagePoint and falls back
 * to the base class only when that point reports no jump. onSwitchTab repaints the new and the old
 * tab. mCurrentSelectedTab records which tab is painted as selected, and painting, style changes,
 * item updates and reset all read or clear it.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarBadgeModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.app.ui.BaseTabBar;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppContext;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.kit.api.point.PushPagePoint;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.utils.ResourceUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class TriverTabBar extends BaseTabBar {

    /**
     * When this holds an IpChange, most methods below forward their call and arguments to it,
     * keyed by a signature string, and skip their own body.
     */
    public static transient volatile IpChange $ipChange;
    private Context mContext;
    public TriverTabLayout mTabLayout;
    private AppContext mAppContext;
    /**
     * Tab currently painted with the selected color and active icon. It is set in create and
     * onSwitchTab, compared in setTabItem and setTabBarStyle, and cleared by reset.
     */
    private TriverTabLayout.Tab mCurrentSelectedTab;
    private App mApp;
    /**
     * Built once in the constructor and reused, so create can remove and re-add the same instance.
     */
    private TriverTabLayout.OnTabSelectedListener mOnTabSelectedListener;

    /**
     * The tab layout gets full width and a height taken from the app's view spec provider, and is
     * added to the given container right away. Tabs only appear later, through addTabItem.
     */
    public TriverTabBar(Context context, App app, IFragmentManager fragmentManager, ViewGroup tabBar) {
        super(app, fragmentManager);
        this.mContext = context;
        this.mAppContext = app.getAppContext();
        mTabLayout = new TriverTabLayout(context);
        // A zero indicator height hides the layout's selection underline, so selection shows only
        // through the colors and icons set in updateTabItem.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mApp = app;
        ViewSpecProvider viewSpecProvider = mAppContext.getViewSpecProvider();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.specToLayoutParam(viewSpecProvider.getTabBarHeightSpec()));
        tabBar.addView(mTabLayout, params);
        // Selecting a tab and reselecting it both call switchTab with source 2. Unselecting does
        // nothing here, because onSwitchTab repaints the old tab.
        mOnTabSelectedListener = new TriverTabLayout.OnTabSelectedListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onTabSelected(TriverTabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onTabSelected.(Lcom/alibaba/triver/content/TriverTabLayout$Tab;)V", new Object[]{this, tab});
                } else {
                    TriverTabBar.this.switchTab(tab.getPosition(), 2);
                }
            }

            @Override
            public void onTabReselected(TriverTabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onTabReselected.(Lcom/alibaba/triver/content/TriverTabLayout$Tab;)V", new Object[]{this, tab});
                } else {
                    // Reselecting the current tab still goes through switchTab, so PushPagePoint
                    // is asked again for that tab's page.
                    TriverTabBar.this.switchTab(tab.getPosition(), 2);
                }
            }

            @Override
            public void onTabUnselected(TriverTabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onTabUnselected.(Lcom/alibaba/triver/content/TriverTabLayout$Tab;)V", new Object[]{this, tab});
                }
            }
        };
        // When the dark-mode proxy exists and reports dark mode as on, forced dark is turned off
        // for the container through that proxy.
        if (RVProxy.get(IDarkModeProxy.class) != null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(tabBar);
        }
    }

    /**
     * Adds nothing to the base implementation beyond the forwarding check.
     */
    @Override
    public void init(final TabBarModel tabBarModel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Lcom/alibaba/ariver/app/api/ui/tabbar/model/TabBarModel;)V", new Object[]{this, tabBarModel});
        } else {
            super.init(tabBarModel);
        }
    }

    @Override
    public void create(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("create.(Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this, page});
            return;
        }
        // The listener is detached while the base class builds the bar. Any tab selection made
        // during that setup therefore does not reach switchTab, and it is attached again once
        // setup ends.
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        super.create(page);
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        // A value no larger than 0xFFFFFF has no alpha byte, so the alpha is forced to opaque. For
        // example, 0x336699 becomes 0xFF336699, alpha 255, and the bar is reported as not
        // transparent. The value 0x80336699 is left as it is, has alpha 0x80, and the bar is
        // reported as transparent.
        long backgroundColor = getTabbarModel().getBackgroundColor();
        if (backgroundColor <= 16777215L) {
            backgroundColor |= 0xFF000000;
        }
        int color = (int) backgroundColor;
        if (Color.alpha(color) != 255) {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(true);
        } else {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(false);
        }
        mTabLayout.setBackgroundColor(color);
        //set default tab
        TriverTabLayout.Tab selectedTab = mTabLayout.getTabAt(getCurrentIndex());
        // Expects a tab at the base class's current index that carries a TabBarItemModel tag. That
        // tab is painted as selected and becomes mCurrentSelectedTab.
        mCurrentSelectedTab = selectedTab;
        updateTabItem(selectedTab, (TabBarItemModel) selectedTab.getTag(), true);
    }

    @Override
    public void addTabItem(int index, TabBarItemModel tabItemModel, boolean selected) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addTabItem.(ILcom/alibaba/ariver/app/api/ui/tabbar/model/TabBarItemModel;Z)V", new Object[]{this, new Integer(index), tabItemModel, new Boolean(selected)});
        } else {
            // The base class records the item first. The layout tab then takes the item model as
            // its tag, which switchTab, onSwitchTab and create later read back.
            super.addTabItem(index, tabItemModel, selected);
            TriverTabLayout.Tab tab = mTabLayout.newTab().setTag(tabItemModel);
            // Each tab gets its own inflated custom view. updateTabItem, the badge methods and
            // setTabBarStyle all look up title, icon and badge views inside it.
            View v = View.inflate(mContext, R.layout.a2g, null);
            tab.setCustomView(v);
            // The tab is inserted at the same index as in the base model, so layout indexes and
            // model indexes stay aligned.
            mTabLayout.addTab(tab, index, selected);
            updateTabItem(tab, tabItemModel, selected);
        }
    }

    @Override
    public void removeTabItem(int index) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeTabItem.(I)V", new Object[]{this, new Integer(index)});
        } else {
            // Removes the layout tab at the same index after the base class drops the item, which
            // keeps both lists aligned.
            super.removeTabItem(index);
            mTabLayout.removeTabAt(index);
        }
    }

    /**
     * Paints one tab for the given state. It sets the title, uses the selected or the normal text
     * color, and loads the active icon or the normal icon. A tab without a custom view is left
     * untouched.
     */
    private void updateTabItem(TriverTabLayout.Tab tab, TabBarItemModel tabBarItemModel, boolean selected) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateTabItem.(Lcom/alibaba/triver/content/TriverTabLayout$Tab;Lcom/alibaba/ariver/app/api/ui/tabbar/model/TabBarItemModel;Z)V", new Object[]{this, tab, tabBarItemModel, new Boolean(selected)});
            return;
        }
        View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        TextView titleTextView = tabView.findViewById(R.id.bv9);
        ImageView iconImageView = tabView.findViewById(R.id.bv8);
        titleTextView.setText(tabBarItemModel.getName());
        String icon;
        if (selected) {
            long selectedColor = getTabbarModel().getSelectedColor() != null ? getTabbarModel().getSelectedColor() : 0L;
            // Missing colors become 0. The OR with 0xFF000000 forces full alpha, so 0 paints
            // opaque black and 0x336699 paints 0xFF336699.
            titleTextView.setTextColor((int) selectedColor | 0xFF000000);
            icon = tabBarItemModel.getActiveIcon();
        } else {
            long textColor = getTabbarModel().getTextColor() != null ? getTabbarModel().getTextColor() : 0L;
            titleTextView.setTextColor((int) textColor | 0xFF000000);
            icon = tabBarItemModel.getIcon();
        }
        // With no icon path, the title and color are still updated, but the image view keeps
        // whatever bitmap it already had.
        if (TextUtils.isEmpty(icon)) {
            return;
        }
        Bundle startParams = mApp.getStartParams();
        // The start parameter "onlineHost" decides whether ResourceUtils treats the icon path as
        // internal to the package or as an external URL.
        String onLineHost = BundleUtils.getString(startParams, "onlineHost");
        // Icons that are not internal are handed to the image proxy by URL, and that proxy does
        // the loading.
        if (ResourceUtils.getResourceType(icon, onLineHost) != ResourceUtils.ResourceType.INTERNAL) {
            ((IImageProxy) RVProxy.get(IImageProxy.class)).setImageUrl(iconImageView, icon, null);
        } else {
            String finalPath = icon;
            // Internal paths that are not already prefixed with the host are joined to it, so the
            // resource loader always receives a full origin URL.
            if (!icon.startsWith(onLineHost)) {
                finalPath = FileUtils.combinePath(onLineHost, icon);
            }
            // The resource is loaded synchronously through the app's ResourceLoadPoint extension.
            // If no resource is found, the icon is left unchanged.
            ResourceLoadPoint resourceLoadPoint = (ResourceLoadPoint) ExtensionPoint.as(ResourceLoadPoint.class).node(getApp()).create();
            Resource resource = resourceLoadPoint.load(ResourceLoadContext.newBuilder().originUrl(finalPath).build());
            if (resource == null) {
                return;
            }
            byte[] data = resource.getBytes();
            // Decodes the whole byte array into a bitmap and shows it directly in the icon view.
            iconImageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        }
    }

    @Override
    public void show(Page page, @Nullable Animation animation) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.(Lcom/alibaba/ariver/app/api/Page;Landroid/view/animation/Animation;)V", new Object[]{this, page, animation});
        } else {
            // The base class is called first. The layout itself is only changed when it is not
            // already visible.
            super.show(page, animation);
            if (mTabLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            // Visibility is set before the animation starts, so the entering animation is actually
            // drawn.
            if (animation != null) {
                mTabLayout.setVisibility(View.VISIBLE);
                mTabLayout.clearAnimation();
                mTabLayout.startAnimation(animation);
            } else {
                mTabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hide(@Nullable Animation animation) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hide.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
            return;
        }
        // The base hide always runs. The layout is only changed when it is not already GONE.
        super.hide(animation);
        if (mTabLayout.getVisibility() == View.GONE) {
            return;
        }
        if (animation != null) {
            mTabLayout.clearAnimation();
            // The layout stays visible while the animation plays and becomes GONE only in
            // onAnimationEnd. Setting this listener replaces any listener already set on the
            // caller's animation.
            animation.setAnimationListener(new Animation.AnimationListener() {
                public static transient volatile IpChange $ipChange;

                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    }
                }

                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    } else {
                        mTabLayout.setVisibility(View.GONE);
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    }
                }
            });
            mTabLayout.startAnimation(animation);
        } else {
            // Without an animation the layout is hidden immediately.
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps badge text onto the tab's shared badge view. Empty text shows a dot, "0" hides the
     * badge, "5" shows 5, and "150" shows "99+". Text that does not parse as an integer, such as
     * "new", is caught and logged, and the badge stays as it was.
     */
    @Override
    public void setTabBarBadge(int index, TabBarBadgeModel badgeModel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTabBarBadge.(ILcom/alibaba/ariver/app/api/ui/tabbar/model/TabBarBadgeModel;)V", new Object[]{this, new Integer(index), badgeModel});
            return;
        }
        // An index with no tab is ignored without error.
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(index);
        String badgeText;
        if (tab != null) {
            badgeText = badgeModel.getBadgeText();
            if (TextUtils.isEmpty(badgeText)) {
                // empty
                showTabBarDot(index);
                return;
            }
            try {
                int realCount = Integer.parseInt(badgeText);
                // A zero count goes through removeTabBarDot, which hides the same badge view that
                // the count and the dot share.
                if (realCount == 0) {
                    removeTabBarDot(index);
                    return;
                }
                // The count and the dot use the same view, so setting a count replaces a dot and
                // showing a dot replaces a count.
                TextView messageCountTextView = tab.getCustomView().findViewById(R.id.bv0);
                setMessageCount(messageCountTextView, realCount);
            } catch (Exception e) {
                RVLogger.e("TriverTabBar", "setTabBarBadge error", e);
            }
        }
    }

    @Override
    public void removeTabBarBadge(int index) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeTabBarBadge.(I)V", new Object[]{this, new Integer(index)});
            return;
        }
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            // Hiding the badge through a count of 0 clears both a number and a dot, since they
            // share one view.
            TextView messageCountTextView = tab.getCustomView().findViewById(R.id.bv0);
            setMessageCount(messageCountTextView, 0);
        }
    }

    @Override
    public void setTabItem(int index, TabBarItemModel tabBarItemModel) {
        // Starts as true and is cleared below unless the tab being changed is mCurrentSelectedTab.
        // The redraw therefore keeps the tab's current selected or normal look.
        boolean selected = true;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTabItem.(ILcom/alibaba/ariver/app/api/ui/tabbar/model/TabBarItemModel;)V", new Object[]{this, new Integer(index), tabBarItemModel});
            return;
        }
        super.setTabItem(index, tabBarItemModel);
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            if (tab != mCurrentSelectedTab) {
                selected = false;
            }
            // The stored item in the tab bar model is merged: only non-empty fields overwrite it,
            // and empty ones keep their old values. The merged item is then drawn and kept as the
            // tab tag. The index must also be within the model's item list.
            TabBarItemModel model = getTabbarModel().getItems().get(index);
            if (!TextUtils.isEmpty(tabBarItemModel.getName())) {
                model.setName(tabBarItemModel.getName());
            }
            if (!TextUtils.isEmpty(tabBarItemModel.getIcon())) {
                model.setIcon(tabBarItemModel.getIcon());
            }
            if (!TextUtils.isEmpty(tabBarItemModel.getActiveIcon())) {
                model.setActiveIcon(tabBarItemModel.getActiveIcon());
            }
            if (!TextUtils.isEmpty(tabBarItemModel.getUrl())) {
                model.setUrl(tabBarItemModel.getUrl());
            }
            if (!TextUtils.isEmpty(tabBarItemModel.getTag())) {
                model.setTag(tabBarItemModel.getTag());
            }
            if (!TextUtils.isEmpty(tabBarItemModel.getLaunchParamsTag())) {
                model.setLaunchParamsTag(tabBarItemModel.getLaunchParamsTag());
            }
            updateTabItem(tab, model, selected);
            tab.setTag(model);
        }
    }

    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
            return;
        }
        super.reset();
        // Clearing mCurrentSelectedTab together with the tabs stops onSwitchTab from later
        // repainting a tab that was removed.
        mTabLayout.removeAllTabs();
        mCurrentSelectedTab = null;
    }

    @Override
    public void onSwitchTab(int index, int direction) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSwitchTab.(II)V", new Object[]{this, new Integer(index), new Integer(direction)});
            return;
        }
        // Runs after the base class updates its state. The layout tab at the index must exist, and
        // a tab with no item tag is left as it is.
        super.onSwitchTab(index, direction);
        TriverTabLayout.Tab newTab = mTabLayout.getTabAt(index);
        TabBarItemModel item = (TabBarItemModel) (newTab.getTag());
        if (item == null) {
            return;
        }
        // Repaints only when the selection really moves. The new tab gets the active style first,
        // then the previous tab, if any, gets the normal style from its own tag.
        if (newTab != mCurrentSelectedTab) {
            updateTabItem(newTab, item, true);
            if (mCurrentSelectedTab != null) {
                updateTabItem(mCurrentSelectedTab, (TabBarItemModel) mCurrentSelectedTab.getTag(), false);
            }
        }
        // Updated even when the same tab was chosen again, so the reference always matches the
        // last switched index.
        mCurrentSelectedTab = newTab;
    }

    @Override
    public boolean switchTab(int dest, int source) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("switchTab.(II)Z", new Object[]{this, new Integer(dest), new Integer(source)});
        }
        // Indexes with no layout tab, or tabs without an item tag, go straight to the base
        // switchTab.
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(dest);
        if (tab == null) {
            return super.switchTab(dest, source);
        }
        TabBarItemModel item = (TabBarItemModel) (tab.getTag());
        if (item == null) {
            return super.switchTab(dest, source);
        }
        // PushPagePoint is given the app and the tab's page URL, rewritten by getPageUrl. If it
        // reports that it handled the jump, this returns false and the base switchTab is not
        // called.
        PushPagePoint pushPagePoint = ExtensionPoint.as(PushPagePoint.class).create();
        boolean hasJump = pushPagePoint.switchTab(new TriverAppWrapper(mApp), getPageUrl(mApp, item.getUrl()));
        if (!hasJump) {
            return super.switchTab(dest, source);
        } else {
            return false;
        }
    }

    /**
     * When the start parameters carry a non-empty "ori_url", the result is that URL with a "page"
     * query parameter set to the fragment of the item's URL. For example, item
     * "index.html#pages/home" yields ori_url plus page=pages/home, in encoded form. In every other
     * case the item URL is returned unchanged.
     */
    private String getPageUrl(App app, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPageUrl.(Lcom/alibaba/ariver/app/api/App;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, app, url});
        }
        if (app.getStartParams() != null) {
            String originalUrl = app.getStartParams().getString("ori_url");
            if (!TextUtils.isEmpty(originalUrl)) {
                originalUrl = Uri.parse(originalUrl).buildUpon().appendQueryParameter("page", Uri.parse(url).getFragment()).build().toString();
                return originalUrl;
            }
        }
        return url;
    }

    /**
     * Shows the small dot form of the shared badge view. An index with no tab is ignored.
     */
    public void showTabBarDot(int index) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showTabBarDot.(I)V", new Object[]{this, new Integer(index)});
            return;
        }
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            TextView dotTextView = tab.getCustomView().findViewById(R.id.bv0);
            setMessageDot(dotTextView, true);
        }
    }

    /**
     * Hides the shared badge view, which also clears a count shown in it.
     */
    public void removeTabBarDot(int index) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeTabBarDot.(I)V", new Object[]{this, new Integer(index)});
            return;
        }
        TriverTabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            TextView dotTextView = tab.getCustomView().findViewById(R.id.bv0);
            setMessageDot(dotTextView, false);
        }
    }

    @Override
    public void changeTabBarStyle(TabBarModel tabBarModel, @Nullable Integer triggerIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeTabBarStyle.(Lcom/alibaba/ariver/app/api/ui/tabbar/model/TabBarModel;Ljava/lang/Integer;)V", new Object[]{this, tabBarModel, triggerIndex});
            return;
        }
        super.changeTabBarStyle(tabBarModel, triggerIndex);
        // Missing text or selected colors become 0, which setTabBarStyle turns into opaque black.
        long textColorLong = tabBarModel.getTextColor() != null ? tabBarModel.getTextColor() : 0;
        long selectedColorLong = tabBarModel.getSelectedColor() != null ? tabBarModel.getSelectedColor() : 0;
        setTabBarStyle((int) textColorLong, (int) selectedColorLong, tabBarModel.getBackgroundColor());
    }

    /**
     * Restyles the whole bar in place. The background follows the same alpha rule as create. Only
     * the title colors of existing tabs are changed, and icons are not reloaded.
     */
    private void setTabBarStyle(int textColor, int selectedColor, long bgColor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTabBarStyle.(IIJ)V", new Object[]{this, new Integer(textColor), new Integer(selectedColor), new Long(bgColor)});
            return;
        }
        // Same rule as in create: 0x336699 becomes 0xFF336699, while a value that already has
        // alpha bits, such as 0x80336699, keeps them and marks the bar as transparent.
        if (bgColor <= 16777215L) {
            bgColor = ((long) 255 << 24) | bgColor;
        }
        int backgroundColor = (int) bgColor;
        if (Color.alpha(backgroundColor) != 255) {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(true);
        } else {
            ((TriverAppContext) mAppContext).applyTabBarTransparent(false);
        }
        mTabLayout.setBackgroundColor(backgroundColor);
        int tabCount = mTabLayout.getTabCount();
        // The tab equal to mCurrentSelectedTab gets the selected color and every other tab gets
        // the text color, each with alpha forced to 0xFF.
        for (int i = 0; i < tabCount; i++) {
            TriverTabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                if (tab == mCurrentSelectedTab) {
                    TextView textView = tab.getCustomView().findViewById(R.id.bv9);
                    textView.setTextColor(selectedColor | 0xFF000000);
                } else {
                    TextView textView = tab.getCustomView().findViewById(R.id.bv9);
                    textView.setTextColor(textColor | 0xFF000000);
                }
            }
        }
    }

    /**
     * update message count badge
     */
    private void setMessageCount(TextView textView, int count) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMessageCount.(Landroid/widget/TextView;I)V", new Object[]{this, textView, new Integer(count)});
            return;
        }
        // Zero or negative counts clear the text and background and hide the view.
        if (count <= 0) {
            textView.setText("");
            textView.setBackgroundResource(0);
            textView.setVisibility(View.GONE);
        } else if (count <= 99) {
            textView.setText(count + "");
            textView.setBackgroundResource(R.drawable.wr);
            textView.setVisibility(View.VISIBLE);
            int height = CommonUtils.dp2px(16);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            params.height = height;
            params.width = -2;
            textView.setLayoutParams(params);
        } else {
            // Counts above 99 are capped as the text "99+", with the same badge size as the 1 to
            // 99 case.
            textView.setText("99+");
            textView.setBackgroundResource(R.drawable.wr);
            textView.setVisibility(View.VISIBLE);
            int height = CommonUtils.dp2px(16);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            params.height = height;
            params.width = -2;
            textView.setLayoutParams(params);
        }
    }

    /**
     * The dot is an empty view 8dp wide and 8dp high with its own background. Hiding the dot
     * clears the view exactly as a count of 0 does.
     */
    private void setMessageDot(TextView textView, boolean isShow) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMessageDot.(Landroid/widget/TextView;Z)V", new Object[]{this, textView, new Boolean(isShow)});
            return;
        }
        if (isShow) {
            textView.setText("");
            textView.setBackgroundResource(R.drawable.wq);
            textView.setVisibility(View.VISIBLE);
            int pointWidthAndHeight = CommonUtils.dp2px(8);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            params.height = pointWidthAndHeight;
            params.width = pointWidthAndHeight;
            textView.setLayoutParams(params);
        } else {
            textView.setText("");
            textView.setBackgroundResource(0);
            textView.setVisibility(View.GONE);
        }
    }

    // Dispatches super calls for hot-patched code, keyed by the method signature's hash code.
    public static Object ipc$super(TriverTabBar instance, String methodSignature, Object... args) {
        try {
            // Each case matches the hash code of one super$ helper's signature and passes the cast
            // arguments on. Only switchTab returns a value, boxed as a Boolean.
            switch (methodSignature.hashCode()) {
                case -2002627255:
                    instance.super$hide((Animation) args[0]);
                    return null;
                case -1910309113:
                    instance.super$changeTabBarStyle((TabBarModel) args[0], (Integer) args[1]);
                    return null;
                case -1127059895:
                    instance.super$onSwitchTab(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                    return null;
                case -646855706:
                    instance.super$addTabItem(((Number) args[0]).intValue(), (TabBarItemModel) args[1], (Boolean) args[2]);
                    return null;
                case -156774488:
                    instance.super$show((Page) args[0], (Animation) args[1]);
                    return null;
                case -47008072:
                    instance.super$removeTabItem(((Number) args[0]).intValue());
                    return null;
                case 300621356: {
                    boolean switched = instance.super$switchTab(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                    return new Boolean(switched);
                }
                case 602795887:
                    instance.super$setTabItem(((Number) args[0]).intValue(), (TabBarItemModel) args[1]);
                    return null;
                case 1110052937:
                    instance.super$create((Page) args[0]);
                    return null;
                case 1569834685:
                    instance.super$init((TabBarModel) args[0]);
                    return null;
                case 2022597206:
                    instance.super$reset();
                    return null;
                default:
                    // An unknown signature throws InstantReloadException naming the signature, its
                    // hash code and this class.
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/alibaba/triver/content/TriverTabBar"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each super$ helper makes one base-class method reachable from the static ipc$super, which
     * can reach the base implementation only through an instance method like these.
     */
    private void super$hide(Animation animation) {
        super.hide(animation);
    }

    private void super$changeTabBarStyle(TabBarModel tabBarModel, Integer triggerIndex) {
        super.changeTabBarStyle(tabBarModel, triggerIndex);
    }

    private void super$onSwitchTab(int index, int direction) {
        super.onSwitchTab(index, direction);
    }

    private void super$addTabItem(int index, TabBarItemModel tabItemModel, boolean selected) {
        super.addTabItem(index, tabItemModel, selected);
    }

    private void super$show(Page page, Animation animation) {
        super.show(page, animation);
    }

    private void super$removeTabItem(int index) {
        super.removeTabItem(index);
    }

    private boolean super$switchTab(int dest, int source) {
        return super.switchTab(dest, source);
    }

    private void super$setTabItem(int index, TabBarItemModel tabBarItemModel) {
        super.setTabItem(index, tabBarItemModel);
    }

    private void super$create(Page page) {
        super.create(page);
    }

    private void super$init(TabBarModel tabBarModel) {
        super.init(tabBarModel);
    }

    private void super$reset() {
        super.reset();
    }
}
