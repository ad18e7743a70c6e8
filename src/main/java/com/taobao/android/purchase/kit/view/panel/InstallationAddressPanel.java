/*
 * Side panel that lists which service addresses support installation. inflate builds the list and
 * a separate header. fillData stores the component, sizes the image rows from the screen, attaches
 * the header and adapter, then calls refresh, which rebuilds the header and notifies the adapter.
 * While shown, the panel listens for event 1002 to refresh itself, and the action bar's option
 * button posts event 1001 carrying the component. The header shows tips, a description chosen by
 * whether any items are unsupported, and rows of up to four item images under supported and
 * unsupported titles.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.kit.view.adapter.InstallationAddressAdapter;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ServiceAddressItem;

import java.util.List;

/**
 * 安装地址 Panel
 */
public class InstallationAddressPanel extends SwipePanel<ServiceAddressComponent> {
    private ServiceAddressComponent serviceAddressComponent;
    private InstallationAddressAdapter adapter;

    /** Other views ---------------------------------------------------- */
    private ListView listView;
    private TextView tvOption;
    /** Panel configs -------------------------------------------------- */
    private RelativeLayout headerView;
    /**
     * Pixel height of each image row in the header, set in fillData to a quarter of the portrait
     * screen width.
     */
    private int height; // height of header item

    public InstallationAddressPanel(Activity activity) {
        super(activity);
    }

