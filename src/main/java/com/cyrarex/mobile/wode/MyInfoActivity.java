/*
 * Builds the personal "my" page from a JSON configuration string. onCreate fetches the string, and
 * buildSettingTeamResult turns it into a flat item list (kept in teams) and a list of groups. The
 * first three items fill three shortcut entries, and the groups go to a list adapter. Login state
 * picks which of two header layouts is visible: onResume registers the activity as a LoginInfo
 * observer and redraws, and update() routes logo and level changes through updateHandler. The
 * shortcut clicks index teams at 0, 1 and 2, so they rely on parsing having filled it.
 */
package com.cyrarex.mobile.wode;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrarex.mobile.common.activity.DoubleClickExitBaseActivity;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.common.util.BitmapLoadUtil;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.common.util.GlobalConfig;
import com.cyrarex.mobile.common.util.ImageUtil;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.jfbtaskcenter.util.AppInstalledUtil;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.msgcenter.uicomponent.MySettingListView;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.mobile.wode.adapter.MyListAdapter;
import com.cyrarex.mobile.wode.data.SettingItem;
import com.cyrarex.mobile.wode.data.SettingTeamResult;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.ImageProvider;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的
 * 
 */
public class MyInfoActivity extends DoubleClickExitBaseActivity implements Observer{
  
  /**
   * Key handed to ConfigCenterModule; the returned string must be the JSON array of groups that
   * buildSettingTeamResult expects.
   */
  private static final String               CONFIG_NAME          = "myFourThreePage";
      
  /**
   * Flat item list taken from the first config group after platform filtering; positions 0, 1 and
   * 2 feed the three shortcut entries in initMyLayout and myOnClickListener, so at least three
   * surviving items are needed.
   */
  private List<SettingItem>                 teams                = null;
  private TextView                          mNick;
  
  private RelativeLayout                    mUserInfoLayout;
  private RelativeLayout                    mLoginLayout;
  private CubeImageView                     mUserLogo;
  private EtaoImageLoader                   mImageLoader;
  private TextView                          mLoginButton;
  private ImageView                         tbIcon;
  
  private static final int                  MSG_UDPATE_USER_LEVEL   = 3000;
  private static final int                  MSG_UDPATE_USER_LOGO    = 4000;
  
