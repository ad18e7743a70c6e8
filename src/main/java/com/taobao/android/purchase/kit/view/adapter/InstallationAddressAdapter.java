/*
 * Lists the ServiceAddressOption entries of a ServiceAddressComponent as rows and lets the user
 * pick one. The component is the shared state. getCount and getItem read its option list, and
 * getView compares each option's id with the component's selected id to decide on the check mark.
 * A row click writes a new selected id back into the component and calls notifyDataSetChanged, so
 * every visible row checks its mark again. Each method first forwards to ipc$dispatch when the
 * static $ipChange field holds an IpChange.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.kit.view.widget.IconFontView;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressOption;

public class InstallationAddressAdapter extends BaseAdapter {

    public static transient volatile IpChange $ipChange;
    private Context context;
    /**
     * Public and mutable. Rendering and the click handlers read it at the moment they run, so
     * replacing it changes what any later call sees.
     */
    public ServiceAddressComponent serviceAddressComponent;

    public InstallationAddressAdapter(Context context, ServiceAddressComponent serviceAddressComponent) {
        this.context = context;
        this.serviceAddressComponent = serviceAddressComponent;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
        // A null component and a null option list both count as zero rows.
        if (serviceAddressComponent != null && serviceAddressComponent.getOptions() != null) {
            return serviceAddressComponent.getOptions().size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(position)})).longValue();
        }
        // The row index serves as the id.
        return position;
    }

    @Override
    public ServiceAddressOption getItem(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ServiceAddressOption)ipChange.ipc$dispatch("getItem.(I)Lcom/taobao/wireless/trade/mbuy/sdk/co/biz/ServiceAddressOption;", new Object[]{this, new Integer(position)});
        }
        ServiceAddressOption option = null;
        // Returns null when the component or its option list is missing.
        if (serviceAddressComponent != null && serviceAddressComponent.getOptions() != null) {
            option = serviceAddressComponent.getOptions().get(position);
        }
        return option;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(position), convertView, parent});
        }
        ViewHolder holder;
        View view;
        // On first use, the row is inflated and its six views are cached in a holder set as the
        // tag; later calls reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.vv, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.bzr);
            holder.tvNum = (TextView) view.findViewById(R.id.aia);
            holder.tvDefault = (TextView) view.findViewById(R.id.ahy);
            holder.tvDesc = (TextView) view.findViewById(R.id.bwj);
            holder.tvCheck = (IconFontView) view.findViewById(R.id.ahv);
            holder.tvInvalid = (TextView) view.findViewById(R.id.ai4);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
            view = convertView;
        }
        // Final so the listener created below captures the option bound right now. Each getView
        // sets a new listener on the row, replacing the one from its last use.
        final ServiceAddressOption option = getItem(position);
        holder.tvTitle.setText(option.getFullName());
        holder.tvNum.setText(option.getMobile());
        // GONE rather than INVISIBLE, so a non-default address takes no space for the tag.
        holder.tvDefault.setVisibility(option.isDefaultAddress() ? View.VISIBLE : View.GONE);
        holder.tvDesc.setText(option.getFullAddress());
        // The invalid marker is shown exactly when the option is not usable.
        holder.tvInvalid.setVisibility(option.isUsable() ? View.GONE : View.VISIBLE);

        // The check mark needs all three: a usable option, a non-empty selected id, and a
        // case-insensitive match. For example, selected id "A1" marks an option with id "a1", and
        // an empty selected id marks no row.
        if (option.isUsable() && !TextUtils.isEmpty(serviceAddressComponent.getSelectedId()) &&
                serviceAddressComponent.getSelectedId().equalsIgnoreCase(option.getId())) {
            holder.tvCheck.setVisibility(View.VISIBLE);
        } else {
            holder.tvCheck.setVisibility(View.GONE);
        }

        // The whole row is the click target, not just the check icon.
        view.setOnClickListener(new View.OnClickListener() {

            public static transient volatile IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // Options with no id, and options that are not usable, ignore clicks and leave the
                // selection as it is.
                if (option != null && !TextUtils.isEmpty(option.getId())) {
                    if (option.isUsable()) {
                        // Clicking the selected address deselects it, otherwise it becomes selected
                        if (!TextUtils.isEmpty(InstallationAddressAdapter.this.serviceAddressComponent.getSelectedId())
                                && option.getId().equalsIgnoreCase(InstallationAddressAdapter.this.serviceAddressComponent.getSelectedId())) {
                            InstallationAddressAdapter.this.serviceAddressComponent.setSelectedId("");
                        } else {
                            InstallationAddressAdapter.this.serviceAddressComponent.setSelectedId(option.getId());
                        }
                        // Redraws every row, so the row selected before loses its mark and the
                        // newly selected one gains it.
                        InstallationAddressAdapter.this.notifyDataSetChanged();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Always throws: the method name only builds the InstantReloadException message, which
     * rethrow$ passes on unchecked.
     */
    public static Object ipc$super(InstallationAddressAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/purchase/kit/view/adapter/InstallationAddressAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter. It only
     * caches a row's six views.
     */
    public class ViewHolder {

        public static transient volatile IpChange $ipChange;
        public TextView tvTitle;
        public TextView tvNum;
        public TextView tvDefault;
        public TextView tvDesc;
        public TextView tvInvalid;
        public IconFontView tvCheck;
    }
}
