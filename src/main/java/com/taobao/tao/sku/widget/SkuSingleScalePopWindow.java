/*
 * Shows one SKU image full-screen in a PopupWindow with an optional caption, where the user can
 * pinch-zoom, double-tap-zoom and drag the image, and a single tap closes it. The constructor
 * inflates the layout, wires the touch detectors and starts the first async image load; the loader
 * callback then fixes the scale type. Both gesture listeners share the mOnScale flag, so a pinch
 * suspends tap and scroll handling until shortly after it ends. Each method first checks
 * $ipChange: when a handler is installed, the call is forwarded to it and the local body is
 * skipped.
 */
package com.taobao.tao.sku.widget;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.trade.protocol.ImageLoadEvent;
import com.taobao.android.trade.protocol.ImageLoadListener;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.entity.dto.SkuImageVO;
import com.taobao.tao.sku.widget.multitouch.GestureDetector;
import com.taobao.tao.sku.widget.multitouch.ImageViewTouch;
import com.taobao.tao.sku.widget.multitouch.ScaleGestureDetector;

/**
 * 单大图弹出层
 * 
 */
public class SkuSingleScalePopWindow
{
	/**
	 * Static hook checked at the top of every method; while null, the methods run their own
	 * bodies.
	 */
	public static transient volatile IpChange $ipChange;
	private PopupWindow pop_single;

	private Application mApp;
	private View dlg_view;
	private View playout;
	/**
	 * Application context, used for inflation and for building the gesture detectors, so the popup
	 * holds no Activity reference.
	 */
	private Context mContext;
	public ImageViewTouch mImageView;
	public TextView mTxView;
	private static final int SHOW_HIDE_CONTROL_ANIMATION_TIME = 300;
	/**
	 * Last URL given to initImage, even an empty one, kept so reloadImage can repeat the request
	 * after flushImage has cleared the view.
	 */
	private String mImageUrl;
	/**
	 * A single instance, passed to every load request made by initImage.
	 */
	private LoadImageSuccessListener mLoadImageSuccessListener = new LoadImageSuccessListener();
	/**
	 * Receives the loader's result and decides how the bitmap is laid out in mImageView.
	 */
	public class LoadImageSuccessListener implements ImageLoadListener
	{
		public static transient volatile IpChange $ipChange;

		private LoadImageSuccessListener()
		{
		}

		/**
		 * Picks the scale type from the loaded bitmap's width: for example, a 400px-wide bitmap
		 * gets MATRIX so pinch and pan work on it, while a 200px one is only centred inside the
		 * view.
		 */
		@Override
		public void onSuccess(ImageLoadEvent e)
		{
			IpChange change = $ipChange;
			if (change != null && change instanceof IpChange)
			{
				change.ipc$dispatch("onSuccess.(Lcom/taobao/android/trade/protocol/ImageLoadEvent;)V", new Object[]{this, e});
				return;
			}

			if (mImageView != null)
			{
				if (e.drawable.getBitmap().getWidth() >= 310)
				{
					mImageView.setScaleType(ScaleType.MATRIX);
				}else{
					mImageView.setScaleType(ScaleType.CENTER_INSIDE);
				}
				// Passing true resets the view's base matrix for the new bitmap, so zoom state
				// from an earlier image does not carry over.
				mImageView.setImageBitmapResetBase(e.drawable.getBitmap(), true);
			}
		}
		/**
		 * On a failed load, shows the bundled default picture centred in place of the requested
		 * image.
		 */
		@Override
		public void onFailure(ImageLoadEvent e)
		{
			IpChange change = $ipChange;
			if (change != null && change instanceof IpChange)
			{
				change.ipc$dispatch("onFailure.(Lcom/taobao/android/trade/protocol/ImageLoadEvent;)V", new Object[]{this, e});
				return;
			}

			if (mImageView != null)
			{
				mImageView.setScaleType(ScaleType.CENTER_INSIDE);
				mImageView.setImageResource(R.drawable.detail_sku_default_image);
			}
		}
	}
	
