/*
 * Builds a chunked upload request for the file behind a chat message, with one constructor for
 * single chat and one for group chat, and turns upload results into calls on the caller's
 * IWxCallback. Each constructor picks the server URL, which is the static degreeUploadUrl when it
 * is set and HttpChannel's chunk upload domain otherwise. It then sets the file path from the
 * message content, fills the form parameters, and installs one UploadCallback as both the result
 * and the progress callback. On success that callback records segment and total timing from the
 * stored FileHistory, parses the server's JSON into a MessageItem and passes it on. getFileKey
 * builds an IMFileKey from the file's MD5, the server URL, the chat kind and the account ID, and
 * stores it with setFileKey.
 */
package com.alibaba.mobileim.channel.upload.im;

import android.text.TextUtils;

import com.alibaba.anynetwork.ANResponse;
import com.alibaba.anynetwork.callback.IANAsyncCallback;
import com.alibaba.anynetwork.callback.IANAsyncProgressCallback;
import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.taobao.message.datasdk.ext.wx.model.base.IAudioMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IImageMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IMsg;
import com.taobao.message.datasdk.ext.wx.model.MessageItem;
import com.alibaba.mobileim.channel.upload.FileUploadPointer;
import com.alibaba.mobileim.channel.upload.args.ChunkUploadArgFactory;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.alibaba.sharkupload.core.UploadRequest;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;
import com.alibaba.sharkupload.core.util.MD5;
import com.taobao.message.datasdk.ext.wx.utils.OriginalImageRelatedBasicProcesser;
import com.taobao.message.datasdk.ext.wx.utils.Base64Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * im-upload实例
 */
public class IMUploadReuqest extends UploadRequest{
	/**
	 * Account whose ego ID becomes the encoded uid parameter and whose ID becomes the file key's
	 * userId.
	 */
	private EgoAccount wxCTX;
	private IMsg msg;
	private String uid;
	/**
	 * Set only by the group constructor; it stays 0 for single chat.
	 */
	private long tid;
	/**
	 * Picks WX_M or WX_S as the biztype in both the form parameters and the file key, and decides
	 * whether group-only fields are read from the success response.
	 */
	private boolean isMutilChatting;//是群聊还是单聊

	public static final String TAG = "IMUpload";
	
	/**
	 * Shared by every request. When empty, HttpChannel's domain is used. IMUploadExceptionHandler
	 * sets it to an IP-based URL after a DNS failure, and any request constructed after that reads
	 * it in its constructor. Nothing in this code resets it.
	 */
	public static String degreeUploadUrl = "";
	/**
	 * 单聊构造器
	 * @param wxCTX
	 * @param targetId
	 * @param msg
	 */
	public IMUploadReuqest(EgoAccount wxCTX, String targetId, IMsg msg, IWxCallback callback){
			this.wxCTX = wxCTX;
			this.msg = msg;
			this.isMutilChatting = false;
			if(TextUtils.isEmpty(degreeUploadUrl))
				setUploadServerUrl(HttpChannel.getFileChunkUploadDomain());
			else
				setUploadServerUrl(degreeUploadUrl);
			setUploadExtra(wxCTX);
			setFilePath(msg.getContent());
			// initSigleParams reads msg and isMutilChatting, so both must be assigned first, as
			// they are above.
			initSigleParams(targetId);
			initCallback(callback);
			
			// Counted once per constructed request; successes are counted separately in onSuccess.
			FileUploadPointer.getInstance().pointUploadCount();
	}
	
	/**
	 * 群聊构造器
	 * @param wxCTX
	 * @param tid
	 * @param msg
	 */
	public IMUploadReuqest(EgoAccount wxCTX, long tid, IMsg msg, IWxCallback callback){
			this.wxCTX = wxCTX;
			this.msg = msg;
			this.isMutilChatting = true;
			this.tid = tid;
			if(TextUtils.isEmpty(degreeUploadUrl))
				setUploadServerUrl(HttpChannel.getFileChunkUploadDomain());
			else
				setUploadServerUrl(degreeUploadUrl);
			setUploadExtra(wxCTX);
			setFilePath(msg.getContent());
			// Unlike single chat, group args are built inline here and also carry tid as a string.
			initTribeParams(tid, msg);
			initCallback(callback);
			
			FileUploadPointer.getInstance().pointUploadCount();
	}
	
	public IMsg getMsg() {
		return msg;
	}
	
	public long getTid() {
		return tid;
	}
	
	public String getUid() {
		return uid;
	}
	
