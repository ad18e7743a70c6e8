/*
 * Bundles what a share tap needs: the factory that builds the share action, the target package
 * name, the channel number and two choice flags.
 */
package com.taobao.sns.app.uc.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.share.BaseShareActionFactory;

public class UCShareOnClickEvent {

    public BaseShareActionFactory factory;
    public String packageName;
    public boolean isNeedTaoPassword;//是否需要生成淘口令
    public boolean isNeedSaveImg; //是否需要保存图片
    public int shareChannel;


    public static transient volatile IpChange $ipChange;
}
