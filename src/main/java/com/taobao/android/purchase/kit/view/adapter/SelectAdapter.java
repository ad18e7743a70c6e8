/*
 * Backs a searchable list of check boxes over select options. allOptions keeps the full list and
 * options the list on screen; both start as the same list, and publishing a filter result replaces
 * options with a new list while allOptions stays as given. A row's checked state is read from
 * selectedIds only when the row is bound, so after setSelectedIds the rows on screen keep their
 * old state until they are bound again. The listener from setOnCheckedChangeListener is put on
 * every bound row and finds the option through the box's tag.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;

import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a select panel, one check box a row ("name value"), checked when its id is among the selected
 * ids. Each box carries its option as tag for the panel's listener. The filter keeps the options whose name holds
 * the typed text.
 */
public class SelectAdapter<E extends SelectOption> extends BaseAdapter implements Filterable {
    private Activity activity;
    private List<E> allOptions;
    private List<E> options;
    private List<String> selectedIds;
    private CompoundButton.OnCheckedChangeListener listener;
    private Filter filter;

    public SelectAdapter(Activity activity, List<E> options, List<String> selectedIds) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount and the filter loop need no null checks.
        this.allOptions = options == null ? new ArrayList<E>() : options;
        this.options = this.allOptions;
        this.selectedIds = selectedIds;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public E getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkBox = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(activity);
        E option = getItem(position);
        String price = option.getPrice();
        // An empty or null price leaves the name alone; otherwise the name and price are joined by
        // one space.
        checkBox.setText(TextUtils.isEmpty(price) ? option.getName() : option.getName() + " " + price);
        // the listener is taken off while the row is bound, so binding reports no tap
        checkBox.setOnCheckedChangeListener(null);
        // A recycled box still carries the option of its old row, so the tag is set on every bind
        // before the listener goes back on.
        checkBox.setTag(option);
        // Membership is tested by id with List.contains, so a null selectedIds leaves every box
        // unchecked.
        checkBox.setChecked(selectedIds != null && selectedIds.contains(option.getId()));
        checkBox.setOnCheckedChangeListener(listener);
        return checkBox;
    }

    @Override
    public Filter getFilter() {
        // The filter is made on first use and reused afterwards, so every search runs through the
        // same instance.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<E> found = new ArrayList<>();
                    for (E option : allOptions) {
                        String name = option.getName();
                        // An empty constraint keeps every option and restores the full list.
                        // Otherwise the match is a case-sensitive substring test, so "Tea" keeps
                        // "Green Tea" but not "green tea", and options with a null name are
                        // dropped.
                        if (TextUtils.isEmpty(constraint) || (name != null && name.contains(constraint))) {
                            found.add(option);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Android's Filter runs performFiltering on a worker thread and this method on
                    // the UI thread, so the shown list is only replaced here, right before the
                    // views are told to refresh.
                    options = (List<E>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
