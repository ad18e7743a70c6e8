/*
 * Shows a list of location rows (a title and an address) from a swappable data source, highlights
 * the row the user taps, and passes the tapped item on to a listener. onCreateViewHolder inflates
 * each row and onBindViewHolder hands the current data source to ViewHolder.onBind, which fills in
 * the texts and installs a click handler. A click stores the raw item in the adapter-wide
 * selectedItem, moves the highlight using the shared lastSelectedView, and then calls
 * notifyLocationSelected. That method picks the PoiItem or Tip callback from the item's runtime
 * type. Most methods first check the static $ipChange hook and, when it is set, forward the call
 * to it instead of running their own body.
 */
package com.alibaba.triver.basic.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.List;

public class ChooseLocationListAdapter extends RecyclerView.Adapter<ChooseLocationListAdapter.ViewHolder> {
    /**
     * The hook is read into a local before use; because instanceof is false for null, the normal
     * body runs whenever the field is unset, and otherwise the method name and argument array are
     * passed to ipc$dispatch.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Shared by all holders of this adapter so that a new selection can turn the previous row
     * white again; since views are recycled, this view may by then be showing a different
     * position.
     */
    public View lastSelectedView;
    /**
     * Raw item from the data source that was clicked last; onBind compares it by reference, so
     * after setData with new objects no row matches even though this field keeps its old value.
     */
    public Object selectedItem;
    /**
     * May be null, in which case getItemCount reports an empty list.
     */
    private IChooseLocationListDataAdapter dataAdapter;
    private LocationSelectedListener locationSelectedListener;

    public interface LocationSelectedListener {
        void onLocationSelected(PoiItem item);
        void onLocationSelected(Tip tip);
    }

    /**
     * Positions run from 0 to getItemCount() - 1; getRawData should return the same instance for a
     * position on every call, or the reference check in onBind stops restoring the highlight after
     * a rebind.
     */
    public interface IChooseLocationListDataAdapter<T> {
        int getItemCount();

        String getTitleText(int position);

        String getAddress(int position);

        List<T> getRawDataSourceList();

        T getRawData(int position);
    }

    /**
     * Only stores the source; no change notification is sent, unlike setData.
     */
    public ChooseLocationListAdapter(IChooseLocationListDataAdapter adapter) {
        this.dataAdapter = adapter;
    }

