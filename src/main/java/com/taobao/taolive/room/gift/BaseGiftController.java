/*
 * Drives the gift feature of a live room: it loads the gift catalogue, opens the gift panel, plays
 * gift animations for gifts the user sends and for gift messages from others, and reacts to room
 * events. The constructor starts the catalogue request, creates the animation frame, and registers
 * a message listener and an event observer; destroy removes both registrations. The catalogue
 * comes from the network and falls back to a file cache on failure. Each accepted gift is indexed
 * by taskId in a map that both the send-result callbacks and incoming messages use to find the
 * gift. The frame is attached to the container given to initView only when the first gift message
 * arrives. Every method first hands its call to $ipChange when that field is set, and then skips
 * its own body.
 */
package com.taobao.taolive.room.gift;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.room.gift.business.GiftListBusiness;
import com.taobao.taolive.room.gift.business.GiftListResponse;
import com.taobao.taolive.room.gift.ui.GiftPopupWindow;
import com.taobao.taolive.room.gift.ui.GiftShowingFrame;
import com.taobao.taolive.room.gift.viewmodel.GiftShowingModel;
import com.taobao.taolive.room.gift.viewmodel.GiftViewModel;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.CommonUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.LiveGiftMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Receives room events through IEventObserver and send results from the gift panel through
 * OnSendGiftListener; all state is held on the instance and shared by those callbacks, the network
 * listener and the message listener.
 */
