/*
 * Reacts to upload failures by checking the error code first and then substrings of the message;
 * only the first matching branch runs. A matching branch records a statistic through
 * FileUploadPointer, logs, and in most cases posts a user-facing toast. Two branches change state.
 * ENOSPC deletes the path returned by StorageConstant on a pool thread. A DNS failure points
 * IMUploadReuqest.degreeUploadUrl at the IP URL, which requests built afterwards will use.
 * Exceptions that match no branch are only logged.
 */
package com.alibaba.mobileim.channel.upload.im.exception;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.upload.FileUploadPointer;
import com.alibaba.mobileim.channel.upload.im.IMUploadReuqest;
import com.alibaba.sharkupload.core.exception.IUploadExceptionHandler;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.threadpool.ThreadPoolProxy;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.UIHandler;

import java.io.File;

/**
 * im-upload中异常信息处理
 */
public class IMUploadExceptionHandler implements IUploadExceptionHandler{
	public static final String DEGREE_URL_HTTP = "https://upload.example/ul".replaceFirst("https", "http");
	/**
	 * Copied into IMUploadReuqest.degreeUploadUrl in the DNS-failure branch below.
	 */
	public static final String DEGREE_URL_IP = "https://203.0.113.10/ul";

	@Override
	public void handle(final UploadException ex) {
		if(ex == null){
			LogProxy.getInstance().e(IMUploadReuqest.TAG, "e is null!");
			return;
		}
		if(ex!=null){
			LogProxy.getInstance().e(IMUploadReuqest.TAG, ex.toString());
		}
		final String message = ex.getMessage();
		int code = ex.getCode();
		// Code checks come before message checks, so for example a 410 whose message also contains
		// "ENOSPC" takes the token branch.
		if(code == 65440){
			// A Toast must be shown on a thread with a Looper, so every toast here is posted
			// through UIHandler.handler.
			UIHandler.handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IMChannel.getApplication(), "文件不存在或者长度为0", Toast.LENGTH_SHORT).show();
				}
			});
		}else if(code == 65445){
			UIHandler.handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IMChannel.getApplication(), "网络无连接", Toast.LENGTH_SHORT).show();
				}
			});
		}else if(code == 410){
			FileUploadPointer.getInstance().pointToken();
			LogProxy.getInstance().i(IMUploadReuqest.TAG, "文件上传 token过期");
			UIHandler.handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IMChannel.getApplication(), "发送失败。建议退出重登，如果重登无效，请到帮助与反馈", Toast.LENGTH_SHORT).show();
				}
			});
		}else if(!TextUtils.isEmpty(message) && message.contains("ENOSPC")){
			// The remaining branches all need a non-empty message, so a null or empty message that
			// matched no code is only logged.
			FileUploadPointer.getInstance().pointENOSPC(ex);
			LogProxy.getInstance().i(IMUploadReuqest.TAG, "文件上传 ENOSPC手机空间不足或者单个文件数量超出系统限制");
			final String tmppath = StorageConstant.getFilePath();
			// Nothing is deleted and no toast appears unless the storage path is non-empty and
			// exists. The pool task posts the toast first and then deletes the path, which it
			// fetches again.
			if(!TextUtils.isEmpty(tmppath) && new File(tmppath).exists()){
				ThreadPoolProxy.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						UIHandler.handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(IMChannel.getApplication(),
										"发送失败。正在尝试修复，为了避免修复出错，请等待一段时间再重试。如果修复无效，请到帮助与反馈",
										Toast.LENGTH_SHORT).show();
							}
						});
						File f = new File(StorageConstant.getFilePath());
						f.delete();
					}
				});
			}
        }else if(!TextUtils.isEmpty(message) && message.contains("Connection reset by peer")){
			FileUploadPointer.getInstance().pointSSL(message);
			LogProxy.getInstance().i(IMUploadReuqest.TAG, "文件上传 Connection reset by peer");
		}else if(!TextUtils.isEmpty(message) && message.contains("No address associated with hostname")){
			FileUploadPointer.getInstance().pointDNS(message);
			LogProxy.getInstance().i(IMUploadReuqest.TAG, "文件上传 No address associated with hostname");
			// The URL is static, so the request that failed keeps its URL and only requests
			// constructed afterwards switch to the IP address.
			IMUploadReuqest.degreeUploadUrl = DEGREE_URL_IP;
		}else if(!TextUtils.isEmpty(message) && message.contains("/dev/null/")){
			FileUploadPointer.getInstance().pointDevNull();
			LogProxy.getInstance().i(IMUploadReuqest.TAG, "文件上传 /dev/null/");
			UIHandler.handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IMChannel.getApplication(),
							"发送失败。如果手机存在多张SD卡，可以尝试卸载重装千牛，或者到'帮助与反馈'联系我们",
							Toast.LENGTH_SHORT).show();
				}
			});
		}else if(!TextUtils.isEmpty(message) && message.contains("ENOTDIR")){
			// Like the /dev/null branch, this records a point, logs and shows a toast, but changes
			// no state.
			FileUploadPointer.getInstance().pointENOTDIR();
			LogProxy.getInstance().i(IMUploadReuqest.TAG, "文件上传 ENOTDIR");
			UIHandler.handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IMChannel.getApplication(),
							"发送失败。可能是手机SD存在异常，请到'帮助与反馈'联系我们",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