	/**
	 * The popup covers the whole screen and is anchored to playout when shown; a null vo leaves it
	 * with no image and no caption until setImageUrl or setImageDesc is called.
	 */
	public SkuSingleScalePopWindow(Application app, View playout,SkuImageVO vo){
		mContext = app.getApplicationContext();
		this.mApp = app;
		this.playout = playout;


		dlg_view = LayoutInflater.from(mContext).inflate(R.layout.sku_single_more_pic, null);
		pop_single = new PopupWindow(dlg_view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		pop_single.setAnimationStyle(R.style.AnimBottom);
		// PopupWindow handles the back key and outside touches only when a background drawable is
		// set, so an empty bitmap drawable is supplied.
		pop_single.setBackgroundDrawable(new BitmapDrawable());
		pop_single.setFocusable(true);
		// After any dismissal, the bitmap is released and the view is cleared, so the next show
		// starts blank unless reloadImage or setImageUrl runs.
		pop_single.setOnDismissListener(new OnDismissListener(){
			public static transient volatile IpChange $ipChange;

			@Override
			public void onDismiss() {
				IpChange change = $ipChange;
				if (change != null && change instanceof IpChange) {
					change.ipc$dispatch("onDismiss.()V", new Object[]{this});
					return;
				}

				flushImage();
				mImageView.setScaleType(ScaleType.CENTER_INSIDE);
				mTxView.setText("");
			}
		});
		mImageView = (ImageViewTouch) dlg_view.findViewById(R.id.picgallery_image);
		mImageView.setScaleType(ScaleType.CENTER_INSIDE);
		mTxView = (TextView) dlg_view.findViewById(R.id.picgallery_desc);
		
		// Must run after mImageView is found, because the gesture callbacks act on it through
		// getCurrentImageView.
		setupOnTouchListeners(mContext,dlg_view);
		
		if(vo!=null){
			setImageDesc(vo.mDesc);
			initImage(vo.mImgUrl);
		}
	}
	/**
	 * Releases the loader's hold on the view first, then empties the ImageViewTouch.
	 */
	public void flushImage()
	{
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange)
		{
			change.ipc$dispatch("flushImage.()V", new Object[]{this});
			return;
		}

		recycleImage();
		if (mImageView != null)
		{
			mImageView.clear();
		}
	}

	/**
	 * Loads again from the stored mImageUrl; it does nothing when no URL or an empty URL was last
	 * set.
	 */
	public void reloadImage()
	{
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange)
		{
			change.ipc$dispatch("reloadImage.()V", new Object[]{this});
			return;
		}

