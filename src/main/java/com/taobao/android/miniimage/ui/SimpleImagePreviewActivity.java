package com.taobao.android.miniimage.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Full-screen preview of the mini-app's pictures. The data URI carries imgData, a JSON object with
 * imgPath (the list of plain paths or URLs) and imgIndex (the one to show first), as
 * ImageUtils.startImagePreview builds it; each path becomes a page item with its picUrl. Dragging a
 * picture away fades the page and closes it.
 */
public class SimpleImagePreviewActivity extends Activity {

    private BasicPreviewPagerViewContainer mContainer;
    private ViewGroup mRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer = new BasicPreviewPagerViewContainer(this);
        mContainer.setBackgroundColor(Color.BLACK);
        mRoot = mContainer;
        setContentView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer.setTranslationListener(new PageViewItemLayout.TranslationListener() {
            @Override
            public void begin() {
            }

            @Override
            public void update(float alpha, float translationY) {
                mRoot.setBackgroundColor(Color.argb((int) (alpha * 255), 0, 0, 0));
            }

            @Override
            public void restore() {
                mRoot.setBackgroundColor(Color.BLACK);
            }
        });

        int index = 0;
        JSONArray paths = new JSONArray();
        Uri uri = getIntent() != null ? getIntent().getData() : null;
        String imgData = uri != null ? uri.getQueryParameter("imgData") : null;
        if (!TextUtils.isEmpty(imgData)) {
            try {
                JSONObject data = JSON.parseObject(imgData);
                index = data.getIntValue("imgIndex");
                JSONArray list = data.getJSONArray("imgPath");
                // the caller sends plain paths or URLs; each page reads its picture from picUrl
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject item = new JSONObject();
                    item.put("picUrl", list.getString(i));
                    paths.add(item);
                }
            } catch (Exception e) {
                paths = new JSONArray();
            }
        }
        if (paths.isEmpty()) {
            finish();
            return;
        }
        mContainer.setData(index, paths);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContainer != null) {
            mContainer.destroy();
        }
    }
}
