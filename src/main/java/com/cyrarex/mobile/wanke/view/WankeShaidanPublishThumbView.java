/*
 * Shows one photo slot for a post: an add button while empty, and after a bitmap is supplied, the
 * image with a close control while the file at the given path uploads on a background task. Clicks
 * go to a ThumbOnClickListener, which decides how slots are added and removed. The add click is
 * forwarded only when SystemServiceUtil.isSDUseable accepts 5,242,880 (1024*1024*5); otherwise a
 * long toast says the SD card is unusable or full. setUserBitmap drives the flow: it swaps the
 * visible controls, cancels any earlier upload and starts a new UploadImageTask. That task stores
 * its result in the volatile cdnUrl, which callers read through getCdnUrl.
 */
package com.cyrarex.mobile.wanke.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyrarex.mobile.common.result.UploadResult;
import com.cyrarex.mobile.common.util.FileUploadUtil;
import com.cyrarex.util.SystemServiceUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class WankeShaidanPublishThumbView extends FrameLayout {

	private ImageView imageView = null;
	private View btnCloseMask = null;
	private View btnClose = null;
	private View btnAdd = null;
	
	private boolean hasThumb = false;
	
	private ThumbOnClickListener listener = null;
	
	private UploadImageTask task = null;
	
	private String path = null;
	
	/**
	 * Written by the upload task's worker thread and read from the UI thread, hence volatile; it
	 * stays null until an upload succeeds.
	 */
	private volatile String cdnUrl = null;
	public WankeShaidanPublishThumbView(Context context){
		super(context);
		init(context);
	}
	public WankeShaidanPublishThumbView(final Context context, AttributeSet attributeSet){
		super(context, attributeSet);
		init(context);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public String getPath() {
		return path;
	}
	public String getCdnUrl() {
		return cdnUrl;
	}
	public void setCdnUrl(String cdnUrl) {
		this.cdnUrl = cdnUrl;
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (null != imageView.getDrawable()) {
			BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
			if (drawable.getBitmap().isRecycled())
				drawable.getBitmap().recycle();
		}
	}
	
	/**
	 * Inflates the layout into this view itself (attach set to true), so the findViewById calls
	 * that follow find children of this instance.
	 */
	private void init(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.views_wanke_shaidan_publish_thumb, WankeShaidanPublishThumbView.this, true);
		imageView = (ImageView) findViewById(R.id.image_view);
		
		btnCloseMask = findViewById(R.id.mask_wk_shaidan_publish_thumb);
		btnClose = findViewById(R.id.btn_wk_shaidan_publish_close);
		btnAdd = findViewById(R.id.btn_shaidan_publish_add);
		btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TBS.Adv.ctrlClicked(CT.Button, "AddPhoto");
				if (SystemServiceUtil.isSDUseable(1024*1024*5))
				{
					if (listener!=null)
						listener.onThumbAdd();
				}
				else
					Toast.makeText(context, "对不起，您的手机SD卡不可用或存储空间不够，无法使用该功能", Toast.LENGTH_LONG).show();
			}
		});
		
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener!=null)
					listener.onThumbClose(WankeShaidanPublishThumbView.this);
			}
		});
	}
	
	/**
	 * The path is stored before the task starts because the task reads it through getPath. cdnUrl
	 * is not cleared here, so while a URL is held the new task returns without uploading.
	 */
	public void setUserBitmap(Bitmap bm,String path) {
		imageView.setImageBitmap(bm);
		imageView.setVisibility(View.VISIBLE);
		btnClose.setVisibility(View.VISIBLE);
		btnCloseMask.setVisibility(View.VISIBLE);
		btnAdd.setVisibility(View.GONE);
		hasThumb = true;
		this.path = path;
		
		// Cancels the task from an earlier call before the reference is replaced, since only the
		// latest task is kept in the task field.
		cancelUpload();
		task = new UploadImageTask();
		task.execute(this);
	}
	
	/**
	 * Does nothing when no upload was started or it is already cancelled; otherwise asks for
	 * cancellation and interrupts a running worker.
	 */
	public void cancelUpload() {
		if (task != null && !task.isCancelled())
			task.cancel(true);
	}

	public void setListener(ThumbOnClickListener listener) {
		this.listener = listener;
	}
	
	public boolean hasThumb() {
		return hasThumb;
	}

	/**
	 * Static, so it holds no implicit reference to an outer instance; the view arrives as the
	 * first execute argument instead.
	 */
	private static class UploadImageTask extends AsyncTask<WankeShaidanPublishThumbView, Void, Void> {

		@Override
		protected Void doInBackground(WankeShaidanPublishThumbView... params) {
			if (params != null && params.length > 0) {
				WankeShaidanPublishThumbView view = params[0];
				if (!TextUtils.isEmpty(view.cdnUrl))//如果已经上传了，不要重复上传
					return null;
				// Runs synchronously on the worker thread. cdnUrl is set only when the result
				// reports success and carries upload info, so a failed upload leaves it unchanged.
				UploadResult result = FileUploadUtil.getInstance().uploadFile(view.getPath());
				if (result.isSuccess() && result.getUploadInfo()!=null) {
					String cdnUrl = result.getUploadInfo().getResourceUri();
					view.setCdnUrl(cdnUrl);
				}

	        }
			return null;
		}
	}
	
	public interface ThumbOnClickListener
	{
		public void  onThumbAdd();
		public void  onThumbClose(WankeShaidanPublishThumbView imageView);
	}
}
