package com.taobao.etao.order.provider;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.trade.protocol.ImageLoadListener;
import com.taobao.android.trade.protocol.ImageManager;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.tao.purchase.inject.Implementation;

@Implementation
public class EtaoImageProvider implements ImageManager {

    /**
     * This prefix is used both to test for an http scheme and to add one.
     */
    private final String HTTP_HEADER = "http:";

    @Override
    public void loadImage(String url, AliImageView imageView) {
        // Null URLs and URLs that already start with "http:" or "https:" pass through unchanged.
        // Any other string, such as "img.jpg", becomes "http:img.jpg".
        if (url != null && !url.startsWith(HTTP_HEADER) && !url.startsWith("https:")) {
            url = HTTP_HEADER + url;
        }
        imageView.asyncSetImageUrl(url);
    }

    @Override
    public void loadImage(String url, AliImageView imageView, ImageOption option) {
        if (url != null && !url.startsWith(HTTP_HEADER) && !url.startsWith("https:")) {
            url = HTTP_HEADER + url;
        }
        imageView.asyncSetImageUrl(url);
    }

    @Override
    public void loadImage(String url, AliImageView imageView, ImageOption option, ImageLoadListener listener) {
        if (url != null && !url.startsWith(HTTP_HEADER) && !url.startsWith("https:")) {
            url = HTTP_HEADER + url;
        }
        // Resizing is skipped for a null option or a zero width or height.
        if (option != null && option.width != 0 && option.height != 0) {
            url = EtaoDraweeView.getRemoteUrl(url, option.width, option.height);
        }
        imageView.asyncSetImageUrl(url);
    }
}
