/*
 * Backs a product search result list. addItems turns each SearchResultDO into per-row HashMaps
 * keyed by the constants below, appends them to the shared data list and passes their picture URLs
 * to an ImageGroup, and getView binds those maps into recycled row views. The ImageGroup starts in
 * the constructor, follows onResume/onPause and the range sent by Scrolled, and is released in
 * destory. The owner hears about status through parentHandler as numeric codes. The adapter's own
 * handler refreshes the list for code 102. setHostView must be called before items are added,
 * because ManageImageGroup reads the ListView's positions.
 */
package com.taobao.etao.searchlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.TaoLog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.datalogic.SearchResultDO;
import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;
import com.taobao.etao.mainsub.SearchMainListView;
import com.taobao.etao.util.TBImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import unnamed.AuctionInfo;
import unnamed.ChannelUtils;
import unnamed.DataCache;
import unnamed.ImageGroup;
import unnamed.ImageGroupCallback;
import unnamed.ImageLoader;
import unnamed.ListImageLoader;
import unnamed.ListItem;
import unnamed.PageChangeListener;
import unnamed.ProductDataHolder;
import unnamed.ProductInfo;
import unnamed.ViewHolder;

public class SearchListAdapter extends BaseAdapter implements Handler.Callback, ListImageLoader{
	/**
	 * Keys of each row map. getView reads AUC_PRO without a null check, so every row must hold it,
	 * and every row built by addItems does.
	 */
	public static final String USER_TYPE = "user_type";
	public static final String PIC_URL="pic_url";
	public static final String TYPE="type";
	public static final String AUC_PRO="auc_pro";
	public static final String AUCTION="auction";
	public static final String SHOP_NAME="shop_name";
	public static final String PRICE="price";
	public static final String PRICE_PROCESSED="price_processed";
	public static final String POSTFEE="postFee";
	public static final String SALES="sales";
	public static final String SHOP_LOGO_URL="shop_logo_url";
	public static final String SHOP_LOGO_DATA="shop_logo_data";
	public static final String DATA0="data0";
	public static final String DATA1="data1";
	public static final String RELATED_KEY="related_key";
	public static final String TITLE="title";
	public static final String PROPERTY="property";
	public static final String PID="pid";
	public static final String SELLERS="sellers";
	public static final String PIC_DATA="pic_data";
	public static final String PRODUCT="product";
	public static final String MAP_PTR="map_ptr";
	public static final String KEY_WAPLINKP = "wapLinkP";
	public static final String AUCTION_URL = "auction_url";
	public static final String IS_WAP_URL = "is_wap_url";
	public static final String KEY_KUAIJIE = "kuaijie";
	public static final String NID = "nid";
	public static final String KEY_REALPOSTFEE = "realPostFee";
	public Drawable rateDarwable[]=new Drawable[20];
	private final Drawable NoDataBmp=null;
	private boolean finsh=false;
	public int loadedItemId=0;
	public ListView mHostListView=null;
	private final HashMap storedPage=new HashMap();
	public ImageGroup imageGroup;
	/**
	 * Passes the scroll window to imageGroup, but only once a host list is set.
	 */
	public void Scrolled(int firstVisibleItem, int visibleItemCount) {
		if(mHostListView!=null)
		{
			imageGroup.setVisibleRange(firstVisibleItem,visibleItemCount);
		}
	}
	/**
	 * Builds the red-highlighted price text. When ltProcFlg is false, the result is "¥ " plus the
	 * price, all in red. Otherwise price holds "label:amount" entries split by ";". Only the first
	 * two are used, each as "label: ¥ amount" with the amount passed through
	 * ChannelUtils.formatPrice, and they are joined by a newline. An entry without ":" throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static SpannableString priceProcessed(boolean ltProcFlg,String price){
		StringBuilder newPrice = new StringBuilder();
		SpannableString processedPrice = null;
		if(ltProcFlg){
			String[] comps = price.trim().split(";");
			int size = comps.length>=2?2:comps.length;
			// Each Point is only a pair of offsets: x is the label length, and y is the label
			// length plus the raw amount length.
			Point[] spanPointer = new Point[2];
            int L = 0;
			for(int i=0;i<size;i++){
				String[] priceComps = comps[i].split(":");
				int len = priceComps[1].length();
				String formattedPrice = ChannelUtils.formatPrice(priceComps[1]);
				// L is how many characters formatting added to the first amount. The second span's
				// start also uses it.
				L = i==0?formattedPrice.length()-len:L;
				newPrice.append(priceComps[0]).append(": \uffe5 ")
				        .append(formattedPrice);
				int start2 = priceComps[0].length();
				int end2 = priceComps[1].length();
				int start3 = priceComps[0].length()+end2;
				spanPointer[i] = new Point(start2,start3);
				if(i==0)
					newPrice.append("\n");
			}
			processedPrice = new SpannableString(newPrice.toString());
			// Example, assuming formatPrice returns the amounts unchanged (L = 0). For
			// "A:100;B:200" the text is "A: ¥ 100\nB: ¥ 200" and the first point is (1,4). The
			// first span runs from 2 to 8, covering " ¥ 100". The second span starts at 0+1+4+6 =
			// 11 and runs to the end, covering " ¥ 200".
			processedPrice.setSpan(new ForegroundColorSpan(Color.RED),
					spanPointer[0].x+1,spanPointer[0].y+4+L, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);	
			if(spanPointer[1]!=null)
			    processedPrice.setSpan(new ForegroundColorSpan(Color.RED),
			    		L+spanPointer[1].x+spanPointer[0].y+6, processedPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			// A null price is appended as the text "null", as StringBuilder does.
			newPrice.append("\uffe5 ").append(price);
			processedPrice = new SpannableString(newPrice.toString());
			processedPrice.setSpan(new ForegroundColorSpan(Color.RED),
					0, processedPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);		
		}	
		return processedPrice;
	}
	
	public void doSomething(int requestID, Object param, Object param2) {
		
	}
	
	public void setHostView(View list) {
		this.mHostListView=(ListView)list;
	}
	
	public View getHostView(){
		return this.mHostListView;
	}

	/**
	 * Codes 100, 1004, 10010, 6 and 1010 are only sent from here; the owner's handler decides what
	 * they mean.
	 */
	public void pageFinsh() {
		parentHandler.sendEmptyMessage(100);
	}

