/*
 * Full-screen viewer for one picture whose URL arrives in the launching intent under
 * "key_common_pic_url", shown in a TUrlImageView that gains touch handling through TouchFeature,
 * with an up arrow on the action bar when one exists.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.etao.R;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uibiz.mediaviewer.TouchFeature;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ShowHeadIconActivity extends MessageBaseActivity {

    private TUrlImageView headIcon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bs);
        // Prefers the support action bar and falls back to the framework one; with neither, no up
        // arrow is shown.
        if (this instanceof AppCompatActivity && ((AppCompatActivity) this).getSupportActionBar() != null) {
            ((AppCompatActivity) this).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);

        String url = getIntent().getStringExtra("key_common_pic_url");
        // A missing extra becomes the empty string, so setImageUrl never receives null.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        headIcon = (TUrlImageView)findViewById(R.id.abk);
        headIcon.addFeature(new TouchFeature(headIcon));
        headIcon.setImageUrl(url);
    }

    @Override
    public void onReady() {

    }

}
