/*
 * The count arrives as a string and must be parsed before doing arithmetic on it.
 */
package com.taobao.android.interactive.sdk.business.barrage;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 弹幕数量数据
 */
public class TaoliveSliceChatCntResponseData implements IMTOPDataObject {
    public String result; // 消息总数
}
