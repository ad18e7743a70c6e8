/*
 * Feeds a list of auction rows. addItems turns each search result item into a HashMap of display
 * fields and appends it to the shared data list, getView binds those maps to rows, and doSomething
 * adds or trims a page of rows at the front or back. run is a worker loop that picks rows from
 * ChannelUtils.position and from loadedItemId, gets each row's logo from a bundled drawable, the
 * AuctionUserLogoCache or an HTTP download, and posts it as message 102 to this adapter's own
 * handler. handleMessage then stores the logo in the row map under PIC_DATA. addItems, clear and
 * doSomething change the list inside synchronized(this), the same lock run holds while it picks
 * the next row. Counts, results and paging requests go to the owner through parentHandler.
 */
package com.taobao.etao.searchlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.TaoLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.datalogic.SearchResultDO;
import com.taobao.etao.ETaoApplication;
import com.taobao.etao.ProductDetailActivity;
import com.taobao.etao.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import unnamed.ScrollConstants;
import unnamed.AucListCache;
import unnamed.AuctionUserLogoCache;
import unnamed.LogoSaveThread;
import unnamed.DoSomethingTask;
import unnamed.ActivityTracker;
import unnamed.StringUtils2;
import unnamed.ChannelUtils;
import unnamed.ListImageLoader;
import unnamed.PageChangeEvent;
import unnamed.AuctionItem;
import unnamed.ProductDataHolder;

/**
 * Serves as its own Handler.Callback, so logos posted from the worker thread are applied in
 * handleMessage, and as the Runnable that runs the logo loop.
 */
