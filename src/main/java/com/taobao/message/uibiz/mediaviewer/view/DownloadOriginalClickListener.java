/*
 * Handles a tap on a download-original control. It disables the tapped view so that repeated taps
 * cannot start a second download. It then asks the viewer's image provider to fetch the full file
 * for one item, and progress and the outcome go to the given download listener.
 */
package com.taobao.message.uibiz.mediaviewer.view;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.uikit.media.query.bean.ImageItem;

public class DownloadOriginalClickListener implements View.OnClickListener {

    public static transient volatile IpChange $ipChange;
    private final ImageDetailView.DonwloadLisenter lisenter;
    private final ImageItem imageItem;
    private final ImageDetailAdapter owner;

    public DownloadOriginalClickListener(ImageDetailAdapter owner, ImageItem imageItem, ImageDetailView.DonwloadLisenter lisenter) {
        this.owner = owner;
        this.imageItem = imageItem;
        this.lisenter = lisenter;
    }

    @Override
    public void onClick(View v) {
        // When $ipChange holds a replacement, the click and its view are forwarded through
        // ipc$dispatch and the local body is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        v.setEnabled(false);
        //下载原图
        owner.detailView.imageProvider.downloadOrginalFile(imageItem, lisenter);
    }
}
