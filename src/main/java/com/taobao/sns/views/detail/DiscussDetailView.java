/*
 * Shows the scrollable body of a discussion, rebuilt from scratch on every displayDiscussDataEvent
 * with data. Type 1 discussions get a hybrid web view that loads a feed page; once the page
 * finishes, the title and rich content are pushed in by JavaScript and images are requested for
 * the first screen. Other types get native views: a text block followed by square tagged images.
 * updatePos forwards scroll positions to the page so it can load more images. The inner web view
 * posts a resize event when its height grows, for a container to react to.
 */
package com.taobao.sns.views.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.util.AttributeSet;
import com.uc.webview.export.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.discuss.DiscussData;
import com.taobao.sns.app.discuss.event.DiscussDataEvent;
import com.taobao.sns.app.image.ISTagImageInfo;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.util.Env;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.ImageTagView;
import com.taobao.sns.web.ISWindWaneUtils;
import com.taobao.sns.web.UrlOverrider;

import in.srain.cube.request.JsonData;

import java.util.List;

/**
 * 主题详情页上面可以滚动的那个view
 */
public class DiscussDetailView extends LinearLayout {

    private String mTopicId;
    private String mDiscussId;

    public DiscussDetailView(Context context) {
        super(context);
    }

    public DiscussDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before displayDiscussDataEvent, because each ImageTagView copies these ids
     * when it is created.
     */
    public void setDiscussData(String topicId, String discussId) {
        mTopicId = topicId;
        mDiscussId = discussId;
    }

    private WVUCWebView mHybridWebView;

    /**
     * Expects the caller to have removed and destroyed any earlier web view, as
     * displayDiscussDataEvent does.
     */
    private void displayWebContent(final DiscussData discussData) {
        final Context context = getContext();

        String FEEDBACK_URL;
        // The production flag picks which environment's feed page is loaded.
        if (Env.isProd()) {
            FEEDBACK_URL = "https://m.shop.example/youhui/app_ws_feed.php?page=wanke";
        } else {
            FEEDBACK_URL = "https://pre.shop.example/youhui/app_ws_feed.php?page=wanke";
        }


        // 使用WebView初始化Hybrid
        mHybridWebView = new InnerHybridWebView(getContext());
        addView(mHybridWebView);
        // This method's job-- 初始化WVWebView以便使用Hybrid通信框架

        ISWindWaneUtils.setWebViewSettings(mHybridWebView);
        mHybridWebView.setWebViewClient(new WVUCWebViewClient(context) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This method's job-- 当URL加载成功时，告诉Hybrid框架当前是什么页面被打开了
                ISWindWaneUtils.onWebViewPageFinished(view);
                JsonData data = JsonData.newMap();
                data.put("title", discussData.title);
                data.put("content", discussData.richContent);
                // The map is turned into a string and concatenated into the call, giving
                // feed.renderContent(...) with the title and content.
                String js = "feed.renderContent(" + data + ")";
                mHybridWebView.evaluateJavascript(js);
                // Uses the screen height as the position, so images in the first screen load.
                loadImage(LocalDisplay.SCREEN_HEIGHT_PIXELS);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = UrlOverrider.getInstance().processUrl(view, url);
                if (!ret) {
                    PageRouter.getInstance().gotoPage(url);
                }
                return true;
            }
        });
        mHybridWebView.setWebChromeClient(new WVUCWebChromeClient() {

        });

        mHybridWebView.loadUrl(FEEDBACK_URL);

    }

    private void loadImage(int pos) {
        if (mHybridWebView != null) {
            // Passes the position and the screen width, so position 1920 on a 1080-pixel-wide
            // screen gives "feed.loadImage(1920,1080)".
            String js = "feed.loadImage(" + pos + "," + LocalDisplay.SCREEN_WIDTH_PIXELS + ")";
            mHybridWebView.evaluateJavascript(js);
        }
    }

    /**
     * Does nothing in native mode, where no web view exists.
     */
    public void updatePos(int pos) {
        loadImage(pos);
    }

    public void displayDiscussDataEvent(DiscussDataEvent event) {
        // Null data keeps whatever is shown now.
        if (event.discussData != null) {
            // Old children are removed and the old web view destroyed before rebuilding, so two
            // bodies never stack.
            removeAllViews();
            if (mHybridWebView != null) {
                mHybridWebView.destroy();
                mHybridWebView = null;
            }
            setOrientation(LinearLayout.VERTICAL);
            if (event.discussData.type == 1) {
                displayWebContent(event.discussData);
            } else {
                final int s10 = LocalDisplay.dp2px(10);
                final int s15 = LocalDisplay.dp2px(15);
                final int s20 = LocalDisplay.dp2px(20);
                // Images are square and span the screen width minus 15dp padding on each side. At
                // 3x density on a 1080-pixel screen, s15 is 45 and size is 990.
                final int size = LocalDisplay.SCREEN_WIDTH_PIXELS - s15 * 2;
                // The first image sits 15dp below the text; each later image sits 10dp below the
                // one before.
                final LinearLayout.LayoutParams lyp1 = new LinearLayout.LayoutParams(size, size);
                lyp1.setMargins(0, s15, 0, 0);
                final LinearLayout.LayoutParams lyp2 = new LinearLayout.LayoutParams(size, size);
                lyp2.setMargins(0, s10, 0, 0);
                setPadding(s15, s20, s15, s20);
                final Context context = getContext();
                final Resources res = getResources();

                // add other views
                // 创建文本View
                final TextView textView = new TextView(context);
                textView.setIncludeFontPadding(false);
                textView.setTextColor(res.getColor(R.color.is_text_main));
                textView.setTextSize(14);
                textView.setLineSpacing(LocalDisplay.dp2px(5), 1.0f);
                textView.setText(event.discussData.content);
                addView(textView);

                // 创建多个图片View
                List<ISTagImageInfo> imageList = event.discussData.tagImageList;
                for (int i = 0; i < imageList.size(); i++) {
                    ISTagImageInfo item = imageList.get(i);
                    final ImageTagView imageTagView = new ImageTagView(context);
                    imageTagView.setDiscussData(mTopicId, mDiscussId);
                    imageTagView.setRequestSize(size);
                    final EtaoDraweeView imageView = imageTagView.getImageView();
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageTagView.setLayoutParams(i == 0 ? lyp1 : lyp2);
                    addView(imageTagView);
                    // The tag holds the image's index in the list.
                    imageView.setTag(i);


                    imageTagView.updateTag(item.issueImgTags);
                    Uri uri = Uri.parse(item.getUrl());
                    imageView.setAnyImageURI(uri);
                }
            }
        }
    }

    private class InnerHybridWebView extends WVUCWebView {

        public InnerHybridWebView(Context ctx) {
            super(ctx);
        }

        @Override
        protected void onSizeChanged(int w, int h, int ow, int oh) {
            super.onSizeChanged(w, h, ow, oh);
            // Only growth posts the event, such as when rendered content makes the page taller;
            // shrinking does not.
            if (h > oh) {
                EventCenter.getInstance().post(new DiscussDetailViewResizeEvent());
            }
        }
    }

    public static class DiscussDetailViewResizeEvent {
    }
}
