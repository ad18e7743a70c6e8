/*
 * Shows a popup listing the options of every group of a multi-select component as one flat
 * checkbox list. The panel keeps its own list of selected ids. fillData seeds it with
 * tryChoosing(null, null). Each checkbox toggle passes the toggled id and the current list to
 * tryChoosing and hands the result to the adapter. The component is updated only when confirm
 * calls setSelectedIds.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.taobao.android.purchase.kit.view.adapter.SelectAdapter;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.MultiSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.MultiSelectGroup;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectPanel extends PopupPanel<MultiSelectComponent> implements CompoundButton.OnCheckedChangeListener {

    private ListView listView;

    private MultiSelectComponent multiSelectComponent;

    private SelectAdapter<SelectOption> adapter;

    /**
     * Working selection, kept apart from the component until confirm.
     */
    private List<String> selectedIds;

    public MultiSelectPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View view = View.inflate(activity, R.layout.w1, null);
        listView = (ListView) view.findViewById(R.id.apx);
        return view;
    }

    @Override
    public void fillData(MultiSelectComponent multiSelectComponent) {
        this.multiSelectComponent = multiSelectComponent;
        setTitle(this.multiSelectComponent.getTitle());
        List<MultiSelectGroup> multiSelectGroupList = this.multiSelectComponent.getGroups();
        // Raw list that concatenates the options group by group, so group boundaries are not kept.
        ArrayList options = new ArrayList<>();
        for (MultiSelectGroup m : multiSelectGroupList) {
            options.addAll(m.getOptions());
        }
        // With both arguments null, the component supplies the starting selection.
        selectedIds = this.multiSelectComponent.tryChoosing(null, null);
        adapter = new SelectAdapter<>(activity, options, selectedIds);
        listView.setAdapter(adapter);
        adapter.setOnCheckedChangeListener(this);
    }

    @Override
    public void confirm() {
        // component依据选择情况重置状态
        multiSelectComponent.setSelectedIds(selectedIds);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is cast to SelectOption; a tag of any other type throws ClassCastException.
        SelectOption item = (SelectOption) buttonView.getTag();
        // The component computes the next id list from the toggled id and the current list; the
        // panel does not flip the id itself.
        selectedIds = multiSelectComponent.tryChoosing(item.getId(), selectedIds);
        adapter.setSelectedIds(selectedIds);
        adapter.notifyDataSetChanged();
    }

}
