/*
 * Builds the SKU panel out of view and presenter pairs and then passes later events on to every
 * presenter. init stores the DisplayDTO, substituting an empty one when it is null, and copies two
 * replenishment flags into the static SkuConfigs. It then creates each section in a fixed order,
 * some only when the matching DisplayDTO flag is on. Each prepare method finds its container by id
 * inside the given ViewGroup, links the view and presenter to each other and appends the presenter
 * to mPresenterList. setModel, setDisplayDTO, back, onVisible and onInvisible walk that list in
 * insertion order. Every method other than the constructor first checks the static $ipChange and,
 * when it is set, hands its call to ipc$dispatch instead.
 */
package com.taobao.tao.sku.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.protocol.utils.TrackUtils;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.taobao.R;
import com.taobao.tao.sku.config.SkuConfigs;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.area.AreaPresenter;
import com.taobao.tao.sku.presenter.banner.BannerPresenter;
import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.presenter.bottombar.BottomBarPresenter;
import com.taobao.tao.sku.presenter.buynum.BuyNumPresenter;
import com.taobao.tao.sku.presenter.buynum.SelectNumberPresenter;
import com.taobao.tao.sku.presenter.components.ComponentPresenter;
import com.taobao.tao.sku.presenter.installment.InstallmentPresenter;
import com.taobao.tao.sku.presenter.property.PropertyPresenter;
import com.taobao.tao.sku.presenter.property.RelatedPresenter;
import com.taobao.tao.sku.presenter.purchase_options.PurchaseOptionsPresenter;
import com.taobao.tao.sku.presenter.service.ServicePresenter;
import com.taobao.tao.sku.presenter.title.TitlePresenter;
import com.taobao.tao.sku.util.SkuUtils;
import com.taobao.tao.sku.view.MainSkuFragment;
import com.taobao.tao.sku.view.area.AreaView;
import com.taobao.tao.sku.view.banner.BannerView;
import com.taobao.tao.sku.view.bottombar.BottomBarView;
import com.taobao.tao.sku.view.buynum.BuyNumView;
import com.taobao.tao.sku.view.buynum.SelectNumberView;
import com.taobao.tao.sku.view.component.ComponentView;
import com.taobao.tao.sku.view.installment.InstallmentView;
import com.taobao.tao.sku.view.property.PropertyView;
import com.taobao.tao.sku.view.property.RelatedView;
import com.taobao.tao.sku.view.purchase_options.PurchaseOptionsView;
import com.taobao.tao.sku.view.service.ServiceView;
import com.taobao.tao.sku.view.title.SkuTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainController {
    public static transient volatile IpChange $ipChange;
    /**
     * Container of the area list; onInvisible reads its visibility once for each presenter, so
     * init must have stored it before onInvisible runs with a non-empty presenter list.
     */
    private ViewGroup mAreaListGroup;
    /**
     * Assigned only when showArea is on; otherwise it stays null and getAreaView returns null.
     */
    public AreaView mAreaView;
    /**
     * Host activity of the fragment, taken once at construction; getActivity gives null if the
     * fragment is not attached at that moment.
     */
    public Context mContext;
    public DisplayDTO mDisplayDTO;
    public MainSkuFragment mSkuFragment;
    /**
     * Assigned only when showRelatedItem is on; updateRelatedItem checks it to decide whether
     * prices are applied now or stored for later.
     */
    public RelatedView mRelatedView;
    /**
     * Price JSON that arrived before the related view existed; prepareRelatedItem applies it, and
     * nothing in this class clears it afterwards.
     */
    public JSONObject mSkuJson;
    /**
     * Direct handle on the property presenter so that updatePropertyView can reach it without
     * searching the list; null until init has run.
     */
    public PropertyPresenter propertyPresenter;
    /**
     * Presenters in the order init created them; that order is also the order in which every
     * broadcast method notifies them.
     */
    public List<IBasePresenter> mPresenterList = new ArrayList();

    /**
     * Records only the fragment and its activity; no view or presenter exists until init is
     * called.
     */
    public MainController(MainSkuFragment mainSkuFragment) {
        this.mSkuFragment = mainSkuFragment;
        this.mContext = mainSkuFragment.getActivity();
    }

    /**
     * init does not clear mPresenterList, so a second call appends a second full set of
     * presenters, and every broadcast then reaches both sets.
     */
    public void init(DisplayDTO displayDTO, ViewGroup viewGroup, ViewGroup areaListGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mDisplayDTO = displayDTO;
            DisplayDTO currentDisplayDTO = this.mDisplayDTO;
            // This tests the value just assigned, so a null argument becomes a default DisplayDTO
            // and the flag reads below never meet a null.
            if (currentDisplayDTO == null) {
                this.mDisplayDTO = new DisplayDTO();
            }
            this.mAreaListGroup = areaListGroup;
            // These are static fields shared by every controller, so whichever init call runs last
            // sets them.
            SkuConfigs.replenishmentRemind = this.mDisplayDTO.useReplenishmentRemind;
            SkuConfigs.replenishmentUpdate = this.mDisplayDTO.replenishmentUpdate;
            prepareTitle(viewGroup);
            if (this.mDisplayDTO.showArea) {
                prepareArea(viewGroup, areaListGroup);
            }
            if (this.mDisplayDTO.showRelatedItem) {
                prepareRelatedItem(viewGroup);
            }
            prepareBanner(viewGroup);
            prepareSkuProperty(viewGroup);
            if (this.mDisplayDTO.showService) {
                prepareService(viewGroup);
            }
            if (this.mDisplayDTO.showComponent) {
                prepareComponents(viewGroup);
            }
            // Select-number and buy-number both use the purchase_num_group container, so at most
            // one of them is built, and select-number wins when both flags are on.
            if (this.mDisplayDTO.showSelectNum) {
                prepareSelectNumber(viewGroup);
            } else if (this.mDisplayDTO.showBuyNum) {
                prepareBuyNum(viewGroup);
            }
            if (this.mDisplayDTO.showInstallment) {
                // The section built here is the installment view, created from its ViewStub.
                prepareProgress(viewGroup);
            }
            // Bottom bar and purchase options are built whatever the flags say, and always last,
            // so they are the final two entries in mPresenterList.
            prepareBottombar(viewGroup);
            preparePurchaseOptions(viewGroup);
            return;
        }
        ipChange.ipc$dispatch("init.(Lcom/taobao/tao/sku/entity/dto/DisplayDTO;Landroid/view/ViewGroup;Landroid/view/ViewGroup;)V", new Object[]{this, displayDTO, viewGroup, areaListGroup});
    }

    private void preparePurchaseOptions(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The container must be a FrameLayout, or the cast throws ClassCastException. The
            // controller itself is passed to the view, unlike the other sections.
            PurchaseOptionsView purchaseOptionsView = new PurchaseOptionsView(this.mContext, (FrameLayout) viewGroup.findViewById(R.id.purchase_options_group), this);
            purchaseOptionsView.setMainView(this.mSkuFragment);
            PurchaseOptionsPresenter purchaseOptionsPresenter = new PurchaseOptionsPresenter(purchaseOptionsView);
            purchaseOptionsPresenter.setContext(this.mContext);
            purchaseOptionsPresenter.setDisplayDTO(this.mDisplayDTO);
            purchaseOptionsView.setPresenter(purchaseOptionsPresenter);
            this.mPresenterList.add(purchaseOptionsPresenter);
            return;
        }
        ipChange.ipc$dispatch("preparePurchaseOptions.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    private void prepareBanner(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Banner, title and property sections are created on every init, with no DisplayDTO
            // flag.
            BannerView bannerView = new BannerView(this.mContext, (RelativeLayout) viewGroup.findViewById(R.id.banner));
            bannerView.setMainView(this.mSkuFragment);
            BannerPresenter bannerPresenter = new BannerPresenter(bannerView);
            bannerPresenter.setContext(this.mContext);
            bannerView.setPresenter(bannerPresenter);
            bannerPresenter.setDisplayDTO(this.mDisplayDTO);
            this.mPresenterList.add(bannerPresenter);
            return;
        }
        ipChange.ipc$dispatch("prepareBanner.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    private void prepareProgress(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The view receives the ViewStub itself rather than an inflated layout.
            InstallmentView installmentView = new InstallmentView(this.mContext, (ViewStub) viewGroup.findViewById(R.id.installment_stub));
            installmentView.setMainView(this.mSkuFragment);
            InstallmentPresenter installmentPresenter = new InstallmentPresenter(installmentView);
            installmentPresenter.setContext(this.mContext);
            installmentView.setPresenter(installmentPresenter);
            installmentPresenter.setDisplayDTO(this.mDisplayDTO);
            this.mPresenterList.add(installmentPresenter);
            return;
        }
        ipChange.ipc$dispatch("prepareProgress.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    private void prepareBottombar(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BottomBarView bottomBarView = new BottomBarView(this.mContext, (LinearLayout) viewGroup.findViewById(R.id.bottom_bar));
            bottomBarView.setMainView(this.mSkuFragment);
            BottomBarPresenter bottomBarPresenter = new BottomBarPresenter(bottomBarView);
            bottomBarPresenter.setContext(this.mContext);
            bottomBarView.setPresenter(bottomBarPresenter);
            bottomBarPresenter.setDisplayDTO(this.mDisplayDTO);
            // The style is applied only when bottomBarStyle is non-empty, and only here at
            // creation; a later setDisplayDTO does not call onBottomBarStyleChanged.
            if (!TextUtils.isEmpty(this.mDisplayDTO.bottomBarStyle)) {
                bottomBarPresenter.onBottomBarStyleChanged(this.mDisplayDTO.bottomBarStyle);
            }
            this.mPresenterList.add(bottomBarPresenter);
            return;
        }
        ipChange.ipc$dispatch("prepareBottombar.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    private void prepareBuyNum(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BuyNumView buyNumView = new BuyNumView(this.mContext, (ViewGroup) viewGroup.findViewById(R.id.purchase_num_group));
            buyNumView.setMainView(this.mSkuFragment);
            BuyNumPresenter buyNumPresenter = new BuyNumPresenter(buyNumView);
            buyNumPresenter.setContext(this.mContext);
            buyNumView.setPresenter(buyNumPresenter);
            buyNumPresenter.setDisplayDTO(this.mDisplayDTO);
            this.mPresenterList.add(buyNumPresenter);
            return;
        }
        ipChange.ipc$dispatch("prepareBuyNum.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    private void prepareSelectNumber(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Same container id as prepareBuyNum; init guarantees the two never run together.
            SelectNumberView selectNumberView = new SelectNumberView(this.mContext, (ViewGroup) viewGroup.findViewById(R.id.purchase_num_group));
            selectNumberView.setMainView(this.mSkuFragment);
            SelectNumberPresenter selectNumberPresenter = new SelectNumberPresenter(selectNumberView);
            selectNumberPresenter.setContext(this.mContext);
            selectNumberView.setPresenter(selectNumberPresenter);
            selectNumberPresenter.setDisplayDTO(this.mDisplayDTO);
            this.mPresenterList.add(selectNumberPresenter);
            return;
        }
        ipChange.ipc$dispatch("prepareSelectNumber.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    private void prepareComponents(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ComponentView componentView = new ComponentView(this.mContext, (LinearLayout) viewGroup.findViewById(R.id.component_list));
            componentView.setMainView(this.mSkuFragment);
            ComponentPresenter componentPresenter = new ComponentPresenter(componentView);
            componentPresenter.setContext(this.mContext);
            componentView.setPresenter(componentPresenter);
            componentPresenter.setDisplayDTO(this.mDisplayDTO);
            this.mPresenterList.add(componentPresenter);
            return;
        }
        ipChange.ipc$dispatch("prepareComponents.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    private void prepareService(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ServiceView serviceView = new ServiceView(this.mContext, (FrameLayout) viewGroup.findViewById(R.id.service));
            serviceView.setMainView(this.mSkuFragment);
            ServicePresenter servicePresenter = new ServicePresenter(serviceView);
            servicePresenter.setContext(this.mContext);
            serviceView.setPresenter(servicePresenter);
            servicePresenter.setDisplayDTO(this.mDisplayDTO);
            this.mPresenterList.add(servicePresenter);
            return;
        }
        ipChange.ipc$dispatch("prepareService.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    private void prepareSkuProperty(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PropertyView propertyView = new PropertyView(this.mContext, (LinearLayout) viewGroup.findViewById(R.id.sku_properties));
            propertyView.setMainView(this.mSkuFragment);
            PropertyPresenter propertyPresenter = new PropertyPresenter(propertyView);
            propertyPresenter.setContext(this.mContext);
            propertyView.setPresenter(propertyPresenter);
            propertyPresenter.setDisplayDTO(this.mDisplayDTO);
            // Stored in the field as well as in the list, for updatePropertyView.
            this.propertyPresenter = propertyPresenter;
            this.mPresenterList.add(propertyPresenter);
            return;
        }
        ipChange.ipc$dispatch("prepareSkuProperty.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    /**
     * Either applies prices to the related view at once or stores them. For example, a call made
     * before init with showRelatedItem on is stored and then applied when init builds the section.
     * If showRelatedItem is off, the JSON is stored and this class never applies it.
     */
    public void updateRelatedItem(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RelatedView relatedView = this.mRelatedView;
            if (relatedView != null) {
                relatedView.setPriceView(jSONObject);
            } else {
                // kept until the related view is created
                this.mSkuJson = jSONObject;
            }
        } else {
            ipChange.ipc$dispatch("updateRelatedItem.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, jSONObject});
        }
    }

    private void prepareRelatedItem(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRelatedView = new RelatedView(this.mContext, (LinearLayout) viewGroup.findViewById(R.id.sku_related_items));
            this.mRelatedView.setMainView(this.mSkuFragment);
            RelatedPresenter relatedPresenter = new RelatedPresenter(this.mRelatedView);
            relatedPresenter.setContext(this.mContext);
            this.mRelatedView.setPresenter(relatedPresenter);
            relatedPresenter.setDisplayDTO(this.mDisplayDTO);
            // Applies prices that updateRelatedItem received before this view existed.
            JSONObject jSONObject = this.mSkuJson;
            if (jSONObject != null) {
                this.mRelatedView.setPriceView(jSONObject);
            }
            this.mPresenterList.add(relatedPresenter);
            return;
        }
        ipChange.ipc$dispatch("prepareRelatedItem.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    private void prepareArea(ViewGroup viewGroup, ViewGroup areaListGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // AreaView gets both the area ViewStub inside the main group and the separate area
            // list group that init was given.
            this.mAreaView = new AreaView((ViewStub) viewGroup.findViewById(R.id.area_stub), areaListGroup, this.mContext);
            this.mAreaView.setMainView(this.mSkuFragment);
            AreaPresenter areaPresenter = new AreaPresenter(this.mAreaView);
            this.mAreaView.setPresenter(areaPresenter);
            areaPresenter.setContext(this.mContext);
            areaPresenter.setDisplayDTO(this.mDisplayDTO);
            this.mPresenterList.add(areaPresenter);
            return;
        }
        ipChange.ipc$dispatch("prepareArea.(Landroid/view/ViewGroup;Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup, areaListGroup});
    }

    private void prepareTitle(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SkuTitleView skuTitleView = new SkuTitleView((ViewGroup) viewGroup.findViewById(R.id.title), this.mContext);
            skuTitleView.setMainView(this.mSkuFragment);
            TitlePresenter titlePresenter = new TitlePresenter(skuTitleView);
            titlePresenter.setContext(this.mContext);
            skuTitleView.setPresenter(titlePresenter);
            titlePresenter.setDisplayDTO(this.mDisplayDTO);
            this.mPresenterList.add(titlePresenter);
            return;
        }
        ipChange.ipc$dispatch("prepareTitle.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
    }

    /**
     * Does nothing when the presenter list is empty or the wrapper is empty, so a call before init
     * is ignored. The static showSkuThumbnail flag and the exposure event are set before any
     * presenter updates, so every presenter sees the new flag. Each presenter gets setSkuModel and
     * then notifyDataSetChanged before the next one is touched, so earlier sections refresh before
     * later ones have the new model.
     */
    public void setModel(NewSkuModelWrapper newSkuModelWrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!CheckUtils.isEmpty(this.mPresenterList) && !NewSkuModelWrapper.isEmpty(newSkuModelWrapper)) {
                SkuConfigs.showSkuThumbnail = newSkuModelWrapper.showSkuThumbnail();
                exposureTrace(newSkuModelWrapper);
                for (IBasePresenter iBasePresenter : this.mPresenterList) {
                    iBasePresenter.setSkuModel(newSkuModelWrapper);
                    iBasePresenter.notifyDataSetChanged();
                }
            }
        } else {
            ipChange.ipc$dispatch("setModel.(Lcom/taobao/tao/sku/model/NewSkuModelWrapper;)V", new Object[]{this, newSkuModelWrapper});
        }
    }

    private void exposureTrace(NewSkuModelWrapper newSkuModelWrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The exposure event is sent only when the model's node bundle carries a resource
            // node; otherwise the method returns without tracking.
            if (newSkuModelWrapper.getNodeBundle().resourceNode != null) {
                HashMap hashMap = new HashMap();
                hashMap.put("trackId", "2201");
                hashMap.put("trackPage", "Page_Detail_Show_Detail_SKUCross");
                // The seller id comes from the current DisplayDTO, while the item id comes from
                // the model being set.
                hashMap.put("seller_id", this.mDisplayDTO.sellerId);
                hashMap.put("item_id", newSkuModelWrapper.getItemId());
                hashMap.put("spm", "a2141.7631564.skucross");
                // The map is flattened by SkuUtils.map2Array into the array form that commitEvent
                // takes; the event id 2201 matches the trackId entry in the map.
                TrackUtils.commitEvent("Page_Detail", 2201, "Page_Detail_Show_Detail_SKUCross", (String) null, (String) null, SkuUtils.map2Array(hashMap));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("exposureTrace.(Lcom/taobao/tao/sku/model/NewSkuModelWrapper;)V", new Object[]{this, newSkuModelWrapper});
    }

    /**
     * Replaces the stored DTO without the null substitution that init makes, then forwards it to
     * every presenter. It does not build or remove sections, so switching a show flag on here does
     * not create a section that init skipped.
     */
    public void setDisplayDTO(DisplayDTO displayDTO) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mDisplayDTO = displayDTO;
            if (!CheckUtils.isEmpty(this.mPresenterList)) {
                for (IBasePresenter iBasePresenter : this.mPresenterList) {
                    iBasePresenter.setDisplayDTO(displayDTO);
                }
            }
        } else {
            ipChange.ipc$dispatch("setDisplayDTO.(Lcom/taobao/tao/sku/entity/dto/DisplayDTO;)V", new Object[]{this, displayDTO});
        }
    }

    /**
     * The loop does not stop at the first presenter that handles back, so every presenter's onBack
     * runs. For example, presenters returning false, true and false are all called, and the result
     * is true. With an empty list the result is false.
     */
    public boolean back() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (CheckUtils.isEmpty(this.mPresenterList)) {
                return false;
            }
            boolean handled = false;
            for (IBasePresenter iBasePresenter : this.mPresenterList) {
                if (iBasePresenter.onBack()) {
                    handled = true;
                }
            }
            return handled;
        }
        return ((Boolean) ipChange.ipc$dispatch("back.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Forwards visibility to every presenter in list order; with no presenters it does nothing.
     */
    public void onVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!CheckUtils.isEmpty(this.mPresenterList)) {
                for (IBasePresenter iBasePresenter : this.mPresenterList) {
                    iBasePresenter.onVisible();
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onVisible.()V", new Object[]{this});
    }

    public void onInvisible() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!CheckUtils.isEmpty(this.mPresenterList)) {
                for (IBasePresenter iBasePresenter : this.mPresenterList) {
                    // while the area list is shown, only the area presenter is told to close it
                    if (this.mAreaListGroup.getVisibility() == 0) {
                        if (iBasePresenter instanceof AreaPresenter) {
                            iBasePresenter.onBack();
                        }
                    } else {
                        iBasePresenter.onInvisible();
                    }
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onInvisible.()V", new Object[]{this});
    }

    /**
     * Passes the chosen property value id to the property presenter; before init, or if the
     * presenter was never built, the call is dropped.
     */
    public void updatePropertyView(String propValueId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PropertyPresenter propertyPresenter = this.propertyPresenter;
            if (propertyPresenter != null) {
                propertyPresenter.onPropValueSelected(propValueId);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updatePropertyView.(Ljava/lang/String;)V", new Object[]{this, propValueId});
    }

    /**
     * Returns null unless init ran with showArea on.
     */
    public AreaView getAreaView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mAreaView;
        }
        return (AreaView) ipChange.ipc$dispatch("getAreaView.()Lcom/taobao/tao/sku/view/area/AreaView;", new Object[]{this});
    }

    /**
     * Reads the node bundle from the fragment on each call, and returns null when no fragment is
     * held.
     */
    public NodeBundle getNodeBundle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MainSkuFragment mainSkuFragment = this.mSkuFragment;
            if (mainSkuFragment != null) {
                return mainSkuFragment.getNodeBundle();
            }
            return null;
        }
        return (NodeBundle) ipChange.ipc$dispatch("getNodeBundle.()Lcom/taobao/android/detail/sdk/model/node/NodeBundle;", new Object[]{this});
    }

    public DisplayDTO getDisplayDTO() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mDisplayDTO : (DisplayDTO) ipChange.ipc$dispatch("getDisplayDTO.()Lcom/taobao/tao/sku/entity/dto/DisplayDTO;", new Object[]{this});
    }

    /**
     * Linear search that returns the first PurchaseOptionsPresenter in the list. Each init call
     * adds one, so after repeated inits this returns the one from the first call. It returns null
     * before init or when the list is null or empty.
     */
    public PurchaseOptionsPresenter getPurchaseOptionsPresenter() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            List<IBasePresenter> list = this.mPresenterList;
            if (list != null && list.size() != 0) {
                for (int i = 0; i < this.mPresenterList.size(); i++) {
                    if (this.mPresenterList.get(i) instanceof PurchaseOptionsPresenter) {
                        return (PurchaseOptionsPresenter) this.mPresenterList.get(i);
                    }
                }
                return null;
            }
            return null;
        }
        return (PurchaseOptionsPresenter) ipChange.ipc$dispatch("getPurchaseOptionsPresenter.()Lcom/taobao/tao/sku/presenter/purchase_options/PurchaseOptionsPresenter;", new Object[]{this});
    }
}
