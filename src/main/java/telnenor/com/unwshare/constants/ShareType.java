/*
 * String constants naming the share types: password text, a plain image and a long image.
 */
package telnenor.com.unwshare.constants;

import com.android.alibaba.ip.runtime.IpChange;

/**
 *
 * 分享类型声明。
 */
public class ShareType {

    public static transient volatile IpChange $ipChange;

    /**
     * 淘口令分享
     */
    public static final String TAO = "tao";

    /**
     * 普通图片分享
     */
    public static final String IMG = "img";

    /**
     * 长图分享
     */
    public static final String LONGIMG = "longIMG";

}
