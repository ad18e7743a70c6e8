/*
 * Customizes the order page's view manager. It wires a vertical RecyclerView between the top and
 * bottom containers and attaches a RecyclerViewAdapter backed by the view engine. It also installs
 * a downgrade handler for templates that fail to render: the handler logs and reports each
 * failure, then substitutes a native placeholder row. Popup calls go straight to the base class.
 */
package com.telnenor.order.view;

import telnenor.com.unwbase.UNWManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.trade.event.model.OpenPopupWindowEventModel;
import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.downgrade.IDowngradeSupport;
import com.alibaba.android.ultron.vfw.popupwindow.PopupWindowManager;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.telnenor.order.constants.OrderOrange;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.nativeview.DowngradeViewHolder;
import com.taobao.android.purchase.core.utils.UmbrellaUtils;
import com.taobao.android.purchase.core.view.ViewManager;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

public class OrderViewManager extends ViewManager {
    private static final String TAG = "OrderViewManager";
    /**
     * Static, so it is shared by every instance and outlives any single page. This class only sets
     * it to true and never resets it.
     */
    public static boolean isHasFileError = false;


    public OrderViewManager(final PurchasePresenter purchasePresenter) {
        super(purchasePresenter);
    }

    @Override
    public void initView(LinearLayout topViewContainer, RecyclerView recyclerView, LinearLayout bottomViewContainer) {
        // The containers are stored before bindViewTree and the adapter are set up, since those
        // steps work on these fields.
        mBottomView = bottomViewContainer;
        mRecyclerView = recyclerView;
        mTopView = topViewContainer;

        // The layout manager has to be in place before the list can lay out rows;
        // LinearLayoutManager defaults to vertical.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        this.bindViewTree(mTopView, mRecyclerView, mBottomView);
        setAdapter(new RecyclerViewAdapter(mViewEngine));
    }

    @Override
    public void setDowngradeSupport() {
        mViewEngine.setDowngradeSupport(new IDowngradeSupport() {
            @Override
            public RecyclerViewHolder downgradeViewHolder(ViewGroup parent, DynamicTemplate template) {
                if (template != null) {
                    String name = template.name;
                    String version = template.version;
                    String url = template.url;
                    // Only name and version go into the log line; the url is passed to the failure
                    // report below as well.
                    UNWManager.getInstance().getLogger().error(TAG, "Downgrade", "name:" + name + " ,version=" + version);
                    UmbrellaUtils.commitTemplateDowngradeToNativeFail(name, version, url);
                    // The flag needs both conditions. A failing template named "buy_address" sets
                    // it only while the OrderOrange switch isUseValidFile is on; a template named
                    // "cart_item" never sets it.
                    if (name.startsWith("buy_") && OrderOrange.getInstance().isUseValidFile()) {

                        isHasFileError = true;
                    }
                }

                // A placeholder holder is returned in every case, even for a null template, so the
                // adapter always gets a row for the position.
                DowngradeViewHolder holder = new DowngradeViewHolder(mViewEngine);
                View view = holder.createView(parent);
                return new RecyclerViewHolder(view, holder);
            }
        });
    }

    /**
     * Both showPopup overloads only delegate to the base class, for a component list or a
     * DataSource.
     */
    @Override
    public void showPopup(List<IDMComponent> components, OpenPopupWindowEventModel model, PopupWindowManager.OnCancelListener listener) {
        super.showPopup(components, model, listener);
    }

    @Override
    public void showPopup(DataSource source, OpenPopupWindowEventModel model, PopupWindowManager.OnCancelListener listener) {
        super.showPopup(source, model, listener);
    }
}
