/*
 * Shows a user's profile page: a header view, a tab strip with an indicator line, and a ViewPager
 * of fragments inside a scroll view that sticks once the header scrolls away. The pager holds list
 * fragments at indexes 0 and 1 and a favourites fragment at index 2, and each one is reached
 * through the adapter's instantiateItem. Events are handled only between onResume and onPause,
 * while the activity is registered with the event center. Tab choices, refreshes and the user id
 * lookup arrive as events, and fragments report back through notifyRefresh, notifyResult and
 * notifyDeleteEvent. The selected page and pager scroll offset survive recreation through the
 * saved instance state.
 */
package com.taobao.sns.app.individual;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.app.discuss.event.DiscussDeleteDataEvent;
import com.taobao.sns.app.individual.event.IndividualChooseEvent;
import com.taobao.sns.app.individual.event.IndividualRefreshEvent;
import com.taobao.sns.app.individual.event.IndividualSuccessEvent;
import com.taobao.sns.app.individual.fragment.IndividualAdater;
import com.taobao.sns.app.individual.fragment.IndividualFavFragment;
import com.taobao.sns.app.individual.fragment.IndividualFragment;
import com.taobao.sns.app.individual.view.IndividualChooseView;
import com.taobao.sns.app.individual.view.IndividualFavListView;
import com.taobao.sns.app.individual.view.IndividualHeadView;
import com.taobao.sns.app.individual.view.IndividualListView;
import com.taobao.sns.app.topic.view.IndicatorLineView;
import com.taobao.sns.app.topic.view.StickScrollView;
import com.taobao.sns.app.topic.view.TopicTitleView;
import com.taobao.sns.app.topic.view.TransparentProgressDialog;
import com.taobao.sns.app.uc.dao.MineDataModel;
import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.app.user.WankeUserDataModel;
import com.taobao.sns.app.user.WankeUserEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;

public class IndividualActivity extends ISBaseActivity{
	/**
	 * Intent extra holding the user id; startForClick writes it and onCreate reads it.
	 */
	public static final String KEY_UID = "wanke_user_id";
	
	protected boolean isFirstDisable = false;
	
	private IndividualHeadView mHeadView;
	private StickScrollView mStickScrollView;
	private TopicTitleView mTitleView;
	private IndividualChooseView mChooseView;
	private ViewPager mViewPager;
	private IndividualAdater mPagerAdater;
	private IndicatorLineView mLineView;
	/**
	 * Restored from saved state in onCreate, then applied in createContentView only when the index
	 * is not zero.
	 */
	private int mSaveIndex = 0;
	private int mScrollX = 0;
	
	private TransparentProgressDialog mProgressDialog;

	private IndividualListView mListView;
	/**
	 * Stays -1 until the first list page is selected, so that first selection logs no tab click.
	 */
	private int mCurrentPositionForUT = -1;
	
