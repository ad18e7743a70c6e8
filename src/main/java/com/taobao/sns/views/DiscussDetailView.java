/*
 * Renders a discussion's body, either as HTML in a WindVane web view or as native text followed by
 * tagged square images. displayDiscussDataEvent rebuilds the whole view for each event. For HTML
 * it loads a feed page, and once that page finishes it injects the title and rich content and asks
 * the page script to load images. updatePos later requests more images, and the inner web view
 * posts a resize event when it grows taller.
 */
package com.taobao.sns.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.util.AttributeSet;
import android.webkit.WebView;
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
import com.taobao.sns.web.ISWindWaneUtils;
import com.taobao.sns.web.UrlOverrider;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.request.JsonData;
import in.srain.cube.util.LocalDisplay;

import java.util.List;

/**
 * 话题的详情部分
 *
 */
public class DiscussDetailView extends LinearLayout {

    /**
     * These ids are forwarded to each ImageTagView, so setDiscussData must come before
     * displayDiscussDataEvent.
     */
    private String mTopicId;
    private String mDiscussId;
    /**
     * Non-null only while HTML content is shown; loadImage checks it, and it is destroyed before
     * new data is displayed.
     */
    private WVWebView mHybridWebView;

    public DiscussDetailView(Context context) {
        super(context);
    }

    public DiscussDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDiscussData(String topicId, String discussId) {
        mTopicId = topicId;
        mDiscussId = discussId;
    }

    private void displayWebContent(final DiscussData discussData) {
        Context context = getContext();
        final String FEEDBACK_URL;

        // The feed page address depends on the environment: one host in production and another
        // otherwise.
        if (Env.isProd()) {
            FEEDBACK_URL = "https://m.feed.example/youhui/app_ws_feed.php?page=wanke";
        } else {
            FEEDBACK_URL = "https://wapa.feed.example/youhui/app_ws_feed.php?page=wanke";
        }

        // A new web view is made for each display, after displayDiscussDataEvent has destroyed any
        // earlier one.
        mHybridWebView = new InnerHybridWebView(getContext());
        this.addView(mHybridWebView);
        ISWindWaneUtils.setWebViewSettings(mHybridWebView);

        mHybridWebView.setWebViewClient(new WVWebViewClient(context) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Content is injected only after the page has loaded, because the script calls into
            // that page; the JSON map carries the title and rich content, and then images up to
            // one screen height are requested.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                ISWindWaneUtils.onWebViewPageFinished(view);

                // 渲染
                JsonData data = JsonData.newMap();
                data.put("title", discussData.title);
                data.put("content", discussData.richContent);

                StringBuilder js = new StringBuilder();
                js.append("feed.renderContent(");
                js.append(data);
                js.append(")");

                mHybridWebView.evaluateJavascript(js.toString());

                loadImage(LocalDisplay.SCREEN_HEIGHT_PIXELS);
            }

            // Always returns true, so the web view never follows a link by itself; UrlOverrider
            // tries first and PageRouter opens any url it declines.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = UrlOverrider.getInstance().processUrl(view, url);
                if(!ret){
                    PageRouter.getInstance().gotoPage(url);
                }

                return true;
            }
        });

        mHybridWebView.setWebChromeClient(new WVWebChromeClient() {
        });

        mHybridWebView.loadUrl(FEEDBACK_URL);

    }

    /**
     * Asks the page script to load images up to pos and passes the screen width; it does nothing
     * for plain content, where no web view exists.
     */
    private void loadImage(int pos) {
        if (mHybridWebView == null) {
            return;
        }

        StringBuilder loadImageJs = new StringBuilder();
        loadImageJs.append("feed.loadImage(").append(pos).append(",").append(LocalDisplay.SCREEN_WIDTH_PIXELS).append(")");
        mHybridWebView.evaluateJavascript(loadImageJs.toString());
    }

    /**
     * Lets the owner request more images as the visible position changes.
     */
    public void updatePos(int pos) {
        loadImage(pos);
    }

    /**
     * A null discussData leaves the current views untouched; otherwise all children are removed
     * and any web view destroyed, then type 1 shows HTML and any other type shows native text and
     * images.
     */
    public void displayDiscussDataEvent(DiscussDataEvent dataEvent, ImageLoader imageLoader) {
        if (dataEvent.discussData != null) {
            removeAllViews();
            if (mHybridWebView != null) {
                mHybridWebView.destroy();
                mHybridWebView = null;
            }
            setOrientation(VERTICAL);

            if (dataEvent.discussData.type == 1) {  //type: 话题的内容类型，0:普通，1:HTML
                displayWebContent(dataEvent.discussData);
            } else {
                int s10 = LocalDisplay.dp2px(10);
                int s15 = LocalDisplay.dp2px(15);
                int s20 = LocalDisplay.dp2px(20);

                // Images are square and as wide as the screen less the left and right padding; a
                // 1080 px screen with dp2px(15) of 45 gives 990 by 990, and the first image gets
                // the larger top margin.
                int size = LocalDisplay.SCREEN_WIDTH_PIXELS - s15 * 2;
                LinearLayout.LayoutParams lyp1 = new LinearLayout.LayoutParams(size, size);
                lyp1.setMargins(0, s15, 0, 0);

                LinearLayout.LayoutParams lyp2 = new LinearLayout.LayoutParams(size, size);
                lyp2.setMargins(0, s10, 0, 0);

                this.setPadding(s15, s20, s15, s20);

                Context context = getContext();
                Resources res = getResources();

                TextView textView = new TextView(context);
                textView.setIncludeFontPadding(false);
                textView.setTextColor(res.getColor(R.color.is_text_main));
                textView.setTextSize(14);
                textView.setLineSpacing(LocalDisplay.dp2px(5), 1);
                textView.setText(dataEvent.discussData.content);
                addView(textView);

                List<ISTagImageInfo> imageList = dataEvent.discussData.tagImageList;
                for (int i = 0; i < imageList.size(); i++) {
                    final ISTagImageInfo item = imageList.get(i);
                    ImageTagView imageTagView = new ImageTagView(context);

                    imageTagView.setDiscussData(mTopicId, mDiscussId);
                    imageTagView.setRequestSize(size);
                    CubeImageView imageView = imageTagView.getImageView();
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageTagView.setLayoutParams(i == 0 ?  lyp1 : lyp2);
                    addView(imageTagView);

                    // The tag holds the image's index in the list.
                    imageView.setTag(i);
                    imageTagView.updateTag(item.issueImgTags);

                    imageView.loadImage(imageLoader, item.getUrl());
                }

            }
        }
    }

    /**
     * Empty marker event posted when the web view grows taller.
     */
    public static class DiscussDetailViewResizeEvent {
    }

    private class InnerHybridWebView extends WVWebView {

        public InnerHybridWebView(Context ctx) {
            super(ctx);
        }

        @Override
        protected void onSizeChanged(int w, int h, int ow, int oh) {
            super.onSizeChanged(w, h, ow, oh);
            // Only growth posts the event, for example from 0 to 800 px on first layout; a shrink
            // or an equal height posts nothing.
            if (h > oh) {
                EventCenter.getInstance().post(new DiscussDetailViewResizeEvent());
            }
        }
    }

}
