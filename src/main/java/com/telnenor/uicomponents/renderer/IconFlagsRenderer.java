/*
 * Lays out a row of remote icon images, each scaled to a common height while keeping its own
 * width-to-height ratio, and reports how wide the row became. The default renderer passes its work
 * to renderTitleFlags and discards the width. Callers that need the width call renderTitleFlags
 * directly. Unlike the coupon row, an empty list hides the container with GONE, so it takes no
 * space.
 */
package com.telnenor.uicomponents.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnenor.uicomponents.viewmodel.IconFlagData;
import com.telnenor.unionwl.base.etaodrawee.EtaoDraweeView;
import com.taobao.etao.R;

import java.util.List;

/**
 * 图标渲染器
 */
public class IconFlagsRenderer {
    /**
     * When this static hook is non-null, the static methods here forward their arguments through
     * ipc$dispatch and return the hook's result instead of running their bodies.
     */
    public static volatile transient com.android.alibaba.ip.runtime.IpChange $ipChange;
    /**
     * A shared default with no state, which StyleRenderer uses for its icon tags.
     */
    public static final StyleRenderer.IIconFlagsRenderer sDefaultRenderer = defaultRenderer();

    private static StyleRenderer.IIconFlagsRenderer defaultRenderer() {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            return (StyleRenderer.IIconFlagsRenderer) ipChange.ipc$dispatch("defaultRenderer.()Lcom/telnenor/uicomponents/renderer/StyleRenderer$IIconFlagsRenderer;",new Object[0]);
        }
        return new StyleRenderer.IIconFlagsRenderer() {
            public volatile transient com.android.alibaba.ip.runtime.IpChange $ipChange;
            @Override
            public void render(LinearLayout container, List<IconFlagData> data) {
                com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
                if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
                    ipChange.ipc$dispatch("render.(Landroid/widget/LinearLayout;Ljava/util/List;)V",new Object[]{this,container,data});
                    return;
                }
                renderTitleFlags(container, data);
            }
        };
    }

    /**
     * Returns the summed pixel width of the icons plus the right margins they were given. Returns
     * 0 when the container is null or there is no data.
     */
    public static int renderTitleFlags(LinearLayout container, List<IconFlagData> data) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            return ((Number)ipChange.ipc$dispatch("renderTitleFlags.(Landroid/widget/LinearLayout;Ljava/util/List;)I",new Object[]{container,data})).intValue();
        }
        if (container == null) {
            return 0;
        }
        if (data == null || data.isEmpty()) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            return 0;
        }
        final Context context = container.getContext();
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        final Resources res = context.getResources();
        final int hMargin = res.getDimensionPixelOffset(R.dimen.a0e);
        final int height = res.getDimensionPixelOffset(R.dimen.a0k);
        int width = 0;
        // Entries whose isValid is false are skipped. The margin rule below is decided by list
        // position.
        for (int i = 0; i < data.size(); i++) {
            final IconFlagData flag = data.get(i);
            if(!flag.isValid()) continue;
            EtaoDraweeView icon = new EtaoDraweeView(context);
            // Integer math keeps the ratio and truncates. A 60x30 flag with a height of 45 px
            // gives 60 * 45 / 30 = 90 px.
            int iconWidth = flag.width * height / flag.height;
            width += iconWidth;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, height);
            // Each icon except the one at the last list position gets hMargin, and that margin
            // counts toward the returned width. Icons of 90 and 40 px with an 8 px margin return
            // 90 + 8 + 40 = 138.
            if (i != data.size() - 1) {
                params.rightMargin = hMargin;
                width += hMargin;
            }
            icon.setLayoutParams(params);
            // CENTER_CROP fills the computed box, cropping instead of leaving gaps when the loaded
            // image's ratio differs from the box.
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            icon.setAnyImageUrl(flag.img);
            container.addView(icon);
        }
        return width;
    }
}
