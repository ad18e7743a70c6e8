package com.cyrarex.mobile.msgcenter.module;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.msgcenter.data.MsgCenterListResult;
import com.cyrarex.mobile.msgcenter.data.MsgMainDO;
import com.cyrarex.mobile.msgcenter.data.TopCategoryDO;
import com.cyrarex.mobile.msgcenter.data.db.MsgCenterData;
import com.cyrarex.mobile.msgcenter.observer.DBUpdateInformer;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

/***
 *  消息中心总的Module工厂类
 */
public class MsgCenterDataModule extends DBUpdateInformer{

	
	/**
	 * These are the what codes MyHandler handles. The error codes and MSG_DELETE_SINGLE_OK are
	 * public so request modules can post them.
	 */
	private static final int MSG_OK = 200;
	private static final int MSG_DELETE_CATEGORY_OK = 210000;
	private static final int MSG_READ_SIGNLE_OK = 220000;
	public static final int MSG_DELETE_SINGLE_OK = 230000;
	private static final int MSG_DO_NOTIFY = 600000;
	
	public static final int MSG_DELETE_CATEGORY_ERROR = 510000;
	public static final int MSG_LOGIN_INVALID = 610000;
	public static final int MSG_DELETE_SINGLE_ERROR = 530000;
	
	/**
	 * Bound to the main looper so toasts and observer notifications run on the UI thread, even
	 * when they are posted from background request callbacks.
	 */
	private Handler handler = new MyHandler(Looper.getMainLooper());

	private MsgCenterData msgCenterData = new MsgCenterData();
	public List<TopCategoryDO> list;
	private MsgCenterListResult result;
	public int unReadCount;
	private static String[] globalMsgArray = new String[]{"3","4"};
	
	private MsgCenterDataModule(){
	}
	
	/**
	 * Always returns false, so readSingleMessage(String,int) always takes its counting branch.
	 */
	public boolean isGlobalMsg(String topCategoryId){
		return false;
	}
	
	/**
	 * 懒汉模式：加载时不初始化、使用时同步，解决线程安全问题
	 * 
	 * @return
	 */
	public static synchronized MsgCenterDataModule getInstance() {
		// The holder class is initialized on the first call, which creates the single instance
		// exactly once.
		return SingletonClassInstance.instance;
	}
	
	//在自己内部定义自己的实例,只供内部调用
	private static class SingletonClassInstance {
	    private static final MsgCenterDataModule instance = new MsgCenterDataModule();
	}
	/**
	 * 获取大分类列表
	 * @param needUpdate//是否需要刷新缓存
	 * @return
	 */
	public List<TopCategoryDO> getTopCategoryList(boolean needUpdate) {

		// Returns the database copy as it is now. The network refresh below finishes later and
		// reaches callers only through observer notification.
		List<TopCategoryDO> list = msgCenterData.getTopCategoryList();

		if (needUpdate) {
			final EtaoMtopConnector connector = new EtaoMtopConnector(
					MtopApiInfo.MSG_CENTER_HOME);
			Map<String,String> dataMap = new HashMap<String,String>();
			//获取1条消息，返回小类列表
			dataMap.put("count","1");
			dataMap.put("messageType","1");
			connector.asyncRequest(dataMap, new EtaoMtopStandardHandler() {
				@Override
				public void onSuccessInUI(EtaoMtopResult mtopResult) {
					result = (MsgCenterListResult) mtopResult
							.getData();//更新主内存缓存到最新数据
					//先全部删除再插入最新数据
					msgCenterData.deleteTopCategoryTable();
					// The table was cleared first; if this insert fails, the table stays empty and
					// observers are not notified.
					if(msgCenterData.insertTopCategoryList(result.getList())){
						handler.sendEmptyMessage(MSG_OK);
					}
				}
				@Override
				public void onErrorInUI(EtaoMtopResult mtopResult)
				{
					// Only session-invalid errors are reported; other failures are silent.
					if(ErrorConstant.isSessionInvalid(mtopResult.getCode())){
						handler.sendEmptyMessage(MSG_LOGIN_INVALID);
					}
				}
			});
		}
		return list;
	}
	
	//删除大分类
	public void removeTopCategory(String topCategoryId){
		if(msgCenterData.removeTopCategory(topCategoryId)){
			handler.sendEmptyMessage(MSG_DELETE_CATEGORY_OK);
		}
	}
	
	//读取所有消息
	public void readAllTopCategory(){
		if(msgCenterData.readAllTopCategory()){
			doNotify();
		}
	}
	
