/*
 * Holds references to the card's title texts, item grid, button row with its two buttons and
 * footer with icon and text, all found once in the constructor so binding can set them directly.
 */
package com.taobao.message.chat.component.messageflow.view.extend.specification.c3;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.view.TRecyclerView;

public class SpecificationC3ViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subTitle;
    public TRecyclerView recyclerView;
    public View buttonLayout;
    public Button rightButton;
    public Button leftButton;
    public View bottomLayout;
    public TUrlImageView bottomLayoutIcon;
    public TextView bottomLayoutText;

    /**
     * Each lookup runs once when the holder is created; the fields are public because
     * SpecificationC3MessageView writes to them while binding.
     */
    public SpecificationC3ViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.ni);
        subTitle = itemView.findViewById(R.id.nh);
        recyclerView = itemView.findViewById(R.id.n6);
        buttonLayout = itemView.findViewById(R.id.n5);
        rightButton = itemView.findViewById(R.id.ng);
        leftButton = itemView.findViewById(R.id.nf);
        bottomLayout = itemView.findViewById(R.id.n2);
        bottomLayoutIcon = itemView.findViewById(R.id.n3);
        bottomLayoutText = itemView.findViewById(R.id.n4);
    }
}