  private ImageView userLevelImage;
  private String config;
  /**
   * Created without an explicit Looper, so it binds to the thread that constructs the activity;
   * update() only posts a message code here and the view changes happen when the message is
   * handled.
   */
  Handler updateHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case MSG_UDPATE_USER_LOGO:
        // Reloads the avatar through mImageLoader, whose load handler rounds the corners once the
        // image arrives.
        mUserLogo.loadImage(mImageLoader, LoginInfo.getInstance().getLogo());
        break;
      case MSG_UDPATE_USER_LEVEL:
        // Level and nick are read from LoginInfo when the message is handled, because the message
        // carries only its what code.
        int level = LoginInfo.getInstance().getLevelId();
        String nick = LoginInfo.getInstance().getNick();
        EtaoLog.d("LoginInfo.getInstance().updateLevel", level + "");
        mNick.setText(nick);
        EtaoLog.d("LoginInfo.getInstance().updateLevel2", nick + "");
        EtaoLog.d("LoginInfo.getInstance().updateLevel3", level + "");
        displayUserRateIcon(level, mNick);
        break;
      default:
        break;
      }
    }
  };
 /**
  * Turned on by showTBHelper unless the "safe_icon" setting is exactly "0"; while it is false,
  * taps on tb_icon do nothing.
  */
 private boolean  needShowTBHelperIcon = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState, R.layout.myinfo);
      
      AutoUserTrack.MyEtaoPage.createForActivity(this);
      
      //头部设置
      setLeftText(TaoApplication.context.getResources().getString(R.string.xe61e), 24);
      // Left header button records a "Set" click and asks PanelManager to switch to panel 38 with
      // a "Set" refer.
      mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
    	  public void onClick(View v) {
    		  TBS.Page.buttonClicked("Set");
    		  PanelManager.getInstance().switchPanel(38, null,
    			  new JumpRefer("Set", "", ""));
    		  }
      });
      setHeaderTitle("我的");
      
      //取配置文件
      config = ConfigCenterModule.getInstance().getConfig(CONFIG_NAME);
      // Null when the config string fails JSON parsing; initMyLayout and the adapter setup below
      // both check for that.
      final SettingTeamResult teamResult=buildSettingTeamResult(config);
      
      //头像和登录注册等
      intAvatorLayout();
      //显示默认头像
      showDefaultAvatar();
      //TbHelper
      showTBHelper();
      //收藏、集分宝、优惠券
      initMyLayout(teamResult);
      
      // Only the groups after the first become list rows, because the first group was already used
      // for the shortcut entries.
      if (teamResult != null) {
        MyListAdapter listAdapter=new MyListAdapter(teamResult.getTeamList());      
        MySettingListView tableView=(MySettingListView)findViewById(R.id.listView);
        tableView.setAdapter(listAdapter);
      }
      
      //头像图片加载插件
      ImageLoadHandler handler = new ImageLoadHandler(){
        @Override
        public void onLoading(ImageTask imageTask, CubeImageView imageView) {
        }
        @Override
        public void onLoadError(ImageTask imageTask, CubeImageView imageView, int errorCode) {
        }
        @Override
        public void onLoadFinish(ImageTask imageTask, CubeImageView imageView,
            BitmapDrawable drawable) {
          if (imageView != null &&drawable != null) {
            EtaoLog.e("LoginInfo.getInstance().ImageTask:",imageTask.getOriginUrl());
            Bitmap bitmap = ImageUtil.getRoundedCornerBitmap(drawable
                .getBitmap());
            Drawable d = ImageLoaderFactory.getDefaultImageProvider(MyInfoActivity.this).createBitmapDrawable(
                getResources(), bitmap);
            imageView.setImageDrawable(d);
          }
        }
      };
      // Built at the end of onCreate; the loadImage calls that use it run from onResume or from
      // updateHandler, both after onCreate returns.
      mImageLoader = EtaoImageLoader.createStableImageLoader(this, handler);
  }
  
  /**
   * 头像和登录注册
   */
  private void intAvatorLayout(){
    // Caches the header views; the login button and the helper icon share myOnClickListener, which
    // dispatches on the view id.
    mUserInfoLayout = (RelativeLayout) findViewById(R.id.user_layout);
    userLevelImage= (ImageView) findViewById(R.id.user_level);
    mUserLogo = (CubeImageView) findViewById(R.id.user_logo);
    mNick = (TextView) findViewById(R.id.user_nick);
    
    mLoginLayout = (RelativeLayout) findViewById(R.id.login_layout);
    mLoginButton = (TextView) findViewById(R.id.login_btn);
    tbIcon = (ImageView) findViewById(R.id.tb_icon);
    
    mLoginButton.setOnClickListener(myOnClickListener);
    tbIcon.setOnClickListener(myOnClickListener);
   }
  
  /**
   * 显示默认头像
   */
  private void showDefaultAvatar(){
    // Each of the three steps below can yield null, and the avatar is replaced only when all
    // succeed; otherwise the current drawable is left alone.
    Bitmap originBitmap = BitmapLoadUtil.decodeResource(R.drawable.default_avatar,2);
    if (originBitmap != null) {
      Bitmap bitmap = ImageUtil.getRoundedCornerBitmap(originBitmap);
      if (bitmap != null) {
        Drawable d = ImageLoaderFactory.getDefaultImageProvider(this).createBitmapDrawable(
            getResources(), bitmap);
        if (d != null) {
          mUserLogo.setImageDrawable(d);
        }
      }
    }
  }
  
  /**
   * Treats a non-empty nick as a filled profile. With a nick, the label and level badge are set.
   * The remote logo loads only when both nick and logo are present; otherwise the default avatar
   * is drawn again.
   */
  private void getUserInfo(){
    EtaoLog.e("getUserInfo",LoginInfo.getInstance().getNick(),LoginInfo.getInstance().getLogo());
    if(!TextUtils.isEmpty(LoginInfo.getInstance().getNick())){
      EtaoLog.d("LoginInfo.getInstance().getNick()",LoginInfo.getInstance().getNick());
      mNick.setText(LoginInfo.getInstance().getNick());
      displayUserRateIcon(LoginInfo.getInstance().getLevelId(),mNick);
    }
    if(!TextUtils.isEmpty(LoginInfo.getInstance().getNick()) && !TextUtils.isEmpty(LoginInfo.getInstance().getLogo())){
      EtaoLog.d("LoginInfo.getInstance().getLogo()",LoginInfo.getInstance().getLogo());
      displayUserIcon();
    }else{
      showDefaultAvatar();
    }
  }
  
  private void displayUserIcon(){
    LoginInfo loginInfo = LoginInfo.getInstance();
    mUserLogo.loadImage(mImageLoader, loginInfo.getLogo());
  }
  

  
  /**
   * Levels 1 to 6 map to their badge drawables; any other value leaves resId at 0, so
   * setImageResource(0) clears the badge, e.g. level 7 or 0 shows no badge.
   */
  private void displayUserRateIcon(int userLevel,TextView imageView){
    int resId = 0;
    if (userLevel == 1) {
        resId = R.drawable.ic_v1;
    } else if (userLevel == 2) {
        resId = R.drawable.ic_v2;
    } else if (userLevel == 3) {
        resId = R.drawable.ic_v3;
    } else if (userLevel == 4) {
        resId = R.drawable.ic_v4;
    } else if (userLevel == 5) {
        resId = R.drawable.ic_v5;
    } else if (userLevel == 6) {
        resId = R.drawable.ic_v6;
    }
    userLevelImage.setImageResource(resId);
    
}
  
  /**
   * Redraws the header through showUserInfo once LoginComponent reports a login result.
   */
  private class LoginResultImpl implements LoginComponent.LoginResult {

    @Override
    public void onLoginResult() {
      showUserInfo();
    }

  }
  
  /**
   * One listener for every clickable view on the page. The three shortcut cases use teams entries
   * 0, 1 and 2 for both the jump URL and the tracking name.
   */
  View.OnClickListener myOnClickListener = new View.OnClickListener() {
    
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
      case R.id.login_btn:
        TBS.Page.buttonClicked("Login");
        LoginComponent.getInstance()
        .login(MyInfoActivity.this, new LoginResultImpl());
        break;
      case R.id.tb_icon:
        if (needShowTBHelperIcon) {
          // Checks installation again at click time: without the app the download dialog opens,
          // with it the security screen is launched.
          if (!AppInstalledUtil.hasInstalledApp("com.taobao.appcenter",1307)) {
            TBS.Page.buttonClicked("Secure");
            displayTBHelperDailog();
          } else {
            openTBHelperSecurity();
          }
        }     
          break;
          
       
      case R.id.wode_my_favor_layout:
       JumpModule.jumpToPageByEtaoSchema(teams.get(0).getUrl(), new JumpRefer(teams.get(0).getTbs(), "", ""));
       TBS.Page.buttonClicked(teams.get(0).getTbs());
        break;
       case R.id.wode_my_jfb_layout:
           JumpModule.jumpToPageByEtaoSchema(teams.get(1).getUrl(), new JumpRefer(teams.get(1).getTbs(), "", ""));
           TBS.Page.buttonClicked(teams.get(1).getTbs());
          break;
      case R.id.wode_my_yhq_layout:
        TBS.Page.buttonClicked(teams.get(2).getTbs());
        JumpModule.jumpToPageByEtaoSchema(teams.get(2).getUrl(), new JumpRefer(teams.get(2).getTbs(), "", ""));
          break;          
      default:
        break;
      }
    }
  };

 
  /**
   * Accepts only a HashMap payload from LoginInfo. A non-empty "logo" value takes precedence, so a
   * payload carrying both logo and level queues only the logo refresh.
   */
  @Override
  public void update(Observable observable, Object data) {
   if (observable instanceof LoginInfo && data instanceof HashMap) {
     if (!TextUtils.isEmpty((CharSequence) ((HashMap)data).get("logo"))){
       EtaoLog.d("LoginInfo.getInstance().updateLogo", LoginInfo.getInstance().getLogo());
       updateHandler.sendEmptyMessage(MSG_UDPATE_USER_LOGO);
     } else if(!TextUtils.isEmpty((CharSequence) ((HashMap)data).get("level"))){
       updateHandler.sendEmptyMessage(MSG_UDPATE_USER_LEVEL);
     }
   }
    
  }
  
  /**
   * Logged-in layout: the profile block is visible and the login prompt is hidden.
   */
  private void showLogin() {
    mUserInfoLayout.setVisibility(View.VISIBLE);
    mLoginLayout.setVisibility(View.GONE);
  }
  
  private void showLogout() {
    mUserInfoLayout.setVisibility(View.GONE);
    mLoginLayout.setVisibility(View.VISIBLE);
  }
 
  
  /**
   * Login is decided by a non-empty ecode, not by the nick. The mNick check skips the update if
   * the header views have not been looked up yet.
   */
  private void showUserInfo() {
    if(!TextUtils.isEmpty(LoginInfo.getInstance().getEcode())){
      if (mNick != null) {
        mNick.setText(LoginInfo.getInstance().getNick());
        getUserInfo();
        showLogin();
      }
    }else{
      showLogout();
    }
  }
  
  private void showTBHelper(){
    // Any value other than exactly "0" turns the icon on; the image then follows whether the
    // helper app is installed, and onResume repeats this so the image tracks later installs.
    String sun = GlobalConfig.getInstance().getString("safe_icon");
    if (!"0".equals(sun)) {
      needShowTBHelperIcon = true;
      if (!AppInstalledUtil.hasInstalledApp("com.taobao.appcenter",1307)) {
        tbIcon.setImageResource(R.drawable.ic_unsafe);
      } else {
        tbIcon.setImageResource(R.drawable.ic_safe);
      }
    }
  }
  

  /**
   * Reads the shortcut icons and titles from the teams field, which buildSettingTeamResult filled,
   * rather than from teamResult itself.
   */
  private void initMyLayout(SettingTeamResult teamResult){
    if(teamResult!=null){
      teamResult.getItems();
      LinearLayout mMyFavorletoutLayout  = (LinearLayout) findViewById(R.id.wode_my_favor_layout);
      LinearLayout mMyJFBLayout  = (LinearLayout) findViewById(R.id.wode_my_jfb_layout);
      LinearLayout mMyYouhuiquanLayout  = (LinearLayout) findViewById(R.id.wode_my_yhq_layout);
      IconFontTextView iconFontTextView1=(IconFontTextView) findViewById(R.id.wode_my_favor_icon);
      IconFontTextView iconFontTextView2=(IconFontTextView) findViewById(R.id.wode_my_jfb_icon);
      IconFontTextView iconFontTextView3=(IconFontTextView) findViewById(R.id.wode_my_yhq_icon);
      iconFontTextView1.setIconFontText(teams.get(0).getIcon());
      iconFontTextView2.setIconFontText(teams.get(1).getIcon());
      iconFontTextView3.setIconFontText(teams.get(2).getIcon());
      TextView tv1=(TextView)findViewById(R.id.wode_my_favor);
      TextView tv2=(TextView)findViewById(R.id.wode_my_jfb);
      TextView tv3=(TextView)findViewById(R.id.wode_my_yhq);
     
      tv1.setText(teams.get(0).getTitle());
      tv2.setText(teams.get(1).getTitle());
      tv3.setText(teams.get(2).getTitle());
      
      mMyFavorletoutLayout.setOnClickListener(myOnClickListener);
      mMyJFBLayout.setOnClickListener(myOnClickListener);
      mMyYouhuiquanLayout.setOnClickListener(myOnClickListener);
      
    }
  
  }
  
  /**
   * Launches by implicit action only; any failure, including no activity handling the action, is
   * logged and swallowed.
   */
  private void openTBHelperSecurity() {
    try {
      Intent intent = new Intent();
      intent.setAction("com.taobao.appcenter.export.security");
      startActivity(intent);
    } catch (Throwable t) {
      EtaoLog.e("openTBHelperSecurity", "fail", t);
    }
  }
  
  /**
   * Shows a two-button dialog with a listener only for the download button. That button opens the
   * download page with ACTION_VIEW if some activity resolves it, and otherwise shows a toast
   * asking for a browser.
   */
  private void displayTBHelperDailog() {
    CommonAlertDialog tbDialog = new CommonAlertDialog(this,
        R.layout.my_info_tb_helper, "提示", "aa", "立即下载", "继续裸奔",
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TBS.Page.buttonClicked("Download");
            Uri uri = Uri.parse("http://rj.m.taobao.com/wap/appmark/outSideDownLoad.htm?key=tao_etao");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            List<ResolveInfo> appList = getPackageManager()
                .queryIntentActivities(intent, 0);
            if (null != appList && appList.size() > 0) {
              try {
                startActivity(intent);
              } catch (Exception e) {

              }
            } else {
              ToastUtil.showToast(MyInfoActivity.this,"请先安装浏览器吧。");
            }

          }
        });
    tbDialog.show();
  }
  
  
  /**
   * Expects an array of groups. Group 0 is read from the "items" array of its first object; each
   * later group is itself an array of items. Only items with platform 0 or 1 are kept. Example:
   * [[{"items":[a,b,c]}],[d,e],[f]] gives items a,b,c (also stored in this.teams) and teamList
   * [[d,e],[f]]. A JSONException returns null, though this.teams may already hold the first group.
   */
  private SettingTeamResult buildSettingTeamResult(String config){
    SettingTeamResult result=null;
    List<SettingItem> items=null;
    JSONArray jsonArray=null;
    SettingItem item = null;
    try {
        result=new SettingTeamResult();
        JSONArray configJson=new JSONArray(config);
        int areaSize=configJson.length();
         items=new ArrayList<SettingItem>();
         // This local list shadows the field of the same name, which is why the first group is
         // stored through this.teams.
         List<List<SettingItem>> teams=new ArrayList<List<SettingItem>>();
         List<SettingItem> smallTeam=null;
        for(int i=0;i<areaSize;i++){
            smallTeam=new ArrayList<SettingItem>();
            jsonArray=configJson.getJSONArray(i);
            if(i==0){
              JSONArray array=jsonArray.getJSONObject(0).getJSONArray("items");
            for(int j=0;j<array.length();j++){
              item = JSON.parseObject(array.get(j).toString(),SettingItem.class);
              if(item.getPlatform()==0||item.getPlatform()==1){
              items.add(item);}
              }
           this.teams=items;
         result.setItems(items);
            }else{
              for(int j=0;j<jsonArray.length();j++){
                item = JSON.parseObject(jsonArray.get(j).toString(),SettingItem.class);
                if(item.getPlatform()==0||item.getPlatform()==1){
                smallTeam.add(item);
              }
              }
             teams.add(smallTeam);
         }
        }
       result.setItems(items);
       result.setTeamList(teams);
     } catch (JSONException e) {
        e.printStackTrace();
        result=null;
     }
    return result;
  }
  
  @Override
  public int getPanelID() {
    return 32;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registered on every resume but removed only in onDestroy, so notifications keep arriving
    // while the page is paused.
    LoginInfo.getInstance().addObserver(this);
    showUserInfo();
    showTBHelper();
  }

  @Override
  public void onDestroy() {
    // Unregisters before super.onDestroy so no later LoginInfo notification reaches this activity.
    LoginInfo.getInstance().deleteObserver(this);
    super.onDestroy();
  }
  

}