	private void initTribeParams(long tid,IMsg msg){
		// The file's MD5 is the stem of the uploaded filename, which takes the form md5 + "." +
		// the message's mime type.
		String md5Key = WXUtil.getFileMd5Hash(msg.getContent());
		Map<String, String> params = new HashMap<String,String>();

		// Kept in a field so that getUid can return the same encoded value that was sent.
		uid = Base64Util.fetchEcodeLongUserId(wxCTX.getEgoId());
		params.put("uid", uid);
		params.put("biztype", "WX_M");
		JSONObject argsObj = new JSONObject();
		try {
			argsObj.put("uid", uid);
			// For a message that is neither image nor audio, no filename and no "extends" are set,
			// so args hold only uid and tid.
			if(msg instanceof IImageMsg){
				IImageMsg imgMsg = ((IImageMsg)msg);
				argsObj.put("filename", md5Key+"."+imgMsg.getMimeType());
				params.put("extends", imgMsg.getMimeType());
			}
			else if(msg instanceof IAudioMsg){
				IAudioMsg audioMsg = ((IAudioMsg)msg);
				argsObj.put("filename",  md5Key+"."+audioMsg.getMimeType());
				params.put("extends",  audioMsg.getMimeType());
			}
			argsObj.put("tid",String.valueOf(tid));
		} catch (JSONException e) {

		}
	    // The JSONException is swallowed, so if a put fails, args still carries whatever was added
	    // before the failure.
	    params.put("args", argsObj.toString());
		// For an image, the helper may add more entries to params when the message is an original
		// image, so it has to run before setUploadParams.
		if(msg instanceof IImageMsg) {
			OriginalImageRelatedBasicProcesser.uploadFileAddParamIfIsOriginalImage((IImageMsg) msg, params);
		}
		setUploadParams(params);
	}

	private void initSigleParams(String targetId){
		Map<String, String> params = new HashMap<String,String>();
		uid = Base64Util.fetchEcodeLongUserId(wxCTX.getEgoId());
		params.put("uid", uid);
		params.put("biztype", "WX_S");
		// The args JSON comes from a creator chosen by the message subtype. It receives the
		// encoded target ID, and isMutilChatting is false on this path.
		String argValue = ChunkUploadArgFactory.fetchArgCreator(msg.getSubType())
				.createArgs(wxCTX, Base64Util.fetchEcodeLongUserId(targetId), msg, isMutilChatting).toString();
		params.put("args", argValue);
		if(msg instanceof IImageMsg){
			params.put("extends", ((IImageMsg)msg).getMimeType());
		} else if(msg instanceof IAudioMsg){
			params.put("extends", ((IAudioMsg)msg).getMimeType());
		}
		if(msg instanceof IImageMsg) {
			OriginalImageRelatedBasicProcesser.uploadFileAddParamIfIsOriginalImage((IImageMsg) msg, params);
		}
		setUploadParams(params);
	}

	private void initCallback(IWxCallback callback){
		// A single object serves as both the completion callback and the progress callback, and it
		// keeps this request so it can look up the file key later.
		UploadCallback newCallback = new UploadCallback(callback, isMutilChatting, msg, this);
		setUploadCallback(newCallback);
		setUploadProgressCallback(newCallback);
	}
	
	/*  ******************** 回调 ******************** */
	private static class UploadCallback implements IANAsyncCallback, IANAsyncProgressCallback{
		
		private IWxCallback mCallback;
		private boolean isMutilChatting;//是群聊还是单聊
		private IMsg msg;
		private IMUploadReuqest uploadReuqest;
		public UploadCallback(IWxCallback callback, boolean isMutilChatting, IMsg msg, IMUploadReuqest request){
			this.mCallback = callback;
			this.isMutilChatting = isMutilChatting;
			this.msg = msg;
			this.uploadReuqest = request;
		}
		
		@Override
		public void onSuccess(ANResponse response) {
			String data = null;
			// With no caller callback, onError(11, "") returns at once, so nothing is reported.
			if(mCallback == null){
				onError(11, "");
				return;
			}
			// The body is captured into data inside the condition. A null response or an empty
			// body is reported as error code 11.
			if(response == null || TextUtils.isEmpty(data=response.getNetworkResponseStringBody())) {
				onError(11, "");
				return;
			}
			// Timing and success points are recorded before parsing. If the JSON then fails to
			// parse, the success point is already logged and error 11 is still reported.
			pointUploadTotaltime();
			FileUploadPointer.getInstance().pointUploadSuccess();
			try {
				JSONObject responseObj = new JSONObject(data);
				MessageItem messageItem = new MessageItem();
			    // Subtypes 1 and 4 receive content and thumbnail, plus the fts and file fields in
			    // group chat. Subtype 2 receives only content, and any other subtype gets an empty
			    // MessageItem. The opt getters return "" or 0 for missing keys.
			    if(msg.getSubType() == 1
				   || msg.getSubType() == 4) {
				    messageItem.setContent(responseObj.optString("content"));
			    	messageItem.setPreviewUrl(responseObj.optString("thumbnail"));
			    	if(isMutilChatting){
					    messageItem.setFtsip(responseObj.optString("ftsip"));
				        messageItem.setFtsport(responseObj.optInt("ftsport"));
				        messageItem.setSsession(responseObj.optString("ssession"));
				        messageItem.setFileHash(responseObj.optString("filehash"));
				        messageItem.setFileSize(responseObj.optInt("filelen"));
				    }
			    }else{
			    	if(msg.getSubType() == 2) {
					    messageItem.setContent(responseObj.optString("content"));
					}
			    }
			    mCallback.onSuccess(messageItem);
			} catch (JSONException e) {
				e.printStackTrace();
				onError(11, "");
			}
		}

