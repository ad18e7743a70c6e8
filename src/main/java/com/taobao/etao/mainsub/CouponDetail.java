/*
 * Shows the details of one coupon. onCreate inflates the layout and a hidden explain panel, and
 * when the launching Intent has extras, setShowItem picks a row map from the CouponData adapter.
 * setData then fills the views, links, phone list, location and countdown from that map, and
 * downloadPic shows the picture with rounded corners or queues it in the ImageGroup. Fields set by
 * setData are later read by goDirect, goWithLogin and showRoutineMap, which the listener objects
 * built here call back on this activity. onSaveInstanceState writes the shown values to a private
 * SharedPreferences file, and onRestoreInstanceState feeds them back through setData with
 * fromCache true, so the keys and formats on both sides must match.
 */
package com.taobao.etao.mainsub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.DigestUtils;
import android.taobao.util.TaoLog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;
import com.taobao.etao.util.TBImageView;
import com.taobao.statistic.CtrlType;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import unnamed.ActivityTracker;
import unnamed.AppConfig;
import unnamed.ChannelUtils;
import unnamed.CloseExplainListener;
import unnamed.ConfirmCancelListener;
import unnamed.ConfirmDialog;
import unnamed.ConfirmOkListener;
import unnamed.CountDownCallback;
import unnamed.CountDownTask;
import unnamed.CouponData;
import unnamed.DescClickListener;
import unnamed.ImageGroup;
import unnamed.ImageGroupListener;
import unnamed.ImageLoader;
import unnamed.ImageTask;
import unnamed.ItemClickListener;
import unnamed.LocationClickListener;
import unnamed.LoginNowListener;
import unnamed.MenuHelper;
import unnamed.NoLoginListener;
import unnamed.PhoneClickListener;
import unnamed.QuickLoginListener;

public class CouponDetail extends Activity implements Handler.Callback{

	/**
	 * CouponData singleton whose adapter supplies the row maps; cast to ListAdapter in
	 * setShowItem.
	 */
	private CouponData coupons;
	/**
	 * Coordinates are stored as raw strings and passed unchanged into the map URI; m_ItemURL is
	 * the "link" value that goDirect falls back to when there is no wap link.
	 */
	private String m_ItemLongitude,m_ItemLatitude,m_ItemURL;
	private String m_userID;
	/**
	 * Raw "kuaijie" flag; only the value "1" shows the quick-login icon, and setData requires it
	 * to be non-null.
	 */
	public String m_quickLogin;
	/**
	 * "wapLinkP" value, appended unencoded as tUrlP in makeURLWithLogin.
	 */
	private String m_URLP;
	private String m_wapLink;
	public String m_picURL;

	private MenuHelper mymenu;
	/**
	 * Set by setShowItem after its first setData; from then on setCall, setItemURL and setLocation
	 * skip attaching listeners and choosing the buy image again.
	 */
	private boolean m_b_inited = false;
	private ImageGroup imageGroup = null;
	public String m_endTime = null;

