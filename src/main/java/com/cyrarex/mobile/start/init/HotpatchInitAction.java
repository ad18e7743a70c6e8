/*
 * Registers the hot patch manager with the app context and version name, then loads any available
 * patch, then asks for a new one under a fixed key; appendInit is called before the other two.
 */
package com.cyrarex.mobile.start.init;

import com.cyrarex.util.TaoHelper;
import com.taobao.tao.TaoApplication;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

/**
 * 热补丁初始化
 */
public class HotpatchInitAction implements BaseInitAction{
	@Override
	public boolean init() {
		HotPatchManager.getInstance().appendInit(TaoApplication.context, TaoHelper.getVersionName(TaoApplication.context),null);
		/***开始检测并自动加载补丁**/
		HotPatchManager.getInstance().startHotPatch();
		
		/***主动检测是否有新补丁**/
		HotPatchManager.getInstance().queryNewHotPatch("android_etao_hotpatch");
		return true;
	}
}