        /**
         * Sends one point per stored segment, flagged "1" only at the last index. For three
         * segments the flags are "0", "0", "1". Null segments are skipped but still use their
         * index, so a null final segment means no point carries "1".
         */
        private void pointUploadTotaltime(){
        	// Each missing piece ends the method early, so the total time point is sent only when
        	// a FileHistory is found.
        	if(uploadReuqest == null) return;
			// getFileKey returns the stored key if there is one. Otherwise it rebuilds the key and
			// throws UploadException if the file is gone or the URL is empty.
			FileKey fileKey = uploadReuqest.getFileKey();
			if(fileKey == null) return;
			FileHistory fileHistory = FileHistoryDaoProxy.getInstance().queryFileHistory(fileKey);
			if(fileHistory == null) return;
			List<FileSegment> segments = fileHistory.history;
			if(segments!=null){
				for(int i=0; i<segments.size(); i++){
					FileSegment segment = segments.get(i);
					if(segment == null) continue;
					int costTime = (int) segment.costTime;
					long fileSize = segment.size;
					String lastSegment = "0";
					if(i == segments.size()-1){
						lastSegment = "1";
					}
					FileUploadPointer.getInstance().pointUploadSegmentTime(costTime, fileSize, lastSegment, fileHistory.fileMD5);
				}
			}
			FileUploadPointer.getInstance().pointUploadTotaltime(fileHistory.fileSize, fileHistory.costTime);
		}
		
		@Override
		public void onError(ANResponse response) {
			if(mCallback == null){
				return;
			}
			// A null response maps to code 11; otherwise the network status code and body are
			// forwarded as they are.
			if(response==null){
				onError(11, "");
			}else{
				onError(response.getNetworkResponseCode(), response.getNetworkResponseStringBody());
			}
		}
		
		private void onError(int code, String reason){
			if(mCallback == null){
				return;
			}
			mCallback.onError(code, reason);
		}

		@Override
		public void onProgress(long current, long total) {
			if(mCallback == null){
				return;
			}
			// Converts to a whole percentage: current 50 of total 200 gives (int)(5000f / 200) =
			// 25.
			mCallback.onProgress((int)(current * 100f / total));
		}
	}

	/**====================== filekey =======================*/

	@Override
	public FileKey getFileKey(){
		// The key stored under "filekey" is reused if present, so the MD5 of the file is computed
		// only when no key has been stored yet.
		FileKey fileKey = (FileKey) getProperty("filekey");
		if(fileKey == null){
			File file = new File(getFilePath());
			String serverUrl = getUploadServerUrl();
			// A missing file, an empty server URL and an empty MD5 all raise code 65441.
			if(!file.exists() || TextUtils.isEmpty(serverUrl)){
				throw UploadException.generateAndHandleExceptionByCode(65441);
			}
			String fileMD5 = MD5.fastMD5(file);
			if(TextUtils.isEmpty(fileMD5)){
				throw UploadException.generateAndHandleExceptionByCode(65441);
			}
			// The biztype follows the chat kind, and the userId is the raw account ID from getID,
			// not the encoded uid sent as a parameter.
			fileKey = new IMFileKey(serverUrl, file.getAbsolutePath(), fileMD5, isMutilChatting?"WX_M":"WX_S", wxCTX.getID());
			setFileKey(fileKey);
		}
		return fileKey;
	}

	/**
	 * 用于标识一个文件，上传相关
	 */
	public static final class IMFileKey extends FileKey{
		/**
		 * Defaults that the only constructor always overwrites.
		 */
		public String biztype = "WX_S";//默认是单聊场景
		public String userId = "userid";
		public IMFileKey(String serverUrl, String filePath, String fileMD5, String biztype, String userId) {
			super(serverUrl, filePath, fileMD5);
			this.biztype = biztype;
			this.userId = userId;
		}

		@Override
		public int hashCode() {
			// Reuses FileKey's hash. equals does not compare filePath, so copies of the same
			// content at different paths count as equal when the URL, biztype and user match.
			return super.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			// instanceof already rejects null, so the null check adds nothing to the result.
			if(obj == null || !(obj instanceof IMFileKey)) return false;
			if(this == obj) return true;
			IMFileKey other = (IMFileKey) obj;
			return TextUtils.equals(fileMD5, other.fileMD5)
					&& TextUtils.equals(serverUrl, other.serverUrl)
					&& TextUtils.equals(biztype, other.biztype)
					&& TextUtils.equals(userId, other.userId);
		}
	}
}
