/*
 * Reads three display switches from the config center's business config and copies a message's ext
 * map, plus those switches, into a view object's ext. Each switch is true only when its config
 * value equals "true", ignoring case. The star-and-comment switch defaults to "false", and the
 * other two default to "true".
 */
package com.taobao.message.chat.interactive;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.Map;

public class MessageVO2StarViewHelper {

    public static final String KEY_ORANGE_IS_STAR_AND_COMM_VIEW_SHOW = "isStarAndCommViewShow";
    public static final String KEY_ORANGE_IS_STAR_AND_COMM_NUM_VIEW_SHOW = "isStarAndCommNumViewShow";
    public static final String KEY_ORANGE_IS_STAR_VIEW_SHOW = "isStarViewShow";
    public static final String KEY_ORANGE_CONFIG_LIKED_PULLED_EXPIRED_TIME = "pulledLikeExpireTime";

    //是否支持点赞view(包括评论数icon view)
    public static boolean isStarAndCommViewShow() {
        // The config is queried on every call rather than cached, so a changed value takes effect
        // on the next call.
        String isStarAndCommViewShow = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(KEY_ORANGE_IS_STAR_AND_COMM_VIEW_SHOW, "false");
        return "true".equalsIgnoreCase(isStarAndCommViewShow);
    }

    //是否支持点赞view
    public static boolean isStarViewShow() {
        String isStarViewShow = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(KEY_ORANGE_IS_STAR_VIEW_SHOW, "true");
        return "true".equalsIgnoreCase(isStarViewShow);
    }

    //是否支持点赞数量展示
    private static boolean isStarAndCommNumViewShow() {
        String isStarAndCommNumViewShow = ConfigManager.getInstance().getConfigCenter().getBusinessConfig(KEY_ORANGE_IS_STAR_AND_COMM_NUM_VIEW_SHOW, "true");
        return "true".equalsIgnoreCase(isStarAndCommNumViewShow);
    }

    /**
     * 把点赞数据以及评论数据构建到MessageVO中
     */
    public static MessageVO setStarViewDataByExt(MessageVO vo, Message msg) {
        // If vo or msg is null, vo is left untouched. The same vo instance is returned either way.
        if(msg != null && vo != null){
            Map<String, Object> ext = msg.getExt();
            if(vo.ext== null){
                vo.ext = new HashMap<>();
            }
            // Message ext entries overwrite entries with the same key already in vo.ext, and the
            // three flags written next overwrite any ext entries with the same names.
            vo.ext.putAll(ext);
            vo.ext.put("needShowStarComm", isStarAndCommViewShow());
            vo.ext.put("needShowStar", isStarViewShow());
            vo.ext.put("needShowStarCommNum", isStarAndCommNumViewShow());
        }
        return vo;
    }

}
