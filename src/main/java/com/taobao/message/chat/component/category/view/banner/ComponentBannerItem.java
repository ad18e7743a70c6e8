/*
 * Shows a banner as one clickable image in a componentized list. onCreateViewHolder inflates the
 * row into a BannerViewHolder. onBindViewHolder then loads the image URL from the item's data map
 * and sets a click handler that opens the item's action URL. The component offers no standalone
 * view of its own; it only supplies list rows.
 */
package com.taobao.message.chat.component.category.view.banner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.kit.util.Env;

@ExportComponent(name = ComponentBannerItem.NAME, register = true, preload = true)
public class ComponentBannerItem extends AbsComponent<Object> implements IComponentizedListItem<ItemViewObject, Object> {

    /**
     * -1 means no view type yet; the first getItemViewType call asks the helper for one, and every
     * later item of this component reuses that same type.
     */
    private int mType = -1;
    public static final String NAME = "component.message.category.banner";

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public int getItemViewType(ItemViewObject dataInfo, @NonNull ItemViewTypeHelper helper) {
        if (mType < 0) {
            mType = helper.allocateItemType();
        }
        return mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new BannerViewHolder(mInflater.inflate(R.layout.th, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ItemViewObject item, int position) {
        // The cast relies on rows of this view type having been created by onCreateViewHolder
        // above.
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        // A missing "view.imageUrl" entry becomes an empty string rather than null.
        bannerViewHolder.mImageView.setImageUrl(ObjectUtil.toString(item.data.get("view.imageUrl"), ""));
        bannerViewHolder.mImageView.setOnClickListener(v -> {
            // The action URL is read from the item's data when the click happens, not at bind
            // time; a missing or empty URL makes the click do nothing.
            String actionUrl = ObjectUtil.toString(item.data.get("view.actionUrl"), null);
            if (!TextUtils.isEmpty(actionUrl)) {
                Nav.from(Env.getApplication()).toUri(actionUrl);
            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public View getUIView() {
        // Returning null means the component has no view outside the list.
        return null;
    }
}
