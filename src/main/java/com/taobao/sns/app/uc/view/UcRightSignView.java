/*
 * A horizontal LinearLayout that fills itself with an image and a line of text beside it. Both
 * constructors end in initView, which inflates R.layout.a2t into this view and keeps the image and
 * text children. notifyData later fills those two children. Each method first checks the static
 * $ipChange field. When it is set, the call goes to it as a signature string plus arguments, and
 * the local body is skipped.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.image.EtaoDraweeView;

public class UcRightSignView extends LinearLayout {

    public static transient volatile IpChange $ipChange;

    private View mTopView;
    private EtaoDraweeView mImageView;
    private TextView mContent;

    public UcRightSignView(Context context) {
        this(context,null);
    }

    public UcRightSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("initView.()V",new Object[]{this});
            return;
        }
        setOrientation(HORIZONTAL);

        // inflate with this as root attaches the layout's views to this view and returns this view
        // itself, so mTopView is this layout and the lookups below search its new children.
        mTopView = inflate(getContext(), R.layout.a2t,this);
        mImageView = mTopView.findViewById(R.id.c2l);
        mContent = mTopView.findViewById(R.id.c2k);
    }

    public void notifyData(String imageUrl,String text){
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("notifyData.(Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,imageUrl,text});
            return;
        }
        Uri url = Uri.parse(imageUrl);
        mImageView.setAnyImageURI(url);
        mContent.setText(text);
    }

    /**
     * Takes a superclass method by name, but no name is matched here, so every call ends in an
     * InstantReloadException that carries the name and its hash code.
     */
    public static Object ipc$super(UcRightSignView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/uc/view/UcRightSignView"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
