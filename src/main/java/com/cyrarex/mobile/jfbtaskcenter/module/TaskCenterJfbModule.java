/*
 * Shows the user's app-download reward status and lists the apps installed through this screen,
 * and notifies the observers it inherits from Informer of how many tasks remain. The constructor
 * looks up the child views of the given layout and then attaches the shared click listener.
 * initViews switches between the login prompt and the reward texts, then starts a query.
 * myHandler, which is passed to the data module, sends every message to processMsg. processMsg
 * fills the grid, the title count and the reward texts from the message's list, arg1 and arg2.
 */
package com.cyrarex.mobile.jfbtaskcenter.module;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jfbtaskcenter.adapter.InstalledAppGridViewAdapter;
import com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterDataModule;
import com.cyrarex.mobile.jfbtaskcenter.data.TaskCenterListAPPDO;
import com.cyrarex.mobile.jfbtaskcenter.observer.Informer;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.youhui.uicomponent.gridview.YouhuiGridView;
import com.taobao.etao.R;

import java.util.List;

public class TaskCenterJfbModule extends Informer {
	private YouhuiGridView gridView;
	private TextView mTaskJFBText;
	private TextView mTaskJfbEmptyText; //having unfinished jifenbao
	private TextView task_jfb_up;
	private TextView mTaskTitleText;
	private LinearLayout layout;
	private Context context;
	private RelativeLayout mJfbTitlelayout;
	private TextView jfbRoleText;
	private TextView jfbLoginText;
	/**
	 * Refers to this module so that processMsg can call the inherited Notify.
	 */
	TaskCenterJfbModule self;
	
	/**
	 * These are the values of msg.what that processMsg checks: MSG_OK updates the reward texts and
	 * MSG_ERROR shows a retry prompt. Any other value only updates the grid and the title.
	 */
	public static final int MSG_OK=200000;
	public static final int MSG_ERROR=210000;
	private TaskCenterDataModule taskDataModule;
	
	private static final String INSTALLED_NUM = "今日通过一淘下载应用";
	private static final String JFB_ROLE_URL = "http://ma.m.taobao.com/qqhky";
	
	/**
	 * The Handler is created without a Looper, so it binds to the thread that builds the module.
	 * processMsg therefore changes views on that thread.
	 */
	Handler myHandler = new Handler() {  
        public void handleMessage(Message msg) {
        	processMsg(msg);
        }  
	};
	/**
	 * After a login attempt finishes, the views are rebuilt and the data is queried again with the
	 * new login state.
	 */
	private LoginComponent.LoginResult loginResult = new LoginComponent.LoginResult(){

		@Override
		public void onLoginResult() {
			initViews();
		}};
	
