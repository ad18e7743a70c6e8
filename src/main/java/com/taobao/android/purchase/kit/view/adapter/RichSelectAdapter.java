/*
 * Shows the options of a RichSelectComponent as rows, each with a title, a tips line, a checkbox
 * and a divider. Row views are reused: the ViewHolder is kept in the row's tag, and the checkbox
 * keeps the bound option in its own tag, so the listener given to setOnCheckedChangeListener can
 * tell which option changed. A box is shown checked when its option id equals the component's
 * selected id.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectOption;

import java.util.List;

public class RichSelectAdapter extends BaseAdapter {
    private RichSelectComponent component;
    private Context context;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public RichSelectAdapter(Context context, RichSelectComponent component) {
        this.context = context;
        this.component = component;
    }

    /**
     * A null option list counts as zero rows, so getView and getItem are then never asked for a
     * row.
     */
    @Override public int getCount() {
        if (component.getOptions() != null) {
            return component.getOptions().size();
        }
        return 0;
    }

    @Override public Object getItem(int position) {
        if (component.getOptions() != null) {
            return component.getOptions().get(position);
        }
        return null;
    }

    @Override public long getItemId(int i) {
        return i;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and the row click listener happen only for a new view. Recycled views keep
        // both, and the listener reads the holder from the tag at click time, so it stays correct
        // after rebinding.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.w0, null);
            ViewHolder holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.bzr);
            holder.tvTips = (TextView) convertView.findViewById(R.id.bzq);
            holder.cbCheck = (CheckBox) convertView.findViewById(R.id.o8);
            holder.vDivider = convertView.findViewById(R.id.c5k);
            convertView.setTag(holder);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    // Tapping anywhere on the row toggles the box, which fires the same checked
                    // listener as tapping the box itself.
                    holder.cbCheck.setChecked(!holder.cbCheck.isChecked());
                }
            });
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        RichSelectOption option = (RichSelectOption) getItem(position);
        holder.tvTitle.setText(option.getName());
        // Tips are joined with newlines: ["a", "b"] gives "a\nb". A null or empty list gives "",
        // which hides the tips view.
        String tipString = getTipString(option.getTips());
        if (!TextUtils.isEmpty(tipString)) {
            holder.tvTips.setText(tipString);
            holder.tvTips.setVisibility(View.VISIBLE);
        } else {
            holder.tvTips.setVisibility(View.GONE);
        }
        // The listener is detached before the box is set from the model, so restoring the state of
        // a recycled row does not report a change to the caller. It is reattached afterwards.
        holder.cbCheck.setOnCheckedChangeListener(null);
        // The option tag is what tells the shared listener which row's option was toggled.
        holder.cbCheck.setTag(option);
        holder.cbCheck.setChecked(
            TextUtils.equals(option.getOptionId(), component.getSelectedId()));
        holder.cbCheck.setOnCheckedChangeListener(onCheckedChangeListener);
        // Only the last row hides its divider, and INVISIBLE keeps the space: with 3 options,
        // position 2 gets no divider.
        holder.vDivider.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        // Disabled wins over highlight when an option is both.
        if (option.isDisabled()) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.cj));
        } else if (option.isHighLight()) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.z4));
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.bv));
        }
        // A disabled row can be toggled neither by a row tap nor by the box.
        convertView.setClickable(!option.isDisabled());
        holder.cbCheck.setEnabled(!option.isDisabled());
        holder.cbCheck.setClickable(!option.isDisabled());
        return convertView;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * Builds the tips text with no trailing newline after the last entry.
     */
    private String getTipString(List<String> strings) {
        if (strings == null || strings.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            if (i != 0) {
                sb.append("\n");
            }
            sb.append(strings.get(i));
        }
        return sb.toString();
    }

    public RichSelectComponent getComponent() {
        return component;
    }

    public static class ViewHolder {
        public TextView tvTitle;
        public TextView tvTips;
        public CheckBox cbCheck;
        public View vDivider;
    }

}
