/*
 * An abstract pull-to-refresh list that shows search results in one display mode and leaves the
 * adapter to subclasses through initView. onTouchEvent tracks whether the finger is moving the
 * list forward and stores it in isScrollDown. The scroll listener installed in
 * replaceOnScrollListener reads that flag to ask the hosting SearchResultActivity to fade its
 * header, then forwards each event to any listener the caller set. The context is cast to
 * SearchResultActivity and BaseActivity, so the view only works inside such an activity.
 */
package com.cyrarex.mobile.search.will.listmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.search.SearchResultActivity;
import com.cyrarex.mobile.search.srp.util.TagClickedListener;
import com.cyrarex.mobile.search.srp.view.SearchHeaderTagsView;
import com.cyrarex.mobile.search.srp.view.SearchSortView;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.search.views.SearchFakeHeader;
import com.cyrarex.mobile.search.will.data.SearchDataModel;
import com.cyrarex.mobile.search.will.data.SearchTagDo;
import com.cyrarex.mobile.search.will.views.ListFooterView;
import com.cyrarex.mobile.search.will.views.ListStatus;

import java.util.ArrayList;
import java.util.Map;

/**
 * 所有列表样式View的基类
 */
public abstract class BaseModeListView extends PullListView implements IModeListView {

	private SearchFakeHeader header;
	private SearchSortView sort;
	/**
	 * Number of leading rows below which the sort-bar notification from onTouchEvent is not sent.
	 */
	private final int HEAD_COUNT = 3;
	private int lastPos = 0;
	/**
	 * -1 means no reference Y is held; ACTION_UP resets it and the next event takes its raw Y as
	 * the start.
	 */
	private float mLastY = -1;
	/**
	 * True when the content advances toward later rows (finger moving up), matching the 手势向上滑动
	 * note in onScroll.
	 */
	private boolean isScrollDown = true;
	
	public BaseModeListView(Context context){
		this(context, null);
	}
	
