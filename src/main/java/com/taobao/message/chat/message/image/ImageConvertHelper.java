/*
 * Enlarges an image in place: the longer side grows by 1.5 times, capped at a 150 dp pixel limit,
 * and the shorter side follows the original aspect ratio. The image converters get an instance
 * through their constructors and call it while building a message's view data.
 */
package com.taobao.message.chat.message.image;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.DisplayUtil;

public class ImageConvertHelper {
    public static transient volatile IpChange $ipChange;

    private final int EXPRESSION_WIDTH_LIMIT = DisplayUtil.dip2px(Env.getApplication(), 150);

    public void adjustImageSize(Image image) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("adjustImageSize.(Lcom/taobao/message/chat/message/image/Image;)V", new Object[]{this, image});
            return;
        }
        // 调整表情图片的尺寸
        if (image.width == 0 || image.height == 0) {
            // A zero side would make the ratio below infinite or NaN, so the size is left as it
            // is.
            return;
        }
        float ratio;
        if (image.width > image.height) {
            ratio = (float) image.height / image.width;
        } else {
            ratio = (float) image.width / image.height;
        }
        if (image.width > image.height) {
            // Example with a 300 px limit: 100x40 gives ratio 0.4, then width 150 and height 60,
            // while 400x160 is capped to 300x120.
            image.width = ((image.width * 1.5) > EXPRESSION_WIDTH_LIMIT) ? EXPRESSION_WIDTH_LIMIT : (int) (image.width * 1.5);
            image.height = (int) (image.width * ratio);
        } else {
            // Square images land here with ratio 1.
            image.height = ((image.height * 1.5) > EXPRESSION_WIDTH_LIMIT) ? EXPRESSION_WIDTH_LIMIT : (int) (image.height * 1.5);
            image.width = (int) (image.height * ratio);
        }
    }

}