		if (!TextUtils.isEmpty(mImageUrl))
		{
			initImage(mImageUrl);
		}
	}

	/**
	 * Records the URL before the empty check, so an empty URL also clears what reloadImage will
	 * load later.
	 */
	private void initImage(final String imageUrl)
	{
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange)
		{
			change.ipc$dispatch("initImage.(Ljava/lang/String;)V", new Object[]{this, imageUrl});
			return;
		}

		mImageUrl = imageUrl;
		if (TextUtils.isEmpty(mImageUrl))
		{
			return;
		}
		// The loader result arrives through mLoadImageSuccessListener; any exception thrown by the
		// adapter is swallowed, so the view just keeps its current content.
		try
		{
			ImageOption option = new ImageOption.ImageOptionBuilder().build();
			DetailAdapterManager.getImageLoaderAdapter().loadImage(mImageUrl, mImageView, option,
					mLoadImageSuccessListener);
		}
		catch (Throwable e)
		{

		}
	}

	/**
	 * Asks the loader to bind a null URL to the view, which detaches the view from the loader's
	 * current request.
	 */
	private void recycleImage()
	{
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange)
		{
			change.ipc$dispatch("recycleImage.()V", new Object[]{this});
			return;
		}

		try {
			DetailAdapterManager.getImageLoaderAdapter().loadImage(null, mImageView);
		} catch (Throwable e) {
		}
	}
	
	 /**
	  * Replaces the shown image: the old request is released and the view cleared before the new
	  * load starts, so the old bitmap cannot briefly reappear.
	  */
	 public void setImageUrl(String url)
	    {
	        IpChange change = $ipChange;
	        if (change != null && change instanceof IpChange)
	        {
	            change.ipc$dispatch("setImageUrl.(Ljava/lang/String;)V", new Object[]{this, url});
	            return;
	        }

	        recycleImage();
	        mImageView.clear();
	        initImage(url);
	    }
	 
	/**
	 * An empty or null description hides the caption view entirely instead of leaving an empty
	 * gap.
	 */
	public void setImageDesc(String desc)
	{
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange)
		{
			change.ipc$dispatch("setImageDesc.(Ljava/lang/String;)V", new Object[]{this, desc});
			return;
		}

		if (mTxView != null)
		{
			if (TextUtils.isEmpty(desc))
			{
				mTxView.setVisibility(View.GONE);
			}
			else
			{
				mTxView.setText(desc);
				mTxView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Shows at offset 0,0 with no gravity over playout's window; because the popup is MATCH_PARENT
	 * in both directions, it fills the screen.
	 */
	public void show(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("show.()V", new Object[]{this});
			return;
		}

		if(pop_single != null){
			pop_single.showAtLocation(playout, Gravity.NO_GRAVITY, 0, 0);
			pop_single.setFocusable(true);
		}
	}
	
	/**
	 * Returns false when no popup exists; otherwise mirrors PopupWindow.isShowing.
	 */
	public boolean isshow(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return ((Boolean) change.ipc$dispatch("isshow.()Z", new Object[]{this})).booleanValue();
		}
		return (pop_single == null)? false: (pop_single.isShowing()?true:false);
	}
	
	/**
	 * Dismisses only when the content view is still attached to a window (it has a window token);
	 * an IllegalArgumentException from the window manager during dismissal is ignored.
	 */
	public void dismiss(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("dismiss.()V", new Object[]{this});
			return;
		}

		if (pop_single != null
				&& pop_single.getContentView() != null
				&& pop_single.getContentView().getWindowToken() != null) {
			pop_single.setFocusable(false);
            try{
                pop_single.dismiss();
            }catch (IllegalArgumentException e){
            }

        }
    }
	
	/**
	 * Only dismisses the popup; the image is released by the dismiss listener, not here.
	 */
	public void destory(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("destory.()V", new Object[]{this});
			return;
		}

		dismiss();
	}
	
	/**
	 * The gesture listeners reach the image through this method rather than reading the field
	 * directly.
	 */
	public ImageViewTouch getCurrentImageView(){
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			return (ImageViewTouch) change.ipc$dispatch("getCurrentImageView.()Lcom/taobao/tao/sku/widget/multitouch/ImageViewTouch;", new Object[]{this});
		}
		return mImageView;
	}
	
	
	/**
	 * The scale detector exists only on API level 5 and above, and onTouch checks the same version
	 * before using it, so it is never touched while null.
	 */
	@SuppressLint("NewApi")
    private void setupOnTouchListeners(Context context,View view)
    {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange)
        {
            change.ipc$dispatch("setupOnTouchListeners.(Landroid/content/Context;Landroid/view/View;)V", new Object[]{this,context,view});
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
            mScaleGestureDetector = new ScaleGestureDetector(context, new MyOnScaleGestureListener());
        }
        mGestureDetector = new GestureDetector(context, new MyGestureListener());
        view.setOnTouchListener(new View.OnTouchListener(){
            public static transient volatile IpChange $ipChange;
            
            @Override
			public boolean onTouch(View v, MotionEvent event)
            {
            	IpChange change = $ipChange;
            	if (change != null && change instanceof IpChange)
            		return ((Boolean) change.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this,v,event})).booleanValue();
                // While a pinch is in progress or just ended, the tap and scroll detector gets no
                // events, so pinch fingers do not also pan, tap-dismiss or double-tap-zoom.
                if (!mOnScale)
                {
                    mGestureDetector.onTouchEvent(event);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR) {
                    mScaleGestureDetector.onTouchEvent(event);
                }
                // Consumes every event, so touches never reach views behind the full-screen popup.
                return true;
            }
        });
    }
    
    //  缩放手势。
    public boolean mOnScale = false;
    /**
     * Created only on API level 5 and above; null otherwise.
     */
    public ScaleGestureDetector mScaleGestureDetector;
    /**
     * Applies pinch zoom around the fingers' midpoint, and on release clamps the scale to the
     * image's allowed range.
     */
    public class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    	public static transient volatile IpChange $ipChange;

		/**
		 * Scale and midpoint from the latest onScale, reused by onScaleEnd for the final clamp.
		 */
		public float currentScale;
		public float currentMiddleX;
		public float currentMiddleY;

		private MyOnScaleGestureListener() {
		}

		/**
		 * Sets the shared flag that blocks the tap and scroll detector for the rest of the pinch.
		 */
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			IpChange change = $ipChange;
			if (change != null && change instanceof IpChange)
				return ((Boolean) change.ipc$dispatch("onScaleBegin.(Lcom/taobao/tao/sku/widget/multitouch/ScaleGestureDetector;)Z", new Object[]{this, detector})).booleanValue();

			mOnScale = true;
			return true;
		}

		/**
		 * New scale is the current scale times the detector's step factor: for example, 1.5 × 1.2
		 * gives 1.8. It is applied live without clamping, so the user can overshoot the limits
		 * while pinching.
		 */
		@Override
		public boolean onScale(ScaleGestureDetector detector, float middleX,
				float middleY) {
			IpChange change = $ipChange;
			if (change != null && change instanceof IpChange)
				return ((Boolean) change.ipc$dispatch("onScale.(Lcom/taobao/tao/sku/widget/multitouch/ScaleGestureDetector;FF)Z", new Object[]{this, detector, new Float(middleX), new Float(middleY)})).booleanValue();

			ImageViewTouch img = SkuSingleScalePopWindow.this.getCurrentImageView();
			currentScale = img.getScale() * detector.getScaleFactor();
			currentMiddleX = middleX;
			currentMiddleY = middleY;
			if (detector.isInProgress()) {
				img.zoomToNoCenter(currentScale, currentMiddleX,
						currentMiddleY);
			}
			return true;
		}

		/**
		 * Snaps an out-of-range result back into range. For example, if the pinch ended at 3.6
		 * with mMaxZoom at 3, the image is set to 3 at the same midpoint; in-range values are
		 * applied unchanged.
		 */
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			IpChange change = $ipChange;
			if (change != null && change instanceof IpChange) {
				change.ipc$dispatch("onScaleEnd.(Lcom/taobao/tao/sku/widget/multitouch/ScaleGestureDetector;)V", new Object[]{this, detector});
				return;
			}

			final ImageViewTouch img = SkuSingleScalePopWindow.this.getCurrentImageView();
			if (currentScale > img.mMaxZoom) {
				currentScale = img.mMaxZoom;
				img.zoomToNoCenterValue(currentScale, currentMiddleX,
						currentMiddleY);
			} else if (currentScale < img.mMinZoom) {
				currentScale = img.mMinZoom;
				img.zoomToNoCenterValue(currentScale, currentMiddleX,
						currentMiddleY);
			} else {
				img.zoomToNoCenter(currentScale, currentMiddleX,
						currentMiddleY);
			}
			// Re-centres after the final zoom, then clears mOnScale only after
			// SHOW_HIDE_CONTROL_ANIMATION_TIME (300 ms), so the last finger lifting does not
			// register as a tap or scroll.
			img.center(true, true);
			// 延迟放开手势识别
			img.postDelayed(new Runnable() {
				public static transient volatile IpChange $ipChange;

				@Override
				public void run() {
					IpChange change = $ipChange;
					if (change != null && change instanceof IpChange) {
						change.ipc$dispatch("run.()V", new Object[]{this});
						return;
					}

					mOnScale = false;
				}
			}, SHOW_HIDE_CONTROL_ANIMATION_TIME);
		}

		/**
		 * Accepts no method names: every call throws InstantReloadException naming the given
		 * method and its hash.
		 */
		public static Object ipc$super(MyOnScaleGestureListener listener, String methodName, Object... args) {
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()),
					"com/taobao/tao/sku/widget/SkuSingleScalePopWindow$MyOnScaleGestureListener"));
		}
	}
	/**
	 * Handles single tap, double tap and drag; it is fed events only while mOnScale is false.
	 */
	public GestureDetector mGestureDetector;
    public class MyGestureListener extends GestureDetector.SimpleOnGestureListener{
    	public static transient volatile IpChange $ipChange;

        private MyGestureListener()
        {
        }

        /**
         * A confirmed single tap (not the first tap of a double tap) closes the popup.
         */
        @Override
		public boolean onSingleTapConfirmed(MotionEvent event)
        {
        	IpChange change = $ipChange;
        	if (change != null && change instanceof IpChange)
        		return ((Boolean) change.ipc$dispatch("onSingleTapConfirmed.(Landroid/view/MotionEvent;)Z", new Object[]{this, event})).booleanValue();

            dismiss();
            return true;
        }

        /**
         * Toggles between two zoom levels. When the base zoom is below 1, a scale above 2 returns
         * to 1, otherwise the image zooms to 2 at the tap point. In the other case the threshold
         * is the midpoint of the limits: with min 1 and max 3, a scale of 2.5 is above 2, so it
         * zooms to the minimum.
         */
        @Override
		public boolean onDoubleTap(MotionEvent event)
        {
        	IpChange change = $ipChange;
        	if (change != null && change instanceof IpChange)
        		return ((Boolean) change.ipc$dispatch("onDoubleTap.(Landroid/view/MotionEvent;)Z", new Object[]{this, event})).booleanValue();

			ImageViewTouch img = SkuSingleScalePopWindow.this.getCurrentImageView();
            if (img.mBaseZoom < 1.0f) {
            	
                if (img.getScale() > 2.0f) {
                    img.zoomTo(1.0f);
                } else {
                    img.zoomToPoint(2.0f, event.getX(), event.getY());
                }
            } else {
                if (img.getScale() > (img.mMinZoom + img.mMaxZoom) / 2f) {
                    img.zoomTo(img.mMinZoom);
                } else {
                    img.zoomToPoint(img.mMaxZoom, event.getX(), event.getY());
                }
            }
            return true;
        }
        
        /**
         * Moves the image by the finger's travel; the distances are negated because the detector
         * reports how far the previous point lies from the current one.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY)
        {
        	IpChange change = $ipChange;
        	if (change != null && change instanceof IpChange)
        		return ((Boolean) change.ipc$dispatch("onScroll.(Landroid/view/MotionEvent;Landroid/view/MotionEvent;FF)Z", new Object[]{this, e1, e2, new Float(distanceX), new Float(distanceY)})).booleanValue();

            // Ignores scroll events while a pinch is active.
            if (mOnScale)
            {
                return true;
            }
            ImageViewTouch img = SkuSingleScalePopWindow.this.getCurrentImageView();
            // Centring after each pan stops the image from being dragged past its edges.
            img.panBy(-distanceX, -distanceY);
            img.center(true, true);
            return true;
        }
        
        /**
         * Keeps the default onUp result, so any change to it goes through the $ipChange check
         * first.
         */
        @Override
		public boolean onUp(MotionEvent event) {
			IpChange change = $ipChange;
			if (change != null && change instanceof IpChange)
				return ((Boolean) change.ipc$dispatch("onUp.(Landroid/view/MotionEvent;)Z", new Object[]{this, event})).booleanValue();

			return super.onUp(event);
		}

        /**
         * Accepts only the one method-name hash checked below and forwards that call to the parent
         * onUp with the first argument as the event; any other name throws InstantReloadException.
         */
        public static Object ipc$super(MyGestureListener listener, String methodName, Object... args) {
            if (methodName.hashCode() != 1683584826) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/tao/sku/widget/SkuSingleScalePopWindow$MyGestureListener"));
            }
            boolean onUp = listener.super$onUp((MotionEvent) args[0]);
            return new Boolean(onUp);
        }

        private boolean super$onUp(MotionEvent event) {
            return super.onUp(event);
        }
    }
}