	public TextView m_countDown;
	/**
	 * Created lazily by updateCountDown and set back to null in onPause.
	 */
	Timer m_timerCountDown;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coupon_detail);
		// The explain panel must exist before setShowItem runs, because setData attaches the close
		// listener to a view inside it.
		LayoutInflater inflater=(LayoutInflater) (this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		m_explainView = (RelativeLayout)inflater.inflate(R.layout.kuaijie_explain, (ViewGroup)findViewById(R.id.explain_incoupond_stub));
		m_explainView.setVisibility(View.GONE);
		
		Bundle extras = getIntent().getExtras();

		// imageGroup is created before setShowItem because setData with fromCache false resolves
		// the picture URL through it.
		if (extras != null) {
			imageGroup = new ImageGroup("CouponDetail", ETaoApplication.context, 1, 0);
			imageGroup.setListener(new ImageGroupListener(this));
			imageGroup.start();

			setShowItem(extras);
			downloadPic();
		}
		// The options and context-menu callbacks below all go through this helper, so it must be
		// set before any menu is shown.
		mymenu = new MenuHelper(this);
	}

	/**
	 * Gets a task keyed by the URL in this group; if it already holds a bitmap, the image is
	 * attached and rounded at once, otherwise the task goes to the ImageGroup, which was given an
	 * ImageGroupListener on this activity.
	 */
	private void downloadPic(){
		TaoLog.Logd("Etao", "coupondetail.downloadpic() "+m_picURL);
		if(m_picURL != null){
			ArrayList<ImageTask> imageTasks = new ArrayList<ImageTask>();
			imageTasks.add(ImageLoader.getInstance().getTask(m_picURL, imageGroup.getGroupName(),  m_picURL));
			if (imageTasks.get(0).getBitmap() != null) {
				TaoLog.Logd("Etao", "coupondetail.downloadpic() found in cache"+m_picURL);
				TBImageView pic = (TBImageView)findViewById(R.id.couponItemPic);
				pic.attachImage(m_picURL, false, imageGroup.getGroupName(), 0, false);
				drawRoundGraph(pic);
			}else {
				imageGroup.loadImages(imageTasks);
			}
		}
	}

	/**
	 * Expects the view's drawable to be a BitmapDrawable, and replaces it with a rounded copy.
	 */
	public static void drawRoundGraph(ImageView v){
		v.setImageBitmap(getRoundedCornerBitmap(((BitmapDrawable)(v.getDrawable())).getBitmap()));
	}

	/**
	 * Draws a rounded rectangle of radius 5 px onto a transparent ARGB_8888 bitmap of the same
	 * size, then draws the source with SRC_IN, so source pixels survive only inside that shape;
	 * the red colour serves only as mask alpha. For a 100x80 input the output is 100x80, with its
	 * corners transparent within about 5 px.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xffff0000;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 5f;
		paint.setAntiAlias(true);  
		// Clearing to alpha 0 keeps the cut-off corners transparent after the SRC_IN pass.
		canvas.drawARGB(0, 0, 0, 0);  
		paint.setColor(color);  
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	
	@Override
	public boolean handleMessage(Message msg) {
		// Always returns false, so no message is consumed here.
		return false;
	}

	/**
	 * The flag is needed because the activity is started from the application context rather than
	 * from an activity; with no wap link, the user is asked to confirm opening the item link
	 * instead.
	 */
	public final void goDirect(){
		if(m_wapLink != null){
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(m_wapLink));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
		}else{
			userComfirm(m_ItemURL);
		}
	}
	/**
	 * When m_wapLink is null, the else branch runs, URLEncoder.encode throws inside
	 * makeURLWithLogin, it returns null, and only the error log runs here.
	 */
	public final void goWithLogin(){
		String url=null;
		if(m_wapLink!=null && isTaobaoHost(m_wapLink)){
			url = makeJuWithLogin();
		}else{
			url = makeURLWithLogin();
		}

		if(url!=null){
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
		}else{
			TaoLog.Loge("Etao", "CouponDetail.goWithLogin failed with no url presents");
		}
	}

	/**
	 * Compares the lowercased host with the exact domain or a dot-prefixed suffix, so
	 * "h5.Taobao.com" gives true but "nottaobao.com" gives false; a link without a host, such as a
	 * relative path, gives false.
	 */
	private static boolean isTaobaoHost(String link){
		String host = Uri.parse(link).getHost();
		if(host == null){
			return false;
		}
		host = host.toLowerCase(Locale.ENGLISH);
		return host.equals("taobao.com") || host.endsWith(".taobao.com");
	}

	private String makeJuWithLogin(){
		String url=null;
		String actualUrl;
		String sidParam;
		try{
			actualUrl = m_wapLink;
			if(actualUrl.contains("?")&&!actualUrl.endsWith("?")){
				actualUrl+="&";
			}else if(!actualUrl.contains("?")){
				actualUrl+="?";
			}
			sidParam = "sid=" + AppConfig.getInstance().getSid();
		}catch(Exception e){
			TaoLog.Loge("Etao", "GoodsDetailActivity.makeURLWithLogin URLEncoder error "+e.getMessage());
			return url;
		}
		try{
			url=actualUrl
					+ sidParam
					+ "&TTID=" + URLEncoder.encode(ChannelUtils.getTtid(), "UTF-8");
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return url;
	}

	private String makeURLWithLogin(){
		String url=null;
		// Seconds, not milliseconds: 1234567890123 ms gives "1234567890".
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);

		String timedURL;
		String timedSid;

		try{
			timedURL = URLEncoder.encode(m_wapLink, "UTF-8");
			// Despite its name, timedSid holds the URL-encoded nick, and it is both signed and
			// sent as usernick.
			timedSid = URLEncoder.encode(AppConfig.getInstance().getNick(), "UTF-8");
		}catch(Exception e){
			TaoLog.Loge("Etao", "CouponDetail.makeURLWithLogin URLEncoder error "+e.getMessage());
			return url;
		}

		// signed parts: sid & nick & siteId & target url & timestamp & salt
		StringBuilder items = new StringBuilder();
		// The signed string uses the same encoded nick and URL that go into the query, in a fixed
		// order that ends with a constant salt.
		items.append(AppConfig.getInstance().getSid()).append("&");
		items.append(timedSid).append("&");
		items.append(m_userID).append("&");
		items.append(timedURL).append("&");
		items.append(timestamp).append("&");
		items.append("SIGN_SALT_PLACEHOLDER");

		String md5Code=null;
		try
		{
			md5Code =
					DigestUtils.md5ToHex(new ByteArrayInputStream(items.toString().getBytes("UTF-8")));
		}
		catch (Exception e)
		{
			TaoLog.Loge("Etao", "CouponDetail.makeURLWithLogin md5 make error "+e.getMessage());
			return url;
		}

		// The api_jumpclient resource must end where "sid=" can follow directly. m_URLP and the
		// ttid are appended without encoding, unlike tUrl and usernick.
		url =
				ETaoApplication.context.getString(R.string.api_jumpclient) + "sid="
						+ AppConfig.getInstance().getSid() + "&usernick=" + timedSid + "&siteId="
						+ m_userID + "&tUrl=" + timedURL + "&src=" + ChannelUtils.getSource(ETaoApplication.context) + "&t=" + timestamp + "&p=" + md5Code
						+ "&tUrlP=" + m_URLP + "&ttid="
						+ ChannelUtils.getTtid();

		return url;
	}

	public Dialog m_promptDlg = null;
	/**
	 * The dialog is built once, kept in m_promptDlg and shown again on later calls; it sits at the
	 * bottom with a 12% vertical margin, and each button gets a listener holding this activity.
	 */
	public final void promptLogin()
	{
		if (m_promptDlg == null)
		{
			m_promptDlg = new Dialog(this,R.style.TBDialog);
			
			m_promptDlg.setContentView(R.layout.login_prompt);

			WindowManager.LayoutParams lp = m_promptDlg.getWindow().getAttributes();
			lp.verticalMargin = 0.12f;
			m_promptDlg.getWindow().setAttributes(lp);
			m_promptDlg.getWindow().setGravity(Gravity.BOTTOM);

			Button longinBt = (Button)m_promptDlg.findViewById(R.id.login_now);
			longinBt.setOnClickListener(new LoginNowListener(this));
			
			Button noLoginBt = (Button)m_promptDlg.findViewById(R.id.no_login); 
			noLoginBt.setOnClickListener(new NoLoginListener(this));
		}
		m_promptDlg.show();
	}

	/**
	 * Numbers split from the merchant phone string; the PhoneClickListener is given this activity.
	 */
	public String[] m_phones = null;
	/**
	 * Only the first separator type found, in the order slash, space, bar, comma, semicolon, is
	 * used to split. For example, "0571-1/0571-2 ext" contains '/', so it splits into "0571-1" and
	 * "0571-2 ext". The button still shows the whole raw string. A null or empty number hides the
	 * button and leaves m_phones unchanged.
	 */
	private void setCall(String phoneNum){
		Button b = (Button)findViewById(R.id.coupon_phoneNum);
		if(b != null){
			if(phoneNum != null && phoneNum.length() != 0){

				// indexOf's -1 is mapped to the length, so "index != length" below means the
				// character is present.
				int slashIndex = phoneNum.indexOf('/')==-1?phoneNum.length():phoneNum.indexOf('/');
				int spaceIndex = phoneNum.indexOf(' ')==-1?phoneNum.length():phoneNum.indexOf(' ');
				int vbarIndex  = phoneNum.indexOf('|')==-1?phoneNum.length():phoneNum.indexOf('|');
				int commaIndex = phoneNum.indexOf(',')==-1?phoneNum.length():phoneNum.indexOf(',');
				int semiColonIndex = phoneNum.indexOf(';')==-1?phoneNum.length():phoneNum.indexOf(';');
				if(slashIndex!=phoneNum.length()){
					m_phones = phoneNum.split("/");
				}else if(spaceIndex!=phoneNum.length()){
					m_phones = phoneNum.split(" ");
				}else if(vbarIndex!=phoneNum.length()){
					// split takes a regex, so the bar must be escaped.
					m_phones = phoneNum.split("\\|");
				}else if(commaIndex!=phoneNum.length()){
					m_phones = phoneNum.split(",");
				}else if(semiColonIndex!=phoneNum.length()){
					m_phones = phoneNum.split(";");
				}else{
					m_phones = new String[1];
					m_phones[0] = phoneNum;
				}

				b.setText(phoneNum);
				b.setClickable(true);
				b.setFocusable(true);
			}
			else{
				b.setText(null);
				b.setVisibility(View.GONE);
			}

			if(!m_b_inited){
				b.setOnClickListener(new PhoneClickListener(this));
			}
		}
	}


	//    载入数据
	// fromCache: data come from the saved preferences instead of the coupon list
	private void setData(Map<?,?> m, boolean fromCache){
		// Fresh data expects rate to have at least three characters, for example "8.50" becomes
		// "8.5折"; cached data already holds that shown text.
		TextView tv = (TextView)findViewById(R.id.couponDiscount);
		if(tv!=null){
			if(fromCache){
				tv.setText((String)m.get("rate"));
			}else{
				tv.setText(((String)m.get("rate")).substring(0, 3)+"折");
			}
		}

		tv = (TextView)findViewById(R.id.title_seller_website);
		if(tv!=null){
			tv.setText("["+(String)m.get("webName")+"]");
		}

		tv = (TextView) findViewById(R.id.coupon_seller_website);
		if(tv!=null){
			tv.setText((String)m.get("webName"));
		}

		// Fresh titles get the "[webName]" prefix; the cached title already has it, because the
		// shown text was saved.
		setGoodsDescrip(fromCache?(String)m.get("title"):"["+(String)m.get("webName")+"]"+(String)m.get("title"));

		tv = (TextView)findViewById(R.id.couponCurPrice);
		if(tv != null){
			tv.setText((String)m.get("price"));
		}
		tv = (TextView)findViewById(R.id.originprice);
		if(tv != null){
			tv.setText((String)m.get("oriPrice"));
		}    
		tv = (TextView)findViewById(R.id.coupon_seller_name);
		if(tv != null){
			tv.setText((String)m.get("merchantName"));
		}

		// m_wapLink must be set before setItemURL, which chooses the buy image from it.
		m_wapLink = (String)m.get("wapLink");
		setItemURL((String)m.get("link"));
		setCall((String)m.get("merchantTel"));

		// The address is set before setLocation, because setLocation tests the length of this
		// button's text.
		Button btn = (Button)findViewById(R.id.coupon_seller_desp);
		if(btn!=null){
			btn.setText((String)m.get("merchantAddr"));
		}
		setLocation((String)m.get("latitude"),(String)m.get("longitude"),(String)m.get("hasLbs"));

		// Fresh distances are rounded to one decimal, so "3.456" becomes "3.5km"; text that cannot
		// be parsed is kept raw with "km". Cached text already ends in "km". Without extInfo the
		// text is cleared and the icon hidden, and since an empty distance is not saved, a restore
		// takes the same branch.
		tv = (TextView)findViewById(R.id.coupon_locDistance);
		if(tv!=null&&(String)m.get("extInfo")!=null){
			if(fromCache){
				tv.setText((String)m.get("extInfo"));
			}else{
				String nice="";
				try{
					nice = String.format("%.01f", Float.parseFloat((String)m.get("extInfo")));
				}catch(Exception ex){
					nice = (String)m.get("extInfo");
				}
				tv.setText(nice+"km");
			}
		}else{
			tv.setText("");
			findViewById(R.id.coupon_locDistance_image).setVisibility(View.INVISIBLE);
		}

		m_quickLogin=(String)m.get("kuaijie");
		m_URLP = (String)m.get("wapLinkP");
		m_userID = (String)m.get("userId");

		ImageView ivAlipay = (ImageView)findViewById(R.id.kuaijie_alipay);
		if(ivAlipay!=null){
			if(m_quickLogin.equals("1")){
				ivAlipay.setVisibility(View.VISIBLE);
				ivAlipay.setOnClickListener(new QuickLoginListener(this));
			}else{
				ivAlipay.setVisibility(View.GONE);
			}
		}
		// The close listener is attached again on every setData, including restores.
		m_explainView.findViewById(R.id.close_explain).setOnClickListener(new CloseExplainListener(this));

		tv = (TextView)findViewById(R.id.sellcount);
		if (tv != null) {
			tv.setText((String)m.get("sales"));
		}

		// m_endTime and m_countDown are set before updateCountDown schedules its task.
		m_endTime=(String)m.get("endTime");
		m_countDown=(TextView)findViewById(R.id.countdown_time);
		updateCountDown();
		
		// The cached value is the already-resolved m_picURL, so it is not passed through the image
		// group a second time.
		if(fromCache){
			m_picURL = (String)m.get("image"); 
		}else{
			m_picURL = imageGroup.getImageUrl(((String)m.get("image")));
		}
	}

	public boolean m_bDescDroppedDown = false;
	/**
	 * Called with the combined title; the click listener is given this activity, which holds
	 * m_bDescDroppedDown.
	 */
	private void setGoodsDescrip(String desc){
		TextView tv = (TextView)findViewById(R.id.couponItemDesp);
		tv.setText(desc);
		tv.setOnClickListener(new DescClickListener(this));
	}

	/**
	 * The item URL is always stored, but the buy image (app image when a non-empty wap link
	 * exists, PC image otherwise) and the click listener are set only on the first load.
	 */
	private void setItemURL(String url){
		m_ItemURL= url;

		if(!m_b_inited){
			ImageView btn=(ImageView)findViewById(R.id.buybutton_image);
			View view=findViewById(R.id.couponCIT);

			if(m_wapLink!=null && m_wapLink.length()!=0){
				btn.setBackgroundResource(R.drawable.buybutton_pic);
			}else{
				btn.setBackgroundResource(R.drawable.item_link_pc_white);
			}

			if(view != null){
				view.setOnClickListener(new ItemClickListener(this));
			}
		}
	}

	/**
	 * The coordinates are always stored. The map listener is attached only when the address text
	 * is non-empty and hasLbs is present and not "0"; otherwise the button is hidden.
	 * onSaveInstanceState keeps the coordinates only while the button is visible.
	 */
	private void setLocation(String lat, String lng, String hasLbs){
		m_ItemLongitude = lng;
		m_ItemLatitude = lat;
		if(!m_b_inited){
			Button showLocBtn=(Button)findViewById(R.id.coupon_seller_desp);
			if(showLocBtn.getText().length()>0 && hasLbs != null && !hasLbs.equals("0")){
				showLocBtn.setOnClickListener(new LocationClickListener(this));
			} else {
				showLocBtn.setVisibility(View.GONE);
			}
		}
	}

	public RelativeLayout m_explainView=null;

	/**
	 * With a known device location, builds a directions query
	 * "f=d&saddr=lat,lng&daddr=lat,lng&hl=zh-CN"; otherwise builds a geo: URI with q and zoom 16.
	 * If starting it throws, for example when no activity handles it, the same string is retried
	 * after the http maps prefix, and a second failure is only logged.
	 */
	public final void showRoutineMap() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String navi;
		if (ActivityTracker.hasLocation) {
			navi = "f=d" + "&" + "saddr="
					+ ActivityTracker.latitude + "," + ActivityTracker.longitude+"&"+
					"daddr="+m_ItemLatitude + ","	+ m_ItemLongitude+ "&hl=zh-CN";
		} else {
			navi = "geo:"
					+ m_ItemLatitude + ","
					+ m_ItemLongitude + "&q="
					+ m_ItemLatitude + ","
					+ m_ItemLongitude + "&z=16";
		}

		try {
			i.setData(Uri.parse(navi));
			getApplicationContext().startActivity(i);
		} catch (Exception ex) {
			TaoLog.Logd("Etao", "CouponDetail.showRoutineMap()failed, try http" + ex.getMessage());
			try {
				i.setData(Uri.parse("http://maps.google.com/maps?"+navi));
				getApplicationContext().startActivity(i);
			} catch (Exception e) {
				TaoLog.Logd("Etao", "CouponDetail.showRoutineMap() use http failed:" + e.getMessage());
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
        SharedPreferences data =getSharedPreferences("CouponDetail",MODE_PRIVATE);
		if( data != null)
		{
			// getAll returns every stored key, and fromCache true tells setData that the values
			// are already in display form.
			setData(data.getAll(),true);
			downloadPic();
		}
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		// The helper returns the menu that is passed on to the superclass.
		super.onContextMenuClosed(mymenu.contextMenuClosed(menu));
	}

	/**
	 * Dismissing the dialog here keeps it from outliving the activity window. imageGroup is nulled
	 * so that the null checks in onResume and onStop skip it afterwards.
	 */
	protected void onDestroy() {
		ActivityTracker.activityDestroyed(this,-1);
		if(m_promptDlg!=null){
			m_promptDlg.dismiss();
		}
		if (imageGroup != null) {
			imageGroup.destroy();
			imageGroup = null;
		}
		m_picURL = null;
		m_ItemLongitude=null;
		m_ItemLatitude=null;
		m_ItemURL=null;
		mymenu=null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(mymenu.createOptionsMenu(menu));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(mymenu.prepareOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(mymenu.optionsItemSelected(item));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back press is logged as event 2101 on the detail page, and then the default
			// handling still runs.
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("GroupBuy_AuctionDetail"), 2101,
					EventHelper.getCtrl(CtrlType.BUTTON,"Return"));
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Must match the literal name read in onRestoreInstanceState.
	 */
	private static final String prefCouponDetail="CouponDetail";
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		SharedPreferences pref = getSharedPreferences(prefCouponDetail, MODE_PRIVATE);
		SharedPreferences.Editor settings = pref.edit();
		// Clearing first drops optional keys such as extInfo, merchantTel and hasLbs left over
		// from an earlier coupon, so their absence is saved too.
		settings.clear();
		// Most values are taken from the shown text rather than the raw map, which is why setData
		// formats cached data differently.
		settings.putString("rate", ""+((TextView)findViewById(R.id.couponDiscount)).getText());
		settings.putString("title",""+ ((TextView)findViewById(R.id.couponItemDesp)).getText());
		settings.putString("price", ""+((TextView)findViewById(R.id.couponCurPrice)).getText());
		settings.putString("oriPrice", ""+((TextView)findViewById(R.id.originprice)).getText());
		settings.putString("webName", ""+((TextView)findViewById(R.id.coupon_seller_website)).getText());
		if(m_ItemURL!=null){
			settings.putString("link", m_ItemURL);
		}
		settings.putString("kuaijie", m_quickLogin);
		settings.putString("wapLink", m_wapLink);
		settings.putString("wapLinkP", m_URLP);
		settings.putString("userId", m_userID);
		// The phone is saved only when the button text is non-empty, so an empty number stays
		// hidden after a restore.
		TextView tv = (Button)findViewById(R.id.coupon_phoneNum);
		if(tv!=null&&tv.getText().length()!=0){
			settings.putString("merchantTel", ""+tv.getText());

		}
		Button btn = (Button)findViewById(R.id.coupon_seller_desp);
		settings.putString("merchantAddr", ""+btn.getText());
		// hasLbs is written as "1" only while the address button is visible, which makes
		// setLocation attach the map listener again on a restore.
		if(btn.getVisibility() != View.GONE){
			settings.putString("latitude", m_ItemLatitude);
			settings.putString("longitude", m_ItemLongitude);
			settings.putString("hasLbs", "1");
		}

		tv =  (TextView)findViewById(R.id.coupon_locDistance);
		if ( tv != null && !tv.getText().equals("")){
			settings.putString("extInfo", ""+tv.getText());
		}
		settings.putString("merchantName", ""+((TextView)findViewById(R.id.coupon_seller_name)).getText());		
		settings.putString("image", m_picURL);
		settings.putString("sales", ""+((TextView)findViewById(R.id.sellcount)).getText());
		settings.putString("endTime", m_endTime);

		// commit writes synchronously, and its boolean result is only logged.
		TaoLog.Logd("Etao", "CoponDetail.onSaveInstanceState ret "+settings.commit());
	}

	protected void onPause() {
		super.onPause();
		// A cancelled Timer cannot take new tasks, so the field is set to null and updateCountDown
		// creates a fresh Timer on resume.
		m_timerCountDown.cancel();
		m_timerCountDown=null;
		TBStatisticProxy.leavePage(EventHelper.getPage("GroupBuy_AuctionDetail"));
	}

	protected void onResume() {
		// The tracker is told about the resume before the superclass runs.
		ActivityTracker.activityResumed(this);
		super.onResume();
		if (imageGroup != null) {
			imageGroup.resume();
		}
		updateCountDown();

		TBStatisticProxy.enterPage(EventHelper.getPage("GroupBuy_AuctionDetail"), EventHelper.getPage("GroupBuy_AuctionDetail"));
	}

	protected void onStop() {
		super.onStop();
		if (imageGroup != null) {
			imageGroup.stop();
		}
	}

	/**
	 * Needs an "index" extra. When "locate" is absent or true, the index goes straight into the
	 * adapter. When "locate" is explicitly false, the index counts only rows that have both
	 * coordinates: for rows A (located), B (not located) and C (located), index 1 selects C. An
	 * index past the end yields the last located row, or an empty map if there is none.
	 */
	public void setShowItem(Bundle extras){
		if (extras != null && extras.containsKey("index")) {
			coupons = CouponData.getInstance();
			if (coupons != null) {
				Map<?, ?> m = null;

				if (!(extras.containsKey("locate")
						&& !extras.getBoolean("locate"))) {
					m = (Map<?, ?>) ((ListAdapter) coupons.getAdapter()).getItem(
							extras.getInt("index"));
				} else {
					m = new HashMap<String, String>();
					int index = extras.getInt("index");
					ListAdapter adapter = (ListAdapter) coupons.getAdapter();
					int itemCount = -1;
					// the index counts only the items that carry a location
					for (int i = 0; i < adapter.getCount(); i++) {
						Map<?, ?> itemRet = (Map<?, ?>) adapter.getItem(i);
						if (itemRet.get("latitude") != null
								&& itemRet.get("longitude") != null) {
							itemCount++;
							m = itemRet;
						}
						// The check runs after every row, so a matching index stops the loop at
						// the row that just moved itemCount.
						if (index == itemCount) {
							break;
						}
					}
				}

				setData(m,false);

				// Set only after setData, so the first load still wires the listeners.
				m_b_inited = true;
			}
		}
	}
	
	/**
	 * The OK listener receives the URL and the dialog; the cancel listener receives only the
	 * dialog.
	 */
	private void userComfirm(final String url) {
		final String message = getResources().getString(
		R.string.not_wap_link);
		final ConfirmDialog dlg = new ConfirmDialog(this, getResources()
		.getString(R.string.tip_title), message);
		dlg.setOkListener(new ConfirmOkListener(CouponDetail.this, url, dlg));
		dlg.setCancelListener(new ConfirmCancelListener(CouponDetail.this, dlg));
			dlg.show();
	}

	/**
	 * The Handler uses the main looper, so CountDownCallback runs on the UI thread, and the task
	 * starts at once with no delay. An existing Timer is reused, so a call made while one is
	 * running adds a second task to it.
	 */
	private void updateCountDown(){
		final Handler handle = new Handler(getMainLooper(), new CountDownCallback(this));

		if(m_timerCountDown==null) {
			m_timerCountDown = new Timer();
		}
		// 每隔一秒发起一次心跳
		m_timerCountDown.schedule(new CountDownTask(this,handle), 0, 1000);
	}
}
