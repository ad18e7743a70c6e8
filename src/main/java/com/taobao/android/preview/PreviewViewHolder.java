/*
 * Builds RecyclerView view holders that pair an item view with the DinamicTemplate it was rendered
 * from. When the template_data_debug preference is true, the item view is first nested in a
 * CustomFrameLayout, so the holder's itemView is that wrapper rather than the original view.
 */
package com.taobao.android.preview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamic.tempate.DinamicTemplate;

public class PreviewViewHolder extends RecyclerView.ViewHolder {
    public PreviewViewHolder(View itemView, DinamicTemplate template) {
        super(itemView);
        this.template = template;
    }

    public DinamicTemplate template;

    public static PreviewViewHolder createViewHolder(View itemView, DinamicTemplate template) {
        // In template debug mode the item view is wrapped in a CustomFrameLayout
        if (itemView.getContext().getSharedPreferences("template_data_debug", 0).getBoolean("template_data_debug", false) == false) {
            return new PreviewViewHolder(itemView, template);
        } else {
            CustomFrameLayout frameLayout = new CustomFrameLayout(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                // Only width and height are copied into new FrameLayout params, so margins or
                // other fields of the original params are not kept.
                frameLayout.addView(itemView, new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height));
            } else {
                frameLayout.addView(itemView);
            }
            return new PreviewViewHolder(frameLayout, template);
        }
    }
}