	public BaseModeListView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public BaseModeListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle , false);
		// Assigned in the constructor so subclass view holders can read it when they bind rows
		// later.
		mImageLoader = EtaoImageLoader.createMutableImageLoader(context);
		// Runs inside the superclass constructor, before subclass field initializers run.
		init();
	}
	
	private void init(){
		// Heads and foot are added here before the subclass sets its adapter in initView, which
		// older ListView versions require.
		replaceOnScrollListener();
		initHeadView();
		initFootView();
		initView();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();

                lastPos = getFirstVisiablePosition();
                break;
            case MotionEvent.ACTION_MOVE:
                
                int firstVisibleItem = getFirstVisiblePosition();
                // A change in the first visible row decides direction first; the pixel delta is
                // only checked when the row stays the same.
                if(firstVisibleItem>lastPos){
                    isScrollDown = true;
                    mLastY = ev.getRawY();
                }else if(firstVisibleItem<lastPos){
                    isScrollDown = false;
                    mLastY = ev.getRawY();
                }else{
                    // Positive delta means the finger moved down. For example, 25 px down gives
                    // isScrollDown false, while a 15 px move changes nothing.
                    final float deltaY = ev.getRawY() - mLastY;
                    
                    if( deltaY > 20){
                        isScrollDown = false;
                        mLastY = ev.getRawY();
                    }else if( deltaY < -20){
                        isScrollDown = true;
                        mLastY = ev.getRawY();
                    }
                }

                lastPos = firstVisibleItem;
                // Once past the leading rows, each move reports the current direction to the
                // activity, which shows or hides its sort bar.
                if(!isScrollDown && firstVisibleItem > HEAD_COUNT){
                    SearchResultActivity au = (SearchResultActivity)getContext();
                    au.notifySortViewChangeState(false);
                }else if(isScrollDown && firstVisibleItem > HEAD_COUNT){
                    SearchResultActivity au = (SearchResultActivity)getContext();
                    au.notifySortViewChangeState(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                mLastY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }
	
	
	private AbsListView.OnScrollListener mOnScrollListener;
	/**
	 * 为了实现对外的setOnScrollListener方法有效
	 * 必须吧scrollListener替换成自己实现的，处理以后再调用外面的scrollListener
	 */
	private void replaceOnScrollListener() {
		// Calls the superclass directly because this class's own setOnScrollListener only stores
		// the caller's listener.
		super.setOnScrollListener(new OnScrollListener() {
			
			private int previousFirstVisibleItem = 0;
			private long previousEventTime = 0;
			private double speed = 0;
			
		    @Override
		    public void onScrollStateChanged(AbsListView absListView, int state) {
		    	if (mOnScrollListener != null) {
		    		mOnScrollListener.onScrollStateChanged(absListView, state);
				}
		    }

		    @Override
		    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		        
		    	SearchHeaderTagsView	headView = getHeadView();
		    	if(headView != null){
		    		// How far the tags header sits below the space taken by the invisible fake
		    		// header and sort view. With a top of 100, a header of 60 and a sort view of
		    		// 50, y is -10, and a forward scroll triggers the fade.
		    		float y = headView.getTop() - header.getHeight() - sort.getHeight();
		        	if( y <= 0 && isScrollDown){//手势向上滑动
		        		((SearchResultActivity)getContext()).fadeHeadSlowly(y, isScrollDown, firstVisibleItem);
		        	}else if(!isScrollDown && headView.getTop() >0 && firstVisibleItem < HEAD_COUNT){
		        		((SearchResultActivity)getContext()).fadeHeadSlowly(y, isScrollDown, firstVisibleItem);
		        	}
		        	
		        }
		    	
		    	if (mOnScrollListener != null) {
		    		mOnScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
				}

		    	// Rows per second, from the time between changes of the first visible row: 50 ms
		    	// per row gives 1/50*1000 = 20.
		    	if (previousFirstVisibleItem != firstVisibleItem) {
		            long currTime = System.currentTimeMillis();
		            long timeToScrollOneElement = currTime - previousEventTime;
		            speed =  ((double)1 / timeToScrollOneElement) * 1000;
		            previousFirstVisibleItem = firstVisibleItem;
		            previousEventTime = currTime;

		            if (speed > 20) {
		            }
		        }
		    }
		});
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}
	
	protected EtaoImageLoader mImageLoader;
	protected SearchHeaderTagsView mSearchHeaderView;
	protected ListFooterView mFooterView;
	
	protected void initHeadView(){
		mSearchHeaderView = new SearchHeaderTagsView(getContext());
		// Both callbacks change the shared SearchDataModel query and then reload from the first
		// page.
		mSearchHeaderView.setTagClickedListener(new TagClickedListener() {
            @Override
            public void tagClickedAction(SearchTagDo tag) {
                String sVal = tag.getmSearchValue();
                // 记录db标签
                SearchUserTrack.clickSearchTags(sVal);
                // 设置search值
                SearchDataModel.getInstance().getSearchQuery().appendQueryText(sVal);
                // 构建请求
                SearchDataModel.getInstance().queryFirstPage();
            }
            
            @Override
            public void serviceClickedAction(SearchTagDo tag) {
                tag.getmSearchValue();
                BaseActivity ba = (BaseActivity)getContext();
                // hot_word is cleared on every service click and put back only when the tag is
                // selected.
                Map<String, String> args = ba.getPageArgsMap();
                args.remove("hot_word");
                if(tag.isSelected()){
                    SearchUserTrack.clickSearchTags(tag.getmTag());
                    args.put("hot_word", tag.getmTag());
                }
                // 设置search值
                SearchDataModel.getInstance().getSearchQuery().qQerviceHandle(tag);
                // 构建请求
                SearchDataModel.getInstance().queryFirstPage();
            }
        });
		
		// The two invisible views keep their layout space, so the real header and sort bar can sit
		// over them; their heights are used in the fade offset in onScroll.
		header = new SearchFakeHeader(getContext());
		header.setVisibility(INVISIBLE);
		sort = new SearchSortView(getContext());
		sort.setVisibility(INVISIBLE);
		// The order of these calls fixes header row positions: fake header, sort view, pull head,
		// then tags.
		addHeaderView(header);
		addHeaderView(sort);
		super.addPullHeadView();
		addHeaderView(mSearchHeaderView);
	}
	
	protected void initFootView(){
		mFooterView = new ListFooterView(getContext());
		addFooterView(mFooterView);
	}
	
	protected abstract void initView();
	
	@Override
	public void setXListViewListener(IXListViewListener l){
		super.setXListViewListener(l);
	}
	
	@Override
	public void refreshComplete(){
		super.refreshComplete();
	}
	
	@Override
	public void showMode(ListViewMode mode) {
		ListViewMode tagetMode = getViewMode();
		if(mode.equals(tagetMode)){
			BaseModeListView.this.setVisibility(VISIBLE);
		}else{
			BaseModeListView.this.setVisibility(GONE);
		}
		
	}

	@Override
	public void showTags(ArrayList<SearchTagDo> tagList) {
		mSearchHeaderView.showTags(tagList);
	}

	@Override
	public void showListStatus(ListStatus status) {
        // Every listed status except loaded shows the footer, and other statuses keep its current
        // visibility; the text below is set in every case.
        switch (status.getStatus()) {
            case list_data_empty:
                mFooterView.setVisibility(View.VISIBLE);
                break;
            case list_data_loaded:
                mFooterView.setVisibility(View.GONE);
                break;
            case loading:
                mFooterView.setVisibility(View.VISIBLE);
                break;
            case list_data_no_more:
                mFooterView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        mFooterView.setText(status.getText());
	}
	
	@Override
	public void goToPosition(int pos){
		// setSelection counts header rows, so pos is a list position, not a data index.
		setSelection(pos);
	}
	
	@Override
	public SearchHeaderTagsView getHeadView() {
		return mSearchHeaderView;
	}
}