public class ProductDetailAdapter extends android.widget.BaseAdapter implements
		Handler.Callback, ListImageLoader,Runnable {
	
	/**
	 * Index of the next row for the in-order logo pass. run advances it, doSomething lowers it by
	 * the number of rows handled when rows are appended at the back and raises it when rows are
	 * inserted at the front, and clear and destory reset it to 0.
	 */
	private  int loadedItemId = 0;
	/**
	 * Set by destory. run's loop still continues while any row past loadedItemId is unloaded, so
	 * it stops only after it has passed the end of the list.
	 */
	private  boolean finsh = false;
	//列表数据
	private final ArrayList data;
	
    public static final String TYPE = "type";
	public static final String SHARE_LOGO = "share_logo_usertype";
    /**
     * MAP_PTR and PIC_DATA are the keys of each message 102: the row map and its logo drawable.
     * handleMessage reads the literal keys "data0" and "data1", which equal DATA0 and DATA1.
     */
    public static final String MAP_PTR = "map_ptr";
    public static final String PIC_DATA = "pic_data";
    public static final String DATA1 = "data1";
    public static final String DATA0 = "data0";
    
    /**
     * handleMessage answers this code by starting a LogoSaveThread with this adapter.
     */
    public static final int HANDER_SAVE_LOGO_CACHE = 2009;

    /**
     * Values of each row's "userType". They choose the shop-name prefix in addItems, the label in
     * getView and the bundled logo in run.
     */
    public static final String USER_TYPE_TAOBAOC = "0";
	public static final String USER_TYPE_TMALL = "1";
	
	/**
	 * Maps each user type to the last non-empty logo URL seen for it, so a later item overwrites
	 * an earlier one. run falls back to this URL when a row has no logo of its own.
	 */
	private final Map userTypeLogoData = new HashMap();
	/**
	 * Holds entries added by addLogoCache. Both addLogoCache and saveLogoCache merge their user
	 * types into the SHARE_LOGO string and then empty the list.
	 */
	private final List logoCache = new ArrayList();
	
	/**
	 * Created with this adapter as its callback on the constructing thread's Looper, so messages
	 * that run posts are handled on that thread.
	 */
	public final android.os.Handler handler;
    private final LayoutInflater layoutInflater;

    public  final AucListCache aucListCache;
    public  final HashMap storedPage;
	private final AuctionUserLogoCache auctionUserLogoData;
    
    private final Handler parentHandler;
	private final Context context;

	/**
	 * The inflater and both caches are built from the application context. The passed context is
	 * used only for resources in getView and run.
	 */
	public ProductDetailAdapter(Context context, ArrayList alist, Handler handler) {
		
		//Set the list data.
		this.parentHandler = handler;
		this.data = alist;
		this.context = context;
		this.handler = new android.os.Handler(this);
		this.layoutInflater = LayoutInflater.from(ETaoApplication.context);
        this.storedPage = new HashMap();
        this.aucListCache = new AucListCache(ETaoApplication.context);
		this.auctionUserLogoData = new AuctionUserLogoCache(ETaoApplication
				.context);
		aucListCache.load();
	}

	@Override
	public void addItems(Object data) {
		// Takes a SearchResultDO, recognised because its class name contains that text, or a
		// ProductDataHolder. Any other type fails the cast.
		ProductDataHolder _data;
		if(data.getClass().getName().contains("SearchResultDO"))
			_data = new ProductDataHolder((SearchResultDO)data);
		else{
			_data = (ProductDataHolder)data;
		}
		// The converted maps are staged here, so the list is locked only for the final copy.
		Vector vdata = new Vector();
		ArrayList items = _data.getResult().getItems();
		// With no items the owner still gets message 1008, carrying the result object and an arg1
		// of 0.
		if(items == null){
			this.notifyDataSetChanged();
			Message msg = new Message();
			msg.obj = _data.getResult();
			msg.what = 1008;
			msg.arg1 = 0;
			this.parentHandler.sendMessage(msg);
			vdata.clear();
		}else{
			AuctionItem tmpdata;
			Map item;
			for (int i = 0; i < items.size(); i++) {
				tmpdata = (AuctionItem) items.get(i);
				item = new HashMap();

				item.put("price", tmpdata.getPrice()); // 现价
				if (tmpdata.getPostFee() != null)
					item.put("postFee", tmpdata.getPostFee()); // 邮费
				item.put("userNickName", tmpdata.getUserNickName()); // 用户昵称
				item.put("logo", tmpdata.getLogo()); // Log图片地址
				item.put("userType", tmpdata.getUserType()); // 卖家类型，0为淘宝，1为天猫
				item.put("linkWapUrl", tmpdata.getLinkWapUrl()); // 宝贝跳转连接是否为无线连接判定
																	// true
																	// 为无线连接
				item.put("link", tmpdata.getLink()); // 宝贝详情页面URL

				// Taobao item
				if (tmpdata.getUserType().equals(USER_TYPE_TAOBAOC)) {
					// For example, type "1" with nick "abc" stores the tmall string, a space and
					// "abc".
					item.put("shop_name", ETaoApplication.context.getResources().getString(R.string.taobao) + " "
							+ tmpdata.getUserNickName());
				} else if (tmpdata.getUserType().equals(USER_TYPE_TMALL)) {
					item.put("shop_name", ETaoApplication.context.getResources().getString(R.string.tmall) + " "
							+ tmpdata.getUserNickName());
				} else {
					item.put("shop_name", tmpdata.getUserNickName());
				}
				item.put("title", tmpdata.getTitle()); // 宝贝标题
				item.put("auc_pro", "auction"); // 宝贝还是商铺
				item.put("auction_url", tmpdata.getLink());// 宝贝ＵＲＬ连接
				item.put("is_wap_url", tmpdata.getLinkWapUrl());
				item.put("sales", tmpdata.getSales());
				item.put("nid", tmpdata.getNid());
				item.put("realPostFee", tmpdata.getRealPostFee());
				item.put("epid", tmpdata.getEpid());
				item.put("kuaijie", tmpdata.getKuaijie());
				item.put("wapLinkP", tmpdata.getWapLinkP());
				item.put("engineSrc", tmpdata.getEngineSrc());
				item.put("userId", tmpdata.getUserId());

				item.put("wapLinkP", tmpdata.getWapLinkP());

				if (!StringUtils2.isEmpty(tmpdata.getLogo())) {
					userTypeLogoData.put(tmpdata.getUserType(), tmpdata.getLogo()); // 将用户类型_logo映射起来,用于获取指定userType的合法logo图片url
				}
				
				vdata.add(item);
			}
			// Each staged map is copied into a fresh HashMap before it is appended, and the staged
			// map is then cleared.
			synchronized (this) {
				for (int i = 0; i < vdata.size(); i++) {
					item = (Map) vdata.get(i);
					HashMap h = new HashMap();
					h.putAll(item);
					this.data.add(h);
					item.clear();
				}
			}
			TaoLog.Logd("etao", "api  data.size:" + this.data.size());
			Message msg = new Message();
			msg.obj = _data.getResult();
			msg.what = 1008;
			// arg1 carries the new total number of rows, not the number just added.
			msg.arg1 = this.data.size();
			this.parentHandler.sendMessage(msg);
			vdata.clear();
			this.notifyDataSetChanged();
			// When the whole list has five rows or fewer, message 6 follows the count.
			if(this.data.size() <=5){
				Message tmp = Message.obtain();
				tmp.what = 6;
				this.parentHandler.sendMessage(tmp);
			} 
			
		}
	}
	
	/**
	 * 清除数据
	 */
	@Override
	public void clear() {
		// Each row map is emptied before the list is dropped. The scan positions are reset so that
		// run starts again from the top.
		synchronized (this) {
			Object[] tmpdata = data.toArray();
			loadedItemId = 0;
			ChannelUtils.lastPosition = ChannelUtils.position = 0;
			for(int i = 0 ; i < tmpdata.length; i++){
				((HashMap)tmpdata[i]).clear();
			}
			data.clear();
			userTypeLogoData.clear();
			storedPage.clear();
			logoCache.clear();
			this.notifyDataSetChanged();
		}
		// The cache is reloaded after the lock has been released.
		aucListCache.load();
	}
	
	@Override
	public void destory() {
		finsh = true;
		loadedItemId = 0;
		ChannelUtils.lastPosition = ChannelUtils.position = 0;
	}
	
	@Override
	public void doSomething(int what, Object data, Object data1) {
		// Code 2 appends rows at the back, code 1 inserts rows at the front and code 3 trims one
		// page from the front. The cap is page_capacity * pageSize rows. A null data1 means there
		// are no rows yet: the same arguments go to a DoSomethingTask on a daemon thread and the
		// call returns.
		synchronized (this) {
			if(what == 2){
				if(data1 == null){
					Thread thread = new Thread(new DoSomethingTask(this,what,data,data1));
					thread.setDaemon(true);
					thread.start();
					return;
				}
				List lst = (List)data1;
				if(lst.size() == 0){
					return;
				}
				int len = lst.size();
				for(int i = 0; i < len ;i++){
					// For example, with page_capacity 3 and pageSize 10 the cap is 30. At 30 rows
					// each new row first drops row 0, so the size stays 30, and adding 10 rows
					// moves loadedItemId from 25 to 15.
					if(this.data.size() >= (ProductDetailActivity.page_capacity)*ScrollConstants.pageSize){
						((Map) this.data.get(0)).clear();
						this.data.remove(0);
					}
					Map item = (Map) lst.get(i);
					HashMap h = new HashMap();
					h.putAll(item);
					this.data.add(h);
					item.clear();
				}
				loadedItemId = loadedItemId - len;
				if(loadedItemId < 0) 
					loadedItemId = 0;
				lst.clear();
				this.notifyDataSetChanged();
			}else if(what == 1){
				if(data1 == null){
					Thread thread = new Thread(new DoSomethingTask(this,what,data,data1));
					thread.setDaemon(true);
					thread.start();
					return;
				}
				List lst = (List)data1;
				if(lst.size() == 0){
					return;
				}
				int len = lst.size();
				// Each dropped tail row is put at index 0, so deleceData ends up in list order.
				// Inserting at index i keeps the new rows in their given order at the top.
				List deleceData = new ArrayList();
				for(int i = 0; i < len ;i++){
					if(this.data.size() >= (ProductDetailActivity.page_capacity)*ScrollConstants.pageSize){
						deleceData.add(0,this.data.get(this.data.size() -1 ));
						this.data.remove(this.data.size() -1 );
					}
					Map item = (Map) lst.get(i);
					HashMap h = new HashMap();
					h.putAll(item);
					this.data.add(i,h);
					item.clear();
				}
				lst.clear();
				// data must be an Integer. The dropped rows go to a code 4 task with that value
				// plus page_capacity.
				int from = ((Integer)data).intValue() + ProductDetailActivity.page_capacity;
				data = new Integer(from);
				Thread thread = new Thread(new DoSomethingTask(this,4,data,deleceData));
				thread.setDaemon(true);
				thread.start();
				this.notifyDataSetChanged();
				// Clamped to the last index. With 30 rows, a loadedItemId of 25 and len 10, the
				// result is 35, so it becomes 29.
				loadedItemId = loadedItemId + len;
				if(loadedItemId >= this.data.size()) 
					loadedItemId = this.data.size() - 1;
			}
			// This is a separate if, not an else-if. The removed rows are not cleared here; they
			// are passed to a code 4 task.
			if(what == 3){
				List del = new ArrayList();
				if(this.data.size() >= ScrollConstants.pageSize * ProductDetailActivity.page_capacity){
					for(int i = 0 ; i < ScrollConstants.pageSize ; i ++){
						del.add(this.data.get(0));
						this.data.remove(0);
					}
				}
				this.notifyDataSetChanged();
				if(del.size() > 0){
					Thread thread = new Thread(new DoSomethingTask(this,4,data,del));
					thread.setDaemon(true);
					thread.start();
					loadedItemId = loadedItemId - ScrollConstants.pageSize;
					if(loadedItemId < 0) 
						loadedItemId = 0;
				}
			}

		}
	}
	
	

	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	/**
	 * Every row reports an id of 0.
	 */
	@Override
	public long getItemId(int position) {
		// 默认的getItemId
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. Each branch below sets the text or visibility it uses, so a reused
		// view does not keep values from its previous row.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.product_detail_item, null);
		}

		Map item;
		TextView t_price, t_postfee;

		t_price = (TextView) convertView.findViewById(R.id.auction_price);
		t_postfee = (TextView) convertView.findViewById(R.id.postfee);
		item = (Map)this.data.get(position);

        TextView t_shop_user_nick = (TextView) convertView.findViewById(R.id.shop_user_nick);
        // A null userType throws here. For types "0" and "1" the nickname goes in shop_name and
        // the type label in shop_user_nick. For any other type the nickname is the label and
        // shop_name is hidden.
        if (((String) item.get("userType")).equals(USER_TYPE_TAOBAOC)) {
            TextView t_shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            t_shop_name.setVisibility(View.VISIBLE);
            t_shop_name.setText((String) item.get("userNickName"));
            t_shop_user_nick.setText(R.string.taobao);
        } else if (((String) item.get("userType")).equals(USER_TYPE_TMALL)) {
            TextView t_shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            t_shop_name.setVisibility(View.VISIBLE);
            t_shop_name.setText((String) item.get("userNickName"));
            t_shop_user_nick.setText(R.string.tmall);
        } else {
            t_shop_user_nick.setText((String) item.get("userNickName"));
            TextView t_shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            t_shop_name.setVisibility(View.GONE);
        }
        
        // The value "true" selects the wap icon and any other non-null value selects the pc icon.
        // A null value only logs.
        String wap_flag = (String)item.get("linkWapUrl");
        if(wap_flag==null)
        {
            TaoLog.Loge("Etao", "ProductDetailAdapter can not get link wap url flag!");
        }
        else
        {
            
            ImageView direct_tag = (ImageView)convertView.findViewById(R.id.direct_tag);
            if(wap_flag.equals("true"))
            {
                direct_tag.setBackgroundResource(R.drawable.item_link_wap);
            }
            else
            {
                direct_tag.setBackgroundResource(R.drawable.item_link_pc);
            }
        }
		t_price.setText((String) item.get("price")+"元");
        String postfee = (String)item.get("postFee");
        
        if(postfee!=null)
        {
            // A fee that does not parse is logged and leaves fpf at 0, so the no-postfee text is
            // shown. For example, "8.00" becomes the postfee prefix, then "8.00", then the yuan
            // text, while "0" shows the no-postfee text.
            if(postfee!="")
            {
                float fpf = 0.0f;
                try
                {
                    fpf = Float.parseFloat(postfee);
                }
                catch(NumberFormatException e)
                {
                    TaoLog.Loge("Etao", "ProductDetail get error postfee :" + postfee);
                }
                if(fpf>0)
                {
                    postfee = context.getResources().getString(R.string.search_item_postfee) + postfee + context.getResources().getString(R.string.yuan);
                }
                else
                {
                    postfee = context.getResources().getString(R.string.search_item_no_postfee);
                }
            }
            else
            {
                postfee = context.getResources().getString(R.string.search_item_no_postfee);
            }
            t_postfee.setText(postfee);
            t_postfee.setVisibility(View.VISIBLE);
        }
        else
        {
            // Rows without a postFee key hide the fee view.
            t_postfee.setVisibility(View.GONE);
        }
        return convertView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The logo is stored only if the row is still in the list. The message map is cleared in
		// either case.
		if (102 == msg.what) {
			HashMap item = (HashMap) msg.obj;
			if (!data.isEmpty()) {
				HashMap dm = (HashMap) item.get(MAP_PTR);
				if (data.contains(dm)) {
					dm.put(PIC_DATA, item.get(PIC_DATA));
					notifyDataSetChanged();
				}
			}
			item.clear();
			return true;
		}else if(msg.what == 3 || msg.what == 2 || msg.what == 1){
			Map data = (Map)msg.obj;
			this.doSomething(msg.what,data.get("data0"),data.get("data1"));
			data.clear();
			return true;
		}else if(msg.what == HANDER_SAVE_LOGO_CACHE){
			TaoLog.Loge("ETAO", "productDetail"  +"  saveLogoCache ");
			new LogoSaveThread(this).start();
			return true;
		}
		return false;
	}

	/**
	 * nextPage and pageFinsh both ask the owner for the next page with code 100.
	 */
	@Override
	public void nextPage() {
		this.parentHandler.sendEmptyMessage(100);
	}

	@Override
	public void pageFinsh() {
		//下一页
		this.parentHandler.sendEmptyMessage(100);
	}

	@Override
	public void Scrolled(int prePos, int firstVisiblePos) {

	}

	@Override
	public void setHostView(View hostView) {

	}

	public View getHostView() {
		return null;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {
	}

	@Override
	public void loadFinsh() {
		// Tells the owner loading is done, using code 10010.
		this.parentHandler.sendEmptyMessage(10010);
	}

	@Override
	public void onChgPageIndex(PageChangeEvent event) {
		event.handle();
	}

	@Override
	public void timOut(String url) {
		// Passes the timed-out URL to the owner as code 1004.
		Message msg = Message.obtain();
		msg.what = 1004;
		msg.obj = url;
		this.parentHandler.sendMessage(msg);
	}

	public void notifyTip(int act, ListView currentListView, Object info) {
		
	}
	
	/**
	 * Records one downloaded logo, passes the list to auctionUserLogoData and merges its user type
	 * into SHARE_LOGO. That value is a ";"-separated list that starts with ";". For example, ";5;"
	 * plus type "7" gives ";5;7;", and type "5" leaves it unchanged. The list is then emptied, so
	 * it holds only the new entry between calls.
	 */
	private synchronized void addLogoCache(String userType, String logoUrl, BitmapDrawable pic_data) {
		
		Map logoMap = new HashMap();
		logoMap.put("userType", userType);
		logoMap.put("logo", logoUrl);
		logoMap.put("pic_data", pic_data);
		logoCache.add(logoMap);
		auctionUserLogoData.setData(logoCache);
		if (logoCache != null && logoCache.size() > 0) {
			String lusrt = ActivityTracker.get(SHARE_LOGO);
			if (lusrt == null) {
				lusrt = ";";
			}
			for (int i = 0; i < logoCache.size(); i++) {
				Map map = (Map) logoCache.get(i);
				String usetype = (String) map.get("userType");
				TaoLog.Loge("ETAO",
						"ProductDetailAdapter:" + "get  userType:" + usetype);
				if (lusrt.indexOf(usetype + ";") != 0
						&& lusrt.indexOf(";" + usetype + ";") < 0) {
					lusrt = lusrt + usetype + ";";
				}
			}
			TaoLog.Loge("etao", "ProductDetailAdapter:" + "save  logoUserTypeShare:"
					+ lusrt);

			ActivityTracker.put(SHARE_LOGO, lusrt);
			logoCache.clear();
		}
		TaoLog.Logi("productDetailAdapter", "add logoCache");
	}
	
    /**
     * Applies the same merge of user types into SHARE_LOGO and empties the list. With an empty
     * list it changes nothing.
     */
    public final synchronized void saveLogoCache()
    {
        if(logoCache != null && logoCache.size() > 0)
        {
            
            String lusrt = ActivityTracker.get(SHARE_LOGO);
            
            if (lusrt == null)
                lusrt = ";";
            
            for (int i = 0; i < logoCache.size(); i++) {
                Map map = (Map)logoCache.get(i);
                String usetype = (String)map.get("userType");
                TaoLog.Loge("ETAO", "ProductDetailAdapter:" + "get  userType:" + usetype);
                if (lusrt.indexOf((new StringBuilder()).append(usetype).append(";").toString()) == 0 || lusrt.indexOf((new StringBuilder()).append(";").append(usetype).append(";").toString()) >= 0)
                    continue;
                lusrt = (new StringBuilder()).append(lusrt).append(usetype).append(";").toString();
            }

            TaoLog.Loge("etao", "ProductDetailAdapter:" + "save  logoUserTypeShare:" + lusrt);
            ActivityTracker.put(SHARE_LOGO, lusrt);
            logoCache.clear();
        }
    }
    
	@Override
	public void run() {
		// rflag records that a pick failed during the current sweep. count is the offset from
		// ChannelUtils.position within the current page window.
		boolean rflag = false;
		finsh = false;
		int count = 0;
		HttpURLConnection connection = null;
		InputStream is = null;
		// Each pass handles one row. First it handles up to pageSize rows starting at
		// ChannelUtils.position, and after that rows in order from loadedItemId.
		while (!finsh || data.size() > loadedItemId) {
			if(data.size() > loadedItemId){
				URL url = null;
				HashMap map = null;
				String imgUrl = null;
				try {
					synchronized (this) {
						// When neither window has a row, map stays null. The map.get below then
						// throws, and the catch counts the pass and sets rflag.
						if ((data.size() <= ChannelUtils.position + count && data.size() <= loadedItemId)) {
							url = null;
							map = null;
							imgUrl = null;
						} else {
							// count restarts at 0 when the position has moved since the last pick.
							if (ChannelUtils.lastPosition != ChannelUtils.position)
								count = 0;
							/**
							 *  如果当前position
							 *  不等于最后一个点击的position调整
							 */
							if (count < ScrollConstants.pageSize) {
								ChannelUtils.lastPosition = ChannelUtils.position;
								if (data.size() > ChannelUtils.position + count) {
									map = (HashMap) data.get(ChannelUtils.position + count);
									imgUrl = (String) map.get("logo");
									if (!StringUtils2.isEmpty(imgUrl))
										url = new URL(ChannelUtils
												.toUrl(imgUrl));
									else {
										String userType = (String) map
												.get("userType");
										imgUrl = (String) userTypeLogoData
												.get(userType);
										if (!StringUtils2.isEmpty(imgUrl))
											url = new URL(ChannelUtils
													.toUrl(imgUrl));
									}
								}
								count++;
								// For example, with position 20, pageSize 10 and 25 rows, count 0
								// to 4 loads rows 20 to 24. At count 5, position plus count
								// reaches the size, so count jumps to 10 and later passes use
								// loadedItemId.
								if (ChannelUtils.position + count >= data.size()) {
									count = ScrollConstants.pageSize;
								}

							} else {
								if (data.size() > loadedItemId) {
									map = (HashMap) data.get(loadedItemId++);
									imgUrl = (String) map.get("logo");
									if (!StringUtils2.isEmpty(imgUrl))
										url = new URL(ChannelUtils
												.toUrl(imgUrl));
									else {
										String usetype = (String) map
												.get("userType");
										imgUrl = (String) userTypeLogoData
												.get(usetype);
										if (!StringUtils2.isEmpty(imgUrl))
											url = new URL(ChannelUtils
													.toUrl(imgUrl));
									}
								} else {
									url = null;
									map = null;
									imgUrl = null;
								}
							}
						}
					}
					// ****************************单独处理淘宝,天猫图片*****************************************************
					String userType = (String) map.get("userType");
					String logo = (String) map.get("logo");
					// Types "0" and "1" with no URL of their own and no fallback URL use the
					// bundled drawables, and nothing is downloaded.
					if (("0".equals(userType) || "1".equals(userType))
							&& StringUtils2.isEmpty(imgUrl)) {
						Map logoMap = new HashMap();
						logoMap.put(
								PIC_DATA,
								"0".equals(userType) ? (BitmapDrawable) context
										.getResources().getDrawable(
												R.drawable.taobaowang)
										: (BitmapDrawable) context
												.getResources().getDrawable(
														R.drawable.tmall));

						logoMap.put(MAP_PTR, map);

						// 绘图
						Message msg = new Message();
						msg.obj = logoMap;
						msg.what = 102;
						this.handler.sendMessage(msg);
						TaoLog.Logi("productDetailAdapter", "taobao logo");

						try {
							// A 50 ms pause follows each posted logo.
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// 已经绘制好了直接退出
						continue;

					} else if (!StringUtils2.isEmpty(userType)) {
						// Other types are served from auctionUserLogoData when SHARE_LOGO lists
						// ";type;" and getLogo returns a drawable. The download is then skipped.
						String lusrs = ActivityTracker.get(SHARE_LOGO);
						if (lusrs != null && lusrs.indexOf(";" + userType + ";") >= 0) {
							TaoLog.Logi("productDetailAdapter", "loadeditemid"
									+ " " + loadedItemId + "find the"
									+ userType + "type");
							BitmapDrawable tmp = auctionUserLogoData
									.getLogo(userType, logo);
							if (null != tmp) {
								Map logoMap = new HashMap();
								logoMap.put(PIC_DATA, tmp);

								logoMap.put(MAP_PTR, map);
								// 绘图
								Message msg = new Message();
								msg.obj = logoMap;
								msg.what = 102;
								this.handler.sendMessage(msg);
								TaoLog.Logi("productDetailAdapter", "cache logo");
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}
						}
					}
					// With no URL there is nothing to fetch, so the row is skipped.
					if(StringUtils2.isEmpty(imgUrl)){
						TaoLog.Loge("productDetailAdapter", null);
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					// A connect or read that takes longer than 5 seconds throws and ends in the
					// catch below.
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.connect();
					is = connection.getInputStream();
					Map logoMap = new HashMap();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					logoMap.put(PIC_DATA, new BitmapDrawable(bitmap));
					logoMap.put(MAP_PTR, map);
					
					Message msg = new Message();
					msg.obj = logoMap;
					msg.what = 102;

					this.handler.sendMessage(msg);
					TaoLog.Logi("productDetailAdapter", "download logo");
						TaoLog.Logi("productDetailAdapter", "add the"
								+ userType + "type");
					// 增加用户分享
						addLogoCache(userType, logo,
								new BitmapDrawable(bitmap));	
						// A later pass over this row sees an empty userType, so it skips both the
						// bundled-logo check and the cache check.
						map.put("userType", "");
					try {

						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Moves the page window past the failed row, and rflag asks the idle branch to
					// restart the scan.
					count++;
					rflag = true;
					continue;
				} finally {
					// The stream and the connection are released on every path, including continue
					// and exceptions.
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (connection != null) {
						connection.disconnect();
						connection = null;

					}

				}
			}else{
				// Once every row is handled, a sweep that had any failure resets both positions to
				// 0 so that the whole list is tried again. Otherwise the loop checks again every
				// 100 ms.
				if(rflag){
					ChannelUtils.position = 0;
					loadedItemId = 0;
					rflag = false;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	
	}
}
