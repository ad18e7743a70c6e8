/*
 * Handles a tap on a push notification. The intent's body and type extras are wrapped in a
 * MsgEvent and posted through EventCenter. The activity registers for events in onCreate and
 * unregisters in onDestroy, and it receives the event on the main thread. There the push JSON
 * decides whether to open a specific page or the home page, after which the activity finishes.
 * Each lifecycle step is also reported to PageRouter.
 */
package com.taobao.sns.app.agoo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.agoo.BaseNotifyClickActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;

import org.json.JSONObject;

public class XMPushRedirectActivity extends BaseNotifyClickActivity {

    /**
     * Carries the raw JSON body and the push type from onMessage to onEventMainThread.
     */
    static class MsgEvent {

        public MsgEvent(String body, String pushType) {
            this.body = body;
            this.pushType = pushType;
        }

        public String body;
        public String pushType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageRouter.getInstance().onCreate(this);

    	EventCenter.getInstance().register(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
		PageRouter.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageRouter.getInstance().onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PageRouter.getInstance().onStop(this);
	}
	
	@Override
	public void onMessage(Intent intent) {
		String body = intent.getStringExtra("body");
		String pushType = intent.getStringExtra("type");
		EventCenter.getInstance().post(new MsgEvent(body, pushType));
	}

    public void onEventMainThread(MsgEvent event) {
    	// Home is opened when the activity was relaunched from recent tasks, when there is no
    	// event, or when handleMsgEvent found no target. The checks short-circuit, so a launch
    	// from history never parses the push.
    	if(((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY ) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) || event == null
    			|| handleMsgEvent(event)) {
    		PageRouter.getInstance().popUpLastActivity(this);
    		PageRouter.getInstance().gotoPage("ws-home"); //进入首页
    	}
    	finish();
    }

    /***
     * true：表示跳到首页 false: 表示已经被处理完毕
     */
	private boolean handleMsgEvent(MsgEvent msg) {
		String pushUrl = null;
		
		try {
			final JSONObject body = new JSONObject(msg.body);

			if("common-push".equals(msg.pushType) && body != null) {
				JSONObject extsObj = body.optJSONObject("exts");

				if(extsObj != null) {
					String target = null;
					
					JSONObject frmJson = extsObj.optJSONObject("frm");
					if(frmJson != null) {
						String frmId = frmJson.optString("id");
						String frmUrl = frmJson.optString("url");
						// Only a frm id of "1" with a non-empty url is used; any other frm object
						// leaves pushUrl null and leads home.
						if("1".equals(frmId) && !TextUtils.isEmpty(frmUrl)) {
							pushUrl = frmUrl;
						}
					} else {
						// 跳转指定模块
						target = extsObj.optString("target");
						if(target != null) {
							String url = extsObj.optString("url");
							if(!TextUtils.isEmpty(url)){
								pushUrl = "etao://" + target + "?url=" +url;
							}
						}
					}
					
					
					if(!TextUtils.isEmpty(pushUrl)) {
						
						//先清堆栈
						PageRouter.getInstance().popUpLastActivity(this);
						PageRouter.getInstance().gotoPage(pushUrl);
						AutoUserTrack.PushPage.triggerPushclick(java.util.Collections.singletonMap("url", pushUrl));
						return false;
					}
				}
			}
		} catch (Exception e) {
		}
		// Reached on a parse exception, a type other than common-push, a missing exts object or an
		// empty pushUrl.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PageRouter.getInstance().onDestroy(this);
		EventCenter.getInstance().unregister(this);
	}

}
