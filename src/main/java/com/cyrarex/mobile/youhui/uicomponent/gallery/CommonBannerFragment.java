/*
 * Shows a list of banner items in the banner container from its layout and forwards resume, stop
 * and destroy to that container. initBanner rebuilds the banner only when the items differ from
 * the last shown ones. showBanner turns each item into an image view whose tag is the item, and
 * whose click goes to the given processor or to a default panel switch. Two-item lists are padded
 * with clones to four views for the container and trimmed back afterwards.
 */
package com.cyrarex.mobile.youhui.uicomponent.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;

import java.util.ArrayList;
import java.util.List;

public class CommonBannerFragment extends Fragment {
	
	private LayoutInflater mLayoutInflater;
	private View mView;
	/*-----banner一开始就前台显示的小图----*/
	private int[] pics = {
			R.drawable.bg_jfb,R.drawable.banner1,R.drawable.bg_tnl,R.drawable.bg_phone_vip,
			R.drawable.banner2,R.drawable.banner4,R.drawable.bg_wk, R.drawable.bg_sd,
			R.drawable.bg_jpyhq,R.drawable.bg_sjcz,R.drawable.bg_game, R.drawable.bg_ht
			};
	/**
	 * Parallel to pics: getPicByName returns the drawable at the same index as the matching name,
	 * so both arrays must keep the same order and length.
	 */
	public static String[] picNames = {
		"bg_jfb","bg_99","bg_tnl","bg_phone-VIP","bg_be-worth","bg_zdj","bg_wk", "bg_sd",
		"bg_jpyhq","bg_sjcz","bg_game", "bg_ht"
	 };
	/*-----end----*/
	private CommonBannerContainer mGalleryContainer;
	private EtaoImageLoader mEtaoImageLoader;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so mView is already set when init looks up the container.
		init();
	}

	private void init() {
		mGalleryContainer = (CommonBannerContainer) mView.findViewById(R.id.commonbanner);
		mLayoutInflater = LayoutInflater.from(TaoApplication.context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated with no parent, and the returned view is attached by the fragment framework.
		mView = inflater.inflate(R.layout.common_banner, null);
		return mView;
	}
	/**
	 * 展示banner
	 * @param inputDO
	 * 自动轮播，点击默认跳入活动详情
	 */
	public void initBanner(GalleryInputDO inputDO){
		// Auto flipping is on and the default click handler is used.
		initBanner(inputDO,true, null);
	}
	
	/**
	 * 自定义点击后的跳转
	 * @param inputDO
	 * @param processor
	 */
	public void initBanner(GalleryInputDO inputDO,BannerOnclickProcessor processor){
		initBanner(inputDO,true, processor);
	}
	
	
	
	/**
	 * 当前展示的轮播数据
	 */
	private GalleryInputDO inputDO;
	
	public void showBanner(GalleryInputDO inputDO, boolean mNeedAutoFlip, BannerOnclickProcessor processor) {
		boolean isTwoElements = false;
		// Counted before initViews pads the list, because the padding changes the size.
		if(inputDO.getItems().size() == 2){
			isTwoElements = true;
		}
		if (mLayoutInflater == null) {
			mLayoutInflater = LayoutInflater.from(TaoApplication.context);
		}
		// imageLoader
		mEtaoImageLoader = EtaoImageLoader.createStableImageLoader(getActivity());
		ArrayList<View> views = initViews(inputDO,processor); // 图片信息，
		// Drop the padded copies again so the stored input keeps its original two items.
		if(isTwoElements){
			inputDO.getItems().subList(2, inputDO.getItems().size()).clear();
		}
		// Covers calls made before onViewCreated has looked up the container.
		if (mGalleryContainer == null) {
			if(mView == null){
				mView = mLayoutInflater.inflate(R.layout.common_banner, null);
			}
			mGalleryContainer = (CommonBannerContainer) mView.findViewById(R.id.commonbanner);
		}
		// An empty item list leaves the container as it was.
		if(views != null && views.size() > 0){
			mGalleryContainer.initViews(views, isTwoElements,mNeedAutoFlip);
		}
	}
	
	public void initBanner(GalleryInputDO inputDO, boolean mNeedAutoFlip, BannerOnclickProcessor processor){
		// The banner is rebuilt only when the content differs. The stored inputDO is the same
		// object initViews pads; showBanner removes the padding again, so it keeps two items.
		if(this.inputDO==null || !compareInputDO(this.inputDO,inputDO) ){
			this.inputDO = inputDO;
			showBanner(inputDO, mNeedAutoFlip, processor);
		}
	}
	
	/**
	 * inputDO比较的方法
	 * @return
	 */
	private boolean compareInputDO(GalleryInputDO localDO,GalleryInputDO inputDO){
		// Returns true when either side is null, so a null argument never triggers a rebuild.
		// Otherwise items are compared in order, and a count difference or any differing field
		// means the content changed. Each item's picture, link and title must be non-null, since
		// equals is called on them.
		boolean isSame = true;
		if(localDO==null || inputDO==null )
			return isSame;
		List<GalleryInputItem> localItems = localDO.getItems();
		List<GalleryInputItem> inputItems = inputDO.getItems();
		if(localItems.size() !=inputItems.size())
			return false;
		for(int i =0;i<localItems.size();i++){
			GalleryInputItem localItem = localItems.get(i);
			GalleryInputItem inputItem = inputItems.get(i);
			// 图片、链接和标题都相同才算相同
			if(!localItem.getPicUrl().equals(inputItem.getPicUrl())){
				return false;
			}else if(!localItem.getUrl().equals(inputItem.getUrl())){
				return false;
			}else if(!localItem.getTitle().equals(inputItem.getTitle())){
				return false;
			}
		}
		return isSame;
	}
	
	
	private ArrayList<View> initViews(GalleryInputDO inputDO,BannerOnclickProcessor processor) {
		// The container rejects exactly two views, so [A, B] becomes [A, B, A', B'] using clones,
		// and a clone that fails is simply not added.
		if(inputDO.getItems().size() == 2){
			GalleryInputItem item1 = inputDO.getItems().get(0);
			GalleryInputItem item2 = inputDO.getItems().get(1);
			
			GalleryInputItem item3 = null;
			GalleryInputItem item4 = null;
			try {
				item3 = (GalleryInputItem)item1.clone();
				item4 = (GalleryInputItem)item2.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			if(item3 != null){
				inputDO.getItems().add(item3);
			}
			if(item4 != null){
				inputDO.getItems().add(item4);
			}
		}
		
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < inputDO.getItems().size(); i++) {
			String picUrl = inputDO.getItems().get(i).getPicUrl();
			View view = mLayoutInflater.inflate(R.layout.gallary_single_pic, null);
			CubeImageView imageView = (CubeImageView) view.findViewById(R.id.pic);
			
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// 网络图片，比如http://xxx，否则按名称取本地图片
			if (picUrl.startsWith("http://") || picUrl.startsWith("https://")) {
				imageView.loadImage(mEtaoImageLoader, picUrl);
			} else {
				// Other strings are looked up as a name in picNames, and unknown names show the
				// fallback image.
				int targetPicId = getPicByName(picUrl);
				imageView.setImageResource(targetPicId);
			}
			
			final String url = inputDO.getItems().get(i).getUrl();
			final String title = inputDO.getItems().get(i).getTitle();
			// The tag is the item itself, which BannerOnclickProcessor reads back on click.
			view.setTag(inputDO.getItems().get(i));
			views.add(view);
			
			// 处理点击后的动作
			if(processor != null){
				// A custom processor replaces the default click entirely.
				processor.attachView(view);
			}else{
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						bundle.putString("title", title);
						// The default handler opens panel 15 with this item's url and title, which
						// are captured per item as finals.
						PanelManager.getInstance().switchPanel(15, bundle, null);
					}
				});
			}

		}
		return views;
	}
	
	private int getPicByName(String picName) {
		for (int i = 0 ; i < pics.length; i++) {
			if (picName.equals(picNames[i])) {
				return pics[i];
			}
		}
		// Fallback image for names that are not in picNames.
		return R.drawable.ic_image;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////Fragment的基本方法///////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 调用gallery的onResume，开启自动轮播
	 */
	@Override
	public void onResume() {
		// Restarts auto flipping if initViews enabled it.
		super.onResume();
		if (mGalleryContainer != null) {
			mGalleryContainer.onResume();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGalleryContainer != null) {
			// Cancels the container's timer, and it is not restarted for this container
			// afterwards.
			mGalleryContainer.onDestory();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mGalleryContainer != null) {
			// Only the current task is cancelled, so a later onResume can schedule again.
			mGalleryContainer.onStop();
		}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////end///////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
}