	/**
	 * The message text travels in msg.obj with code 1004.
	 */
	public void timOut(String message) {
		Message msg=Message.obtain();
	    msg.what=1004;
	    msg.obj=message;
		parentHandler.sendMessage(msg);
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		TaoLog.Logd("mem_Trace",this.toString()+" finalized");
	}
	private final Handler   parentHandler;
	private final LayoutInflater   layoutInflater ;
	private final Context    context;
	public final ArrayList data;
	private final Handler  handler;
	private final DataCache cacheData;
	
	/**
	 * data is kept by reference, so the caller and the adapter share the same row list. The image
	 * group gets the suffix "_80x80.jpg" and this adapter as its listener through
	 * ImageGroupCallback, then starts at once.
	 */
	public SearchListAdapter(Context context, ArrayList data, Handler hd) {
		this.parentHandler=hd;
		this.cacheData=new DataCache(ETaoApplication.context);
		this.data = data;
		this.context = context;
		handler = new Handler(this);
		layoutInflater = LayoutInflater.from(ETaoApplication.context);
		imageGroup=new ImageGroup("SearchListAdapter",ETaoApplication.context,1,0);
		imageGroup.setListener(new ImageGroupCallback(this));
		imageGroup.setSuffix("_80x80.jpg");
		imageGroup.start();
	}
	
	public void onResume() {
		imageGroup.resume();
	}
	public void onPause() {
		imageGroup.pause();
	}
	/**
	 * Marks the adapter finished, resets the shared ChannelUtils paging counters and releases the
	 * image group. After this imageGroup is null, so clear, getView, addItems, and Scrolled with a
	 * host set must not run.
	 */
	public void destory() {
		this.finsh=true;
		loadedItemId=0;
		ChannelUtils.pageIndex=ChannelUtils.pageCount=0;
		if(imageGroup!=null)
		{imageGroup.release();
		imageGroup=null;}
		
	}
	public void nextPage() {
	}
	
	public void notifyTip(int direction, ListView list, Object info) {
	}
	