	//读取消息
	public void readSingleMessage(String topCategtoryId,String categoryId,String msgId){
		
		// All three ids are required; if any is empty, no request is sent.
		if(!TextUtils.isEmpty(topCategtoryId)&&!TextUtils.isEmpty(categoryId)&&!TextUtils.isEmpty(msgId)){
			Map<String,String> dataMap = new HashMap<String,String>();
			dataMap.put("topCategoryId",topCategtoryId);
			dataMap.put("categoryId",categoryId);
			dataMap.put("messageId",msgId);
			// On success, MsgReadSingleModule calls readSingleMessage(topCategoryId,
			// serverUnreadCount).
			MsgReadSingleModule module = new MsgReadSingleModule(MtopApiInfo.MSG_READ_SINGLE,dataMap,handler);
			module.doRequestFlow(topCategtoryId);
		}
	}
	
	
	/**
	 * 读取消息,必须比较两个总值是否一直，才能做正真的更新数据库操作。
	 * 
	 * @param topCategoryId
	 * @param unCount
	 */
	public void readSingleMessage(String topCategoryId,int unCount){
		//非全局消息时，将对应大分类的未读消息数减一
		if(!isGlobalMsg(topCategoryId)){
			//获取大分类DO
			int unReadCount = 0;
			// This is the sum of positive per-category unread counts, minus one for the category
			// being read. For example, counts 3 and 2, reading one from the first, give 5 - 1 = 4.
			int unTotalCount = 0;
			//如果读AllCategoey的时候先读内存
			if(list == null){
				list = msgCenterData.getTopCategoryList();
			}
			if(list != null )
			{
				for(TopCategoryDO item : list){
					unReadCount = item.getUnReadCount();
					if(unReadCount > 0){
						unTotalCount += unReadCount;
					}
					if(item.getTopCategoryId().equals(topCategoryId))
					{
						if(unReadCount > 0){
							unTotalCount--;
							unReadCount--;
						}else{
							unReadCount = 0;
						}
					}
				}
			}
			
			// The local database is updated only when the server's unread total matches this
			// predicted total. On a mismatch, the whole category list is fetched again instead.
			if(unTotalCount == unCount)
			{
				if(msgCenterData.readMessage(topCategoryId,unReadCount)){
					handler.sendEmptyMessage(MSG_READ_SIGNLE_OK);
				}
			}else
			{
				//缓存数据和真实数据有出入暂时只有刷新缓存
				//TODO 数据操作出入有可能需要其他操作
				getTopCategoryList(true);
			}
		}
		
		
	}
	
	//获取大分类DO
	public TopCategoryDO getBigCategoryDO(String topCategoryId){
		
		//如果读AllCategoey的时候先读内存
		if(list != null && list.size() > 0){
			// With a non-empty cached list, only memory is searched; a miss returns null without
			// checking the database.
			Iterator<TopCategoryDO> iterator = list.iterator();
		      do
		      {
		        if (!iterator.hasNext())
		          break;
		        TopCategoryDO tcdo = iterator.next();
		        if (!(tcdo.getTopCategoryId().equals(topCategoryId)))
		          continue;
		        return tcdo;
		      }
		      while (true);
		}else
		{
			// A null or empty cache falls back to the database.
			TopCategoryDO categoryDO = msgCenterData.getBigCategoryDO(topCategoryId);
			return categoryDO;
		}
		
		return null;
	}
	
	//读取某个大分类的所有消息
	public void readSingleCategoryMsg(String topCategoryId){
		// The second argument is the category's new unread count, so 0 marks everything in it as
		// read.
		if(msgCenterData.readMessage(topCategoryId,0)){
			handler.sendEmptyMessage(MSG_READ_SIGNLE_OK);
		}
		
	}
	
	/**
	 * 删除某一大分类类下所有消息，单个消息以及重新查询，只做消息列表更新
	 * @param topCategoryId
	 */
	public void deleteTopCategory(String topCategoryId){
		Map<String,String> dataMap = new HashMap<String,String>();
		dataMap.put("topCategoryId",topCategoryId);
		// The top category id is also sent as categoryId. The local row is removed only after the
		// server confirms, in MsgDeleteTopCategoryModule.
		dataMap.put("categoryId",topCategoryId);
		MsgDeleteTopCategoryModule module = new MsgDeleteTopCategoryModule(MtopApiInfo.MSG_DELETE_TOP_CATEGORY,dataMap,handler);
		module.doRequestFlow(topCategoryId);
	}    
	
