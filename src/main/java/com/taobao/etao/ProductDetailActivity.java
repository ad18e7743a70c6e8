/*
 * Displays one product's detail page: a header with title, image, prices and rating, above a paged
 * list of offers that a ListDataManager fills. The intent's source extra picks the start.
 * FROM_PRODUCT_SELLECTED sends a first-page request whose result returns through the Handler. Any
 * other source uses a ProductDataHolder passed in the intent. handleMessage routes results:
 * product data goes to loadProductInfo, and timeouts either show a retry dialog or close the
 * screen. onScroll slides a window of pages through the adapter, moving pageOffset up or down.
 * onFling and onScrollStateChanged shift the whole layout up or down, measured against
 * beginHeight, which the first loadProductInfo captures.
 */
package com.taobao.etao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.tutil.NetWork;
import android.taobao.util.TaoLog;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.statistic.CtrlType;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ProductInfo;
import unnamed.ProductResponse;
import unnamed.ListDataManager;
import unnamed.MenuHelper;
import unnamed.PanelCallback;
import unnamed.CancelListener;
import unnamed.TouchListener;
import unnamed.CommentClickListener;
import unnamed.LayoutClickListener;
import unnamed.MoveUpAnimationListener;
import unnamed.MoveDownAnimationListener;
import unnamed.ConfirmListener;
import unnamed.DismissListener;
import unnamed.ImageLoadCallback;
import unnamed.ScrollConstants;
import unnamed.EventDispatcher;
import unnamed.CouponDataSource;
import unnamed.ActivityTracker;
import unnamed.StringUtils2;
import unnamed.ConfirmDialog;
import unnamed.ChannelUtils;
import unnamed.ToastUtils;
import unnamed.ErrorDialog;
import unnamed.BrowserActionListener;
import unnamed.ImageGroup;
import unnamed.ProductDataHolder;