	@Override
	public int getCount() {
		return data.size(); 
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	/**
	 * Holds the adapter's lock while it empties each row map, drops the rows, resets the paging
	 * counters and the image list, then refreshes the view.
	 */
	public void clear() {
		synchronized(this){
		Object[] objs = data.toArray();
		loadedItemId=0;
		ChannelUtils.pageIndex=ChannelUtils.pageCount=0;
		for (int i = 0; i < objs.length; i++) {
			HashMap map=((HashMap)objs[i]);
			map.clear();
		}
		data.clear();
		this.storedPage.clear();
		imageGroup.setImageList((ArrayList)null);
		notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if(convertView == null) {
			view = layoutInflater.inflate(R.layout.search_list_product_item, null);
			ViewHolder viewHolder = new ViewHolder(this);
			viewHolder.titleView = (TextView)view.findViewById(R.id.item_title);
			viewHolder.picView=(TBImageView) view.findViewById(R.id.pic);
			viewHolder.priceView=(TextView) view.findViewById(R.id.item_price);
			viewHolder.shopView=(TextView) view.findViewById(R.id.item_shop);
			viewHolder.propertyView=(TextView) view.findViewById(R.id.item_property);
			viewHolder.directTagView=(ImageView) view.findViewById(R.id.direct_tag);
			viewHolder.anchorView=(ImageView) view.findViewById(R.id.anchor);
			viewHolder.anchorBottomView=(ImageView) view.findViewById(R.id.anchor_bottom);
			viewHolder.sellersView=(TextView) view.findViewById(R.id.sellers);
			viewHolder.postFeeView=(TextView) view.findViewById(R.id.post_fee);
			viewHolder.directTagView2=(ImageView) view.findViewById(R.id.direct_tag_2);
			viewHolder.salesView=(TextView) view.findViewById(R.id.sales);
			viewHolder.kuaijieView=(ImageView) view.findViewById(R.id.sl_kuaijie);
			viewHolder.postFeePicView=(ImageView)view.findViewById(R.id.post_fee_pic);
			view.setTag(viewHolder);
		}
		else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder)view.getTag();
		final Map map = (Map)data.get(position);
		holder.titleView.setText((String) map.get(TITLE));
		holder.picView.attachImage(imageGroup.getImageUrl((String) map.get(PIC_URL)), false, imageGroup.getLoadingImage(), 
			R.drawable.category_item, false);	
		// The tag is the full image URL with the position appended, which ties the picture to this
		// row.
		holder.picView.setTag(imageGroup.getImageUrl((String) map.get(PIC_URL))+position);
		holder.priceView.setText((SpannableString) map.get(PRICE_PROCESSED));
		String auc_pro=(String) map.get(AUC_PRO);
		// Auction rows show a wap or pc link icon and possibly the kuaijie badge. Product rows
		// always hide the badge and use the product anchor.
		if(auc_pro.equals(AUCTION)){ 
			String is_wap_url = (String)map.get(IS_WAP_URL);
			// A missing flag is logged and treated the same as "true".
			if (is_wap_url == null) {
				TaoLog.Loge("Etao", "SearchListAdapter can not get the flag of wap url!");
				holder.directTagView.setBackgroundResource(R.drawable.item_link_wap);
			} else if(is_wap_url.equals("true")){
				holder.directTagView.setBackgroundResource(R.drawable.item_link_wap);
			} else{
				holder.directTagView.setBackgroundResource(R.drawable.item_link_pc);
			}
			
			boolean isKuaijie = false;
			String userType = (String)map.get(USER_TYPE);
			String isKuaijieStr = (String)map.get(KEY_KUAIJIE);
			// The badge appears when the user type is "0" or "1", or when kuaijie is "1"; either
			// test alone is enough.
			if (userType != null) {
				if(userType.equals("0") || userType.equals("1"))
					isKuaijie = true;
			}
		
			if (isKuaijieStr != null) {
				if (isKuaijieStr.equals("1"))
					isKuaijie = true;
			}
			
			holder.kuaijieView.setVisibility(isKuaijie? View.VISIBLE : View.GONE);
		} else{ 
			holder.kuaijieView.setVisibility(View.GONE);
			holder.directTagView.setBackgroundResource(R.drawable.product_anchor);
		}

		// add the shop name
			Object shopName = map.get(SHOP_NAME);
			if ( shopName != null ){
				holder.shopView.setText((String)shopName);
				holder.shopView.setVisibility(View.VISIBLE);
			} else {
				holder.shopView.setVisibility(View.GONE);
			}
		
		// add property and sellers
		Object object = map.get(PROPERTY);
		if ( object != null ){
			holder.propertyView.setText((String)object);
			holder.propertyView.setVisibility(View.VISIBLE);
		} else {
			holder.propertyView.setVisibility(View.GONE);
		}
		String sellers = (String)map.get(SELLERS);
		if (sellers != null){
			// The sellers count is shown with the search_item_sellers string appended.
			sellers = sellers+context.getResources().getString(R.string.search_item_sellers);
			holder.sellersView.setText(sellers);
			holder.sellersView.setVisibility(View.VISIBLE);
		} else {
			holder.sellersView.setVisibility(View.GONE);
		}
		sellers =(String) map.get(KEY_REALPOSTFEE);
		// The post fee and its icon are hidden for null, "" or a single space.
		if(sellers!=null && !"".equals(sellers) && !" ".equals(sellers)){
			holder.postFeeView.setText(sellers);
			holder.postFeeView.setVisibility(View.VISIBLE);
			holder.postFeePicView.setVisibility(View.VISIBLE);
		}else{
			holder.postFeeView.setVisibility(View.GONE);
			holder.postFeePicView.setVisibility(View.GONE);
		}
		// add sales
		object = map.get(SALES);
		if ( object != null ){
			sellers = (String)object;
			// The text is search_item_sales + value + count. The second tag icon has the same
			// visibility as sales.
			sellers = context.getResources().getString(R.string.search_item_sales)+sellers+context.getResources().getString(R.string.count);
			holder.salesView.setText(sellers);
			holder.salesView.setVisibility(View.VISIBLE);
				holder.directTagView2.setVisibility(View.VISIBLE);
		} else {
			holder.salesView.setVisibility(View.GONE);
				holder.directTagView2.setVisibility(View.GONE);
		}
		return view;
	}
	
	@Override
	public boolean handleMessage(Message m) {
		boolean result = false;
		switch(m.what) {
			case 102:
				 HashMap map1=(HashMap) m.obj;
				 if(!data.isEmpty()&&data.contains((HashMap) map1.get(MAP_PTR))&&!SearchMainListView.scrollFlag)
				 {
					 notifyDataSetChanged();
				 }
				 map1.clear();
				result = true;
			break;
		}
		return result;
	}
	
	/**
	 * data must be a SearchResultDO. Types 1, 2 and 3 add rows. Type 4 sends the ProductDataHolder
	 * to parentHandler with code 1010. Type 5 only checks the row count, and any other type does
	 * nothing.
	 */
	public void addItems(Object data) {
		SearchResultDO result = (SearchResultDO)data;

		ProductDataHolder sr = new ProductDataHolder(result);
		if(sr.getType() == 3 || sr.getType() == 1 || sr.getType() == 2){
			ArrayList list = sr.getResult().items;	
			Vector adds = new Vector();
			
			for ( int i=0;i<list.size();i++){
				Map map = new HashMap();
				ListItem listItem = ((ListItem)list.get(i));
				// Type "1" entries are auctions; any other type is cast to ProductInfo.
				if ( "1".equals(listItem.getType())){
					AuctionInfo item = (AuctionInfo)listItem.getInfo();
					map.put(USER_TYPE, item.getUserType());
					map.put(PIC_URL, item.getPicUrl());
					map.put(TITLE, item.getTitle());
					map.put(AUC_PRO, AUCTION);
					map.put(AUCTION_URL, item.getAuctionUrl());
					map.put(IS_WAP_URL, item.getIsWapUrl());

					// User type "0" prefixes the shop name with the taobao string and "1" with the
					// tmall string. The item's user type must be non-null here.
					if(item.getUserType().equals("0")){
						map.put(SHOP_NAME, ETaoApplication.context.getResources().getString(R.string.taobao)+" "+item.getShopName());
					} else if(item.getUserType().equals("1")){
						map.put(SHOP_NAME, ETaoApplication.context.getResources().getString(R.string.tmall)+" "+item.getShopName());
					}else{
						map.put(SHOP_NAME, item.getShopName());
					}
					map.put(PRICE, item.getPrice());
					SpannableString processedPrice = priceProcessed(false,item.getPrice());
					map.put(PRICE_PROCESSED, processedPrice);
					map.put(POSTFEE, item.getPostFee());
					map.put(SALES, item.getSales());
					map.put(NID, item.getNid());
					map.put(KEY_REALPOSTFEE, item.getRealPostFee());
					map.put("epid", item.getEpid());
					map.put("logo", item.getLogo());
					map.put("kuaijie",item.getKuaijie());
					map.put(KEY_WAPLINKP, item.getWapLinkP());
					
					map.put("engineSrc", item.getEngineSrc());
					map.put("userId", item.getUserId());
					map.put("wapLinkP", item.getWapLinkP());
				} else {
					ProductInfo item = (ProductInfo)listItem.getInfo();
					map.put(PIC_URL, item.getPicUrl());
					map.put(AUC_PRO, PRODUCT);
					map.put(TITLE, item.getTitle());
					// A non-empty price uses the two-entry labelled format. Otherwise the original
					// price is shown plain and the property line is filled.
					if(item.getPrice()!=null&&(item.getPrice().length()>0)){
						SpannableString processedPrice = priceProcessed(true,item.getPrice());
						map.put(PRICE, item.getPrice());
						map.put(PRICE_PROCESSED, processedPrice);						
					} else{
						SpannableString processedPrice = priceProcessed(false,item.getOriginalPrice());
						map.put(PROPERTY, item.getProperty());
						map.put(PRICE, item.getOriginalPrice());
						map.put(PRICE_PROCESSED, processedPrice);	
					}
					map.put(PID, item.getPid());
					// set the sellers item
					map.put(SELLERS, item.getSellers());
				}
				adds.add(map);
			}
			// copy the parsed items into the adapter's data
			for (int i = 0; i < adds.size(); i++) {
				Map tmap = (Map) adds.get(i);
				HashMap smap = new HashMap();
				smap.putAll(tmap);
				this.data.add(smap);
				tmap.clear();
			}
			adds.clear();			
			notifyDataSetChanged();
			// Runs after the refresh, so image loading covers the rows just added.
			ManageImageGroup();
			// Code 6 is sent when five or fewer rows exist in total, counting earlier pages.
			if(this.data.size() <= 5) {
				Message msg = Message.obtain();
				msg.what = 6;
				this.parentHandler.sendMessage(msg);
			}
		}
		else if(sr.getType() == 4){
			if(this.parentHandler != null){
				Message msg = new Message();
				msg.what = 1010;
				msg.obj = sr;
				this.parentHandler.sendMessage(msg);
			}
		} else if(sr.getType() == 5){
			if(this.data.size() <= 5) {
				Message msg = Message.obtain();
				msg.what = 6;
				this.parentHandler.sendMessage(msg);
			}
		}
	}
	
	public void loadFinsh() {
		parentHandler.sendEmptyMessage(10010);
	}
	
	public void onChgPageIndex(PageChangeListener listener) {
		listener.onPageChanged();
	}
	
	/**
	 * Loads a drawable for each row from imageGroup.getLoadedCount() to the end of data, skipping
	 * rows already handed over. Example: with 10 loaded and 25 rows, rows 10 to 24 are queued. The
	 * visible range is set only when the list is scrolled past its first row, and mHostListView
	 * must be set.
	 */
	private void ManageImageGroup() {
		ArrayList visiableObjects=new ArrayList();
		for(int i=imageGroup.getLoadedCount();data.size()>i;i++)
		{
			HashMap map=(HashMap) data.get(i);
			Object drawable=ImageLoader.getInstance().load(imageGroup.getImageUrl((String) map.get(PIC_URL)), imageGroup.getLoadingImage(), imageGroup.getImageUrl((String) map.get(PIC_URL)));
			visiableObjects.add(drawable);
		}
		if(visiableObjects.size()>0)
		{
			imageGroup.updateImageList(visiableObjects);
			if(mHostListView.getFirstVisiblePosition()!=0)
			{
				imageGroup.setVisibleRange(mHostListView.getFirstVisiblePosition(), mHostListView.getLastVisiblePosition()-mHostListView.getFirstVisiblePosition()+1);
			}
		}
	}
}
