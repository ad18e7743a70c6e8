/*
 * Binds TBPickerData entries into picker item views and recolours them by selection. onBindView
 * writes the text into the by3 TextView and keeps the data as the view's tag. updateView switches
 * that text between dark and grey, and resLayout names the a4m layout that both methods expect to
 * contain by3.
 */
package com.alibaba.triver.basic.picker.tb;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.triver.basic.picker.library.IViewProvider;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class TBViewProvider implements IViewProvider<TBPickerData> {
    public static transient volatile IpChange $ipChange;

    @Override
    public void onBindView(@NonNull View v, @Nullable TBPickerData data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindView.(Landroid/view/View;Lcom/alibaba/triver/basic/picker/tb/TBPickerData;)V", new Object[]{this, v, data});
            return;
        }

        TextView tvContent = (TextView) v.findViewById(R.id.by3);
        if (data != null) {
            tvContent.setText(data.text);
            // Stores the entry on the view so it can be read back from the view itself. Null data
            // clears both the text and the tag, so a reused view keeps no stale entry.
            v.setTag(data);
        } else {
            tvContent.setText("");
            v.setTag(null);
        }
    }

    @Override
    public void updateView(@NonNull View v, boolean isSelected) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateView.(Landroid/view/View;Z)V", new Object[]{this, v, new Boolean(isSelected)});
            return;
        }

        TextView tvContent = (TextView) v.findViewById(R.id.by3);
        // The ARGB strings are fully opaque: near-black "#FF111111" when selected and grey
        // "#FF999999" otherwise.
        tvContent.setTextColor(Color.parseColor(isSelected ? "#FF111111" : "#FF999999"));
    }

    @Override
    public int resLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("resLayout.()I", new Object[]{this})).intValue();
        }

        return R.layout.a4m;
    }
}