public class ProductDetailActivity extends BaseActivity implements Handler.Callback, 
GestureDetector.OnGestureListener ,AbsListView.OnScrollListener, AdapterView.OnItemClickListener ,PanelCallback,BrowserActionListener{

	/**
	 * Codes in Message.what read by handleMessage; NF_PAGEFINSH is matched but has no action, so
	 * handleMessage returns false for it.
	 */
	public final static int NF_PAGEFINSH = 100;
	public final static int NF_TIMEOUT = 1004;
	public final static int HANDER_UP=1005;
	public final static int HANDER_DOW=1006;	
	public final static int HANDER_LOAD_PRODUCTDO = 1008;
	public final static int HANDER_LOAD_TITLEPIC = 1010;
	// SOURCE of the pid value from which page
	public final static int FROM_KEY_SEARCH = 1;
	public final static int FROM_PRODUCT_SELLECTED = 2;

	// cache tags
	public final static int ADD_PRE = 1;
	public final static int ADD_LAST = 2;
	public final static int REMOVE_PRE = 3;
	public final static int STORE_DATA = 4;
    
	/**
	 * Self reference set in onCreate.
	 */
	public ProductDetailActivity activity;
	public String url ;
	public String titlePicUrl;
	ProductResponse productDetailDO;
	ProgressDialog myDialog;
	private MenuHelper mymenu;
	private ErrorDialog errorDialog;
	
	private Handler handler;
	/**
	 * Set when an upward fling posts HANDER_UP; cleared by a downward fling near the top or when a
	 * scroll settles with the list at position 0.
	 */
	public boolean isListUp = false;
	/**
	 * onScroll's page loading runs only while this is true.
	 */
	public boolean listViewAnimationFlag = true;
	private ListView listView;
	private ListDataManager webDmyAdapter;
	public final static int HANDER_UP_ANIMATION=1007;
	private static final int SWIPE_MIN_DISTANCE = 0;
	/**
	 * Static, so the value is shared by every instance; onCreate sets it to 12 for a fresh search,
	 * or to the number of items handed in through the intent.
	 */
	public static int page_capacity = 5;
	private String keyword;
	/**
	 * Start of the loaded window of pages; ADD_LAST and the REMOVE_PRE shift raise it by one,
	 * ADD_PRE lowers it by one, and it never goes below 0 through onScroll.
	 */
	private int pageOffset = 0;
	private String pid;
	private String showMsg;

	/**
	 * Window Y of the header background, captured once by the first loadProductInfo; screenMoveUp
	 * and screenMoveDown compare against it to tell whether the layout is already shifted.
	 */
	private int beginHeight = 0;

	public final static int MSG_LOADFINSH_SHOP=1002;
	public final static int NF_PAGEFINSH_SHOP=1001;
	public final static int NF_TIMEOUT_SHOP=1003;

	private String property;
	public final static String ACTION_FINSH = "finsh";
	public final static String ACTION_BACK = "back";

	/**
	 * Filled by screenMoveUp and read back by screenMoveDown, so the downward animation reverses
	 * the same distance; both arrays stay zero until the first upward move.
	 */
	public int[] headerLocation;
	public int[] layoutLocation;
	private View searchvFlipper;

	private CouponDataSource footerController;

	private RelativeLayout commentLayout;

	/**
	 * firstVisibleItem from the latest onScroll; onFling moves the layout down only when this is 0
	 * or 1.
	 */
	private int firstItem=0;
	
	/**
	 * Header rows ahead of the adapter's items, subtracted from click positions in onItemClick.
	 */
	private int headViewcount=0;
	private ImageGroup imageGroup= null;
	
	public final static String DIRECTING_DATA = "data";
	public final static String DIRECTING_KEYWORD = "keyword";
	public final static String DIRECTING_CAT = "cat";
	public final static String DIRECTING_SOURCE = "source";
	public final static String DIRECTING_ITEM_PID = "pid";
	private int source;

	/**
	 * Inflates with a null parent, so ListView gives the header its own list layout params.
	 */
	private View getHeaderView(){
		
		LayoutInflater inflater = LayoutInflater
		   		.from(this.getApplicationContext());
		return inflater.inflate(R.layout.product_detail_head, null);
	}

	/**
	 * Passes the raw property string, which ProductParameterActivity splits into name:value rows;
	 * property stays null until loadProductInfo has run.
	 */
	public final void gotoProductParameter(){
		Intent intent = new Intent();  
		intent.setClass(this, ProductParameterActivity.class);          
		Bundle bundle = new Bundle();    
		bundle.putString("property",property);

		intent.putExtras(bundle);
		startActivity(intent);
	}
	public final void gotoUserComment(){
		Intent intent = new Intent();  
		intent.setClass(this, UserCommentActivity.class);  
		Bundle bundle = new Bundle();    
		bundle.putString("pid",pid);
		bundle.putString("q",keyword);

		intent.putExtras(bundle);
		startActivity(intent);

	}
	/**
	 * Runs on the Handler when HANDER_LOAD_PRODUCTDO arrives, with totalCount taken from msg.arg1;
	 * it dismisses the loading dialog first, so the dialog closes even when the info is missing
	 * and the screen finishes.
	 */
	private void loadProductInfo(ProductResponse productDetailDO,int totalCount){
		ProductInfo productIfno = productDetailDO.getProductInfo();
		myDialog.dismiss();
		if(productIfno == null){
			Log.e("tag", "loadProductInfo");
			showErrData();
			return;
		}
		String title=productIfno.getTitle();

		String skuPrice = productIfno.getSkuPrices();

		String img=productIfno.getImageUrl();
		property = productIfno.getProperty();
		String price =productIfno.getPrice();

	
		String comment = productIfno.getSkuInfo();
		String sscore = productIfno.getScore();
		pid = productIfno.getPid();
		
		TextView compareTitle = (TextView)findViewById(R.id.compareTitle);
		String  t1 = getResources().getString(R.string.compare_price_title1);
		String  t2 = getResources().getString(R.string.compare_price_title2);
		
		TaoLog.Logi("Etao", "totalCount = " + productDetailDO.getTotalCount());

		// e.g. with totalCount 8 the title reads t1 + "8" + t2.
		compareTitle.setText(t1 + totalCount + t2);
		
		if(totalCount == 0)
			footerController.reset();
		
	
		RatingBar ratingbar = (RatingBar)findViewById(R.id.rb1);	    
		// sscore must be a numeric string, as Float.valueOf throws NumberFormatException
		// otherwise; the same value is parsed again below to decide whether comments exist.
		ratingbar.setRating(Float.valueOf(sscore));
		TextView commentinfo= (TextView) this
		.findViewById(R.id.commentinfo_2);
		commentinfo.setText(sscore + getResources().getString(R.string.score_end));

		
		
		String recommendPrice = productIfno.getRecommendPrices();
		
		int productTitlePath = R.id.productTitle;
		TextView productTitle=(TextView) this.findViewById(productTitlePath);

		productTitle.setText(title);

		titlePicUrl = ChannelUtils.replaceImageSize(img,"_80x80.jpg","_80x80.jpg");

		setTitlePic(titlePicUrl);
		String yuan = getResources().getString(R.string.yuan);
		String name1 = null;
		// SKU prices are split on ';'. With "99;120" the first label shows the formatted 99 and
		// the second shows 120. The second label is filled only when there are exactly two parts.
		if(!StringUtils2.isEmpty(skuPrice))
		{
			findViewById(R.id.productpriceinfo_sku).setVisibility(View.VISIBLE);
			findViewById(R.id.productpriceinfo).setVisibility(View.INVISIBLE);
			String strPices[];
			strPices = skuPrice.split(";");
			TextView skuPrice1 = (TextView) findViewById(R.id.sku_price1);
			String p0 = strPices[0];
			p0 = ChannelUtils.formatPrice(p0);
			skuPrice1.setText(p0+ yuan);
			
			if(strPices.length == 2){
				TextView skuPrice2 = (TextView) findViewById(R.id.sku_price2);
				String p1 = strPices[1];
				p1 = ChannelUtils.formatPrice(p1);
				skuPrice2.setText(p1+ yuan);
			}
			
		}else 
		{
			findViewById(R.id.productpriceinfo_sku).setVisibility(View.INVISIBLE);
			findViewById(R.id.productpriceinfo).setVisibility(View.VISIBLE);
			
			TextView productPriceTextView=(TextView) this.findViewById(R.id.product_price).
			findViewById(R.id.product_price);
			String productPrice = getResources().getString(R.string.price_simpol);
			productPriceTextView.setText(productPrice + price + yuan);
		
			// Entries are separated by ';' and each must hold "name:price". Only the first entry
			// is shown, so "StoreA:88;StoreB:90" yields name1 "StoreA" with price 88.
			if(!StringUtils2.isEmpty(recommendPrice))
			{
				String recommendInfo[];
				recommendInfo = recommendPrice.split(";");
				if(recommendInfo.length >= 1 ){
					
					if(recommendInfo.length > 0)
					{
				    	String allPrices = recommendInfo[0];
				    	String strPices[];
				    	strPices = allPrices.split(":");
				    	name1 = strPices[0];	
						String p1 = strPices[1];
						p1 = ChannelUtils.formatPrice(p1);
				    	String priceLabel = getResources().getString(R.string.price);
				    	TextView recommendPrice1 = (TextView) findViewById(R.id.product_recomment_price1);
				    	recommendPrice1.setText(name1 + priceLabel + p1 +yuan);
					}
					
				
				}
			}
			else
			{
				// With no recommendation, both recommendation rows are hidden and the single price
				// is centred vertically.
				productPriceTextView.setGravity(Gravity.CENTER_VERTICAL);
				TextView recommendPrice1 = (TextView) findViewById(R.id.product_recomment_price1);
				TextView recommendPrice2 = (TextView) findViewById(R.id.product_recomment_price2);
				recommendPrice1.setVisibility(View.GONE);
				recommendPrice2.setVisibility(View.GONE);
			}
		}
	
		TextView skuInfo = (TextView) findViewById(R.id.skuinfo);
		skuInfo.setText(comment);
		
		RelativeLayout propertyLayout=(RelativeLayout) this.findViewById(R.id.property_layout);
		commentLayout = (RelativeLayout) this.findViewById(R.id.comment_layout);
	
		// A score of zero or below shows a grey "no comment" text and leaves the comment row
		// without a click listener.
		if(Float.valueOf(sscore) <= 0)
		{
			
			TextView commentTv = (TextView)findViewById(R.id.commentinfo);
			commentTv.setText(R.string.no_comment);
			commentTv.setTextColor(Color.GRAY);
		}else{
			
			commentLayout.setOnClickListener(new CommentClickListener(this));
		}
		
		propertyLayout.setOnClickListener(new LayoutClickListener(this));
		
		// Runs only while beginHeight is still 0 or below, so later reloads keep the first
		// baseline.
		if(beginHeight <= 0){
			View bg = findViewById(R.id.detail_header_bg);
			int[] location = new int[2] ;
			bg.getLocationInWindow(location);
			beginHeight = location[1];
			TaoLog.Logd("etao","scrollState beginHeight:"+beginHeight);
			
		}
	}

	/**
	 * Acts only when the header sits above beginHeight, i.e. the layout is shifted up. It
	 * translates by the distance screenMoveUp recorded, and MoveDownAnimationListener handles the
	 * end of the animation.
	 */
	private void screenMoveDown(){
		View bg = findViewById(R.id.detail_header_bg);

		int[] location = new int[2] ;
		bg.getLocationInWindow(location);
		if(location[1] < beginHeight){
			TranslateAnimation animation = new TranslateAnimation(0,0,0,headerLocation[1]-layoutLocation[1]);
			animation.setDuration(500);
			animation.setFillEnabled(true);
			animation.setAnimationListener(new MoveDownAnimationListener(this));
			findViewById(R.id.allLayout).startAnimation(animation);
		}
	}
	/**
	 * Records the layout and header positions, then acts only if the header has not yet moved
	 * above beginHeight. The layout grows by the same distance it is shifted, so the shifted
	 * layout still reaches the bottom. With the header at 200 and the layout at 50, the height
	 * grows by 150 and the translation is -150.
	 */
	private void screenMoveUp(){
		findViewById(R.id.allLayout).getLocationInWindow(layoutLocation);
		searchvFlipper = findViewById(R.id.detail_header_bg);
		searchvFlipper.getLocationInWindow(headerLocation);
		if(headerLocation[1] >= beginHeight){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.allLayout).getLayoutParams();
			params.height = (headerLocation[1] - layoutLocation[1])
				+findViewById(R.id.allLayout).getMeasuredHeight();
			findViewById(R.id.allLayout).requestLayout();

			TranslateAnimation animation = new TranslateAnimation(0,0,0,(headerLocation[1] - layoutLocation[1])*-1);
			animation.setDuration(500);
			animation.setFillEnabled(true);
			animation.setAnimationListener(new MoveUpAnimationListener(this));
			findViewById(R.id.allLayout).startAnimation(animation);
		}
	}

	/**
	 * Keeps the loader in imageGroup so onResume, onStop and onDestroy can resume, stop and
	 * release it.
	 */
	private void setTitlePic(String s){
		ArrayList urls = new ArrayList();	
		urls.add(s);
		imageGroup = new ImageGroup("ProductDetailActivity", urls, null,
				ETaoApplication.context, new ImageLoadCallback(this), 1, 0);
		imageGroup.load();
	}

	private void showErrData(){
		ToastUtils.show(this, R.string.search_errorinfo, 5000);
		finish();
	}

	/**
	 * Returns true only for the codes it handles. For NF_TIMEOUT, msg.obj carries an error code
	 * string: "-500" opens errorDialog and keeps the screen, while any other code dismisses the
	 * loading dialog, shows a toast and finishes.
	 */
	public boolean handleMessage(Message msg) {
		TaoLog.Logd("Etao","productdetailac, handlemessage "+msg.what);
		if (msg.what == 10010)
		{	
			// The footer is reset when no adapter exists or the adapter already holds rows.
			if((webDmyAdapter == null)||(webDmyAdapter.getCount() != 0))
				footerController.reset();

			return true;
		}
	
		else if(NF_TIMEOUT == msg.what)
		{
			String errCode = (String) msg.obj;
			if("-500".equals(errCode)){ 
				errorDialog.show();
			}else{
			if(myDialog.isShowing()){
				myDialog.dismiss();
			}
			Log.e("tag", "timeout");
			showErrData();		
			}

			return true;
		}else if(NF_PAGEFINSH == msg.what){

		}else if(HANDER_UP == msg.what){
			screenMoveUp();
			return true;
		}
		else if (msg.what == HANDER_LOAD_PRODUCTDO){
			loadProductInfo((ProductResponse)msg.obj,msg.arg1);
			return true;
		}

		return false;
	}

	public int getPanelID()
	{
		return 10;
	}

	/**
	 * Dismisses the progress dialog before finish so it does not outlive the window.
	 */
	@Override
	public void goBack() {
		if(myDialog.isShowing()){
			myDialog.dismiss();
		}
		finish();
	}

	public void OnPopup(boolean arg0,int item)
	{
		
	}
	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(mymenu.close(menu));
	}
	/**
	 * Order matters: the Handler is built before ListDataManager, which receives it to post
	 * results. The header and footer are added before setAdapter, as older ListView versions
	 * require.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		activity = this;
		mymenu = new MenuHelper(this);
		this.showMsg = this.getResources().getString(R.string.notice_loadting_data);
		myDialog = ProgressDialog.show(this, "", showMsg,true,true);
		myDialog.show();
		myDialog.setOnCancelListener(new CancelListener(this));
	    errorDialog = new ErrorDialog(this,this);
		footerController = new CouponDataSource(this, 0);
		footerController.load();
        handler = new Handler(this);

		headerLocation = new int[2];
		layoutLocation = new int[2] ;

		Intent intent = this.getIntent();
		// With no source extra, the default is FROM_PRODUCT_SELLECTED, which fetches from the
		// network.
		source = intent.getIntExtra(DIRECTING_SOURCE, FROM_PRODUCT_SELLECTED);

		webDmyAdapter = new ListDataManager(1,this,handler);	
		listView = (ListView) findViewById(R.id.productContrastList);

		listView.addHeaderView(getHeaderView());
		headViewcount = 1;
		
		listView.addFooterView(footerController.getFooterView());

		listView.setAdapter((ListAdapter) webDmyAdapter.getAdapter());
		listView.setOnScrollListener(this); 
		listView.setOnItemClickListener(this);

		listView.setVerticalScrollBarEnabled(false);
       
		pid = intent.getStringExtra(DIRECTING_ITEM_PID);
        keyword = intent.getStringExtra(DIRECTING_KEYWORD);
        

		// Request parameters; "q" is sent only for a non-empty keyword, and the first request
		// always asks for page 1 at offset 0.
		Map<String,String> params = new HashMap<String, String>();
		
		params.put("epid", pid);
		if(!StringUtils2.isEmpty(keyword))
			params.put("q", keyword);
		
		params.put("pageNo", "1");
        params.put("offset", "0");
        params.put("searchType", "detail");
		
        
		// Fetch mode: capacity 12 and a first-page load whose result comes back through
		// handleMessage.
		if( FROM_PRODUCT_SELLECTED == source ){
			page_capacity = 12;
			webDmyAdapter.setPageCapacity(page_capacity);
			webDmyAdapter.setParams(params);
			webDmyAdapter.setMode(2);
			webDmyAdapter.prepare();
        	footerController.load();
			pageOffset = 0;
			webDmyAdapter.loadFirstPage();
		}else {
			keyword = intent.getStringExtra(DIRECTING_KEYWORD);
			ProductDataHolder pdh = (ProductDataHolder) intent.getSerializableExtra(DIRECTING_DATA);
			productDetailDO = pdh.getProductResponse();
			ProductInfo productIfno = productDetailDO.getProductInfo();
			pid = productIfno.getPid();
			params.put("epid", pid);
			webDmyAdapter.setParams(params);
			webDmyAdapter.setMode(2);
			page_capacity = pdh.getProductResponse().getItems().size();
			webDmyAdapter.setPageCapacity(page_capacity);
			webDmyAdapter.prepare();
			webDmyAdapter.setProductData(pdh);
		}

		listView.setOnTouchListener(new TouchListener(this));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(mymenu.decorateOptionsMenu(menu)); 
	}
	/**
	 * Resets the static scroll position so the next instance starts at 0, and releases the image
	 * loader.
	 */
	public void onDestroy() {
		TBStatisticProxy.leavePage(EventHelper.getPage("ProductDetail"));
		webDmyAdapter.prepare();
		webDmyAdapter.destroy();
		ChannelUtils.scrollPosition = 0;
		
		if(imageGroup!=null)
		{
			imageGroup.release();
			imageGroup=null;
		}

		super.onDestroy();
	}
	@Override
    protected  boolean onPanelKeyDown(int keyCode,KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("ProductDetail"), 2101,
					EventHelper.getCtrl(CtrlType.BUTTON, "Return"));
			break;
		default:
			break;
		}
		// Returns false after logging a back press, so the key is not reported as consumed.
		return false;
	}
	/**
	 * When the list is back at its first row while the layout is up, the layout moves down.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {	
		if(ChannelUtils.scrollPosition==0&&isListUp){
			isListUp = false;
        	TaoLog.Logd("etao","scrollState moveDown");
			screenMoveDown();
		}
	}
	/**
	 * Pages the list as the user reaches either end; totalItemCount counts the header and footer.
	 * At the bottom with capacity 12 and pageOffset 0: a total of 20 loads page 13 via ADD_LAST
	 * and sets pageOffset to 1. A total of 13 hits the equality case, which shifts the window with
	 * REMOVE_PRE and then reloads. At the top, ADD_PRE loads pageOffset and decrements it.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) { 	

		ChannelUtils.scrollPosition = firstVisibleItem;
		if (view.getId() == R.id.productContrastList&&listViewAnimationFlag) {

			int lastedItem = firstVisibleItem+visibleItemCount+0;

			if (lastedItem >= totalItemCount  ) {	

				if ((pageOffset + page_capacity) >= (webDmyAdapter.getTotalCount()- 1)) {

					
					if ((pageOffset + page_capacity) == (webDmyAdapter.getTotalCount() - 1) ){
						pageOffset = pageOffset + 1;
						webDmyAdapter.loadPage(REMOVE_PRE, new Integer(pageOffset), null);

						// setSelection repositions the list only when the adapter's count equals
						// the list's rows minus footers.
						if (((ListAdapter) webDmyAdapter.getAdapter()).getCount() == (totalItemCount - ((ListView) view).getFooterViewsCount()))
						{
							listView.setSelection(ScrollConstants.ITEM_HEIGHT * (page_capacity - 1));

						}
					}

		        	TBStatisticProxy.Adv.onEvent(EventHelper.getPage("ProductDetail"), 2101,
					EventHelper.getCtrl(CtrlType.BUTTON, "ReloadList"));

					webDmyAdapter.reload();

				} else {
					webDmyAdapter.loadPage(ADD_LAST, new Integer(pageOffset + page_capacity + 1), null);
					pageOffset = pageOffset + 1;

					if (((ListAdapter) webDmyAdapter.getAdapter()).getCount() == (totalItemCount - ((ListView) view).getFooterViewsCount()))
						 listView.setSelection((page_capacity - 1) * ScrollConstants.ITEM_HEIGHT);


				}

				// The footer restarts loading unless it is in state 1, 3 or 4.
				if(footerController.getState()!=1
						&&footerController.getState()!=3
						&&footerController.getState()!=4)
					footerController.load();


			}

			else if (firstVisibleItem <= 0) {		
				if (pageOffset > 0) {
					webDmyAdapter.loadPage(ADD_PRE, new Integer(pageOffset), null);
					pageOffset = pageOffset - 1;

					if (((ListAdapter) webDmyAdapter.getAdapter()).getCount() == (totalItemCount - ((ListView) view).getFooterViewsCount()))
						listView.setSelection(ScrollConstants.ITEM_HEIGHT);
				}			

			}
			
		}
        
		firstItem = firstVisibleItem;
	
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public boolean onDown(MotionEvent event) {
		return false;
	}
	/**
	 * A downward fling moves the layout down only when it is up and the list is at its top rows.
	 * An upward fling posts HANDER_UP rather than calling screenMoveUp directly. Returning false
	 * leaves the event unconsumed.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(e2.getY() - e1.getY() > 0){
			if(isListUp&&firstItem<=1){
					screenMoveDown();
					isListUp = false;
			}
		}else if(e1.getY() - e2.getY() > 0){
			if(!isListUp){
				isListUp = true;
				handler.sendEmptyMessage(HANDER_UP);
			}
		}
		return false;
	}
	public void onLongPress(MotionEvent event) {
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
	public void onShowPress(MotionEvent event) {

	}
	public boolean onSingleTapUp(MotionEvent event) {

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(mymenu.selectItem(item));
	}
	@Override
	public void onPause() {
		super.onPause();

    	TBStatisticProxy.leavePage("ProductDetail");
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(mymenu.decoratePrepareMenu(menu));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
    	TBStatisticProxy.enterPage(EventHelper.getPage("ProductDetail"),EventHelper.getPage("ProductDetail"));
		ActivityTracker.trackResume(this);
		if(imageGroup != null)
			imageGroup.resume();
	}
	
	/**
	 * Any exception from dismiss is swallowed so that state saving still runs.
	 */
	protected void onSaveInstanceState(Bundle outState) {
	try{
		myDialog.dismiss();
		}catch(Exception e){
			
		}
		
		 super.onSaveInstanceState(outState);
	}

	/**
	 * Pauses image loading; onResume resumes it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(imageGroup != null)
			imageGroup.stop();
	}
	
	/**
	 * The confirm and dismiss listeners receive both the activity and the dialog.
	 */
	public void showNotWapLinkDialog(String url){
    	String message = this.getResources().getString(R.string.not_wap_link);
        ConfirmDialog dialog = new ConfirmDialog(this, this.getResources().getString
				(R.string.tip_title), message);
		dialog.setPositiveListener(new ConfirmListener(this,dialog));
		dialog.setDismissListener(new DismissListener(this,dialog));
		dialog.show();
		

	}

	/**
	 * Checks the network first. Positions are shifted past the header. HeaderViewListAdapter
	 * reports id -1 for header and footer rows, so a footer click in state 2 or 3 retries the same
	 * way as the bottom case of onScroll.
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		
		if (NetWork.isNetworkAvailable(this) == false)
		{
			ActivityTracker.showMessage(this,this.getResources().getString(R.string.notice_networkerror));
			return ;
		}
		
		if (position >= headViewcount)
			position -= headViewcount;
		
			if((id == -1)&&(footerController.getState() == 2||footerController.getState() == 3)  )
		{
			if ((pageOffset + page_capacity) == (webDmyAdapter.getTotalCount() - 1) ){
				pageOffset = pageOffset + 1;
				webDmyAdapter.loadPage(REMOVE_PRE, new Integer(pageOffset), null);
			}
			webDmyAdapter.reload();
			footerController.load();
        	TBStatisticProxy.Adv.onEvent(EventHelper.getPage("ProductDetail"), 2101,
			EventHelper.getCtrl(CtrlType.BUTTON, "ReloadList"));
		
		}else if(id >= 0)
		{
			HashMap<String, Object> map = (HashMap<String, Object>) webDmyAdapter.getItem(position);

			String userType = (String) map.get("userType");
			url = (String) map.get("link");
			String linkWapUrl = (String) map.get("linkWapUrl");

			int intType = 1;
			String nameType = "Other";
			if (url!=null&&(url.contains("taobao.com") || url.contains("tmall.com")))
			{
				intType = 0;
				nameType = "Taobao";
				url += ("?ttid=" + ChannelUtils.getTtid());
			}
			
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("ProductDetail"),

			 		          	 2101,

	  		         		 	 EventHelper.getCtrl(CtrlType.BUTTON, "SelectIndex"),

	  		  		         	 null,

	  		   		         	 String.valueOf(position),

	  		        		     new String[] {

	  		        		     		   	   "Link=" + nameType

		 			  		     }

			 		);
	
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("ProductDetail"), 20001,
	  	            	   "" + ActivityTracker.TRACK_PARAM_B,
	  	            	   "" + ActivityTracker.TRACK_PARAM_C, 
	  	           	       (String) map.get("nid"), new String[]{"idtype=" + intType});

			Bundle bundle = new Bundle();		
			bundle.putSerializable("auction", map);

			EventDispatcher.getInstance().dispatch(9, bundle);	
		}
	}

	/**
	 * refresh and shake both show the loading dialog and reload the adapter's data.
	 */
	@Override
	public void refresh() {
		myDialog.show();
		webDmyAdapter.reload();
	}
	@Override
	public void shake() {
		myDialog.show();
		webDmyAdapter.reload();
	}
}
