/*
 * Hosts a picture editor. It reads an image path from the launching intent, saves a rotated copy
 * and loads it into ActionImageView, then lets the user switch among pen, mosaic, text and crop
 * tools, whose views are wired to each other in setupAllEditListener. Each tool handler first
 * calls preHide to clear buttons, panels and mode, then shows its own picker and sets a mode on
 * actionImageView (1 pen, 2 mosaic, 3 text, 4 crop selection active, 5 rotate, 0 idle). The tool
 * handlers return early until actionImageView reports isComplete, which finish and onDestroy set
 * back to false. Sending or saving renders the result on a background thread before the activity
 * finishes.
 */
package com.alibaba.mobileim.kit.photodeal;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.photodeal.util.PhotoDealImageLoader;
import com.alibaba.mobileim.kit.photodeal.util.SaveBitmap2File;
import com.alibaba.mobileim.kit.photodeal.util.SwitchLanguage;
import com.alibaba.mobileim.kit.photodeal.widget.ColorPickBox;
import com.alibaba.mobileim.kit.photodeal.widget.CropImageView;
import com.alibaba.mobileim.kit.photodeal.widget.DealCommitDialogFragment;
import com.alibaba.mobileim.kit.photodeal.widget.EditTextActionLayout;
import com.alibaba.mobileim.kit.photodeal.widget.MasicSizePickBox;
import com.alibaba.mobileim.kit.photodeal.widget.StickerView;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.etao.R;

import java.util.ArrayList;

