/*
 * Builds a search bar with an edit box, a search button, an optional home button and a pop-up for
 * choosing between goods and shop search, and routes its events to listeners that callers
 * register. Typing feeds a SearchSuggestAdapter that shares this view's str_assoword_list as its
 * row list. The adapter reports results back through the Handler created in init, and
 * handleMessage turns those messages into showing or hiding the suggestion list. A caller must
 * supply that list with setSuggestionListView before any path that reads listView runs. A tapped
 * row or the search button ends in SearchSubmitListener.onSearch with the current searchType.
 */
package android.taobao.component.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityTracker;
import unnamed.PanelCallback;
import unnamed.SearchButtonListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchInputTextWatcher;
import unnamed.SearchLayoutKeywordAddListener;
import unnamed.SearchStyleableAttrs;
import unnamed.SearchSubmitListener;
import unnamed.SuggestionVisibilityListener;

public class SearchRelativeLayout extends RelativeLayout implements Handler.Callback, View.OnClickListener, View.OnTouchListener
		, AdapterView.OnItemClickListener{
	public static final int HIDE_SUGGESTION_LIST = 2011;
	public static final int SEARCH_GOODS = 1;
	public static final int SEARCH_SHOPS = 2;
	public static final int SHOW_SUGGESTION_LIST = 2012;

	private Handler handler;
	private ListView listView;
	private SearchSuggestAdapter searchsuggestadapter;
	private PopupWindow popupWindow;

	public SearchSubmitListener mOnSearchListener;
	private SuggestionVisibilityListener listener;
	private SearchButtonListener mOnButtonListener;
	
	/**
	 * Gates the first show request while needHideSuggestion is set: the first request only sets
	 * this flag, and later requests make the list visible.
	 */
	private boolean suggestionFlag = false;
	
	/**
	 * Passed to the adapter as its backing data, so the adapter's rows and the indexes used in
	 * onItemClick refer to the same list.
	 */
	public ArrayList str_assoword_list=new ArrayList();
	
	public EditText editText;
	public ViewGroup searchLayout;
	/**
	 * Holds SEARCH_GOODS (1) or SEARCH_SHOPS (2); the goods and shop buttons and
	 * setSearchChoiceState change it, and it is passed to every onSearch call.
	 */
	public int searchType = 1;
	/**
	 * When true, this view shows and hides listView itself; when false, visibility changes go to
	 * the SuggestionVisibilityListener instead.
	 */
	private boolean needHideSuggestion;

	private PanelCallback mOnPopupListener;	
	
	private boolean hasHomeButton = false;
	public SearchRelativeLayout(Context context) {
		super(context);
		init(context);
	}
	
	public SearchRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray arr = context.obtainStyledAttributes(attrs, SearchStyleableAttrs.attrs);
		// Attribute index 0 must be read before init, because init picks the layout and wires the
		// home button from this flag; the one-argument constructor leaves it false.
		hasHomeButton = arr.getBoolean(0, false);
		arr.recycle();
		init(context);
	}
	
	public SearchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray arr = context.obtainStyledAttributes(attrs, SearchStyleableAttrs.attrs);
		hasHomeButton = arr.getBoolean(0, false);
		arr.recycle();
		init(context);
	}

	private void init(Context context){
		int layoutid = R.layout.search_group;
		if(hasHomeButton)layoutid = R.layout.search_group_2button;
		handler = new Handler(this);
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		searchLayout = (ViewGroup)inflater.inflate(layoutid, this).findViewById(R.id.search_group);
		editText = (EditText)searchLayout.findViewById(R.id.searchedit);
		// The adapter gets this view's handler so its messages 130/131 or
		// SHOW/HIDE_SUGGESTION_LIST reach handleMessage here.
		searchsuggestadapter = new SearchSuggestAdapter(context, str_assoword_list, handler);
		editText.addTextChangedListener(new SearchInputTextWatcher(editText, searchsuggestadapter, handler, findViewById(R.id.search_del)));
		// The pop-up content is inflated without a parent, so its goods and shop buttons are found
		// in pop rather than in searchLayout.
		View pop = inflater.inflate(R.layout.search_popup, null);
		pop = pop.findViewById(R.id.search_popup);
		popupWindow = new PopupWindow(pop, LayoutParams.WRAP_CONTENT
				, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);

		searchLayout.getChildAt(0).setOnClickListener(this);
		// The first child gets click and touch listeners but starts hidden.
		searchLayout.getChildAt(0).setVisibility(View.GONE);
		searchLayout.getChildAt(0).setOnTouchListener(this);
		searchLayout.findViewById(R.id.searchbtn).setOnClickListener(this);
		if(hasHomeButton)searchLayout.findViewById(R.id.homebtn).setOnClickListener(this);
		pop.findViewById(R.id.goods_btn).setOnClickListener(this);
		pop.findViewById(R.id.shop_btn).setOnClickListener(this);
		
		searchsuggestadapter.setOnKeyWordAddListener(new SearchLayoutKeywordAddListener(this));
		editText.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	//增加关键词
	public void addKeyword(String newEntry) {
		searchsuggestadapter.addKeyword(newEntry);
	}
	
	public void changeFocus() {
		editText.setFocusable(false);
		editText.setClickable(false);
	}

	public void forceStopSuggestion(){
		String inputText = editText.getText().toString().trim();
		// Stops suggestion work only when the trimmed text is empty; with any text present,
		// nothing changes.
		if(inputText!= null && inputText.equals("")){
			searchsuggestadapter.stopSearchAssocWord();
			hideSuggestionList();
		}
	}
	
	public String getEditText(){
		return editText.getText().toString().trim();
	}
	
	public ArrayList getRecentWorldList(){
		return searchsuggestadapter.getHistoryKeyWord();
	}
	
	public int getSearchType(){
		return searchType;
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 130 and 131 are sent by the suggestion adapter
		case 130:
		case SHOW_SUGGESTION_LIST:
			showSuggestionList();
			String inputText = editText.getText().toString().trim();
			if(inputText!= null && inputText.equals("")){
				searchsuggestadapter.stopSearchAssocWord();
				hideSuggestionList();
			}
			break;
		case 131:
		case HIDE_SUGGESTION_LIST:
			hideSuggestionList();
			break;
		default:
			// Returning false lets the Handler treat any other message code as unhandled.
			return false;
		}
		return true;
	}

	public void hidePopupWindow(){
		popupWindow.dismiss();
	}
	
	public void hideSuggestionList() {
		// In callback mode the listener hears true while the box holds any text, including spaces
		// only, and false only when the box is empty and the adapter still has rows; with empty
		// text and no rows, it is not called.
		if(needHideSuggestion)listView.setVisibility(GONE);
		else if(listener != null){
			if(editText.getText().toString().length() > 0)listener.onVisibilityChanged(true);
			else if(searchsuggestadapter.getCount() > 0)listener.onVisibilityChanged(false);
		}
	}
	
	//是否在显示关键词列表
	public boolean isListViewVisible(){
		// Dereferences listView, so setSuggestionListView must have been called first.
		return listView.isShown();
	}
	
	//是否在显示选择box
	public boolean isPopupWindowVisibility(){
		return popupWindow.isShowing();
	}


	public void onClick(View v) {
		if(v.getId() == R.id.searchchoice){
			// The offsets 13 and 102 are scaled by ActivityTracker.scale; with a scale of 1.5 the
			// pop-up opens at x = 19 and y = 153.
			popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.TOP,
					(int)(13 * ActivityTracker.scale), (int)(102  * ActivityTracker.scale));
			popupWindow.update();
			if(mOnPopupListener != null){
				// Reports the pop-up as opened with -1 in place of a search type.
				mOnPopupListener.OnPopup(true, -1);
			}
		}
		else if(v.getId() == R.id.goods_btn){
			searchType = 1;
			popupWindow.dismiss();
			if(mOnPopupListener != null){
				mOnPopupListener.OnPopup(false, searchType);
			}
		}else if(v.getId() == R.id.shop_btn){
			searchType = 2;
			popupWindow.dismiss();
			if(mOnPopupListener != null){
				mOnPopupListener.OnPopup(false, searchType);
			}
		}else if(v.getId() == R.id.searchbtn){
			String inputText = editText.getText().toString().trim();
			// Empty or blank input does not search; it shakes the search group instead.
			if(inputText.length() > 0){
				InputMethodManager imm = (InputMethodManager) 
						getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				if(mOnSearchListener != null){
					mOnSearchListener.onSearch(searchType
							, ((EditText)searchLayout.findViewById(R.id.searchedit)).getText().toString());
				}
			}else{
				Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
				findViewById(R.id.search_group).startAnimation(shake);
			}
		}else if(v.getId() == R.id.homebtn){
			if(mOnButtonListener != null)mOnButtonListener.onButtonClick(v.getId());
		}
	}


	public void onItemClick(AdapterView arg0, View arg1, int index, long arg3) {
		InputMethodManager imm = (InputMethodManager) 
				getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		if(mOnSearchListener != null){
			// index is used directly as a position in str_assoword_list, which works because that
			// list is the adapter's data.
			String keyword = ((HashMap<String,String>)str_assoword_list.get(index)).get("keyword");
			// History rows carry the adapter's his_prefix marker, and it is removed before the
			// keyword is searched.
			keyword = keyword.replace(">^_^<", "");
			mOnSearchListener.onSearch(searchType, keyword);
		}
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){

		}else if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
		}else if(event.getAction() == MotionEvent.ACTION_UP){
		}
		return false;
	}
	
	public void removeAllKeyWord(){
		searchsuggestadapter.removeAllKeyword();
	}
		
	public void requestEditFocus(){
		editText.requestFocus();
		InputMethodManager imm=(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0); 
	}

	public void setAllFocusChangedListener(android.view.View.OnClickListener listener){
		editText.setOnClickListener(listener);
		// Replaces this view as the click listener for the search and home buttons, so after this
		// call onClick no longer searches or forwards home clicks for them.
		searchLayout.findViewById(R.id.searchbtn).setOnClickListener(listener);
		if(hasHomeButton)searchLayout.findViewById(R.id.homebtn).setOnClickListener(listener);
	}

	public void setBackGround(int resid){
		searchLayout.setBackgroundResource(resid);
	}
	
	public void setCanHideSuggestion(boolean b){
		needHideSuggestion = b;
	}
		
	public void setEditText(String text){
		if(text != null){
			editText.setText(text);
			editText.setSelection(text.length());
		}
	}
	
	public void setEditTextHint(String text){
		if(text != null){
			editText.setHint(text);
		}
	}
	
	public void setEditTextOnFocusChangedListener(android.view.View.OnClickListener listener){
		editText.setOnClickListener(listener);
	}

	public void setOnButtonListener(SearchButtonListener listener){
		mOnButtonListener = listener;
	}
	
	public void setOnPopupListener(PanelCallback listener){
		mOnPopupListener = listener;
	}

	public void setOnSearchListener(SearchSubmitListener listener){
		mOnSearchListener = listener;
	}
	
	public void setSearchChoiceState(int state) {
		// Any value other than 1 selects shop search.
		if(state == 1)searchType = SEARCH_GOODS;
		else searchType = SEARCH_SHOPS;
	}
	
	public void setSuggestionListView(ListView list){
		listView = list;
		// Tapping a row comes back to onItemClick on this view.
		listView.setAdapter(searchsuggestadapter);
		listView.setOnItemClickListener(this);
	}
	
	public void setSuggestionViewChangedListener(SuggestionVisibilityListener l){
		listener = l;
	}
	
	public void setTextChangeListener(boolean start){
		// Passing false makes the next showSuggestionList call in needHideSuggestion mode only
		// re-arm the flag instead of showing the list.
		suggestionFlag = start;
	}
	
	public void showHistoryKeyWord(){
		searchsuggestadapter.showHistroyKeyWord();
	}
	
	public void showSuggestionList() {
		if(needHideSuggestion){
			if(suggestionFlag){
				listView.setVisibility(VISIBLE);
			}else{
				suggestionFlag = true;
			}
		}else if(listener != null){
			listener.onVisibilityChanged(true);
		}
	}
}
