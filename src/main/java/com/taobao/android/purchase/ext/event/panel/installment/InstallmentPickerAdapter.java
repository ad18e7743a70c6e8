/*
 * Shows one row per order detail, each with a strip of installment-count options, and caps how
 * many rows may pick a given count. The component supplies the rows, each row's selected count (0
 * means none) and a quota per count; enableMap records which row/option pairs hold a quota slot. A
 * click rewrites the row's selection, clears and rebuilds enableMap, then asks the listener to
 * redraw. While drawing, updateEnableState greys out options whose quota other rows have used up
 * and resets those rows' selection to 0.
 */
package com.taobao.android.purchase.ext.event.panel.installment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.AliImageServiceFetcher;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InstallmentPickerAdapter extends BaseAdapter {
    public static transient volatile IpChange $ipChange;



    private Context context;
    /**
     * Row data taken from the component. A null list makes the adapter report zero rows.
     */
    private List<InstallmentPickerComponent.InstallmentPickerDetail> details;
    private InstallmentPickerComponent component;
    /**
     * One selected count per row, indexed like details. It is shared with the component and
     * changed in place by clicks and by updateEnableState, so the component sees the result
     * without any copy-back.
     */
    public List<Integer> selectedNumList;

    //各期数可免息的份数
    private HashMap<Integer, Integer> interestFreeMap;
    //各期数已占用免息名额的条目（"详情下标_选项下标"）
    private HashMap<Integer, ArrayList<String>> enableMap;
    /**
     * Called after every click so the host can redraw the list. If it is null, a click changes the
     * state but the checkbox views are not refreshed.
     */
    public DataChangeListener dataChangeListener;


    /**
     * The order matters: enableMap must exist, with an empty list for each quota key, before
     * updateEnableMap fills it from the initial selections.
     */
    public InstallmentPickerAdapter(Context context, InstallmentPickerComponent component) {
        this.context = context;
        this.component = component;
        this.details = component.details;
        this.selectedNumList = component.getSelectedNumList();
        this.interestFreeMap = component.getInterestFreeMap();
        enableMap = initEnableMap(interestFreeMap);
        updateEnableMap(selectedNumList);
    }

    /**
     * Every count in the quota map gets an empty claim list. Later code calls enableMap.get(num)
     * only after checking the same key set, so no null list is reached.
     */
    private HashMap<Integer, ArrayList<String>> initEnableMap(HashMap<Integer, Integer> interestFreeMap) {

        HashMap<Integer, ArrayList<String>> enableMap = new HashMap<>();
        for (Integer key : interestFreeMap.keySet()) {
            enableMap.put(key, new ArrayList<String>());
        }
        return enableMap;
    }

    //按当前选择记录各期数占用的免息名额
    public void updateEnableMap(List<Integer> selectedNumList) {
        // Slots are given in row order, first come first served. With a quota of 1 for count 3 and
        // rows 0 and 1 both on 3, row 0 claims "0_j" and row 1 gets nothing. Rendering then
        // disables row 1's option and clears its choice. A row matches at most one option, because
        // of the break.
        if (details == null) {
            return;
        }
        for (int i = 0; i < details.size(); i++) {
            List<InstallmentPickerComponent.InstallmentPickerOptions> subList = details.get(i).options;
            if (subList == null) {
                continue;
            }
            int selectedNum = this.selectedNumList.get(i);
            for (int j = 0; j < subList.size(); j++) {
                if (selectedNum != subList.get(j).getNum()) {
                    continue;
                }
                if (interestFreeMap.containsKey(selectedNum) && interestFreeMap.get(selectedNum) >= 1 && enableMap.get(selectedNum).size() < interestFreeMap.get(selectedNum)) {
                    enableMap.get(selectedNum).add(i + "_" + j);
                    break;
                }
            }
        }
    }

    /**
     * Only the claim lists are emptied, not the keys, so the key set stays in step with
     * interestFreeMap.
     */
    public void resetEnableMap() {
        for (Integer key : enableMap.keySet()) {
            enableMap.get(key).clear();
        }
    }

    public List<Integer> getSelectedNumList() {
        return selectedNumList;
    }


    @Override
    public int getCount() {
        if (details != null) {
            return details.size();
        }
        return 0;
    }

    @Override
    public InstallmentPickerComponent.InstallmentPickerDetail getItem(int position) {
        if (details != null) {
            return details.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view builds one checkbox row per option and keeps the checkboxes in the holder. A
        // recycled view only re-applies checked and enabled state, so it depends on having the
        // same number of options. That holds here because each position has its own view type.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cd, null);
            ArrayList<CheckBox> tvItems = new ArrayList<>();
            InstallmentViewHolder itemViewHolder = new InstallmentViewHolder();
            itemViewHolder.tvItems = tvItems;
            initViewFrame(position, convertView, tvItems, itemViewHolder);
            convertView.setTag(itemViewHolder);
        } else {
            InstallmentViewHolder itemViewHolder = (InstallmentViewHolder) convertView.getTag();
            refreshStatus(position, itemViewHolder);
        }
        return convertView;
    }

    /**
     * Walks the cached checkboxes in the same order as the options list, so checkbox i always
     * stands for option i.
     */
    private void refreshStatus(int position, InstallmentViewHolder itemViewHolder) {
        InstallmentPickerComponent.InstallmentPickerDetail detail = getItem(position);
        List<InstallmentPickerComponent.InstallmentPickerOptions> options = detail.options;
        int itemCount = itemViewHolder.tvItems.size();
        for (int i = 0; i < itemCount; i++) {
            CheckBox item = itemViewHolder.tvItems.get(i);
            InstallmentPickerComponent.InstallmentPickerOptions option = options.get(i);
            item.setChecked(option.getNum() == selectedNumList.get(position));
            updateEnableState(option, item, position, i);
        }
        refreshPrice(position, detail, itemViewHolder);
    }

    private void initViewFrame(int position, View convertView, ArrayList<CheckBox> tvItems, InstallmentViewHolder itemViewHolder) {
        InstallmentPickerComponent.InstallmentPickerDetail detail = getItem(position);
        ImageView shopIcon = (ImageView) convertView.findViewById(R.id.aky);
        String shopIconUrl = detail.getShopIcon();
        if (TextUtils.isEmpty(shopIconUrl)) {
            shopIcon.setVisibility(View.GONE);
        } else {
            shopIcon.setVisibility(View.VISIBLE);
            AliImageServiceFetcher.getImageService().getAliImageInterface(context).load(shopIconUrl).into(shopIcon);
        }
        TextView shopName = (TextView) convertView.findViewById(R.id.c0x);
        shopName.setText(detail.getShopName());
        TextView tvOrderPrice = (TextView) convertView.findViewById(R.id.bzu);
        TextView tvPoundage = (TextView) convertView.findViewById(R.id.c07);
        itemViewHolder.tvOrderPrice = tvOrderPrice;
        itemViewHolder.tvPoundage = tvPoundage;

        LinearLayout llInstallmentItems = (LinearLayout) convertView.findViewById(R.id.aoa);
        //添加items
        List<InstallmentPickerComponent.InstallmentPickerOptions> options = detail.options;
        int size = options != null ? options.size() : 0;
        for (int i = 0; i < size; i++) {
            // tvItems grows by one on each call, so before the add its size equals i. The last
            // option (i = size - 1) therefore hides its divider.
            initItemData(position, tvItems, options.get(i), llInstallmentItems, size - 1 == tvItems.size(), i);
        }
        refreshPrice(position, detail, itemViewHolder);


        View view = convertView.findViewById(R.id.aoo);
        // The view is hidden when the list has exactly one row.
        if (getCount() == 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void refreshPrice(int position, InstallmentPickerComponent.InstallmentPickerDetail detail, InstallmentViewHolder itemViewHolder) {
        int numSelected = selectedNumList.get(position);
        String strOrderPrice = component.getCurrencySymbol() + "0.00";
        // A selection of 0 means no installment. The order price then reads as the currency symbol
        // plus "0.00" instead of the detail's price text.
        if (numSelected != 0) {
            strOrderPrice = component.getCurrencySymbol() + detail.getOrderPriceText();
        }
        itemViewHolder.tvOrderPrice.setText(strOrderPrice);

        // If no option matches the selected count, which includes 0, the poundage also falls back
        // to "0.00".
        InstallmentPickerComponent.InstallmentPickerOptions option = detail.getOptionBySelectedNum(numSelected);
        String strPoundage = component.getCurrencySymbol() + "0.00";
        if (option != null) {
            strPoundage = component.getCurrencySymbol() + option.getPoundageText();
        }

        itemViewHolder.tvPoundage.setText(strPoundage);
    }

    private void initItemData(final int position, ArrayList<CheckBox> tvItems, final InstallmentPickerComponent.InstallmentPickerOptions option, LinearLayout llInstallmentItems, boolean isLast, final int optionIndex) {
        View itemView = View.inflate(context, R.layout.cc, null);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.c1c);
        TextView tvTip = (TextView) itemView.findViewById(R.id.c1a);
        TextView tvSubTitle = (TextView) itemView.findViewById(R.id.c12);
        CheckBox cbItems = (CheckBox) itemView.findViewById(R.id.oi);
        View diverder = itemView.findViewById(R.id.c78);
        // The divider is hidden under the final option only.
        if (isLast) {
            diverder.setVisibility(View.GONE);
        } else {
            diverder.setVisibility(View.VISIBLE);
        }
        String strTip = option.getTip();
        if (!TextUtils.isEmpty(strTip)) {
            tvTip.setText(strTip);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
        tvTitle.setText(option.getDisplay());
        tvSubTitle.setText(option.getSubtitle());
        cbItems.setChecked(option.getNum() == selectedNumList.get(position));
        updateEnableState(option, cbItems, position, optionIndex);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option that is already selected clears the row back to 0. Tapping
                // any other option switches the row to that option's count.
                Integer selectNum = selectedNumList.get(position);
                int numValue = option.getNum();
                if (selectNum == numValue) {
                    numValue = 0;
                }
                selectedNumList.set(position, numValue);
                // Claims are rebuilt from scratch, not adjusted, so a slot freed by this row can
                // pass to the first later row that selected the same count.
                resetEnableMap();
                updateEnableMap(selectedNumList);
                if (dataChangeListener != null) {
                    dataChangeListener.notifyDataSetChanged();
                }
            }
        });
        tvItems.add(cbItems);
        llInstallmentItems.addView(itemView);
    }


    /**
     * Each position is its own view type. The list therefore only recycles a view into the row it
     * was built for, which keeps the per-option checkboxes in line with that row's options.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Matches getItemViewType. There is one type per row, with at least 1 so an empty list is
     * still valid.
     */
    @Override
    public int getViewTypeCount() {
        if (details == null) {
            return super.getViewTypeCount();
        } else {
            return Math.max(1, details.size());
        }
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Counts that are not in the quota map are always selectable. For a count with a quota, three
     * cases apply. While the count is under its quota, every option with that count stays enabled.
     * When the quota is 0, the option is always disabled. When the quota is full, the option stays
     * enabled only for the row/option pair that holds a slot. Disabling an option also unchecks it
     * and, if the row had selected it, sets the row's selection to 0 during drawing.
     */
    private void updateEnableState(InstallmentPickerComponent.InstallmentPickerOptions option, CheckBox cbItems, int position, int optionIndex) {
        //更新免息期选择框
        View parent = (View) cbItems.getParent();
        if (enableMap.containsKey(option.getNum())) {
            if (enableMap.get(option.getNum()).size() >= 0 && enableMap.get(option.getNum()).size() < interestFreeMap.get(option.getNum())) {
                if (parent != null) {
                    parent.setEnabled(true);
                    parent.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                // A quota of 0 means the count can never be taken. Its options are unchecked and
                // greyed, and a selection of it is dropped.
                if (interestFreeMap.get(option.getNum()) == 0) {
                    if (option.getNum() == selectedNumList.get(position)) {
                        selectedNumList.set(position, 0);
                    }
                    cbItems.setChecked(false);
                    if(parent!=null) {
                        parent.setEnabled(false);
                        parent.setBackgroundColor(Color.parseColor("#F4F4F4"));
                    }
                } else {
                    // Claims are keyed as "row_option", so the match is on this exact row and
                    // option position.
                    if (enableMap.get(option.getNum()).contains(position + "_" + optionIndex)) {
                        if (parent != null) {
                            parent.setEnabled(true);
                            parent.setBackgroundColor(Color.TRANSPARENT);
                        }
                    } else {
                        if (!enableMap.get(option.getNum()).contains(position + "_" + optionIndex)) {
                            if (option.getNum() == selectedNumList.get(position)) {
                                selectedNumList.set(position, 0);
                            }
                            cbItems.setChecked(false);
                            if (parent != null) {
                                parent.setEnabled(false);
                                parent.setBackgroundColor(Color.parseColor("#F4F4F4"));
                            }
                        }
                    }
                }

            }

        } else {
            if (parent != null) {
                parent.setEnabled(true);
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Implemented by the host to redraw after the selections change.
     */
    public interface DataChangeListener {
        public void notifyDataSetChanged();
    }

    /**
     * Cached per row view: the option checkboxes in option order, and the two price fields
     * rewritten by refreshPrice.
     */
    public static class InstallmentViewHolder {
        public static transient volatile IpChange $ipChange;
        public ArrayList<CheckBox> tvItems;
        public TextView tvOrderPrice;
        public TextView tvPoundage;
    }
}
