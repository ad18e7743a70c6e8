/*
 * A frame that shows one rounded image and opens a page when tapped. The constructor stores the
 * corner radius and inflates the layout, and initView applies that radius to all four corners.
 * notifyData then loads the image URI and stores the link string in the view tag. onClick passes
 * that tag to the app's page router.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonImgBlockData;
import com.taobao.sns.views.image.EtaoDraweeView;

public class CommonImgBlockView extends FrameLayout implements View.OnClickListener {
    public static transient volatile IpChange $ipChange;
    private EtaoDraweeView mImg;
    /**
     * The corner radius that initView applies; the one-argument constructor passes 0, which gives
     * square corners.
     */
    private int mRadius;
    private View mTopView;

    public CommonImgBlockView(Context context) {
        this(context, null, 0);
    }

    public CommonImgBlockView(Context context, int radius) {
        this(context, null, radius);
    }

    public CommonImgBlockView(Context context, AttributeSet attrs, int radius) {
        super(context, attrs);
        // The radius must be stored before initView runs, because initView reads it when rounding
        // the image.
        this.mRadius = radius;
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTopView = inflate(getContext(), R.layout.io, this);
            this.mImg = (EtaoDraweeView) this.mTopView.findViewById(R.id.ag9);
            EtaoDraweeView etaoDraweeView = this.mImg;
            int i = this.mRadius;
            // The same radius goes to all four corners.
            etaoDraweeView.setRoundedCorners(i, i, i, i);
            return;
        }
        ipChange.ipc$dispatch("initView.()V", new Object[]{this});
    }

    public void notifyData(CommonImgBlockData info) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With null data or an empty img, neither the image nor the tag changes, so the view
            // keeps any earlier image and tag.
            if (!(info == null || TextUtils.isEmpty(info.img))) {
                this.mImg.setAnyImageURI(Uri.parse(info.img));
                setTag(info.src);
            }
            // The listener is attached even when nothing was loaded, so a tap then routes with the
            // earlier tag or with a null one.
            setOnClickListener(this);
            return;
        }
        ipChange.ipc$dispatch("notifyData.(Lcom/taobao/etao/common/dao/CommonImgBlockData;)V", new Object[]{this, info});
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // v is this view, so the tag is the src string that notifyData stored; a tag of any
            // other type would throw a ClassCastException here.
            EtaoComponentManager.getInstance().getPageRouter().gotoPage((String) v.getTag());
            return;
        }
        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
    }

    // Entry point for the patch runtime to reach super methods; this class exposes none.
    public static Object ipc$super(CommonImgBlockView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/common/view/CommonImgBlockView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
