/*
 * A list adapter that shows one text row per AreaNewItemVO and marks which area is selected.
 * getView builds or reuses a row, then picks its style from two ids: lastSelectedAreaId is checked
 * first, then currentAreaId, both compared with the item's query. An item whose query is "root"
 * gets the extra icon in the style color. The two setters only store the ids, so rows reflect them
 * the next time getView runs. While the static $ipChange is set, the methods that check it forward
 * their calls to it and skip their own bodies.
 */
package com.taobao.tao.sku.presenter.area.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.uimodel.AreaNewItemVO;
import com.taobao.tao.sku.util.SkuUtils;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
    /**
     * When this holds an IpChange, each method that reads it passes a method-signature string and
     * its arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
    private final LayoutInflater inflater;
    /**
     * Shared by all rows: each getView call points it at the current row's holder, so it is only
     * meaningful during that call.
     */
    private ViewHolder holder;
    private final String root = "root";
    private Context mContext;
    private List<AreaNewItemVO> mInfos = null;
    /**
     * Empty means no row matches, because getView checks TextUtils.isEmpty before comparing with
     * an item's query.
     */
    private String currentAreaId = "";
    private String lastSelectedAreaId = "";

    public class ViewHolder {
        public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
        public TextView mName;
        public TextView mOtherIcon;
        public TextView mSelected;
    }

    public AreaAdapter(Context context, List<AreaNewItemVO> list) {
        this.mInfos = list;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            // A null list gives a count of 0 rather than an exception.
            return this.mInfos != null ? this.mInfos.size() : 0;
        } else {
            return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
    }

    public Object getItem(int i) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return ipChange.ipc$dispatch("getItem.(I)Ljava/lang/Object;", new Object[]{this, Integer.valueOf(i)});
        } else if (this.mInfos.isEmpty() || i >= this.mInfos.size()) {
            return null;
        } else {
            return this.mInfos.get(i);
        }
    }

    public long getItemId(int i) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, Integer.valueOf(i)})).longValue();
        }
        // The position itself serves as the row id.
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return (View) ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, Integer.valueOf(i), view, viewGroup});
        } else if (view == null) {
            view = this.inflater.inflate(R.layout.area_item_layout, null);
            this.holder = new ViewHolder();
            this.holder.mName = (TextView) view.findViewById(R.id.area_item_name);
            this.holder.mSelected = (TextView) view.findViewById(R.id.area_item_selected);
            this.holder.mOtherIcon = (TextView) view.findViewById(R.id.other_address_icon);
            view.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) view.getTag();
        }
        AreaNewItemVO areaNewItemVO = this.mInfos.get(i);
        // A recycled view may come from a root row whose icon was made visible, so every non-root
        // row hides the icon first.
        if (!"root".equals(areaNewItemVO.query)) {
            this.holder.mOtherIcon.setVisibility(View.GONE);
        }
        // lastSelectedAreaId takes precedence over currentAreaId. With last="110" and
        // current="120", a row with query "110" is marked here, and a row with query "120" fails
        // the next test and is marked in the final else, so both rows can show the mark.
        if (!TextUtils.isEmpty(this.lastSelectedAreaId) && this.lastSelectedAreaId.equals(areaNewItemVO.query)) {
            this.holder.mSelected.setVisibility(View.VISIBLE);
            this.holder.mSelected.setTextColor(SkuUtils.getCurrentStyleColor(this.mContext));
            this.holder.mName.setTextColor(SkuUtils.getCurrentStyleColor(this.mContext));
        } else if (TextUtils.isEmpty(this.currentAreaId) || !this.currentAreaId.equals(areaNewItemVO.query)) {
            // A root row that matches neither id gets the icon and a style-colored name, but no
            // selection mark.
            if ("root".equals(areaNewItemVO.query)) {
                this.holder.mOtherIcon.setVisibility(View.VISIBLE);
                this.holder.mOtherIcon.setTextColor(SkuUtils.getCurrentStyleColor(this.mContext));
                this.holder.mName.setTextColor(SkuUtils.getCurrentStyleColor(this.mContext));
            } else {
                this.holder.mName.setTextColor(this.mContext.getResources().getColor(R.color.detail_main_text));
            }
            this.holder.mSelected.setVisibility(View.GONE);
        } else {
            this.holder.mSelected.setVisibility(View.VISIBLE);
            this.holder.mSelected.setTextColor(SkuUtils.getCurrentStyleColor(this.mContext));
            this.holder.mName.setTextColor(SkuUtils.getCurrentStyleColor(this.mContext));
        }
        this.holder.mName.setText(areaNewItemVO.text);
        return view;
    }

    public void setCurrentAreaId(String currentAreaId) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            this.currentAreaId = currentAreaId;
        } else {
            ipChange.ipc$dispatch("setCurrentAreaId.(Ljava/lang/String;)V", new Object[]{this, currentAreaId});
        }
    }

    public void setLastSelectedAreaId(String lastSelectedAreaId) {
        com.android.alibaba.ip.runtime.IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            this.lastSelectedAreaId = lastSelectedAreaId;
        } else {
            ipChange.ipc$dispatch("setLastSelectedAreaId.(Ljava/lang/String;)V", new Object[]{this, lastSelectedAreaId});
        }
    }

    /**
     * Always throws an InstantReloadException that names the method and its hash code, so no super
     * call can be routed through here.
     */
    public static Object ipc$super(AreaAdapter areaAdapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/presenter/area/widget/AreaAdapter"));
        } catch (Throwable throwable) {
            // rethrow$ throws by itself; its RuntimeException return type only lets this line be
            // written as a throw statement.
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
