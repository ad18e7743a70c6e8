/*
 * Offers to download and install a helper app when it is not found with the required version, and
 * shows download progress inside a view flipper. initView decides whether the panel and a tips
 * dialog appear. The download button deletes any earlier APK and starts a worker thread that
 * streams the file to external storage or to internal app storage. The worker reports progress and
 * the final outcome through myHandler. The shared fields currentTempFilePath and updatePercent are
 * written on the worker thread and read in the handler. On success the handler opens the file with
 * the package installer.
 */
package com.cyrarex.mobile.jfbtaskcenter.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.constant.Constants;
import com.cyrarex.mobile.common.uicomponent.SafeViewFlipper;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.jfbtaskcenter.uicomponent.APPcenterNotInstalledTipsDialog;
import com.cyrarex.mobile.jfbtaskcenter.util.AppInstalledUtil;
import com.cyrarex.mobile.util.MemoryMgr;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TaskCenterTbAppCenterModule {
	private LinearLayout mTBAppCenterLayout;
	private Context context;
    private Handler parentHandler;
    
    private TextView mCancelDownloadText;
    private Dialog mAppCenterInstallTipsDialog; //shown when AppCenter is not installed
    
    /**
     * Set by the worker thread once it picks a destination, and read by openFile after a
     * successful download.
     */
    private String currentTempFilePath = "";
    /**
     * Written by the worker thread after each chunk. The handler reads the latest value whenever a
     * progress message arrives, so the messages themselves carry no percentage.
     */
    private int updatePercent = 0;
    private static int MSG_UPDATE_PROGRESS_BAR = 10000;
    /**
     * For this message code, arg1 holds the result: -1 means not enough space, 0 means success and
     * 1 means a download or network error.
     */
    private int MSG_DOWNLOAD_FINISH = 20000;
    
    /**
     * Appended to either the external storage root or the app's files directory, so this name must
     * keep its leading slash.
     */
    private static final String sTBAPPCenterPackageName = "/tbHelper.apk";
    private static final String TB_APP_HELPER_PACKAGE_NAME="com.taobao.appcenter";
	private static final int TB_APP_HELPPER_VERSION_CODE=100;
	public static final String TB_APP_HELPER_DOWNLOAD_URL="http://rj.m.taobao.com/wap/appmark/outSideDownLoad.htm?key=tao_etao";
	
    /**
     * Static, so other classes see the result of the most recent initView.
     */
    public static boolean sTBAppCenterInstalled = false;
    private SafeViewFlipper viewFlipper;
    private ProgressBar tb_app_helper_download_progress;
    
    /**
     * Created without a Looper, so it runs on the thread that builds the module. Progress bar
     * updates, toasts and the installer launch all happen there.
     */
    private Handler myHandler = new Handler() {  
        public void handleMessage(Message msg) {
        	if(msg.what == MSG_DOWNLOAD_FINISH){
				if(msg.arg1==-1){
					Toast.makeText(context, "可用存储空间不够，请清理一下存储空间吧！", Toast.LENGTH_LONG).show();
				}else if(msg.arg1==0){
					openFile(currentTempFilePath);
				}else if(msg.arg1 == 1){
					Toast.makeText(context, "下载出错了，请重试吧！", Toast.LENGTH_LONG).show();
				}
			}else if(msg.what == MSG_UPDATE_PROGRESS_BAR){
				tb_app_helper_download_progress.setProgress(updatePercent);
			}
        }  
	};
	
	View.OnClickListener myListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.tb_app_helper_download_btn){
				TBS.Adv.ctrlClicked(CT.Button,"Install");
				// The download starts only if clearing the old file threw nothing. The flipper
				// then advances to its next child, and a new thread replaces any earlier
				// reference.
				if(deleteTbAppHelperFile()){
					viewFlipper.showNext();
					updateApkRunnable = new getDataSourceThread();
					updateApkRunnable.start();
				}
			}else if(v.getId()==R.id.tb_app_helper_download_cancel){
				// Clearing the flag makes the read loop stop after its current chunk. No finish
				// message is then sent unless the bytes read already match the full size.
				if(updateApkRunnable!=null){
					updateApkRunnable.setNeedDownload(false);   //stops downloading by ending its read loop!
					updateApkRunnable.interrupt();
				}
				viewFlipper.showPrevious();
				tb_app_helper_download_progress.setProgress(0);
			}
		}
	};
    public TaskCenterTbAppCenterModule(Context context,Handler parentHandler,LinearLayout tbAppHelperLayout){
		this.mTBAppCenterLayout = tbAppHelperLayout;
		this.context=context;
        this.parentHandler=parentHandler;
		// Only the cancel control is wired here. The download button gets its listener in
		// initView, and only when the app is missing.
		findElementsById();
    }
    private void findElementsById(){
    	viewFlipper=(SafeViewFlipper)mTBAppCenterLayout.findViewById(R.id.tb_app_helper_ViewFlipper);
    	tb_app_helper_download_progress=(ProgressBar)mTBAppCenterLayout.findViewById(R.id.tb_app_helper_download_progress);
    	mCancelDownloadText=(TextView)mTBAppCenterLayout.findViewById(R.id.tb_app_helper_download_cancel);
    	mCancelDownloadText.setOnClickListener(myListener);
    }
    
    /**
     * Each call rechecks the installation and refreshes the static flag. When the app is missing,
     * the dialog is shown again on every call.
     */
    public void initView(){
    	sTBAppCenterInstalled = AppInstalledUtil.hasInstalledApp(TB_APP_HELPER_PACKAGE_NAME,TB_APP_HELPPER_VERSION_CODE);
    	if(sTBAppCenterInstalled){
    		mTBAppCenterLayout.setVisibility(View.GONE);
    	}else{
    		if(mAppCenterInstallTipsDialog==null){
    			mAppCenterInstallTipsDialog = new APPcenterNotInstalledTipsDialog(context);
        	}
    		mAppCenterInstallTipsDialog.show();
    		mTBAppCenterLayout.setVisibility(View.VISIBLE);
    		TextView textView = (TextView)mTBAppCenterLayout.findViewById(R.id.tb_app_helper_download_btn);
    		textView.setOnClickListener(myListener);
    	}
    }
    
    /**
     * Deletes the file from the same place the worker would write it: external storage when
     * mounted, otherwise internal. The result is false only if an exception is thrown, and a
     * missing file still returns true.
     */
    private boolean deleteTbAppHelperFile(){
		try{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File myFile = new File(Environment.getExternalStorageDirectory() + sTBAPPCenterPackageName);
				if(myFile.exists()){
					myFile.delete();
				}
			}else{
				File myFile = new File(context.getFilesDir() + sTBAPPCenterPackageName);
				if(myFile.exists()){
					myFile.delete();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	//download and install APP Center
	private getDataSourceThread updateApkRunnable =null;
	/**
	 * Runs the whole download off the UI thread. needDownload is the only stop signal the read
	 * loop checks.
	 */
	public class getDataSourceThread extends Thread {
		private boolean needDownload = true;
		
		public boolean isNeedDownload() {
			return needDownload;
		}

		public void setNeedDownload(boolean needDownload) {
			this.needDownload = needDownload;
		}
		
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL myURL = new URL(TB_APP_HELPER_DOWNLOAD_URL);
				conn = (HttpURLConnection) myURL.openConnection();
				conn.setConnectTimeout(5000); // 设置超时时间为5秒
				conn.connect();
				// The declared length is used both for the space checks and as the target size for
				// the success test.
				int apksize = conn.getContentLength();
				is = conn.getInputStream();
				if (is == null) {
					throw new RuntimeException("stream is null");
				}
				
				// External storage is used when it is mounted and has more free space than the
				// file needs. Otherwise internal storage is used, unless it is too small.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
						&&MemoryMgr.getAvailableExternalMemorySize()>apksize){
					currentTempFilePath = Environment.getExternalStorageDirectory()+sTBAPPCenterPackageName;
					File myTempFile = new File(currentTempFilePath);
					fos = new FileOutputStream(myTempFile);
				}else if(MemoryMgr.getAvailableInternalMemorySize()<apksize){ //internal memory space is not enough!
					Message mg=Message.obtain();
					mg.what=MSG_DOWNLOAD_FINISH;
					mg.arg1=-1; // memory space is not enough!
					myHandler.sendMessage(mg);
				}else{
					currentTempFilePath = context.getFilesDir()+sTBAPPCenterPackageName;
					fos = context.openFileOutput("tbHelper.apk", Context.MODE_PRIVATE);
				}
				
				// Writes in 2048-byte chunks. A read of zero or fewer bytes means the stream is
				// finished and ends the loop.
				if(fos !=null && !TextUtils.isEmpty(currentTempFilePath)){
					byte[] buf = new byte[2048];
					int numread = 0;
					int tempApkSize = 0 ;
					do{
						numread = is.read(buf);
						if (numread <= 0) { //download has been finished!
							needDownload = false;
							break;
						}else{
							fos.write(buf, 0, numread);
							tempApkSize +=numread;
							// Converts bytes received against the declared size into the value the
							// progress bar shows. One message is posted per chunk.
							updatePercent = Constants.percent(tempApkSize, apksize);
							EtaoLog.i("Update", "tempApkSize"+tempApkSize+" , whole size "+apksize);
							myHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS_BAR);
						}
					}while(needDownload);
					// Sets the file mode through Constants.chmod before the streams are closed,
					// whichever way the loop ended.
					Constants.chmod("644", currentTempFilePath);
					if(is!=null){
						try{
							is.close();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if(fos!=null){
						try{
							fos.close();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					if(conn!=null){
						conn.disconnect();
					}
					// A full download succeeds only if the byte total equals the declared length.
					// For example, two reads of 2048 bytes against a length of 4096 give success
					// and open the installer. A stream that ended short gives error 1.
					if(tempApkSize == apksize){
						Message mg=Message.obtain();
						mg.what=MSG_DOWNLOAD_FINISH;
						mg.arg1=0; //把程序下载成功啦！
						myHandler.sendMessage(mg);
					}else if(numread <= 0){
						Message mg = new Message();
						mg.what = MSG_DOWNLOAD_FINISH;
						mg.arg1 = 1;
						myHandler.sendMessage(mg);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Message mg=Message.obtain();
				mg.what=MSG_DOWNLOAD_FINISH;
				mg.arg1 = 1; //网络出错了，请重试吧！
				myHandler.sendMessage(mg);
			} finally {
				if(is!=null){
					try{
						is.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if(fos!=null){
					try{
						fos.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if(conn!=null){
					conn.disconnect();
				}
			}
		}
	}
	
	/**
	 * Asks the system to view the file with the APK MIME type, which hands it to the package
	 * installer. A failure to start is only printed.
	 */
	private void openFile(String fileName) {
    	try {	
    		Intent intent = new Intent(Intent.ACTION_VIEW);
	    	   String type = "application/vnd.android.package-archive";
	    	   intent.setDataAndType(Uri.fromFile(new File(fileName)),type);
	    	   context.startActivity(intent);
	       } catch (Exception e) {
	           e.printStackTrace();
	       }
	}
	
	/**
	 * The lifecycle hooks do nothing, and a running download thread continues past them.
	 */
	public void onResume(){}
	
	public void onPause() {
	}
	
	public void onDestroy() {
	}
    
}