    @Override
    public void show(ServiceAddressComponent serviceAddressComponent) {
        super.show(serviceAddressComponent);
        // Registered on show and removed on dismiss. Whenever event 1002 is posted to this
        // activity's event center, the header and list refresh, which requires fillData to have
        // run first.
        EventCenterCluster.getInstance(this.activity).register(1002, new AbsSubscriber() {
            @Override
            public EventResult handleEvent(PurchaseEvent event) {
                InstallationAddressPanel.this.refresh();
                return EventResult.SUCCESS;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the 1002 subscription so a dismissed panel stops refreshing.
        EventCenterCluster.getInstance(this.activity).unregister(1002);
    }

    @Override
    public View inflate() {
        // The header is inflated on its own and attached to the list later, in fillData, through
        // addHeaderView.
        View content = View.inflate(this.activity, R.layout.purchase_panel_installation_address, null);
        this.listView = (ListView) content.findViewById(R.id.lv_installation_address);
        this.headerView = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout
                .purchase_panel_installation_address_header, null);
        return content;
    }

    @Override
    public void addActionBar(View container) {
        super.addActionBar(container);
        // tv_option belongs to the container's action bar and is made visible only for this panel.
        this.tvOption = (TextView) container.findViewById(R.id.tv_option);
        this.tvOption.setVisibility(View.VISIBLE);
        this.tvOption.setText(R.string.purchase_option_new_text);
        this.tvOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // serviceAddressComponent is read at click time, so the event carries whatever
                // fillData last stored.
                EventCenterCluster.getInstance(activity).postEvent(new PurchaseEvent(activity,
                        serviceAddressComponent, 1001));
            }
        });
    }

    @Override
    public void fillData(ServiceAddressComponent serviceAddressComponent) {
        this.serviceAddressComponent = serviceAddressComponent;
        this.setTitle(this.activity.getString(R.string.Purchase_Panel_InstallationAddress_Title));

        // Configure panel
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Takes the width in portrait and the height in landscape, so rows stay the same size
        // after rotation. For example, 1080x1920 in portrait gives 1080 / 4 = 270 px, and the same
        // screen in landscape reports a height of 1080, again giving 270.
        int screenPortWidth = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT ? screenWidth : screenHeight;
        this.height = screenPortWidth  / 4;

        // Header
        this.listView.addHeaderView(this.headerView);

        // Content
        this.adapter = new InstallationAddressAdapter(this.activity, this.serviceAddressComponent);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        this.listView.setAdapter(adapter);

        // Do refresh
        this.refresh();
    }

    /**
     * Public so the event subscriber can call it. It needs adapter, headerView and
     * serviceAddressComponent, which are set by inflate and fillData.
     */
    public void refresh() {
        this.updateHeaderItemInfoView();
        this.adapter.notifyDataSetChanged();
    }

    private void updateHeaderItemInfoView() {
        // Content
        LinearLayout contentView = (LinearLayout) this.headerView.findViewById(R.id.header_subcontainer);
        // Tips
        TextView tvTips = (TextView) this.headerView.findViewById(R.id.header_tips);
        // Desc
        TextView tvDesc = (TextView) this.headerView.findViewById(R.id.header_desc);

        // Fill data
        tvTips.setText(this.activity.getString(R.string.Purchase_Panel_InstallationAddress_Tips));
        // Either list may be null, and a null list is counted as empty below.
        List<ServiceAddressItem> hitAddressItems = this.serviceAddressComponent.getSupportedItems();
        List<ServiceAddressItem> missAddressItems = this.serviceAddressComponent.getUnsupportedItems();
        // Desc
        if ((hitAddressItems != null ? hitAddressItems.size() : 0) +
                (missAddressItems != null ? missAddressItems.size() : 0) <= 0) {
            // The description is hidden only when both lists are empty or null.
            tvDesc.setVisibility(View.GONE);
        } else {
            String overallSupport = this.activity.getString(R.string.Purchase_Panel_InstallationAddress_SupportTips);
            String partlySupport = this.activity.getString(R.string.Purchase_Panel_InstallationAddress_PartSupoortTips);
            // Any unsupported item switches to the partial text. For example, 3 supported and 0
            // unsupported gives the overall text, while 3 and 1 gives the partial text.
            tvDesc.setText(missAddressItems != null && missAddressItems.size() > 0 ? partlySupport : overallSupport);
            tvDesc.setVisibility(View.VISIBLE);
        }

        // Item info
        contentView.removeAllViews();
        // Old rows are removed first so repeated refreshes do not stack them. Supported items
        // always come before unsupported ones.
        this.setupItemView(contentView, hitAddressItems, this.activity.getString(R.string
                .Purchase_Panel_InstallationAddress_SupportTitle));
        this.setupItemView(contentView, missAddressItems, this.activity.getString(R.string
                .Purchase_Panel_InstallationAddress_NoSupportTitle));
    }

    private void setupItemView(LinearLayout contentLayout, List<ServiceAddressItem> items, String title) {
        // A null or empty list adds nothing, not even its title row.
        if (items == null || items.size() <= 0) {
            return;
        }
        // Title
        View rowText = LayoutInflater.from(this.activity).inflate(R.layout
                .purchase_panel_installation_address_header_text, null);
        TextView textTitle = (TextView) rowText.findViewById(R.id.order_item_title);
        textTitle.setText(title);
        contentLayout.addView(rowText);
        // Item
        int count = 4;
        // Float division before ceil keeps the last partial row. For example, 5 items give
        // ceil(1.25) = 2 rows, and the second row shows one image with three slots hidden.
        int row = (int) Math.ceil((float) items.size() / count);
        for (int i = 0; i < row; ++i) {
            // Layout parser
            View rowImage = LayoutInflater.from(this.activity).inflate(R.layout
                    .purchase_panel_installation_address_header_image, null);
            // Each row gets the fixed height computed in fillData and the full width.
            contentLayout.addView(rowImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, this.height));
            // Fill data
            int[] resourceIds = new int[] {
                    R.id.header_image_0, R.id.header_image_1, R.id.header_image_2, R.id.header_image_3
            };
            for (int j = 0; j < count; ++j) {
                int position = i * count + j;
                // Slots past the end of the list get null and are hidden below.
                ServiceAddressItem item = position < items.size() ? items.get(position) : null;
                AliImageView imageView = (AliImageView) rowImage.findViewById(resourceIds[j]);
                if (item != null && !TextUtils.isEmpty(item.getPic())) {
                    ImageLoaderWrapper.loadImage(item.getPic(), imageView);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so images stay
                    // aligned in four columns; items without a picture are hidden the same way.
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
