/*
 * Handles a message-center push. It parses the payload's "p" field, tags the extras with category
 * data and resolves the URL to a target page class. If the push is newer than the stored category
 * entry, it stores it, shows a notification and informs observers registered by category. The
 * singleton shares one date formatter across calls, and doMsgCenterPush is the public entry that
 * drives the private steps in order.
 */
package com.cyrarex.mobile.push.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.mobile.msgcenter.MsgUtil;
import com.cyrarex.mobile.msgcenter.data.TopCategoryDO;
import com.cyrarex.mobile.msgcenter.module.MsgCenterDataModule;
import com.cyrarex.mobile.push.data.MsgCenterNotifyInfo;
import com.cyrarex.mobile.push.data.PushMsgCenterInfo;
import com.cyrarex.mobile.push.data.PushNotifyInfo;
import com.cyrarex.mobile.push.notify.PushArriveInformer;
import com.cyrarex.mobile.push.util.NotifyUtil;
import com.cyrarex.mobile.saomiao.module.ScanningHandleModule;
import com.cyrarex.util.JumpUtil;
import com.cyrarex.util.NumberUtil;
import com.cyrarex.util.URLUtil;
import com.taobao.statistic.TBS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PushMsgCenterModule extends PushArriveInformer {
   private static PushMsgCenterModule instance;
   public static final String PRICE_DOWN_CATEGORY_ID = "104040";//降价
   public static final String I_WANT_CATEGORY_ID = "104060";
   /**
    * Stored category times are written and parsed back with this same pattern, which the
    * newer-than check depends on.
    */
   private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   private PushMsgCenterModule(){
   }
   public synchronized static PushMsgCenterModule getInstance (){
	   if(instance == null){
		   instance = new PushMsgCenterModule();
	   }
	   return instance;
   }
   public void doMsgCenterPush(Bundle args,PushNotifyInfo pushInfo,JSONObject jsonObjetct,String url,Context context,String tbDeviceToken,String navSourceId){
	   PushMsgCenterInfo msgCenterInfo = new PushMsgCenterInfo();
	   // When "p" is missing or malformed the empty info is kept, so the steps below still run
	   // with fields that were never set.
	   String pString = jsonObjetct.optString("p");
	   if(!TextUtils.isEmpty(pString)){
		   PushMsgCenterInfo builtInfo = buildPushMsgCenterInfo(pString);
		   if(builtInfo != null){
			   msgCenterInfo = builtInfo;
		   }
	   }
	   // PushRedirectActivity reads this same cat_id key to choose between a category click and a
	   // task click when logging.
	   args.putString("cat_id", msgCenterInfo.getTopCategoryId());
	   TBS.Ext.commitEvent("Push", 19999, "Arrive", "cat_id=" + msgCenterInfo.getTopCategoryId());
	   doMsgCenterPushArriveAnchor(tbDeviceToken, navSourceId,msgCenterInfo.getCategoryId());
	   // Without a URL, or when the page id maps to no class, nothing is stored or shown.
	   if(!TextUtils.isEmpty(url)){
		   int targetId = URLUtil.getPageId(url);
		   Class targetClass = JumpUtil.getTargetClassById(targetId);
		   if(targetClass != null){
			   args.putInt("targetPanelId", targetId);
			   Map<String,String> param = ScanningHandleModule.parseUri(url);
			   Bundle bundle = JumpUtil.getBundleFromMetaAndMap(args, param, targetClass);
			   if(bundle != null){
				   fillMsgMainInfo(bundle,msgCenterInfo);
				   addSCMParam(targetId, bundle, msgCenterInfo);
				   if(!TextUtils.isEmpty(msgCenterInfo.getTopCategoryId())){
					   TopCategoryDO bigTopDO = MsgCenterDataModule.getInstance().getBigCategoryDO(msgCenterInfo.getTopCategoryId());
					   if(bigTopDO == null){
						   bigTopDO = new TopCategoryDO();
					   }
					   try {
						   // Converts the pushed seconds to milliseconds in place, e.g. "1500"
						   // becomes "1500000". MsgStoreAndNofity reads the field as milliseconds,
						   // so this must run exactly once and before it.
						   msgCenterInfo.setDate(String.valueOf(NumberUtil.toLong(msgCenterInfo.getDate(), 0L)*1000));
						   Date tempPushDate = new Date(NumberUtil.toLong(msgCenterInfo.getDate(), 0L));
						   boolean insert = false;
						   // A category with no stored time always accepts the push. Otherwise
						   // only a strictly later push is stored, so an equal or older one is
						   // dropped silently.
						   if(TextUtils.isEmpty(bigTopDO.getTime())){
							   insert = true;
						   }else{
							   Date oldDate = simpleDateFormat.parse(bigTopDO.getTime());
							   if(tempPushDate.after(oldDate)){
								   insert = true;
							   }
						   }
						   if(insert){
							   MsgStoreAndNofity(bundle,pushInfo, context, targetClass,msgCenterInfo,bigTopDO);
						   }
					   } catch (ParseException e) {
						   // A stored time that doesn't parse with the formatter skips storing and
						   // notifying for this push.
						   e.printStackTrace();
					}
				   }
			   }
		   }
	   }
   }
private void addSCMParam(int targetId, Bundle bundle, PushMsgCenterInfo msgCenterInfo) {
	// Only page 22 gets an scm extra, chosen by the category id; any other category leaves the
	// bundle unchanged.
	if(targetId == 22){
		   if(I_WANT_CATEGORY_ID.equals(msgCenterInfo.getCategoryId())){
			   String scmString = "12314.1.1.0";
			   bundle.putString("scm", scmString);
		   }else if(PRICE_DOWN_CATEGORY_ID.equals(msgCenterInfo.getCategoryId())){
			   String scmString = "12310.1.0.0";
			   bundle.putString("scm", scmString);
		   }
	   }
}
   private void doMsgCenterPushArriveAnchor(String tbDeviceToken,String navSourceId,String categoryId){
	   StringBuilder builder = new StringBuilder();
	   builder.append("tbDeviceToken").append("=").append(tbDeviceToken).append(",");
	   builder.append("nav_source_id").append("=").append(navSourceId).append(",");
	   builder.append("category_id").append("=").append(categoryId);
   }
   /**
    * Builds one replacement top-category row with this push's content and time and saves it. It
    * then picks the notification path and finally informs observers.
    */
   private void MsgStoreAndNofity(Bundle args,PushNotifyInfo pushInfo,Context context,Class targetClass,PushMsgCenterInfo msgCenterInfo,TopCategoryDO bigTopDO){
	   TopCategoryDO topobo = new TopCategoryDO();
	   topobo.setContent(pushInfo.getContent());
	   topobo.setTime(simpleDateFormat.format(new Date(NumberUtil.toLong(msgCenterInfo.getDate(), 0L))));
	   topobo.setTopCategoryId(msgCenterInfo.getTopCategoryId());
	   // Non-global categories gain one unread message, while global ones keep the previous count.
	   // When no stored row existed, the caller passed a fresh TopCategoryDO, so its count is the
	   // base.
	   if(!MsgCenterDataModule.getInstance().isGlobalMsg(msgCenterInfo.getTopCategoryId())){
		   topobo.setUnReadCount(bigTopDO.getUnReadCount() + 1);
	   }else{
		   topobo.setUnReadCount(bigTopDO.getUnReadCount());
	   }
	   List<TopCategoryDO> topCatList = new ArrayList<TopCategoryDO>();
	   topCatList.add(topobo);
	   MsgCenterDataModule.getInstance().updateTopCategoryListAndNotify(topCatList);
	   if(MsgCenterDataModule.getInstance().isGlobalMsg(msgCenterInfo.getTopCategoryId())){
		    /*
			 * 消息中心判断处理中间层
			 */
		   NotifyUtil.getInstance().doNotifyPush(pushInfo, context, args, true);
	   }else{
		   doMsgCenterNomalPushNotify(pushInfo, context, targetClass, args);
	   }
	   doNotify(msgCenterInfo, pushInfo);
}
   private void doNotify(PushMsgCenterInfo msgCenterInfo,PushNotifyInfo pushInfo){
	   MsgCenterNotifyInfo notifyInfo = new MsgCenterNotifyInfo();
	   notifyInfo.setMsgCenterInfo(msgCenterInfo);
	   notifyInfo.setPushInfo(pushInfo);
	   super.Notify(notifyInfo);
   }
   /**
    * Expects exactly three comma-separated parts: top category id, time in seconds and message id,
    * e.g. "104040,1500,7". Any other count returns null, and the caller keeps its empty info.
    */
   private PushMsgCenterInfo buildPushMsgCenterInfo(String info){
	   PushMsgCenterInfo msgCenterInfo = new PushMsgCenterInfo();
	    String[] infos = info.split(",");
	    if(infos != null && infos.length == 3){
	    	msgCenterInfo.setTopCategoryId(infos[0]);
	 	    msgCenterInfo.setDate(infos[1]);
	 	    msgCenterInfo.setMsgId(infos[2]);
	    }else{
	    	msgCenterInfo = null;
	    }
	    return msgCenterInfo;
   }
   private void doMsgCenterNomalPushNotify(PushNotifyInfo pushInfo,Context context,Class targetClass,Bundle args){
	   // Shows nothing while the app is in the foreground. In the background, if do-not-disturb is
	   // on and its limits are in force, the quiet variant is used instead.
	   if(NotifyUtil.getInstance().isBackground(context)){
			if(MsgUtil.DNDIsOpen()){
				if(!MsgUtil.IsDNDLimits()){
					NotifyUtil.getInstance().doNotifyPush(pushInfo, context, args);
				}else{
					NotifyUtil.getInstance().doNotifyPushQuite(pushInfo, context, args);
				}
			}else{
				NotifyUtil.getInstance().doNotifyPush(pushInfo, context, args);
			}
		}
   }
   private void fillMsgMainInfo(Bundle bundle,PushMsgCenterInfo msgCenterInfo){
	   bundle.putString("topCategoryId", msgCenterInfo.getTopCategoryId());
	   bundle.putString("categoryId", msgCenterInfo.getCategoryId());
	   bundle.putString("msgId", msgCenterInfo.getMsgId());
   }

}
