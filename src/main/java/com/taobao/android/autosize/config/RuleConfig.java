/*
 * Holds a serializable rule read from JSON through fastjson, with short keys "enable", "ems",
 * "bwl" and "dwl" bound to an on/off flag, a size-change flag and two string lists. Every getter
 * and setter first checks the shared static $ipChange hook. When the hook is set, the call is
 * handed to it and the field is not touched; otherwise the field is read or written directly. No
 * call order is required, and the instance keeps no state beyond its four fields.
 */
package com.taobao.android.autosize.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RuleConfig implements Serializable {

    /**
     * When non-null, each accessor passes its call to this hook as a method descriptor string plus
     * an array whose first element is this instance. Because the field is static, one assignment
     * redirects every instance; volatile makes that assignment visible to other threads.
     */
    public transient static volatile IpChange $ipChange;


    /**
     * 是否生效
     */
    @JSONField(name = "enable")
    private boolean enable = true;

    /**
     * 是否开启尺寸修改
     */
    @JSONField(name = "ems")
    private boolean enableModifySize = false;

    /**
     * 品牌过滤名单
     */
    @JSONField(name = "bwl")
    private List<String> brandWhiteList = new ArrayList<>();

    /**
     * 设备过滤名单
     */
    @JSONField(name = "dwl")
    private List<String> deviceWhiteList = new ArrayList<>();


    public void setEnable(boolean enable) {

        if (null != $ipChange && $ipChange instanceof IpChange) {

            // The primitive is boxed so it can travel in the Object[] after this.
            $ipChange.ipc$dispatch("setEnable.(Z)V", new Object[]{this, new Boolean(enable)});

            return;

        }
        this.enable = enable;
    }


    public void setBrandWhiteList(List<String> brandWhiteList) {

        if (null != $ipChange && $ipChange instanceof IpChange) {

            $ipChange.ipc$dispatch("setBrandWhiteList.(Ljava/util/List;)V", new Object[]{this, brandWhiteList});

            return;

        }
        // Keeps the caller's list reference, so later edits the caller makes to that list show up
        // here.
        this.brandWhiteList = brandWhiteList;
    }


    public void setDeviceWhiteList(List<String> deviceWhiteList) {

        if (null != $ipChange && $ipChange instanceof IpChange) {

            $ipChange.ipc$dispatch("setDeviceWhiteList.(Ljava/util/List;)V", new Object[]{this, deviceWhiteList});

            return;

        }
        this.deviceWhiteList = deviceWhiteList;
    }


    public void setEnableModifySize(boolean enableModifySize) {

        if (null != $ipChange && $ipChange instanceof IpChange) {

            $ipChange.ipc$dispatch("setEnableModifySize.(Z)V", new Object[]{this, new Boolean(enableModifySize)});

            return;

        }
        this.enableModifySize = enableModifySize;
    }


    public boolean isEnable() {

        if (null != $ipChange && $ipChange instanceof IpChange) {

            // The cast unboxes the hook's result, so a null result throws NullPointerException
            // here.
            return (Boolean) $ipChange.ipc$dispatch("isEnable.()Z", new Object[]{this});

        }
        return enable;
    }


    public boolean isEnableModifySize() {

        if (null != $ipChange && $ipChange instanceof IpChange) {

            return (Boolean) $ipChange.ipc$dispatch("isEnableModifySize.()Z", new Object[]{this});

        }
        return enableModifySize;
    }


    /**
     * Returns the same list that setBrandWhiteList stores and that the "bwl" key fills.
     */
    public List<String> getBrandBlackList() {

        if (null != $ipChange && $ipChange instanceof IpChange) {

            return (List<String>) $ipChange.ipc$dispatch("getBrandBlackList.()Ljava/util/List;", new Object[]{this});

        }
        return brandWhiteList;
    }


    public List<String> getDeviceWhiteList() {

        if (null != $ipChange && $ipChange instanceof IpChange) {

            return (List<String>) $ipChange.ipc$dispatch("getDeviceWhiteList.()Ljava/util/List;", new Object[]{this});

        }
        return deviceWhiteList;
    }
}
