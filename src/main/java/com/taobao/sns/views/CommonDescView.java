/*
 * A vertical LinearLayout that inflates a title-and-content layout and fills it from an
 * ISCommonDescDialog.DescInfo. Both TextViews are bound in the constructor, so fillData can be
 * called any time after construction. It renders both strings as HTML and collapses the title when
 * it has no text.
 */
package com.taobao.sns.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.dialog.ISCommonDescDialog;

public class CommonDescView extends LinearLayout {
    private TextView mTitle;
    private TextView mContent;
    public static transient volatile IpChange $ipChange;

    public CommonDescView(Context context) {
        this(context, null);
    }

    public CommonDescView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        IpChange ipChange = $ipChange;
        // When $ipChange is set, the call goes to its ipc$dispatch with this method's signature
        // string and arguments, and the local body is skipped; every method in these files opens
        // with this check.
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("initView.()V",new Object[]{this});
            return;
        }
        setOrientation(VERTICAL);
        View root = inflate(getContext(), R.layout.ij, this);
        mTitle = (TextView) root.findViewById(R.id.text_view_title);
        mContent = (TextView) root.findViewById(R.id.text_view_content);
    }

    public void fillData(ISCommonDescDialog.DescInfo desc){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("fillData.(Lcom/taobao/sns/views/dialog/ISCommonDescDialog$DescInfo;)V",new Object[]{this,desc});
            return;
        }
        // A null desc leaves both views unchanged. Content is set whenever desc is non-null, but a
        // listener is added only when one is given, so a listener set earlier stays in place.
        if (null != desc) {
            if (!TextUtils.isEmpty(desc.title)) {
                mTitle.setText(Html.fromHtml(desc.title));
                mTitle.setVisibility(VISIBLE);
            } else {
                mTitle.setVisibility(GONE);
            }

            mContent.setText(Html.fromHtml(desc.content));
            if (null != desc.onClickListener) {
                mContent.setOnClickListener(desc.onClickListener);
            }
        }
    }

}