	public static void startForClick(String wankeId){
		Bundle bundle = new Bundle();
		// A null or empty id leaves the key out, so onCreate reads an empty id for this page.
		if (!TextUtils.isEmpty(wankeId)) { 
		    bundle.putString(KEY_UID, wankeId);  
		}
		PageRouter.getInstance().gotoPage(AppPageInfo.PAGE_USER_INFO,bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "index" and "scrollX" keys must match the ones written in onSaveInstanceState.
		if (savedInstanceState != null) {  
            mSaveIndex = savedInstanceState.getInt("index");  
            mScrollX = savedInstanceState.getInt("scrollX");
        }
		String wankeUid = getIntent().getStringExtra(KEY_UID);
		UserInfo loginUserInfo = MineDataModel.getInstance().getUserInfo();
		// A lookup is sent only when there is no id in the intent and no logged-in user info
		// either.
		if ( TextUtils.isEmpty(wankeUid) && loginUserInfo == null ) {
			// 加载用户信息
			queryWankeUserInfo();
		}
		setContentView(createContentView());
	}
	
	public View createContentView() {
		AutoUserTrack.UserProfilePage.createForActivity(this);
		View rootLayout = getLayoutInflater().inflate(R.layout.individual_activity, null);
		
		mTitleView = (TopicTitleView) rootLayout.findViewById(R.id.title_view);
		mStickScrollView = (StickScrollView) rootLayout.findViewById(R.id.holderView);
		
		mHeadView = (IndividualHeadView) rootLayout.findViewById(R.id.head_view);
		mChooseView = (IndividualChooseView) rootLayout.findViewById(R.id.choose_head);
		
		mLineView = (IndicatorLineView) rootLayout.findViewById(R.id.individuall_indicator_line);
		mViewPager = (ViewPager) rootLayout.findViewById(R.id.viewpager);
		
		mPagerAdater = new IndividualAdater(getSupportFragmentManager(), this);
		mViewPager.setAdapter(mPagerAdater);
		
		mProgressDialog = new TransparentProgressDialog(this);
		
		mHeadView.setTitleView(mTitleView);
		mHeadView.setMoveLayout((ViewGroup) rootLayout.findViewById(R.id.individual_move_layout));

		// The pager's height is set to the scroll view's height minus the title and tab strip, for
		// example 1800 - 150 - 120 = 1530 pixels. The listener then removes itself, so this runs
		// on the first layout only. The stick height is the header height minus the title height
		// minus 80dp.
		ViewTreeObserver vto = mViewPager.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
                    params.height = mStickScrollView.getHeight() 
                    		- mTitleView.getHeight() 
                    		- mChooseView.getHeight();
                    mViewPager.setLayoutParams(params);
                    mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    
                    mStickScrollView.setStickHeight(mHeadView.getHeight() - mTitleView.getHeight() - LocalDisplay.dp2px(80));
                }
            });
        }
		
		mTitleView.isMyself(false);
		
		// Index 0 is the pager's default, so only other pages are restored, and the tab strip and
		// indicator line both start from the saved pager scroll offset.
		if (mSaveIndex != 0) {
			mViewPager.setCurrentItem(mSaveIndex);
			mChooseView.setInitScrollX(mScrollX);
			mLineView.setInitScrollX(mScrollX);
		}
		
		// The listener is attached after the restore, so restoring the saved page is not reported
		// to it.
		mViewPager.setOnPageChangeListener(mChangeListener);
		
		return rootLayout;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
		// Caches the first page's list view once; later intents keep the cached one.
		if (mListView == null) {
	        IndividualFragment fragment = (IndividualFragment) mPagerAdater.instantiateItem(mViewPager, 0);
			mListView = fragment.getIndividualListView();
	    }
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Registered here and unregistered in onPause, so the onEvent methods receive nothing
        // while the activity is paused.
        EventCenter.getInstance().register(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (mViewPager != null) {
			outState.putInt("index", mViewPager.getCurrentItem());
			outState.putInt("scrollX", mViewPager.getScrollX());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventCenter.getInstance().unregister(this);
	}
	
	public void notifyRefresh() {
		mProgressDialog.show();
	}
	
	/**
	 * A finished pull-to-refresh resets the header and the tab strip, and the progress dialog is
	 * dismissed in every case. The header gets data only from the first page with the "default"
	 * sort, and the owner flag is passed on only when that request succeeded.
	 */
	public void notifyResult(boolean ptrComplete, boolean isFirst, IndividualSuccessEvent event) {
		if (ptrComplete) {
    		mHeadView.refreshComplete();
    		mChooseView.notifyRefresh(false);
    	}
		if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
        if (isFirst && "default".equals(event.sort)) {
        	mHeadView.notifyDataCome(event.result);
        	if (event.isRequestSuccess && isFirst) {
        		mChooseView.setIsMyself(event.result.isOwner);
        	}
        }
	}
	
	public void notifyDeleteEvent(DiscussDeleteDataEvent event){
		if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
		// The failure text is the default and is replaced only when the event reports success.
		String message = "网络错误，删除失败";
		if(event.success){
			message = "删除成功";
		}
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
    }
	
	private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
        	// Page 2 is cast to the favourites fragment and every other page to the list fragment,
        	// so the adapter must keep that order.
        	Fragment fragment = (Fragment) mPagerAdater.instantiateItem(mViewPager, index);

        	// On the favourites page the sticky scroll tracks the favourites list, and the page
        	// index is recorded without logging a tab click.
        	if (index == 2) {
        		IndividualFavListView favView = ((IndividualFavFragment)fragment).getListView();
        		mStickScrollView.setDetectView(favView);
        		mCueIndex = index;
        	} else {
        		IndividualListView mListView = ((IndividualFragment) fragment).getIndividualListView();
				if (mListView != null) mStickScrollView.setDetectView(mListView);
        		// Every selection keeps mCueIndex in step, so a choose event for the page already
        		// shown is ignored. Only selections after the first also log a tab click.
        		if(mCurrentPositionForUT == -1) {
        			mCueIndex = mCurrentPositionForUT = index;
        		} else {
					mCueIndex = mCurrentPositionForUT = index;
					// Index 0 logs the "dongtai" tab and index 1 logs "dianzan".
					if(0 == mCurrentPositionForUT) {
						AutoUserTrack.UserProfilePage.triggerTab("dongtai");
					} else {
						AutoUserTrack.UserProfilePage.triggerTab("dianzan");
					}
				}
        	}
       }  

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Both the tab strip and the indicator line read their offset straight from the pager
			// on every scroll step.
			mChooseView.notifyScroll(mViewPager);
            mLineView.notifyScroll(mViewPager);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Only when the pager comes to rest is the tab strip settled on the current page.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				mChooseView.notifyScrollEnd(mViewPager.getCurrentItem());
			}
		}
    };
    
    /**
     * 加载用户信息
     */
    private void queryWankeUserInfo() {
    	// Looks up the user record for the logged-in account id with the "taobao" user type; the
    	// answer comes back as a WankeUserEvent.
    	WankeUserDataModel mModel = new WankeUserDataModel();
		mModel.addParam("id", Login.getUserId());
		mModel.addParam("user_type", "taobao");
		mModel.sendRequest();
    }
    
    @SuppressWarnings("unused")
	public void onEvent(WankeUserEvent event) {
		// On success the id is given to both list fragments, at indexes 0 and 1; on failure the
		// lookup is sent again, with no count of attempts here.
		if (event.isReqSuccess) {
			String uid =  event.mWankeUserInfo.wankeId;
			IndividualFragment fragment = (IndividualFragment) mPagerAdater.instantiateItem(mViewPager, 0);
			fragment.setUid(uid);
			
			IndividualFragment fragment2 = (IndividualFragment) mPagerAdater.instantiateItem(mViewPager, 1);
			fragment2.setUid(uid);
		} else {
			// 加载用户信息
			queryWankeUserInfo();
		}
    }

	/**
	 * Index of the page last selected or requested; the choose event handler compares against it
	 * to skip moves to the page already shown.
	 */
	private int mCueIndex;
	@SuppressWarnings("unused")
	public void onEvent(IndividualChooseEvent event) {
		// With index 1 shown, an event for index 1 is ignored, while an event for index 2 moves
		// the pager, and onPageSelected then records 2 again.
		if (mCueIndex != event.index) {
			mCueIndex = event.index;
			mViewPager.setCurrentItem(mCueIndex);
		}
	}
	
	@SuppressWarnings("unused")
	public void onEvent(IndividualRefreshEvent event) {
		int curIndex = mViewPager.getCurrentItem();
		// The tab strip is marked as refreshing before the current page's fragment starts its own
		// refresh, and notifyResult clears that mark later.
		mChooseView.notifyRefresh(true);
		
		Fragment currentFragment = (Fragment) mPagerAdater.instantiateItem(mViewPager, curIndex);
		
		// Indexes 0 and 1 are list fragments; any other index is treated as the favourites
		// fragment.
		if (curIndex == 0 || curIndex == 1) {
			((IndividualFragment)currentFragment).notifyRefresh();
		} else {
			((IndividualFavFragment)currentFragment).notifyRefresh();
		}
    }
	
}