public class BaseGiftController implements IEventObserver,
        GiftPopupWindow.OnSendGiftListener {

    /**
     * When non-null and an IpChange, each method of this class passes its signature string and
     * arguments to it and returns that result instead of running its body; each anonymous class
     * below has its own field of the same name used the same way.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * Toast text shown by onError whenever a gift send fails, whatever the cause.
     */
    private static final String DEFAULT_SEND_FAIL = "送礼的人太多了，请稍等，有序上车";

    /**
     * Used as the tag of every log line here; GIFT_COMPONENT_NAME is a compile-time constant, so
     * referring to it before its declaration is allowed.
     */
    private final String TAG = GIFT_COMPONENT_NAME;

	/**
	 * Set from the last catalogue loaded, from the network or the cache, and passed to the panel
	 * on each opening; null until a load succeeds.
	 */
	public String mCampaignId;

	/**
	 * Filled together with mCampaignId from the same catalogue object.
	 */
	public String mAppKey;

    public Context mContext;
    /**
     * Created on the first query, then destroyed and nulled by destroy.
     */
    private GiftListBusiness mGiftListBusiness;
    // 礼品列表面板
    private GiftPopupWindow mGiftPopupWindow;

    // 礼品在line上的动效展示
    private GiftShowingFrame mGiftShowingFrame;

    /**
     * Set by initView; when the first gift message arrives the frame attaches here if set,
     * otherwise to mParent.
     */
    public ViewStub mViewStub;
    public ViewGroup mParent;

    /**
     * Receiver id: the catalogue query key and a reward parameter passed to the panel.
     */
    private String mAccountId;
    /**
     * Holds the roomId given to the constructor; it goes to the panel as the first reward
     * parameter.
     */
    private String mGroupChatNum;
    /**
     * Passed to both the showing frame and the panel when each is built.
     */
    private boolean mbLandscape;

    /**
     * Key under which the catalogue response object is written to, and read back from, the file
     * cache.
     */
    private final String KEY_GIFTLIST = "GiftList";

    private static final String GIFT_COMPONENT_NAME = "GiftMainController";

	/**
	 * Filled by hashGiftList with gifts of type 0 or 1 only and never cleared, so a later load
	 * overwrites entries with the same taskId and keeps the others. A taskId missing here gets
	 * only a plain toast in onSuccess and a null model in msgToGiftShowingModel.
	 */
	private HashMap<String, GiftViewModel> mGiftMapping = new HashMap<String, GiftViewModel>();

	/**
	 * Handed to the panel as its content; null until a network or cache load has completed.
	 */
	public List<GiftViewModel> mGiftList;
    /**
     * Set once the frame is attached, so later messages skip attaching; destroy sets it back to
     * false.
     */
    public boolean mHasAttachFrame2Parent = false;

	/**
	 * The catalogue request starts first, then the frame is created, so the frame exists before
	 * the message listener can deliver a gift message. No container is known yet; if neither
	 * initView overload has run when a gift message arrives, attaching is tried again on the next
	 * one.
	 */
	public BaseGiftController(Context context,String roomId,String accountId,boolean landscape) {
		this.mContext = context;
		this.mAccountId = accountId;
        this.mGroupChatNum = roomId;
		mbLandscape = landscape;
		queryGiftList(mAccountId);
		initGiftShowingFrame();
		// Only type 1008 passes the filter; it is the one type onMessageReceived casts to
		// LiveGiftMessage.
		TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            public transient static volatile IpChange $ipChange;

            @Override
            public boolean filter(int theType) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    return (Boolean)$ipChange.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(theType)});
                }
                // 只接收礼物消息
                if (theType != 1008) {
                    return false;
                }
                return true;
            }
        });
        // Registers for the two keys returned by observeEvents.
        TBLiveEventCenter.getInstance().registerObserver(this);
	}

    /**
     * Stores the stub only; nothing is attached until the first gift message. If both overloads
     * are called, the stub is used.
     */
    public void initView(ViewStub viewStub) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        }
        mViewStub = viewStub;
    }

    /**
     * Stores the container only; it is used for attaching when no stub was set.
     */
    public void initView (ViewGroup parent) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.(Landroid/view/ViewGroup;)V", new Object[]{this, parent});
            return;
        }
        mParent = parent;
    }

	/**
	 * Resumes the panel if it has been opened, and the frame.
	 */
	public void onResume() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
		if (mGiftPopupWindow != null) {
			mGiftPopupWindow.onResume();
		}
		if (mGiftShowingFrame != null) {
            mGiftShowingFrame.onResume();
		}
	}

	/**
	 * Hides only the animation frame; the panel is closed through hideGiftListWindow.
	 */
	public void hide() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        if (mGiftShowingFrame != null) {
			mGiftShowingFrame.hide();
		}
	}

	public void show() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        if(mGiftShowingFrame != null)
        {
            mGiftShowingFrame.show();
        }
	}

	/**
	 * Pauses only the frame; the panel receives onResume from this class but no pause call.
	 */
	public void onPause() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
		if (mGiftShowingFrame != null) {
			mGiftShowingFrame.onPause();
		}
	}

	public void destroy() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Both registrations are removed before the objects are released, so no event or message
        // callback reaches the destroyed panel or frame.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
		TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
		// The helper and the panel are nulled after being destroyed, so the null checks in the
		// other methods skip them.
		if (mGiftListBusiness != null) {
			mGiftListBusiness.destroy();
			mGiftListBusiness = null;
		}
		if (mGiftPopupWindow != null) {
			mGiftPopupWindow.onDestroy();
			mGiftPopupWindow = null;
		}
		if (mGiftShowingFrame != null) {
			mGiftShowingFrame.onDestroy();
			// frame不置空
		}
        mHasAttachFrame2Parent = false;
	}

	private void initGiftShowingFrame() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initGiftShowingFrame.()V", new Object[]{this});
            return;
        }
        // Called only by the constructor; the attach and replay methods use this frame without a
        // null check.
        mGiftShowingFrame = new GiftShowingFrame(mContext,mbLandscape);
	}

	private void queryGiftList(String receiverId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("queryGiftList.(Ljava/lang/String;)V", new Object[]{this, receiverId});
            return;
        }
		// One helper is reused across calls; results arrive through queryGiftListener.
		if (mGiftListBusiness == null) {
			mGiftListBusiness = new GiftListBusiness(queryGiftListener);
		}
		mGiftListBusiness.queryGiftList(receiverId);
	}

	private void showGiftListWindow() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showGiftListWindow.()V", new Object[]{this});
            return;
        }
		// The panel is built on the first opening, and this controller is registered to receive
		// its send results.
		if (mGiftPopupWindow == null) {
			mGiftPopupWindow = new GiftPopupWindow(mContext,mbLandscape);
			mGiftPopupWindow.setOnSendGiftListener(this);
		}
		// Reward parameters are set on every opening because mAppKey and mCampaignId can change
		// when a later load completes; mGiftList may still be null if no load has finished.
		mGiftPopupWindow.setRewardParams(mGroupChatNum, mAccountId, mAppKey, mCampaignId);
		mGiftPopupWindow.show(mGiftList);
	}

	public void hideGiftListWindow() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideGiftListWindow.()V", new Object[]{this});
            return;
        }
		// Dismisses without destroying, so the next opening reuses the same panel.
		if (mGiftPopupWindow != null) {
			mGiftPopupWindow.dismiss();
		}
	}

	@Override
	public void onSuccess(String taskId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;)V", new Object[]{this, taskId});
            return;
        }
		// Called by the panel when a send succeeds; the gift is found by the taskId it reports.
		GiftViewModel gift = mGiftMapping.get(taskId);
        if (gift != null) {
			// The running send count becomes the combo shown. For example, the third successful
			// send of one gift gives totalSendCount 3 and combo 3.
			gift.customGiftInfoModel.totalSendCount++;
            //更新免费礼物数量信息
            if(gift.isFree())
            {
                gift.customGiftInfoModel.reduce();
            }
            // Gifts with activityType 1 also post the addballot event, with no payload; other
            // values post nothing.
            if (gift.activityType == 1) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.addballot");//通知投票个数添加
			}

            // The user's own send is shown at once rather than queued, since onReceivedGiftMessage
            // drops messages from the logged-in user.
            if (mGiftShowingFrame != null) {
                final GiftShowingModel model = new GiftShowingModel();
                // The login adapter's string id is parsed to a long, and that same value is used
                // to build the avatar url.
                model.senderId = StringUtil.parseLong(GardeLixAdapters.getLoginAdapter().getUserId());
                model.headUrl = ActionUtils.getHeadImageUrl(model.senderId);
                model.gift = gift;
                model.taskId = taskId;
                model.combo = gift.customGiftInfoModel.totalSendCount;
                model.nick = GardeLixAdapters.getLoginAdapter().getNick();
                mGiftShowingFrame.showGiftImmediately(model);
            }
		} else {
			Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(String taskId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onError.(Ljava/lang/String;)V", new Object[]{this, taskId});
            return;
        }
		// Logs the failing taskId when a log adapter exists; the gift's counters stay unchanged
		// and the toast always shows.
		if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
            TLiveAdapter.getInstance().getTLogAdapter().loge(TAG,
                    "sendGift error! taskId = " + taskId);
		}
		Toast.makeText(mContext, DEFAULT_SEND_FAIL, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Filters the given list in place and indexes what remains. Removal happens after the walk,
	 * via removeList, because removing from the list while its iterator is in use can throw
	 * ConcurrentModificationException. For example, gifts of types 0, 1 and 2 leave the first two
	 * in both the list and the map and drop the third from the list. A null list is ignored, and
	 * an empty one changes nothing.
	 */
	public void hashGiftList(List<GiftViewModel> list) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hashGiftList.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
		if (list == null) {
			return;
		}

		Iterator<GiftViewModel> iterator = list.iterator();
		List<GiftViewModel> removeList = new ArrayList<GiftViewModel>();
		while (iterator.hasNext()) {
            GiftViewModel gift = iterator.next();

            // 只保留类型为0和1的礼物，其余从列表中移除
            if(gift.getGiftType() == 0 || gift.getGiftType() == 1)
            {
                // Keyed by taskId; a later gift with the same taskId replaces the earlier one.
                mGiftMapping.put(gift.taskId,gift);
            }
            else
            {
                removeList.add(gift);
            }
		}

        if(removeList.size() > 0)
        {
            for(GiftViewModel gift : removeList)
            {
                list.remove(gift);
            }
        }
	}

	/**
	 * Handles the catalogue request. Any error, or a success without data or itemList, falls back
	 * to the cached catalogue through getDefaultGiftList.
	 */
	private INetworkListener queryGiftListener = new INetworkListener() {
        public transient static volatile IpChange $ipChange;

        @Override
		public void onSuccess(int id, NetResponse taoliveResponse,
				NetBaseOutDo result, Object context) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(id), taoliveResponse, result, context});
                return;
            }
            // Success is reported to the monitor before the body is checked, so an empty reply
            // still counts as a success there.
            if (TLiveAdapter.getInstance().getAppMonitor() != null)
                TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", taoliveResponse.getApi());
            // A result of any other type is ignored: nothing is stored and no fallback runs.
            if (result instanceof GiftListResponse) {
                GiftListResponse.GiftListObject responseObject = (GiftListResponse.GiftListObject)((GiftListResponse)result).getData();
                if (responseObject == null || responseObject.itemList == null) {
                    getDefaultGiftList();
                    if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                        TLiveAdapter.getInstance().getTLogAdapter()
                                .loge(TAG, "queryGiftList error!response null");
                    }
                    return;
                }
                // hashGiftList edits itemList in place before the write, so the object written to
                // the cache already holds the filtered list.
                mGiftList = responseObject.itemList;
                mCampaignId = responseObject.campaignId;
                mAppKey = responseObject.appKey;
                hashGiftList(mGiftList);
                CommonUtils.writeObjectToFileCache(mContext,KEY_GIFTLIST,responseObject);
            }
		}

		@Override
		public void onError(int id, NetResponse response, Object context) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(id), response, context});
                return;
            }
            // The fallback runs first, so the cache is read even when response is null; only
            // logging and the failure report need a response.
            getDefaultGiftList();
            if(null != response) {
                if(TLiveAdapter.getInstance().getTLogAdapter() != null) {
                    TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "queryGiftList error!error code:" + response.getResponseCode());
                }
                if (TLiveAdapter.getInstance().getAppMonitor() != null)
                    TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", response.getApi(), response.getRetCode(), response.getRetMsg());
            }
		}

		@Override
		public void onSystemError(int id, NetResponse response, Object context) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(id), response, context});
                return;
            }
			// Same handling as onError, with a different log message.
			getDefaultGiftList();
            if(null != response) {
                if(TLiveAdapter.getInstance().getTLogAdapter() != null) {
                    TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "queryGiftList system error!error code:" + response.getResponseCode());
                }
                if (TLiveAdapter.getInstance().getAppMonitor() != null)
                    TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", response.getApi(), response.getRetCode(), response.getRetMsg());
            }
		}
	};

	/**
	 * Registered in the constructor and removed in destroy.
	 */
	private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        public transient static volatile IpChange $ipChange;

		@Override
		public void onMessageReceived(int type, final Object msg) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(type), msg});
                return;
            }
            // The type is checked again here, so a message of any other type does nothing even if
            // it reaches this listener.
            if (type == 1008) {
                final LiveGiftMessage newMsg = (LiveGiftMessage)msg;
                //初次收到消息的时候，再取父容器
                if(!mHasAttachFrame2Parent) {
                    // The stub takes priority over the parent; with neither set, the flag stays
                    // false and attaching is tried again on the next message.
                    if(mViewStub != null) {
                        attachFrame2Parent(mViewStub);
                    }
                    else if(mParent != null) {
                        attachFrame2Parent(mParent);
                    }
                }
                // The message is passed on whether or not attaching happened.
                onReceivedGiftMessage(newMsg);
			}
		}
	};

	public void onReceivedGiftMessage(LiveGiftMessage msg) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onReceivedGiftMessage.(Lcom/taobao/taolive/sdk/model/message/LiveGiftMessage;)V", new Object[]{this, msg});
            return;
        }
        // Public, so messages can also be fed in directly; null is ignored.
        if(msg == null)
        {
            return;
        }

        //过滤自己发的礼物消息
        if(!TextUtils.isEmpty(GardeLixAdapters.getLoginAdapter().getUserId()) && GardeLixAdapters.getLoginAdapter().getUserId().equals(msg.senderId+"")) {
            return;
        }
        if(mGiftShowingFrame != null)
        {
            // Gifts from others go to the frame's queue. The model is null when the message's
            // taskId is not in mGiftMapping.
            mGiftShowingFrame.showGiftInQueue(msgToGiftShowingModel(msg));
        }
    }
	
	private GiftShowingModel msgToGiftShowingModel(LiveGiftMessage msg) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (GiftShowingModel)$ipChange.ipc$dispatch("msgToGiftShowingModel.(Lcom/taobao/taolive/sdk/model/message/LiveGiftMessage;)Lcom/taobao/taolive/room/gift/viewmodel/GiftShowingModel;", new Object[]{this, msg});
        }
        // Returns null for an unknown taskId, including before any catalogue has loaded. The combo
        // comes from the message, not from local send counts.
        if (mGiftMapping.get(msg.taskId) == null) {
			return null;
		}
		GiftShowingModel newModel = new GiftShowingModel();
		newModel.msgId = msg.msgId;
		newModel.senderId = msg.senderId;
        newModel.nick = msg.senderNick;
		newModel.combo = msg.comboNum;

		newModel.taskId = msg.taskId;
		newModel.gift = mGiftMapping.get(msg.taskId);
		newModel.headUrl = ActionUtils.getHeadImageUrl(msg.senderId);
		return newModel;
	}

    public void getDefaultGiftList() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getDefaultGiftList.()V", new Object[]{this});
            return;
        }
        // Reads the cached catalogue on a background thread and applies it in onPostExecute, which
        // AsyncTask runs on the main thread. Nothing changes if the cache is empty or holds an
        // object of another type.
        AsyncTask<Void , Void , GiftListResponse.GiftListObject> task = new AsyncTask<Void, Void, GiftListResponse.GiftListObject>() {
            public transient static volatile IpChange $ipChange;

            @Override
            public GiftListResponse.GiftListObject doInBackground(Void... params) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    return (GiftListResponse.GiftListObject)$ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Void;)Lcom/taobao/taolive/room/gift/business/GiftListResponse$GiftListObject;", new Object[]{this, params});
                }
                Object cachedObject = CommonUtils.readObjectFromFileCache(mContext, KEY_GIFTLIST);
                if (cachedObject instanceof GiftListResponse.GiftListObject) {
                    return (GiftListResponse.GiftListObject)cachedObject;
                }
                return null;
            }

            @Override
            public void onPostExecute(GiftListResponse.GiftListObject listObject) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onPostExecute.(Lcom/taobao/taolive/room/gift/business/GiftListResponse$GiftListObject;)V", new Object[]{this, listObject});
                    return;
                }
                // Applies the cached catalogue the same way as a network success, but does not
                // write it back to the cache.
                if (listObject != null) {
                    mGiftList = listObject.itemList;
                    mCampaignId = listObject.campaignId;
                    mAppKey = listObject.appKey;
                    hashGiftList(mGiftList);
                    if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                        TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "load default gift list");
                    }
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onEvent(String key, Object param) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, key, param});
            return;
        }
        // Keys other than the two listed in observeEvents are ignored.
        if("com.taobao.taolive.room.update_chat_frame".equals(key)) {
            updateForReplay(param);
        }
        else if("com.taobao.taolive.room.show_gift_list_window".equals(key)) {
            showGiftListWindow();
        }
    }

    @Override
    public String[] observeEvents() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String[])$ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        // Keep this list in step with the keys compared in onEvent.
        return new String[]{"com.taobao.taolive.room.update_chat_frame", "com.taobao.taolive.room.show_gift_list_window"};
    }

    public void attachFrame2Parent(ViewStub vs) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("attachFrame2Parent.(Landroid/view/ViewStub;)V", new Object[]{this, vs});
            return;
        }
        // A null container returns without setting the flag, so the next message can try again.
        if(vs == null) {
            return;
        }

        // After attaching, every gift the frame reports as shown is posted as the
        // special_frame_show event, with the model as payload. Calling this again attaches again
        // and replaces the listener.
        mHasAttachFrame2Parent = true;
        mGiftShowingFrame.attachToParent(vs);
        mGiftShowingFrame.setOnGiftShowListener(new GiftShowingFrame.IOnGiftShowListener() {
            public transient static volatile IpChange $ipChange;

            @Override
            public void onShow(GiftShowingModel model) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onShow.(Lcom/taobao/taolive/room/gift/viewmodel/GiftShowingModel;)V", new Object[]{this, model});
                    return;
                }
                //通过事件中心的方式传递
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.special_frame_show", model);
            }
        });
    }

    public void attachFrame2Parent(ViewGroup vs) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("attachFrame2Parent.(Landroid/view/ViewGroup;)V", new Object[]{this, vs});
            return;
        }
        // Same steps as the ViewStub overload, for a container that already exists.
        if(vs == null) {
            return;
        }

        mHasAttachFrame2Parent = true;
        mGiftShowingFrame.attachToParent(vs);
        mGiftShowingFrame.setOnGiftShowListener(new GiftShowingFrame.IOnGiftShowListener() {
            public transient static volatile IpChange $ipChange;

            @Override
            public void onShow(GiftShowingModel model) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onShow.(Lcom/taobao/taolive/room/gift/viewmodel/GiftShowingModel;)V", new Object[]{this, model});
                    return;
                }
                //通过事件中心的方式传递
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.special_frame_show", model);
            }
        });
    }
    /*
    * 回放时通知
    * */
    private void updateForReplay(Object param) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateForReplay.(Ljava/lang/Object;)V", new Object[]{this, param});
            return;
        }
        // param must be a Boolean. True resets the frame only when TaoLiveConfig.showGift() allows
        // it, otherwise the frame is left as it is; false hides the frame.
        if ((Boolean)param) {
            if (TaoLiveConfig.showGift()) {
                mGiftShowingFrame.reset();
            }
        }
        else {
            mGiftShowingFrame.hide();
        }
    }
}