	/**
	 * 删除某一消息
	 * @param msgMainDO
	 */
	public void deleteSingleMsg(MsgMainDO msgMainDO){
		
		final EtaoMtopConnector connector = new EtaoMtopConnector(
				MtopApiInfo.MSG_DELETE_SINGLE);
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("topCategoryId", msgMainDO.getTopCategoryId());
		dataMap.put("categoryId", msgMainDO.getCategoryId());
		dataMap.put("messageId", msgMainDO.getId());
		dataMap.put("messageType", "1");
		
		MsgDeleteSingleModule module = new MsgDeleteSingleModule(MtopApiInfo.MSG_DELETE_SINGLE,dataMap,handler);
		// MsgDeleteSingleModule only posts a toast code, so the local data and list are not
		// refreshed here.
		module.doRequestFlow(msgMainDO.getTopCategoryId());
	}
	
	/**
	 * 获取消息数
	 * @return
	 */
	public int getUnreadCount(){

		//未登录时不取消息
		if(!LoginInfo.getInstance().isLogin())
		{
			return 0;
		}
		//如果未读消息缓存
		if(unReadCount !=0){
			return unReadCount;
		}
		//如果读AllCategoey的时候先读内存
		if(list != null)
		{
			unReadCount = this.buildunReadCount(list);
			//消息不为0直接返回
			if(unReadCount != 0){
				return unReadCount;
			}else{
				//如果缓存中为0的话，请读一下数据库，查相信页面，以及同步问题
				unReadCount = this.buildunReadCount(msgCenterData.getTopCategoryList());
			}
			
		}else{
			//dirty disk read
			list = msgCenterData.getTopCategoryList();
			unReadCount = this.buildunReadCount(list);
		}
		return unReadCount;
	}
	
	/**
	 * Sums unread counts only for accepted, non-null categories and also stores the sum in
	 * unReadCount. A null list returns 0 and leaves the field unchanged.
	 */
	private int buildunReadCount(List<TopCategoryDO> listDO){
		if(listDO != null)
		{
			unReadCount = 0;
			for(TopCategoryDO item : listDO)
			{
				if(null != item && item.isAccept())
				{
					unReadCount += item.getUnReadCount();
				}
			}
			return unReadCount;
		}else{
			return 0;
		}
	}
	/**
	 * 更新大分类列表，成功后通知刷新
	 */
	public void updateTopCategoryListAndNotify(List<TopCategoryDO> list){
		boolean b = msgCenterData.updateTopCategoryList(list);
		// Observers are notified only if the database update succeeded.
		if (b){
			handler.sendEmptyMessage(MSG_DO_NOTIFY);
		}
	}
	
	/**
	 * 重新读取大分类列表和未读数，并通知观察者
	 */
	private void doNotify(){
		try {
			// Reload from the database, recount, then notify, in that order so observers see the
			// fresh list and count. Exceptions are logged so they never escape into the handler.
			list = msgCenterData.getTopCategoryList();
			this.buildunReadCount(list);
			Notify();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/***
	 * 内部消息处理类
	 */
	class MyHandler extends Handler{
		
		public MyHandler(Looper looper){
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_OK:
				doNotify();
				break;
			case MSG_LOGIN_INVALID:
				Toast.makeText(TaoApplication.context, "登录失效，请重新登录吧！", Toast.LENGTH_SHORT).show();
				break;
			case MSG_DELETE_CATEGORY_OK:
				Toast.makeText(TaoApplication.context, "删除成功！", Toast.LENGTH_SHORT).show();
				doNotify();
				break;
			case MSG_READ_SIGNLE_OK:
				doNotify();
				break;
			case MSG_DO_NOTIFY:
				doNotify();
				break;
			case MSG_DELETE_CATEGORY_ERROR:
				Toast.makeText(TaoApplication.context, "删除失败，请重新尝试！", Toast.LENGTH_SHORT).show();
				break;
			// A single delete only shows a toast; the list is not reloaded.
			case MSG_DELETE_SINGLE_OK:
				Toast.makeText(TaoApplication.context, "删除成功！", Toast.LENGTH_SHORT).show();
				break;
			case MSG_DELETE_SINGLE_ERROR:
				Toast.makeText(TaoApplication.context, "删除失败，请重新尝试！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	//被动清楚所有的消息相关数据，等待下次主动获取
	public void clearMsgCenterInfo(){
		//清楚内存
		list = null;
		// With list null and the count 0, the next getUnreadCount reads the database again.
		unReadCount = 0;
	}
}
