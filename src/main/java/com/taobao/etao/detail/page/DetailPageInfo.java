/*
 * Declares three router page entries, each pairing a page name with the activity class that shows
 * it.
 */
package com.taobao.etao.detail.page;

import com.taobao.etao.comment.EtaoDetailCommentActivity;
import com.taobao.etao.detail.EtaoDetailActivity;
import com.taobao.etao.preview.DetailImagePreviewActivity;
import com.taobao.sns.router.PageInfo;

public class DetailPageInfo {

    /**
     * Has no body; calling it still triggers class initialization, which creates the three static
     * PageInfo fields below.
     */
    public static void init() {
    }

    public static final PageInfo PAGE_DETAIL = new PageInfo("detail", EtaoDetailActivity.class);
    public static final PageInfo PAGE_PREVIEW = new PageInfo("detailPreview", DetailImagePreviewActivity.class);
    public static final PageInfo PAGE_DETAIL_COMMENT = new PageInfo("detailComment", EtaoDetailCommentActivity.class);
}