public  class PhotoDealActivity extends FragmentActivity implements View.OnClickListener,
NotifyLinkedList.LinkedListOperateListner, CropImageView.CropActiveListener, DealCommitDialogFragment.SaveYesListener{

	/**
	 * Intent extra key that holds the source image path; checkUrl finishes the activity when it is
	 * empty.
	 */
	public static final String PATHTAG = "path";
	/**
	 * Key used both for the result intent extra and for the shared preference written by
	 * saveResultIntoFile.
	 */
	public static final String RESULTPATHTAG = "resultPath";
	private FrameLayout workSpace; // the workspace of photo deal

	// here to deal with the action, set basic color, eraser, crop, add sticker,
	public ActionImageView actionImageView;// the layout to deal picture
	private EditTextActionLayout editView;
	private StickerView stickerView;
	// here top icon of function
	private ColorPickBox mColorPickBox;// contain colors to deal picture
	private ColorPickBox mTextColorPickBox;
	private MasicSizePickBox mMasicSizePickBox;
	private CropImageView cropImageView; // to deal crop with crop of picture
	private TextView cancleBtn;
	private TextView sendBtn;
	// the button of left four function btn
	private TextView titleTextBtn;
	private Button penBtn;
	private Button pixBtn;
	private Button textBtn;
	private Button cropBtn;
	private TextView backBtn;
	private ImageButton rotateClockwiseBtn;
	private ImageButton rotateAnticlockwiseBtn;
	private LinearLayout rotateAnglePickBox;
	private RelativeLayout noPicPartLayout;
	public RelativeLayout progressLayout;  // progress layout

	/**
	 * Starts as the intent path, then is replaced on a worker thread by the path that
	 * saveRotateFile returns.
	 */
	public  String picPath = "";
	/**
	 * Cleared by resizeLayout so that the layout is resized and the picture loaded only on the
	 * first focus gain.
	 */
	private boolean needToResize = true;
	
	/**
	 * Reused by getRealCropRectF, which resets it on every call, so no transform carries over
	 * between crops.
	 */
	private Matrix matrix = new Matrix();
	private static final String PAGENAME = "Page_PictureEdit";
	// calling app, read from the "fromapp" extra
	private int appId = 0;
	
	private FinishWatcher finishWatcher = new FinishWatcher();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any failure while inflating or wiring views finishes the activity instead of crashing.
		try {
			// Must run before setContentView, because a window feature cannot be requested once
			// content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			changeLanguage();
			setContentView(R.layout.fx);
			// finish() does not stop onCreate, so the view lookups and wiring below still run when
			// no path was given.
			checkUrl();
			allFindViewById();
			// Depends on the fields filled by allFindViewById, so the order of these two calls
			// must stay.
			setupAllEditListener();
			setupColorPickBox();
			setupMasicSizePickBox();

			penBtn.setOnClickListener(this);
			pixBtn.setOnClickListener(this);
			textBtn.setOnClickListener(this);
			cropBtn.setOnClickListener(this);
			cancleBtn.setOnClickListener(this);
			backBtn.setOnClickListener(this);
			sendBtn.setOnClickListener(this);
			rotateAnticlockwiseBtn.setOnClickListener(this);
			rotateClockwiseBtn.setOnClickListener(this);
		}catch (Throwable e){
			finish();
		}
	}

	// switches the UI language when the caller passes one in the "language" extra
	private void changeLanguage(){
		Intent intent = getIntent();
		if(intent!=null){
			String language = intent.getStringExtra("language");
			Log.e("hj","PhotoDealActivity language is "+language);
			if(!TextUtils.isEmpty(language)){
				SwitchLanguage.switchLanguage(this, language);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (appId == 2 || appId == 1) {
			UTWrapper.enterPage(this, PAGENAME);
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (appId == 2 || appId == 1) {
			UTWrapper.leavePage(this);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Measured sizes are only known once the window has focus; isComplete and needToResize
			// keep this to a single run.
			if(actionImageView != null && !actionImageView.isComplete() && needToResize){
				resizeLayout();
				saveRotatePic();
			}
		}
	}

	private void resizeLayout() {
		needToResize = false;
		ViewGroup.LayoutParams lp1 = workSpace.getLayoutParams();
		// Removes the R.dimen.gw height and rounds down to an even number, e.g. 1001 - 100 = 901,
		// 901 / 2 = 450, times 2 = 900.
		lp1.height = (workSpace.getMeasuredHeight() 
				- getResources().getDimensionPixelSize(R.dimen.gw)) / 2 * 2;
		workSpace.setLayoutParams(lp1);
		ViewGroup.LayoutParams lp2 = actionImageView.getLayoutParams();
		lp2.height = lp1.height;
		actionImageView.setLayoutParams(lp2);
	}

	/**
	 * Saves the rotated file off the UI thread, then starts loading from the new path on that same
	 * worker thread.
	 */
	private void saveRotatePic() {
		new Thread() {
			public void run() {
				picPath = SaveBitmap2File.saveRotateFile(getApplication(), picPath);
				loadDealingPic();
			}
		}.start();
	}

	/**
	 * When the bitmap load ends, init runs on another worker thread and postInvalidate asks for a
	 * redraw from there; only then does the UI thread select the pen tool, so the editor opens in
	 * pen mode.
	 */
	public void loadDealingPic() {
		PhotoDealImageLoader.getInstance().loadBitmap(picPath, actionImageView,
				new PhotoDealImageLoader.LoadListener() {

					@Override
					public void onEnd() {
						new Thread() {
							public void run() {
								actionImageView.init(picPath);
								// the origin settings
								actionImageView.postInvalidate();
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										handlePenBtnClick();
									}
								});
							};
						}.start();
					}

					@Override
					public void onStart() {
					}
				});
	}

	/**
	 * Also reads the "fromapp" extra into appId, defaulting to 0, which turns off tracking.
	 */
	private void checkUrl() {
		picPath = getIntent().getStringExtra(PATHTAG);
		if (TextUtils.isEmpty(picPath)) {
			finish();
		}
		appId = getIntent().getIntExtra("fromapp", 0);
	}

	private void allFindViewById() {
		mTextColorPickBox = (ColorPickBox) findViewById(R.id.text_color_pick_box);
		noPicPartLayout = (RelativeLayout) findViewById(R.id.awx);
		workSpace = (FrameLayout) findViewById(R.id.fy3);
		mColorPickBox = (ColorPickBox) findViewById(R.id.re);
		cropImageView = (CropImageView) findViewById(R.id.wa);
		actionImageView = (ActionImageView) findViewById(R.id.aq_);
		editView = (EditTextActionLayout) findViewById(R.id.a3v);
		stickerView = (StickerView) findViewById(R.id.bex);
		cancleBtn = (TextView) findViewById(R.id.nm);
		sendBtn = (TextView) findViewById(R.id.bak);
		penBtn = (Button) findViewById(R.id.xi);
		pixBtn = (Button) findViewById(R.id.xj);
		textBtn = (Button) findViewById(R.id.xk);
		cropBtn = (Button) findViewById(R.id.xh);
		titleTextBtn = (TextView)findViewById(R.id.bsy);
		mMasicSizePickBox = (MasicSizePickBox) findViewById(R.id.aqd);
		rotateAnglePickBox = (LinearLayout) findViewById(R.id.b8k);
		rotateAnticlockwiseBtn = (ImageButton)findViewById(R.id.b8l);
		rotateClockwiseBtn = (ImageButton)findViewById(R.id.b8m);
		progressLayout = (RelativeLayout) findViewById(R.id.b2h);
		backBtn = (TextView)findViewById(R.id.jo);
	}

	/**
	 * The same ten colours feed both the drawing palette and the text palette.
	 */
	private void setupColorPickBox() {
		ArrayList<String> colors = new ArrayList<String>();
		colors.add("#ffffff");
		colors.add("#141110");
		colors.add("#c8c22e");
		colors.add("#d08827");
		colors.add("#E5322C");
		colors.add("#c73c7d");
		colors.add("#842ec5");
		colors.add("#2f3cc8");
		colors.add("#2eabc7");
		colors.add("#2ac83e");
		mColorPickBox.initByString(colors);
		mTextColorPickBox.initByString(colors);
	}

	private void setupMasicSizePickBox() {
		mMasicSizePickBox.init(15, 30, 45, 60, 75);
	}

	/**
	 * Connects the editing views to each other: text actions pass among actionImageView,
	 * stickerView and editView; the drawing palette and mosaic sizes go to actionImageView; the
	 * text palette goes to stickerView and editView. Crop activation and undo-list changes call
	 * back into this activity.
	 */
	private void setupAllEditListener() {
		actionImageView.setFinishWatcher(finishWatcher);
		actionImageView.setmBackTextActionListener(stickerView);
		stickerView.setmTextsControlListener(actionImageView);
		stickerView.setmBeginAddTextListener(editView);
		editView.setmStopAddTextListener(stickerView);
		actionImageView.setmCropActionListener(stickerView);
		actionImageView.setmCropActionListener(cropImageView);
		actionImageView.setmTextActionCacheQuery(stickerView);
		stickerView.setmCurrentRotateRectQuery(actionImageView);
		mColorPickBox.addColorPickListener(actionImageView);
		mTextColorPickBox.addColorPickListener(stickerView);
		mTextColorPickBox.addColorPickListener(editView);
		mMasicSizePickBox.addMasicSizePickListener(actionImageView);
		cropImageView.setmCropActiveListener(this);
		actionImageView.setLinkedListOperateListner(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xi:
			handlePenBtnClick();
			break;
		case R.id.xj:
			handlePixBtnClick();
			break;
		case R.id.xh:
			handleCropBtnClick();
			break;
		case R.id.xk:
			handleTextBtnClick();
			break;
		case R.id.b8m:
			// Rotation angles are absolute, taken from the current angle: from 90, clockwise
			// passes 180 and anticlockwise passes 360.
			handleRotateClockwiseBtnClick(actionImageView.mCurrentAngle + 90, cropImageView, stickerView);
			break;
		case R.id.b8l:
			handleRotateAntiClockwiseBtnClick(actionImageView.mCurrentAngle + 270, cropImageView, stickerView);
			break;
		case R.id.bak:
			handleSendBtnClick();
			break;
		case R.id.nm:
			handleCancelBtnClick();
			break;
		case R.id.jo:
			handleBackBtnClick();
		default:
			break;
		}
	}

	private void handleBackBtnClick() {
		if (appId == 2) {
			UTWrapper.controlClick(PAGENAME, "Button_" + "点击撤回");
		}
		// Undo is ignored until the picture has finished loading.
		if (!actionImageView.isComplete()) {
			return;
		}
		actionImageView.back();
		cropImageView.getVisibility();
	}

	/**
	 * Back never closes the editor directly; it always opens the save dialog.
	 */
	@Override
	public void onBackPressed() {
		handleCancelBtnClick();
	}
	private void handleCancelBtnClick() {
		if (appId == 2||appId==1) {
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture"+"_"+"Back");
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction(); 
		// Removes any dialog with the same tag in the same transaction, so repeated presses leave
		// only one dialog shown.
		Fragment commitDialog = getFragmentManager().findFragmentByTag("dialogFragment");
		if(commitDialog != null){
			transaction.remove(commitDialog);
		}
		DealCommitDialogFragment commitDialogFragment = new DealCommitDialogFragment();
		commitDialogFragment.show(transaction, "dialogFragment");
		// The dialog answers through onSave.
		commitDialogFragment.setSaveYesListener(this);
	}

	private void handleTextBtnClick() {
		if (appId == 2||appId==1) {
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture"+"_"+"AddWord");
		}
		if (!actionImageView.isComplete()) {
			return;
		}
		preHide();
		actionImageView.setCropIng(false);
		textBtn.setSelected(true);
		titleTextBtn.setText(getString(R.string.l7));
		// Text mode also turns actionImageView off so that touches reach the sticker overlay shown
		// next.
		actionImageView.setMode(3);
		stickerView.setVisibility(View.VISIBLE);
		mTextColorPickBox.setVisibility(View.VISIBLE);
		actionImageView.setEnabled(false);
		actionImageView.invalidate();
	}

	private void handlePixBtnClick() {
		if (appId == 2||appId==1) {
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture"+"_"+"Mosaic");
		}
		if (!actionImageView.isComplete()) {
			return;
		}
		preHide();
		actionImageView.setCropIng(false);
		pixBtn.setSelected(true);
		titleTextBtn.setText((getString(R.string.l4)));
		mMasicSizePickBox.setVisibility(View.VISIBLE);
		actionImageView.setMode(2);
		actionImageView.invalidate();
	}

	public void handlePenBtnClick() {
		if (appId == 2||appId==1) {
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture"+"_"+"Mark");
		}
		if (!actionImageView.isComplete()) {
			return;
		}
		preHide();
		actionImageView.setCropIng(false);
		penBtn.setSelected(true);
		titleTextBtn.setText(getString(R.string.l6));
		mColorPickBox.setVisibility(View.VISIBLE);
		actionImageView.setMode(1);
		actionImageView.invalidate();
	}

	public void handleCropBtnClick() {
		if (appId == 2||appId==1) {
			UTWrapper.controlClick(PAGENAME, "Photo_EditPicture"+"_"+"Cut");
		}
		if (!actionImageView.isComplete()) {
			return;
		}
		preHide();
		// Resets any earlier selection, then fits the crop overlay to the image's current rotated
		// rectangle.
		cropImageView.unActive();
		cropBtn.setSelected(true);
		actionImageView.setCropIng(true);
		cropImageView.setRatioCropRect(actionImageView.getRealCurrentRotateRectF(), -1.0f);
		cropImageView.setVisibility(View.VISIBLE);
		rotateAnglePickBox.setVisibility(View.VISIBLE);
		actionImageView.invalidate();
	}

	private void handleRotateClockwiseBtnClick(float angle, CropImageView cropImageView, StickerView stickerView2) {
		
		if (!actionImageView.isComplete()) {
			return;
		}
		// Mode 5 is set before rotating, and handleCropBtnClick then goes back to the crop view,
		// so rotation only happens inside the crop tool.
		actionImageView.setMode(5);
		actionImageView.rotate(angle, cropImageView, stickerView2);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				handleCropBtnClick();
			}
		});
	}

	private void handleRotateAntiClockwiseBtnClick(float angle, CropImageView cropImageView, StickerView stickerView2) {
		if (!actionImageView.isComplete()) {
			return ;
		}
		actionImageView.setMode(5);
		actionImageView.rotate(angle, cropImageView, stickerView2);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				handleCropBtnClick();
			}
		});
	}

	private void handleSendBtnClick() {
		
		// mode 4: a crop selection is active, so the button applies the crop
		if (actionImageView.getMode() != 4) {
			sendDealedPic();
		}else {
			crop();
		}
	}
	
	/**
	 * Does nothing unless a selection is active. It maps the overlay rectangle to image
	 * coordinates, crops, then reopens the crop tool. handleCropBtnClick fits the overlay to the
	 * full rotated image, and the steps after it replace that with a rectangle that
	 * getCurrentCropRotateRectF derives from the crop just applied.
	 */
	private void crop() {
		if (!actionImageView.isComplete()) {
			return;
		}
		if (!cropImageView.isActived()) {
			return;
		}
		cropImageView.unActive();
		RectF cropRect = cropImageView.getCropRect();
		RectF realRectF = getRealCropRectF(cropRect);
		actionImageView.crop(realRectF);
		actionImageView.setMode(0);
		cropImageView.setVisibility(View.GONE);
		sendBtn.setText(getString(R.string.j1));
		handleCropBtnClick();
		preHide();
		cropImageView.unActive();
		cropBtn.setSelected(true);
		realRectF = actionImageView.getCurrentCropRotateRectF(realRectF);
		cropImageView.setRatioCropRect(realRectF, -1.0f);
		cropImageView.setVisibility(View.VISIBLE);
		rotateAnglePickBox.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Scales the rectangle in place about the view centre by 1.110223, e.g. width 1000 and height
	 * 800 give centre (500, 400), and a left edge at 100 moves to 500 + (100 - 500) * 1.110223 ≈
	 * 55.9; the argument itself is changed and returned.
	 */
	private RectF getRealCropRectF(RectF cropRect) {
		matrix.reset();
		matrix.postScale(1.110223f, 1.110223f,
				actionImageView.mWidth / 2f, actionImageView.mHeight / 2f);
		matrix.mapRect(cropRect);
		return cropRect;
	}

	/**
	 * Ends any tool and drops to mode 0 before rendering, so that no tool panel or crop overlay
	 * stays active during output.
	 */
	private void sendDealedPic() {
		if (appId == 2||appId==1) {
			UTWrapper.controlClick(PAGENAME, "Photo_SendPicture");
		}
		
		preHide();
		actionImageView.setCropIng(false);
		progressLayout.setVisibility(View.VISIBLE);
		actionImageView.setMode(0);
		actionImageView.postInvalidate();
		startSendThread();
	}

	/**
	 * Rendering runs off the UI thread. An empty output path shows an error toast and hides the
	 * progress layout, leaving the editor open. Otherwise a second thread stores the path in
	 * preferences, sets RESULT_OK with the path, and finishes.
	 */
	private void startSendThread() {
		WxLog.i("PhotoDealActivity", "startsend");
		new Thread(new Runnable() {

			@Override
			public void run() {
				WxLog.i("PhotoDealActivity", "sendthread");
				final String respath = actionImageView.output();
				if (TextUtils.isEmpty(respath)) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(PhotoDealActivity.this, getString(R.string.j2), Toast.LENGTH_SHORT).show();
							progressLayout.setVisibility(View.GONE);
						}
					});
				}else {
					new Thread() {
						public void run() {
							saveResultIntoFile(respath);
							Intent intent = new Intent();
							intent.putExtra(RESULTPATHTAG, respath);
							WxLog.i("PhotoDealActivity", "" + respath);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									progressLayout.setVisibility(View.GONE);
								}
							});
							setResult(RESULT_OK, intent);
							finish();
						};
					}.start();
				}
			}
		}).start();
	}

	/**
	 * commit() writes synchronously, which is why it is only called from worker threads or just
	 * before finish.
	 */
	public void saveResultIntoFile(String path) {
		SharedPreferences prefs = IMPrefsTools.getDefaultPreferences(getApplication());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(RESULTPATHTAG, path);
		editor.commit();
	}

	/**
	 * Resets every tool button, panel and overlay and returns to mode 0. The mode-3 check must
	 * come before setMode(0), or open text editing would never be told to finish.
	 */
	private void preHide() {
		sendBtn.setText(getString(R.string.j1));
		penBtn.setSelected(false);// unselect
		pixBtn.setSelected(false);// unselect
		textBtn.setSelected(false);// unselect
		cropBtn.setSelected(false);// unselect
		stickerView.setVisibility(View.GONE);
		cropImageView.setVisibility(View.GONE);
		actionImageView.setEnabled(true);
		mColorPickBox.setVisibility(View.GONE);// unselect
		mTextColorPickBox.setVisibility(View.GONE);
		rotateAnglePickBox.setVisibility(View.GONE);
		mMasicSizePickBox.setVisibility(View.GONE);
		if (actionImageView.getMode() == 3) {
			editView.notifyFinishEdit();
			stickerView.setVisibility(View.GONE);
		}
		stickerView.clearState(actionImageView);
		actionImageView.setMode(0);
	}
	
	@Override
	public void onSave(boolean save) {
		if (!save) {
			saveResultIntoFile("");
			finish();
		}else {
			progressLayout.setVisibility(View.VISIBLE);
			new Thread() {
				
				public void run() {
					final String respath = actionImageView.output();
										runOnUiThread(new  Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(PhotoDealActivity.this,getString(R.string.aliwx_save_path_) + "\n" + respath, Toast.LENGTH_SHORT).show();
								progressLayout.setVisibility(View.GONE);
								PhotoDealActivity.this.finish();
							}
						});
				}
			}.start(); 
		}
	}
	
	@Override
	protected void onDestroy() {
		// Marking the view incomplete makes the isComplete guards ignore any later tool clicks.
		if (actionImageView != null) {
			actionImageView.setComplete(false);
		}
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			
			@Override
			public void run() {
				WxLog.i("PhotoDealActivity", "执行死亡");
				try {
					ActivityManager activityMgr= (ActivityManager) PhotoDealActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
					activityMgr.killBackgroundProcesses(PhotoDealActivity.this.getPackageName());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				System.exit(0);
			}
		}, 1000);
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// Same guard as in onDestroy, set earlier so that clicks during the closing animation are
		// ignored.
		if (actionImageView != null) {
			actionImageView.setComplete(false);
		}
		super.finish();
	}

	@Override
	public void onCropActive() {
		sendBtn.setText(getString(R.string.l1));
		actionImageView.setMode(4);
	}

	@Override
	public void notifyAdd() {
		if (actionImageView.getActionsCount() == 0) {
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn_press);
		}else {
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn);
		}
	}
	@Override
	public void notifyremove() {
		if (actionImageView.getActionsCount() == 0) {
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn_press);
		}else {
			backBtn.setBackgroundResource(R.drawable.aliwx_photo_deal_back_btn);
		}
	}
}
