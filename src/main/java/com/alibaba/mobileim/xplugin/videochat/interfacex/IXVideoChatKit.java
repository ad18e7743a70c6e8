/*
 * Declares the Intent extra names and integer codes for the video and voice chat screens. It also
 * declares two methods that build the Intent for each screen from a Context.
 */
package com.alibaba.mobileim.xplugin.videochat.interfacex;

import android.content.Context;
import android.content.Intent;

import com.alibaba.util.IKeepClassForProguard;

public interface IXVideoChatKit extends IKeepClassForProguard {

	/**
	 * 视频聊天跳转界面的参数设置
	 */
	String EXTRA_TARGET_ID = "EXTRA_TARGET_ID";
	
	String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
	
	String EXTRA_TITLE = "EXTRA_TITLE";            //显示信息
	
	String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";         //传递账号
	
	String RESULT_CODE = "RESULT_CODE";
	
    /**
     * RESULT_REJECT and TYPE_RECEIVE share the value 1, so compare each only against the extra it
     * belongs to.
     */
    int RESULT_REJECT = 1;                                 //拒绝
    
    int TYPE_RECEIVE = 1;                                  //被动
    
    int TYPE_CALL = 2;                                     //主动呼叫
    
    int TYPE_ZOOM = 3;                                     //窗口化
    
    String EXTRA_OPEN_TYPE = "EXTRA_OPEN_TYPE";

	String EXTRA_INTRODUCTION = "EXTRA_INTRODUCTION";               //视频描述信息

	/**
	 * The calling types use 256 and 257, which keeps them apart from the open types 1 to 3.
	 */
	int CALLING_TYPE_VIDEO = 256;      ///视频

	int CALLING_TYPE_VOICE = 257;      ///语音

	String EXTRA_CALLING_TYPE = "EXTRA_CALLING_TYPE";    //语音或者视频
	
	/**
	 * Unlike the other extra names, these two strings differ from their constant names.
	 */
	String EXTRA_VIDEO_CHAT_NICK = "VideoChatNick";

    String EXTRA_VIDEO_CHAT_AvatarUrl = "VideoChatAvatarUrl";

	Intent getVideoChatActivity(Context context);

	Intent getVoiceChatActivityy(Context context);

}