	/**
	 * A single listener serves the rules link, the title bar, the login prompt and the retry text.
	 * It tells them apart by view id.
	 */
	View.OnClickListener myOnTouchListener=new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			if(view.getId()==R.id.jfb_role){
				Bundle bundle = new Bundle();
				bundle.putString("url", JFB_ROLE_URL);
				bundle.putString("title", "下载APP获得集分宝规则");
				PanelManager.getInstance().switchPanel(15, bundle ,null);
			}else if(view.getId()==R.id.task_jfb_title_layout){
				// An empty nick counts as logged out, so tapping the title bar asks the user to
				// log in instead of expanding the list.
				if(TextUtils.isEmpty(LoginInfo.getInstance().getNick())){
					LoginComponent.getInstance().login(context, loginResult);
				}else{
					// Toggles the grid and flips the arrow icon to match: the down arrow means
					// collapsed and the other arrow means expanded.
					if(gridView.getVisibility()==View.VISIBLE){
						task_jfb_up.setBackgroundResource(R.drawable.ic_arrow_feed_down);
						gridView.setVisibility(View.GONE);
					}else{
						task_jfb_up.setBackgroundResource(R.drawable.ic_arrow_feed);
						gridView.setVisibility(View.VISIBLE);
					}
				}
			}else if(view.getId()==R.id.jfb_login_area){
				LoginComponent.getInstance().login(context, loginResult);
			}else if(view.getId()==R.id.task_jfb_text){
				initViews();
			}
		}
	};
	
	public TaskCenterJfbModule (Context context,LinearLayout layout){
		this.layout = layout;
		this.context = context;
		self=this;
		findElementsById();
		addEventListener();
	}
	
	/**
	 * initialize Task center JFB module
	 * */
	public void initViews(){
		// When logged out, only the login prompt shows; when logged in, both reward texts show.
		// processMsg may hide them again later.
		if(!LoginInfo.getInstance().isLogin()){
			jfbLoginText.setVisibility(View.VISIBLE);
			mTaskJFBText.setVisibility(View.GONE);
			mTaskJfbEmptyText.setVisibility(View.GONE);
		}else{
			jfbLoginText.setVisibility(View.GONE);
			mTaskJFBText.setVisibility(View.VISIBLE);
			mTaskJfbEmptyText.setVisibility(View.VISIBLE);
		}
		// The data module is created once and kept, so repeated calls reuse the same handler link.
		// The query itself is a static call made on every invocation.
		if (taskDataModule == null) {
			taskDataModule = new TaskCenterDataModule(null, myHandler, 2);
		}
		TaskCenterDataModule.queryTbAppHelperJFB();
	}
	
	private void addEventListener() {
		mJfbTitlelayout.setOnClickListener(myOnTouchListener);
		jfbRoleText.setOnClickListener(myOnTouchListener);
		jfbLoginText.setOnClickListener(myOnTouchListener);
	}
	
	private void findElementsById() {
		task_jfb_up = (TextView) layout.findViewById(R.id.task_jfb_up);
		gridView=(YouhuiGridView) layout.findViewById(R.id.gridView);
		mTaskTitleText=(TextView)layout.findViewById(R.id.task_jfb_title);
		mTaskJFBText=(TextView)layout.findViewById(R.id.task_jfb_text);
		mTaskJfbEmptyText = (TextView)layout.findViewById(R.id.task_jfb_empty_text);
		jfbRoleText=(TextView)layout.findViewById(R.id.jfb_role);
		jfbLoginText=(TextView)layout.findViewById(R.id.jfb_login_area);
		mJfbTitlelayout=(RelativeLayout)layout.findViewById(R.id.task_jfb_title_layout);
	}
	
	private void processMsg(Message msg){
		if(msg != null){
			// msg.obj is expected to hold the list of installed apps, arg1 the remaining task
			// count and arg2 the reward amount.
			List<TaskCenterListAPPDO> list = (List<TaskCenterListAPPDO>) msg.obj;
			// With no apps, both the arrow and the grid are hidden. With apps, only the arrow is
			// shown and the grid keeps its current visibility.
			if(list==null||list.size()==0){
				task_jfb_up.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
			}else{
				task_jfb_up.setVisibility(View.VISIBLE);
				InstalledAppGridViewAdapter adapter = new InstalledAppGridViewAdapter(context,list);
				gridView.setAdapter(adapter);
			}
			// A null list counts as zero downloads, so the title still renders.
			int downloadNum = list == null ? 0 : list.size();
			int remainTaskNum = msg.arg1;
			// Observers are notified for every message, the error case included, with whatever
			// arg1 carries.
			self.Notify(remainTaskNum); //notify observes
			int jfbNum = msg.arg2;
			
			SpannableStringBuilder spannableJfb = new SpannableStringBuilder(INSTALLED_NUM+String.valueOf(downloadNum)+"个"); 
			// Only the count is colored blue. For 3 apps the span runs from the prefix's length to
			// that length plus one, covering the single digit.
			spannableJfb.setSpan(new ForegroundColorSpan(Color.parseColor("#377bee")), INSTALLED_NUM.length(), (INSTALLED_NUM+String.valueOf(downloadNum)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTaskTitleText.setText(spannableJfb);
			
			// With nothing downloaded there is nothing to expand, so taps on the title bar are
			// ignored.
			if(downloadNum==0){
				mJfbTitlelayout.setOnClickListener(null);
			}else{
				mJfbTitlelayout.setOnClickListener(myOnTouchListener);
			}
			if(msg.what==MSG_OK){
				// A reward of zero hides the line; any other value is shown with the amount
				// inserted.
				if(jfbNum == 0){
					mTaskJFBText.setVisibility(View.GONE);
				}else{
					mTaskJFBText.setVisibility(View.VISIBLE);
					mTaskJFBText.setText("您已获得"+jfbNum+"个集分宝，48小时内到账");
				}
				// At zero remaining, a fixed "come back tomorrow" message is shown with its number
				// in red. Otherwise remainTaskNum itself is highlighted, for example 3 in the "3
				// chances left today" message.
				if(remainTaskNum == 0){
					String aa = "今日机会已用完，明天继续获得";
					String bb = "次机会";
					String jfb = String.valueOf(2);
					SpannableStringBuilder spannable = new SpannableStringBuilder(aa+jfb+bb); 
					spannable.setSpan(new ForegroundColorSpan(Color.RED), aa.length(), (aa+jfb).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mTaskJfbEmptyText.setText(spannable);
				}else{
					String aa = "今日还有";
					String bb = "次机会获得集分宝";
					String jfb = String.valueOf(remainTaskNum);
					SpannableStringBuilder spannable = new SpannableStringBuilder(aa+jfb+bb); 
					spannable.setSpan(new ForegroundColorSpan(Color.RED), aa.length(), (aa+jfb).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mTaskJfbEmptyText.setText(spannable);
				}
			}else if(msg.what == MSG_ERROR){ //获取集分宝信息失败
				mTaskJFBText.setVisibility(View.VISIBLE);
				mTaskJFBText.setText("获取集分宝信息失败,请点击重新尝试!");
				mTaskJFBText.setOnClickListener(myOnTouchListener);
				mTaskJfbEmptyText.setVisibility(View.GONE);
			}
			
		}
	}
	
	/**
	 * The lifecycle hooks do nothing.
	 */
	public void onResume() {}
	
	public void onPause() {}
	
	public void onDestroy() {}
}
