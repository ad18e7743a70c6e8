/*
 * Holds the live room's feature on/off flags in one static map that every instance shares.
 * Constructing an instance writes the defaults, setAllValue overwrites them from string flags, and
 * getFunctionMap exposes the map itself.
 */
package telnenor.com.unwlive.alive.module.impl.functionswitch;

import androidx.annotation.NonNull;

import com.taobao.taolive.sdk.adapter.functionswitch.IAliLiveFunctionSwitch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GardeLixFunctionSwitch implements IAliLiveFunctionSwitch {
    /**
     * Static, so all instances and setAllValue read and write one table. ConcurrentHashMap allows
     * use across threads without extra locking and rejects null values.
     */
    public static Map<String, Boolean> map = new ConcurrentHashMap<>();
    //空数据时，使⽤默认开关
    public GardeLixFunctionSwitch() {
        // Each construction rewrites these defaults into the shared map, so creating an instance
        // after setAllValue replaces the flags it stored.
        map.put("timeShift",true);//时移功能开关
        map.put("itemVideo",true);//商品讲解功能开关
        map.put("link",false);
        map.put("addCart",false);//再次出现加购提示开关
        map.put("showHour",false);//中间顶部时间显示开关
        map.put("upDownScroll",true);//上下滑动切换开关
        map.put("swipeScroll",true);//左右滑动切换开关
        map.put("weexEagle",false);//weex鹰眼灰度开关
        map.put("changeLandscapeBtn",false);//强制全屏模式切换按钮展示，默认隐藏
        map.put("cpc",false);
        map.put("reportUrlForTaoBao",false);
        map.put("popRecommend",false);
        map.put("gift", false);//礼物动画开关
        map.put("isTBLiveAPP", false);//是否是tblive app
        map.put("floatingWindow",true);
        map.put("videoRate",true);
        map.put("closeBtn",true);
        map.put("horizontalScroll",true);
        map.put("JSBridge",true);
        map.put("showAnchorLeaveView",true);
        map.put("finishActivity",true);
        map.put("enableAnchorGuard",true);
        map.put("closeBgVideoPlay",false);
    }

    /**
     * Boolean.valueOf(String) is true only for "true" in any case, and a missing key gives null
     * and so false. For example, {"gift":"TRUE"} sets gift to true and every other key written
     * here to false, even timeShift, whose default is true. weexEagle is not written, so it keeps
     * its earlier value.
     */
    public static void setAllValue(@NonNull Map<String, String> flagsMap) {
        map.put("timeShift",Boolean.valueOf(flagsMap.get("timeShift")));
        map.put("itemVideo",Boolean.valueOf(flagsMap.get("itemVideo")));
        map.put("link",Boolean.valueOf(flagsMap.get("link")));
        map.put("addCart",Boolean.valueOf(flagsMap.get("addCart")));
        map.put("showHour",Boolean.valueOf(flagsMap.get("showHour")));
        map.put("upDownScroll",Boolean.valueOf(flagsMap.get("upDownScroll")));
        map.put("swipeScroll",Boolean.valueOf(flagsMap.get("swipeScroll")));
        map.put("changeLandscapeBtn",Boolean.valueOf(flagsMap.get("changeLandscapeBtn")));
        map.put("cpc",Boolean.valueOf(flagsMap.get("cpc")));
        map.put("reportUrlForTaoBao",Boolean.valueOf(flagsMap.get("reportUrlForTaoBao")));
        map.put("popRecommend",Boolean.valueOf(flagsMap.get("popRecommend")));
        map.put("gift", Boolean.valueOf(flagsMap.get("gift")));
        map.put("isTBLiveAPP", Boolean.valueOf(flagsMap.get("isTBLiveAPP")));
        map.put("floatingWindow",Boolean.valueOf(flagsMap.get("floatingWindow")));
        map.put("videoRate",Boolean.valueOf(flagsMap.get("videoRate")));
        map.put("closeBtn",Boolean.valueOf(flagsMap.get("closeBtn")));
        map.put("horizontalScroll",Boolean.valueOf(flagsMap.get("horizontalScroll")));
        map.put("JSBridge",Boolean.valueOf(flagsMap.get("JSBridge")));
        map.put("showAnchorLeaveView", Boolean.valueOf(flagsMap.get("showAnchorLeaveView")));
        map.put("finishActivity", Boolean.valueOf(flagsMap.get("finishActivity")));
        map.put("enableAnchorGuard", Boolean.valueOf(flagsMap.get("enableAnchorGuard")));
        map.put("closeBgVideoPlay", Boolean.valueOf(flagsMap.get("closeBgVideoPlay")));
    }

    @Override
    public Map<String, Boolean> getFunctionMap() {
        // Returns the live shared map rather than a copy, so writes made through it reach every
        // caller.
        return map;
    }
}
