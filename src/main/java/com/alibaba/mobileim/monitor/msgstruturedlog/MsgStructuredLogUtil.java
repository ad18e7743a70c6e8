/*
 * Records per-message lifecycle events (send, arrive, receive ack, notify, read, send ack) as rows
 * in a structured-log content provider, keyed by conversation id, message id and sender id. The
 * write methods post their work to one background handler thread created in the static
 * initializer, so their database reads and updates run in posting order and off the caller's
 * thread. A row is created by receiveMsg or sendMsg; notifyMsg, readMsg and recSendMsgAck later
 * load it through getMsgCursor, append a timestamped entry and update it, and do nothing if no row
 * exists yet. getMsgStructuredLog combines a log row with the matching message row into a JSON
 * report, which sendLogDataToServer wraps and sends over the socket channel.
 */
package com.alibaba.mobileim.monitor.msgstruturedlog;

import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.SocketChannel;
import com.taobao.message.datasdk.ext.wx.model.base.IMsg;
import com.taobao.message.datasdk.ext.wx.model.MessageItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgStructuredLogUtil {
	
	private static final String TAG = "MsgStructuredLogUtil";
	
	/**
	 * Single looper that every write method posts to, so tasks for the same message never
	 * interleave; getHandler exposes it.
	 */
	private static Handler handler;
	
	private static boolean isFirst = true;
	
	static {
		HandlerThread handlerThread = new HandlerThread("MsgStructuredLogUtil"); 
		// The thread is started before getLooper is called, because HandlerThread.getLooper
		// returns null for a thread that is not alive.
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}
	
	/**
	 * Nothing is posted for a null or empty list. Each message gets a fresh row whose arrive time
	 * is the server time and whose recAck is one millisecond later, e.g. server time 1000 gives
	 * arrive 1000 and recAck 1001, so sorting by time in getMsgStructuredLog keeps arrive first.
	 */
	public static void receiveMsg(final Account account, final String conversationId, List<IMsg> msgList, final long timeInMillsSec){
		clearMsgLog(account);
		if(msgList==null || msgList.size() == 0){
			return;
		}
		// 为了规避在handler执行runnable时，集合已经发生改变的问题。
		final List<IMsg> listCopy = new ArrayList<IMsg>(msgList);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for(final IMsg msg : listCopy){
					WxLog.d(TAG, "receiveMsg: cvsId:"+conversationId+", msgId:"+msg.getMsgId()+", senderId:"+msg.getAuthorId()+", msgTime:"+msg.getMillisecondTime()+", serverTime:"+timeInMillsSec);
					// The lookup only logs an existing row as a duplicate receive; the row is
					// written below either way.
					Cursor cursor = getMsgCursor(account, conversationId, msg);
					try {
						if(cursor != null){
							if(cursor.moveToFirst()){
								// 多次收到同一条消息，这种情况有点怪，需要检视log
								WxLog.e(TAG, "receive msg more than once!!!");
							}
						}
					} catch (Exception e) {
						WxLog.e(TAG, "receiveMsg: ", e);
					} finally{
						if(cursor != null){
							cursor.close();
						}
					}
					// 收到消息的处理，是最开始，创建出结构化日志对象
					MsgStructuredLog.Record record = new MsgStructuredLog.Record(((MessageItem)msg).isOffline() ? 1 : 0);
					record.appendLifecycle("arrive", timeInMillsSec);
					record.appendLifecycle("recAck", timeInMillsSec + 1);
					// Flag 1 marks a received message (sendMsg uses 0); getMsgStructuredLog adds
					// receive-way and reminder params only for flag 1.
					MsgStructuredLog log = new MsgStructuredLog(conversationId, msg.getMsgId(), msg.getAuthorId(), 1, record, timeInMillsSec);
					DataBaseUtils.replaceValue(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI, account.getLid(), log.getContentValues(), true);
				}
			}
		});
		
	}
	
	/**
	 * Wraps the message in a one-element list so it follows the same copy-and-post path.
	 */
	public static void receiveMsg(Account account, String conversationId, IMsg msg, long timeInMillsSec){
		List<IMsg> list = new ArrayList<IMsg>();
		list.add(msg);
		receiveMsg(account, conversationId, list, timeInMillsSec);
	}
	
	/**
	 * Appends a notify entry and stores notifySettings, which getMsgStructuredLog reads as bit
	 * value 2 for sound and bit value 1 for vibration, e.g. settings 3 gives both true and 2 gives
	 * sound only.
	 */
	public static void notifyMsg(final Account account, final String conversationId, final IMsg msg, final long timeInMillsSec, final int notifySettings){
		handler.post(new Runnable() {
			@Override
			public void run() {
				WxLog.d(TAG, "notifyMsg: cvsId:"+conversationId+", msgId:"+msg.getMsgId()+", senderId:"+msg.getAuthorId());
				// Same order as the selection in getMsgCursor, so the update targets the row that
				// was read.
				String[] whereArgs = new String[]{conversationId, String.valueOf(msg.getMsgId()), msg.getAuthorId()};
				Cursor cursor = getMsgCursor(account, conversationId, msg);
				try {
					if(cursor != null){
						if(cursor.moveToFirst()){
							// Rebuilds the log, including its lifecycle map, from the first
							// matching row.
							MsgStructuredLog log = new MsgStructuredLog(cursor);
							log.getRecord().appendLifecycle("notify", timeInMillsSec);
							log.getRecord().setNotifySettings(notifySettings);
							DataBaseUtils.updateVlaue(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI, account.getLid(), log.getContentValues(), "cvsId = ? and msgId = ? and senderId = ? ", whereArgs, true);
						}
					}
				} catch (Exception e) {
					WxLog.e(TAG, "notifyMsg: ", e);
				} finally{
					if(cursor != null){
						cursor.close();
					}
				}
			}
		});
	}
	
	/**
	 * Only the first read is kept: once a "read" entry exists, later calls leave the row
	 * unchanged.
	 */
	public static void readMsg(final Account account, final String conversationId, final IMsg msg, final long timeInMillsSec){
		handler.post(new Runnable() {
			@Override
			public void run() {
				WxLog.d(TAG, "readMsg: cvsId:"+conversationId+", msgId:"+msg.getMsgId()+", senderId:"+msg.getAuthorId());
				String[] whereArgs = new String[]{conversationId, String.valueOf(msg.getMsgId()), msg.getAuthorId()};
				Cursor cursor = getMsgCursor(account, conversationId, msg);
				try {
					if(cursor != null){
						if(cursor.moveToFirst()){
							MsgStructuredLog log = new MsgStructuredLog(cursor);
							if(!log.getRecord().getLifecycles().containsKey("read")){
								log.getRecord().appendLifecycle("read", timeInMillsSec);
								DataBaseUtils.updateVlaue(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI, account.getLid(), log.getContentValues(), "cvsId = ? and msgId = ? and senderId = ? ", whereArgs, true);
							}
						}
					}
				} catch (Exception e) {
					WxLog.e(TAG, "readMsg: ", e);
				} finally{
					if(cursor != null){
						cursor.close();
					}
				}
			}
		});
	}
	
	/**
	 * Creates the send-side row with only a send entry and flag 0, without checking for an
	 * existing row.
	 */
	public static void sendMsg(final Account account, final String conversationId, final YWMessage msg, final long timeInMillsSec){
		handler.post(new Runnable() {
			@Override
			public void run() {
				WxLog.d(TAG, "sendMsg: cvsId:"+conversationId+", msgId:"+msg.getMsgId()+", senderId:"+msg.getAuthorId()+", msgType:"+msg.getSubType());
				MsgStructuredLog.Record record = new MsgStructuredLog.Record();
				record.appendLifecycle("send", timeInMillsSec);
				MsgStructuredLog log = new MsgStructuredLog(conversationId, msg.getMsgId(), msg.getAuthorId(), 0, record, timeInMillsSec);
				DataBaseUtils.replaceValue(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI, account.getLid(), log.getContentValues(), true);
			}
		});
	}

	/**
	 * Appends sendAck to the row sendMsg created; because both run on the same handler, a sendMsg
	 * posted earlier is stored before this task looks it up.
	 */
	public static void recSendMsgAck(final Account account, final String conversationId, final YWMessage msg, final long timeInMillsSec){
		handler.post(new Runnable() {
			@Override
			public void run() {
				WxLog.d(TAG, "recSendMsgAck: cvsId:"+conversationId+", msgId:"+msg.getMsgId()+", senderId:"+msg.getAuthorId());
				String[] whereArgs = new String[]{conversationId, String.valueOf(msg.getMsgId()), msg.getAuthorId()};
				Cursor cursor = getMsgCursor(account, conversationId, msg);
				try {
					if(cursor != null){
						if(cursor.moveToFirst()){
							MsgStructuredLog log = new MsgStructuredLog(cursor);
							log.getRecord().appendLifecycle("sendAck", timeInMillsSec);
							DataBaseUtils.updateVlaue(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI, account.getLid(), log.getContentValues(), "cvsId = ? and msgId = ? and senderId = ? ", whereArgs, true);
						}
					}
				} catch (Exception e) {
					WxLog.e(TAG, "recSendMsgAck: ", e);
				} finally{
					if(cursor != null){
						cursor.close();
					}
				}
			}
		});
	}
	
	/**
	 * Runs on the caller's thread, not the handler. Always returns a JSON object, with a single
	 * arrival record when no log row is found.
	 */
	public static JSONObject getMsgStructuredLog(Account account, long msgId, String fromId, String toId) {
		fromId = AccountUtils.tbIdToHupanId(fromId);
		toId = AccountUtils.tbIdToHupanId(toId);
		String[] columns = null;
		String selection = "msgId like ?";
		// Suffix match: msgId 123 matches any stored msgId ending in 123; only the first matching
		// row is used.
		String[] selectionArgs = new String[]{"%"+msgId};
		Cursor cursor = DataBaseUtils.doContentResolverQueryWrapper(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI, account.getLid(), columns, 
				selection, selectionArgs, null);
		MsgStructuredLog msl = null;
		try {
			if(cursor != null){
				if(cursor.moveToFirst()){
					msl = new MsgStructuredLog(cursor);
				}
			}
		} catch (Exception e) {
			WxLog.e(TAG, "1-getMsgStructuredLog: ", e);
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		if(msl == null){
			WxLog.e(TAG, "MsgStructuredLog from db is null");
		}
		String msgSenderId = "";
		String cvsId = "";
		msgSenderId = (msl == null) ? "" : msl.getSenderId();
		cvsId = (msl == null) ? "" : msl.getCvsId();
		// When the account is sender or receiver, the conversation id comes from the other party;
		// otherwise the values from the log row are used.
		if(TextUtils.equals(fromId, account.getLid())){
			cvsId = AccountUtils.getMainAccouintId(toId);
		}else if(TextUtils.equals(toId, account.getLid())){
			cvsId = AccountUtils.getMainAccouintId(fromId);
		}else {
			// 如果自己不是发送方也不是接收方，只能按照数据库中内容来填写了。
			fromId = msgSenderId;
		}
		// Empty ids are left out of the message query, e.g. empty fromId with cvsId "c1" selects
		// on messageId suffix and conversationId = "c1".
		if(TextUtils.isEmpty(fromId) && TextUtils.isEmpty(cvsId)){
			selectionArgs = new String[]{"%"+msgId};
			selection = "messageId like ? ";
		}else if(TextUtils.isEmpty(fromId)){
			selectionArgs = new String[]{"%"+msgId, cvsId};
			selection = "messageId like ? and conversationId = ?";
		}else if(TextUtils.isEmpty(cvsId)){
			selectionArgs = new String[]{"%"+msgId, fromId};
			selection = "messageId like ? and sendId = ?";
		}else {
			selectionArgs = new String[]{cvsId, "%"+msgId, fromId};
			selection = "conversationId = ? and messageId like ? and sendId = ? ";
		}

		String[] MEG_COLUMNS = new String[]{
				"millisecondTime",
				"time",
				"mimeType",
				"messageId",
				"sendId", 
				"conversationId"};
		
		// These defaults stay in the report when no message row matches.
		long millsTime = 0;
		int mimeType = 0;
		// This try has no catch, so an exception from the message query reaches the caller after
		// the cursor is closed.
		try {
			cursor = DataBaseUtils.doContentResolverQueryWrapper(SysUtil.sApp, Constract.Messages.CONTENT_URI, account.getLid(), MEG_COLUMNS, 
					selection, selectionArgs, null);
			if(cursor != null && cursor.moveToFirst()){
				mimeType = cursor.getInt(cursor.getColumnIndex("mimeType"));
				// msgId, fromId and cvsId are overwritten from the stored message, so the report
				// shows stored values.
				msgId = cursor.getLong(cursor.getColumnIndex("messageId"));
				millsTime = cursor.getLong(cursor.getColumnIndex("millisecondTime"));
				// Falls back to the seconds column, e.g. time 5 gives 5000 ms.
				if(millsTime == 0){
					millsTime = cursor.getLong(cursor.getColumnIndex("time"))*1000;
				}
				fromId = cursor.getString(cursor.getColumnIndex("sendId"));
				cvsId = cursor.getString(cursor.getColumnIndex("conversationId"));
			}else{
				WxLog.e(TAG, "Msg from db is null");
			}
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		JSONObject rootObject = new JSONObject();
		try {
			rootObject.put("uuid", WXUtil.getUUID())
			.put("msgid", msgId)
			.put("app", ApplicationBuildInfo.getAppName())
			.put("appVersion", ApplicationBuildInfo.getAppVersionName())
			.put("type", "im_msg")
			.put("result", 0)
			.put("from", fromId)
			.put("to", TextUtils.equals(fromId, account.getLid()) ? cvsId : account.getLid())
			.put("platform", "Android");
			if(msl != null){
				// Entries are sorted by timestamp so records appear in event order; keys whose
				// description is "Unknown" are skipped.
				HashMap<String, Long> map = msl.getRecord().getLifecycles();
				JSONArray recordArray = new JSONArray();
				List<Map.Entry<String,Long>> mapList = new ArrayList<Map.Entry<String,Long>>(map.entrySet());
		        Collections.sort(mapList,new Comparator<Map.Entry<String,Long>>(){
		            public int compare(Map.Entry<String, Long> o1,Map.Entry<String, Long> o2){
		                return o1.getValue().compareTo(o2.getValue());
		            }
		        });
		        for(Map.Entry<String, Long> entry : mapList){
		        	JSONObject object = new JSONObject();
		        	String logName = StructuredLogConstants.getDesc(entry.getKey());
		        	if(logName.equals("Unknown"))
		        		continue;
			        object.put("title", logName)
			        		.put("logtime", entry.getValue());
			        JSONObject param = new JSONObject();
			        param.put("消息子类型", mimeType);
			        if(msl.getRecSendFlag() == 1){
			        	param.put("接收方式", StructuredLogConstants.getDesc(msl.getRecord().getPushWay()));
			        	if("消息已提醒".equals(logName)){
			        		// Bit value 2 is sound and bit value 1 is vibration, the same layout
			        		// notifyMsg stores.
			        		param.put("声音", (msl.getRecord().getNotifySettings()&1<<1) == 1<<1);
			        		param.put("振动", (msl.getRecord().getNotifySettings()&1) == 1);
			        	}
			        }
			        
			        object.put("param", param);
			        recordArray.put(object);
		        }
		        rootObject.put("records", recordArray);
			}else{
				// Without a log row, one arrival record is built from the message time, with the
				// receive way set to the fixed roaming text.
				JSONArray recordArray = new JSONArray();
				JSONObject object = new JSONObject();
				object.put("title", "消息已到达")
				.put("logtime", millsTime);
				JSONObject param = new JSONObject();
				param.put("消息子类型", mimeType);
				param.put("接收方式", "漫游");
				object.put("param", param);
				recordArray.put(object);
				rootObject.put("records", recordArray);
			}
		} catch (JSONException e) {
			// A JSON error stops filling the report, but the partly built object is still logged
			// and returned.
			WxLog.e(TAG, "2-getMsgStructuredLog: ", e);
		}
		WxLog.json(TAG, rootObject.toString());
		return rootObject;
	}
	
	
	/**
	 * Wraps params under logdata with a fixed logid and sends the string through reqCascSiteApp;
	 * if building the wrapper throws, the error is logged and nothing is sent.
	 */
	public static void sendLogDataToServer(Account account, JSONObject params) {
		JSONObject objForTrafficGroup = new JSONObject();
		try {
			objForTrafficGroup.put("logid", 1002);
			objForTrafficGroup.put("logdata", params);
			SocketChannel.getInstance().reqCascSiteApp(account.getWXContext(), null, objForTrafficGroup.toString(), "clientdata", 10);
		} catch (JSONException e) {
			WxLog.e(TAG, "sendLogDataToServer: ", e);
		}
	}
	
	/**
	 * Returns null when author or conversation id is empty, which callers treat like a missing
	 * row; callers must close a returned cursor.
	 */
	public static Cursor getMsgCursor(Account account, String conversationId, IMsg msg){
		
		if(TextUtils.isEmpty(msg.getAuthorId()) || TextUtils.isEmpty(conversationId)){
			return null;
		}
		
		String[] whereArgs = new String[]{conversationId, String.valueOf(msg.getMsgId()), msg.getAuthorId()};
		Cursor cursor = DataBaseUtils.doContentResolverQueryWrapper(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI, account.getLid(), null, "cvsId = ? and msgId = ? and senderId = ? ", whereArgs, null);
		
		return cursor;
	}
	
	/**
	 * Same lookup as the IMsg overload, for outgoing YWMessage objects.
	 */
	public static Cursor getMsgCursor(Account account, String conversationId, YWMessage msg){
		
		if(TextUtils.isEmpty(msg.getAuthorId()) || TextUtils.isEmpty(conversationId)){
			return null;
		}
		
		String[] whereArgs = new String[]{conversationId, String.valueOf(msg.getMsgId()), msg.getAuthorId()};
		Cursor cursor = DataBaseUtils.doContentResolverQueryWrapper(SysUtil.sApp, Constract.MsgStructuredLog.CONTENT_URI, account.getLid(), null, "cvsId = ? and msgId = ? and senderId = ? ", whereArgs, null);
		
		return cursor;
	}
	
	/**
	 * Lets other code queue work behind these writes on the same thread.
	 */
	public static Handler getHandler(){
		return handler;
	}
	
	private static void clearMsgLog(Account account) {
	}

}
