/*
 * Shows a legal notice read from the shared DocModel under the key jifenbao_legal_info, ignoring
 * the bound model, and hides the text view when no notice is available.
 */
package com.taobao.etao.detail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.model.EtaoJifenbaoInfoModel;
import com.taobao.sns.model.DocModel;

public class EtaoJifenbaoInfoViewHolder extends DetailViewHolder<EtaoJifenbaoInfoModel> {
    private TextView mInfo;

    public EtaoJifenbaoInfoViewHolder(Context context) {
        super(context);
    }
    @Override
    protected View getView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.etao_jifenbao_info_layout, null);
        mInfo = (TextView) v.findViewById(R.id.etao_jifenbao_info);
        return v;
    }

    @Override
    protected void fillData(EtaoJifenbaoInfoModel etaoJifenbaoInfoModel) {
        if (mInfo != null) {
            // The notice is read again on every bind, so new DocModel content appears on the next
            // bind.
            String tips = DocModel.getInstance().getString("jifenbao_legal_info");
            if (!TextUtils.isEmpty(tips)) {
                mInfo.setText(tips);
                mInfo.setVisibility(View.VISIBLE);
            } else {
                // Clearing the text removes a notice left over from an earlier bind.
                mInfo.setText("");
                mInfo.setVisibility(View.GONE);
            }
        }
    }
}