    /**
     * Non-static so it can read and write the adapter's selectedItem and lastSelectedView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public static transient volatile IpChange $ipChange;
        private TextView title;
        private TextView detail;

        public ViewHolder(View itemView) {
            super(itemView);

            // The null checks in onBind let binding continue if the inflated layout lacks either
            // id.
            title = itemView.findViewById(R.id.qj);
            detail = itemView.findViewById(R.id.qi);

        }

        /**
         * A new click listener is installed on every bind and captures this position and source,
         * so a recycled view always reports the row it was bound to last; for example, if position
         * 3 was clicked and is later rebound, getRawData(3) is again the same object as
         * selectedItem and the row is highlighted once more.
         */
        public void onBind(final int position, @NonNull final IChooseLocationListDataAdapter dataAdapter) {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("onBind.(ILcom/alibaba/triver/basic/view/ChooseLocationListAdapter$IChooseLocationListDataAdapter;)V", new Object[]{this, new Integer(position), dataAdapter});
                return;
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {

                    IpChange ipChange$ = $ipChange;
                    if (ipChange$ instanceof IpChange) {
                        ipChange$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }

                    // The item is stored before updateBkg and the notification so that the
                    // listener receives the newly chosen item.
                    selectedItem = dataAdapter.getRawData(position);
                    updateBkg();
                    notifyLocationSelected();
                }
            });
            if (title != null) {
                title.setText(dataAdapter.getTitleText(position));
            }
            if (detail != null) {
                detail.setText(dataAdapter.getAddress(position));
            }

            // Reference comparison, not equals; a recycled view bound to any other row is reset to
            // white.
            if (selectedItem == dataAdapter.getRawData(position)) {
                updateBkg();
            } else {
                updateBkgDefault(itemView);
            }

        }

        /**
         * Paints the previous selection white first, then tints this row; if this row is already
         * lastSelectedView it turns white and then orange straight away, so the visible result is
         * unchanged.
         */
        public void updateBkg() {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("updateBkg.()V", new Object[]{this});
                return;
            }

            updateBkgDefault(lastSelectedView);
            itemView.setBackgroundColor(Color.parseColor("#FF5000"));
            // Alpha 25 out of 255 makes the orange a faint tint of about 10% opacity over the
            // drawable that setBackgroundColor just installed.
            itemView.getBackground().setAlpha(25);
            lastSelectedView = itemView;
        }

        /**
         * Returns quietly on null, which is the case for the first selection, when
         * lastSelectedView has not been set yet.
         */
        private void updateBkgDefault(View view) {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("updateBkgDefault.(Landroid/view/View;)V", new Object[]{this, view});
                return;
            }

            if (view == null) {
                return;
            }
            view.setBackgroundColor(Color.WHITE);
        }

        // Instant Run entry point for super calls; none are supported here.
        public static Object ipc$super(ViewHolder holder, String methodName, Object... args) {
            methodName.hashCode();
            // The message carries the method name and its hash code, so an unmatched forwarded
            // super call can be identified.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/triver/basic/view/ChooseLocationListAdapter$ViewHolder"));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (ViewHolder) ipChange$.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Lcom/alibaba/triver/basic/view/ChooseLocationListAdapter$ViewHolder;", new Object[]{this, viewGroup, new Integer(i)});
        }

        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so that the row's layout params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.a4e, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onBindViewHolder.(Lcom/alibaba/triver/basic/view/ChooseLocationListAdapter$ViewHolder;I)V", new Object[]{this, viewHolder, new Integer(i)});
            return;
        }

        // The current source is passed on each bind, so rows bound after setData read from the new
        // source.
        viewHolder.onBind(i, dataAdapter);
    }

    @Override
    public int getItemCount() {

        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        }

        return dataAdapter != null ? dataAdapter.getItemCount() : 0;
    }

    /**
     * Title comes from getTitle and address from getSnippet; a null list counts as empty, but the
     * other accessors need a non-null list and an index in range.
     */
    public static class PoiItemListDataAdapter implements IChooseLocationListDataAdapter<PoiItem> {
        public static transient volatile IpChange $ipChange;
        private List<PoiItem> data;

        public PoiItemListDataAdapter(List<PoiItem> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return ((Number) ipChange$.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            }

            return data != null ? data.size() : 0;
        }

        @Override
        public String getTitleText(int position) {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (String) ipChange$.ipc$dispatch("getTitleText.(I)Ljava/lang/String;", new Object[]{this, new Integer(position)});
            }

            return data.get(position).getTitle();
        }

        @Override
        public String getAddress(int position) {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (String) ipChange$.ipc$dispatch("getAddress.(I)Ljava/lang/String;", new Object[]{this, new Integer(position)});
            }

            return data.get(position).getSnippet();
        }

        @Override
        public List<PoiItem> getRawDataSourceList() {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (List<PoiItem>) ipChange$.ipc$dispatch("getRawDataSourceList.()Ljava/util/List;", new Object[]{this});
            }

            return data;
        }

        @Override
        public PoiItem getRawData(int position) {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (PoiItem) ipChange$.ipc$dispatch("getRawData.(I)Lcom/amap/api/services/core/PoiItem;", new Object[]{this, new Integer(position)});
            }

            return data.get(position);
        }
    }


    /**
     * Title comes from getName and address from getAddress; this source needs a non-null list even
     * for getItemCount.
     */
    public static class TipListDataAdapter implements IChooseLocationListDataAdapter<Tip> {
        public static transient volatile IpChange $ipChange;

        private List<Tip> data;
        public TipListDataAdapter(List<Tip> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return ((Number) ipChange$.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            }

            return data.size();
        }

        @Override
        public String getTitleText(int position) {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (String) ipChange$.ipc$dispatch("getTitleText.(I)Ljava/lang/String;", new Object[]{this, new Integer(position)});
            }

            return data.get(position).getName();
        }

        @Override
        public String getAddress(int position) {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (String) ipChange$.ipc$dispatch("getAddress.(I)Ljava/lang/String;", new Object[]{this, new Integer(position)});
            }

            return data.get(position).getAddress();
        }

        @Override
        public List<Tip> getRawDataSourceList() {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (List<Tip>) ipChange$.ipc$dispatch("getRawDataSourceList.()Ljava/util/List;", new Object[]{this});
            }

            return data;
        }

        @Override
        public Tip getRawData(int position) {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (Tip) ipChange$.ipc$dispatch("getRawData.(I)Lcom/amap/api/services/help/Tip;", new Object[]{this, new Integer(position)});
            }

            return data.get(position);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row; selectedItem is left unchanged, so a
     * highlight only survives on rows whose raw item is the identical object.
     */
    public void setData(IChooseLocationListDataAdapter adapter) {

        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setData.(Lcom/alibaba/triver/basic/view/ChooseLocationListAdapter$IChooseLocationListDataAdapter;)V", new Object[]{this, adapter});
            return;
        }

        this.dataAdapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no listener is set; a null selectedItem or one of any other type is
     * ignored.
     */
    public void notifyLocationSelected() {

        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("notifyLocationSelected.()V", new Object[]{this});
            return;
        }

        if (locationSelectedListener == null) {
            return;
        }
        if (selectedItem instanceof PoiItem) {
            locationSelectedListener.onLocationSelected((PoiItem) selectedItem);
        } else if (selectedItem instanceof Tip) {
            locationSelectedListener.onLocationSelected((Tip) selectedItem);
        }
    }


    /**
     * Passing null turns notifications off.
     */
    public void setLocationSelectedListener(LocationSelectedListener locationSelectedListener) {

        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setLocationSelectedListener.(Lcom/alibaba/triver/basic/view/ChooseLocationListAdapter$LocationSelectedListener;)V", new Object[]{this, locationSelectedListener});
            return;
        }

        this.locationSelectedListener = locationSelectedListener;
    }

    // Instant Run entry point for super calls; none are supported here.
    public static Object ipc$super(ChooseLocationListAdapter adapter, String methodName, Object... args) {
        // Every path here throws InstantReloadException; the catch hands it to rethrow$, which
        // throws it again with its type unchanged.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/basic/view/ChooseLocationListAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
