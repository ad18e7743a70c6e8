/*
 * Backs a coupon ListView. addItems turns each CouponInfo of a result page into a HashMap row
 * appended to the caller's data list, then ManageImageGroup queues thumbnail loads for those rows
 * on an ImageGroup whose listener is built around this adapter. getView binds a row map to a
 * recycled CouponViewHolder, reading the image, extInfo, price_processed, title, kuaijie and sales
 * keys. Page and load events from the ListImageLoader interface are forwarded to the parent
 * Handler as message codes, while the adapter's own Handler redraws the list on message 102. clear
 * empties rows and image state for reuse, whereas destory releases the ImageGroup and must be the
 * last call.
 */
package com.taobao.etao.searchlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.TaoLog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;
import com.taobao.etao.mainsub.CouponListView;
import com.taobao.etao.util.TBImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import unnamed.ChannelUtils;
import unnamed.CouponImageListener;
import unnamed.CouponInfo;
import unnamed.CouponListResult;
import unnamed.CouponViewHolder;
import unnamed.ImageGroup;
import unnamed.ImageLoader;
import unnamed.ListImageLoader;
import unnamed.PageState;

public class CouponListAdapter extends BaseAdapter implements  Handler.Callback , ListImageLoader
{
	/**
	 * Total reported by the last result given to addItems, not the number of rows actually loaded.
	 */
	private int totalResults = 0;
	public ImageGroup imageGroup;
    public static final String PRICE  = "pric. e".trim();
	/**
	 * Key under which the payload of message 102 holds a row map.
	 */
	public static final String MAP_PTR = "map_ptr".trim();
    public static final String TITLE = "title".trim();
    public  static final String DISTANCE = "distance".trim();
	private boolean finish = false;
	/**
	 * Row list owned by the caller; every element is a HashMap with the keys filled in by
	 * addItems.
	 */
	public  ArrayList data;
	public static final String PRICE_PROCESSED = "price_processed";
	private Handler handler = null;
	private final LayoutInflater layoutInflater;
	private Handler parentHandler;
	private Context context;
	public int loadedItemId = 0;
	/**
	 * Set through setHostView; while null, Scrolled and ManageImageGroup load no visible range.
	 */
	public ListView mHostListView = null;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
        TaoLog.Logd("mem_Trace", this.toString() + " finalized");
	}

	/**
	 * The adapter's own Handler is bound to the looper of the constructing thread, and the
	 * ImageGroup is started here so it runs until destory, fetching images with the _100x100.jpg
	 * suffix.
	 */
	public CouponListAdapter(Context context, ArrayList data, Handler handler)
	{
		this.parentHandler = handler;
		this.data = data;
		this.context = context;
		this.handler = new Handler(this);
		layoutInflater = LayoutInflater.from(ETaoApplication.context);
        imageGroup = new ImageGroup("CouponListAdapter", ETaoApplication.context, 1, 0);
        imageGroup.setListener(new CouponImageListener(this));
        imageGroup.setSuffix("_100x100.jpg");
        imageGroup.start();

	}

	/**
	 * Builds one loader per row from the ImageGroup's base index to the end of data, each from the
	 * row's image URL. With base index 0 and 20 rows, 20 loaders are set; if rows 5 to 9 are on
	 * screen, loadRange(5, 5) starts those. When the first visible row is 0 no range is loaded
	 * here.
	 */
	private void ManageImageGroup() {
		ArrayList loaders = new ArrayList();
		int baseIdx = imageGroup.getBaseIndex();
    	for (int i=baseIdx; this.data.size() > i; i++) {
    		HashMap item = (HashMap)data.get(i);
    		loaders.add(ImageLoader.create().configure(imageGroup.toImageUrl((String)item.get("image")),
    				imageGroup.getSize(), imageGroup.toImageUrl((String)item.get("image"))));
    	}
		if (loaders.size() > 0) {
			imageGroup.setImageLoaders(loaders);
            if (this.mHostListView != null && this.mHostListView.getFirstVisiblePosition() != 0)
                imageGroup.loadRange(this.mHostListView.getFirstVisiblePosition(), this.mHostListView.getLastVisiblePosition() - this.mHostListView.getFirstVisiblePosition() + 1);
		}
	}

	/**
	 * The argument must be a CouponListResult. totalResults is updated even when the item list is
	 * null, but rows are appended, the list redrawn and images queued only for a non-null list.
	 * Each price text is built once here by priceProcessed in plain mode, so getView does no
	 * formatting.
	 */
	public void addItems(Object coupons) {
		CouponListResult result = (CouponListResult)coupons;
		ArrayList<CouponInfo> couponList = result.getItems();
		this.totalResults = result.getTotal();

		Vector<Map> mapDatas = new Vector<Map>();
		if (couponList != null) {
            for (int i = 0; i < couponList.size(); i++) {
                Map map = new HashMap();
                CouponInfo coupon = couponList.get(i);
                map.put("nid", coupon.getNid());
                map.put("userId", coupon.getUserId());
                map.put("title", coupon.getTitle());
                map.put("description", coupon.getDescription());
                map.put("shortDesc", coupon.getShortDesc());
                map.put("oriPrice", coupon.getOriPrice());
                map.put("tags", coupon.getTags());
                map.put("image", coupon.getImage());
                map.put("link", coupon.getLink());
                map.put("wapLink", coupon.getWapLink());
                map.put("wapLinkP", coupon.getWapLinkP());
                map.put("sales", coupon.getSales());
                map.put("cityName", coupon.getCityName());
                map.put("type", coupon.getType());

                map.put("price", coupon.getPrice());
                map.put("price_processed", priceProcessed(false, coupon.getPrice()));

                map.put("rate", coupon.getRate());
                map.put("startTime", coupon.getStartTime());
                map.put("endTime", coupon.getEndTime());
                map.put("spendStart", coupon.getSpendStart());
                map.put("spendEnd", coupon.getSpendEnd());
                map.put("merchantName", coupon.getMerchantName());
                map.put("merchantTel", coupon.getMerchantTel());
                map.put("merchantAddr", coupon.getMerchantAddr());
                map.put("allShopAddress", coupon.getAllShopAddress());
                map.put("longitude", coupon.getLongitude());
                map.put("latitude", coupon.getLatitude());
                map.put("hasLbs", coupon.getHasLbs());
                map.put("extInfo", coupon.getExtInfo());
                map.put("webName", coupon.getWebName());
                map.put("domain", coupon.getDomain());
                map.put("detailTfsUrl", coupon.getDetailTfsUrl());
                map.put("wapDetailTfsUrl", coupon.getWapDetailTfsUrl());
                map.put("distcode", coupon.getDistcode());
                map.put("distname", coupon.getDistname());
                map.put("fanli", coupon.getFanli());
                map.put("showcase", coupon.getShowcase());
                map.put("kuaijie", coupon.getKuaijie());
                map.put("shouhou", coupon.getShouhou());
                map.put("weight", coupon.getWeight());
                map.put("shangquan", coupon.getShangquan());
                mapDatas.add(map);
            }
            // Each temporary map is copied into a fresh HashMap because every reader of data casts
            // rows to HashMap; the temporary is cleared afterwards.
            for(int i = 0 ; i < mapDatas.size(); i ++ ) {
                Map m = mapDatas.get(i);
                HashMap theItem = new HashMap();
                theItem.putAll(m);
                this.data.add(theItem);
                m.clear();
            }

            mapDatas.clear();
            // The redraw comes first and ManageImageGroup then reads the grown data size to build
            // loaders for the new rows.
            this.notifyDataSetChanged();
            ManageImageGroup();
		}
    }

    /**
     * Synchronized on the adapter. Every row map is emptied before data is cleared, so maps still
     * held elsewhere become empty too; the shared ChannelUtils first and last indexes go back to
     * 0, and the adapter can take a new addItems afterwards.
     */
    public void clear() {
        synchronized(this) {
            Object[] o = this.data.toArray();
            loadedItemId = 0;
            ChannelUtils.firstIndex = 0;
            ChannelUtils.lastIndex = 0;

            for(int i = 0 ; i < o.length; i ++ )
            {
                HashMap m = (HashMap)o[i];
                m.clear();
            }

            this.data.clear();
            this.imageGroup.reset((ArrayList)null);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Afterwards imageGroup is null, and getView, addItems, Scrolled, onPause and onResume all
     * dereference it, so no further calls may follow.
     */
    public void destory() {
		this.finish = true;
		loadedItemId = 0;
        ChannelUtils.firstLoadedIndex = 0;
        ChannelUtils.lastLoadedIndex = 0;
        if (imageGroup != null) {
        	imageGroup.release();
        	imageGroup = null;
        }
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Every position reports id 0.
	 */
	@Override
	public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the extInfo value as text, or null when the key is absent; a key present with a null
     * value yields the string "null".
     */
    public String getShopDistance(int position) {
		HashMap item = (HashMap) getItem(position);
		if (item.containsKey("extInfo")) {
			return String.valueOf(item.get("extInfo"));
		} else {
			return null;
		}
	}
    
    public int getTotalResults(){
    	return this.totalResults;
    }

	/**
	 * A row is inflated only when no view is offered for reuse; the holder stored as the view's
	 * tag spares recycled rows the child lookups.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View couponItemView = convertView;
		CouponViewHolder holder;
		if (couponItemView == null) {
			couponItemView = layoutInflater.inflate(R.layout.coupon_item, null);
			holder = new CouponViewHolder(this);
			holder.pic = (TBImageView)((ViewGroup)couponItemView).findViewById(R.id.couponpic);
			holder.directTag = (ImageView)((ViewGroup)couponItemView).findViewById(R.id.direct_tag);
			holder.distance = (TextView)((ViewGroup)couponItemView).findViewById(R.id.distance);
			holder.price = (TextView)((ViewGroup)couponItemView).findViewById(R.id.price);
			holder.title = (TextView)((ViewGroup)couponItemView).findViewById(R.id.title);
			holder.kuaijieSupport = (ImageView)((ViewGroup)couponItemView).findViewById(R.id.kuaijie_support);
			holder.salesCount = (TextView)((ViewGroup)couponItemView).findViewById(R.id.ci_sales_count);
			couponItemView.setTag(holder);
		} else {
			holder = (CouponViewHolder) couponItemView.getTag();
		}

		Map itemMap = (Map) data.get(position);
        holder.pic.attachImage(imageGroup.toImageUrl((String)itemMap.get("image")), false, imageGroup.getSize(), R.drawable.category_item, false);
        // The tag is the image URL with the row position appended, so the same URL at rows 3 and 4
        // gets different tags.
        holder.pic.setTag(imageGroup.toImageUrl((String) itemMap.get("image")) + position);

		TaoLog.Loge("Etao","couponlistadapter getView");

        holder.directTag.setBackgroundResource(R.drawable.product_anchor);
		
		// A numeric extInfo is shown with one decimal, e.g. "2.36" becomes "2.4", text that does
		// not parse is shown as stored, and both are wrapped as 约…km; a missing value empties the
		// field.
		if ((String) itemMap.get("extInfo") == null) {
			holder.distance.setText("");
		} else {
			String distance = "";
			try {
				distance = String.format("%.01f", Float.parseFloat((String) itemMap.get("extInfo")));
			} catch (Exception e) {
				distance = (String) itemMap.get("extInfo");
			}
			holder.distance.setText("约" + distance + "km");
		}

        // This cast holds only for rows built by addItems, which stores a SpannableString under
        // this key.
        holder.price.setText(  (SpannableString) (itemMap.get("price_processed")) );

		holder.title.setText((String) itemMap.get("title"));

		// The badge shows only for the exact value "1"; both branches set visibility because a
		// recycled view keeps the previous row's state.
		if (((String)itemMap.get("kuaijie")).equals("1")) {
			holder.kuaijieSupport.setVisibility(View.VISIBLE);
		} else {
			holder.kuaijieSupport.setVisibility(View.GONE);
		}

		holder.salesCount.setText("" + itemMap.get("sales"));
		return couponItemView;
	}

    /**
     * In plain mode the fullwidth ￥ sign is prefixed and the whole text is red. In manual mode the
     * input is label:price pairs separated by semicolons, of which at most two are used, and each
     * used part needs a colon or the index 1 lookup throws ArrayIndexOutOfBoundsException.
     */
    public static SpannableString priceProcessed(boolean manual , String priceStr){
        SpannableString ss;
        if(manual)
        {
            priceStr = priceStr.trim();
            String parts[] = priceStr.split(";");

            int max = parts.length >= 2 ? 2:parts.length;
            Point pts[] = new Point[2];
            String finalStr ="";

            // length change of the first price after formatting, used to shift the highlight spans
            int start =0;
            for(int i = 0 ; i < max; i ++ ){
                String parts2[] = parts[i].split(":");
                int priceRealLen = parts2[1].length();
                String formattedPrice = ChannelUtils.formatPrice(parts2[1]);
                
                if ( i == 0)  {
                    start = formattedPrice.length() - priceRealLen;
                }
                // Each line reads label, ": ", ￥, a space and the formatted price, and only the
                // first line ends in a newline.
                finalStr = finalStr + parts2[0] + ": "+ "\uffe5" + " "+formattedPrice;
                pts[i] = new Point(parts2[0].length() ,  parts2[0].length() + parts2[1].length());
                if ( i == 0 ) finalStr = finalStr + "\n";
            }

            ss = new SpannableString( finalStr );

            // For "A:10;B:20" with prices unchanged by formatting (start 0), the text is "A: ￥
            // 10\nB: ￥ 20" and pts[0] is (1,3), so the first span runs from 2 up to 7, from the
            // space after the colon through the price; the second begins at 0+1+3+6=10, the space
            // after B's colon, and runs to the end. A longer formatted first price shifts both
            // ends by start.
            ss.setSpan(new ForegroundColorSpan(Color.RED) ,  pts[0].x  + 1, pts[0].y + 4 + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(pts[1]!=null) ss.setSpan(new ForegroundColorSpan(Color.RED) , start + ( pts[1].x + pts[0].y + 6 )  ,ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            priceStr = "\uffe5" + priceStr;
            ss = new SpannableString( priceStr );
            ss.setSpan(new ForegroundColorSpan(Color.RED) ,  0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    @Override
    public void onChgPageIndex(PageState ps) {
        ps.apply();
    }


    /**
     * Message 102 carries a HashMap whose MAP_PTR entry is a row; the list is redrawn only when
     * data is non-empty, contains a row equal to it by HashMap.equals, and
     * CouponListView.scrollFlag is false. Code 102 counts as handled even without a redraw, and
     * any other code returns false.
     */
    @Override
	public boolean handleMessage(Message msg) {
		boolean result = false;
		if (102 == msg.what) {
			HashMap couponMsg = (HashMap) msg.obj;
    		if(!data.isEmpty()) {
    			HashMap map_ptr = (HashMap) couponMsg.get(CouponListAdapter.MAP_PTR);
    			if (data.contains(map_ptr)) {
                    if(!CouponListView.scrollFlag)
                    {
                        CouponListAdapter.this.notifyDataSetChanged();
                    }
    			}
    		}
			result = true;
		}
		return result;
	}

	/**
	 * pageFinsh and nextPage both send code 200 to the parent handler, timOut sends 201 with the
	 * text as obj, and loadFinsh sends 10010.
	 */
	@Override
	public void pageFinsh() {
		parentHandler.sendEmptyMessage(200);
	}

	@Override
	public void timOut(String msg) {
		Message m = Message.obtain();
		m.what = 201;
		m.obj = msg;
        parentHandler.sendMessage(m);
	}

	@Override
	public void nextPage() {
		parentHandler.sendEmptyMessage(200);
	}

	@Override
	public void loadFinsh() {
		parentHandler.sendEmptyMessage(10010);
	}

    /**
     * Nothing loads until a host view is set; both arguments go to loadRange unchanged.
     */
    @Override
    public void Scrolled(int listViewFirstItem, int headerCount) {
        if (this.mHostListView != null)
            imageGroup.loadRange(listViewFirstItem, headerCount);
    }

	@Override
	public void setHostView(View v) {
		this.mHostListView = (ListView)v;
	}

	@Override
	public void doSomething(int what, Object param1, Object param2) {

	}

	public View getHostView() {
		return this.mHostListView;
	}

	public void notifyTip(int msgId, ListView listView, Object info) {

	}

	/**
	 * The image group pauses and resumes with the host screen, and onResume also redraws the rows.
	 */
	public void onPause() {
		imageGroup.pause();
	}

	public void onResume() {
		imageGroup.resume();
		this.notifyDataSetChanged();
	}
}
