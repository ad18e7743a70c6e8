/*
 * Shows a full-screen, undimmed pop-up listing up to three recommended live programs, and fetches
 * them over the network when no list was set beforehand. showRecVideo either shows the window at
 * once for a stored list, or starts a LiveRecBusiness request. The network callback wraps the
 * result in a MSG_SHOW_DIG message sent through a WeakHandler, and handleMessage binds it with
 * setData and shows the window only while the pop-up and its Activity are still alive. setData
 * writes into mRecView, which onCreateContentView fills, so the content view must exist before
 * data is bound.
 */
package com.taobao.taolive.room.ui.recommend;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponse;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoResponseData;
import com.taobao.taolive.room.business.mess.LiveRecBusiness;
import com.taobao.taolive.room.business.recommendLives.MtopMediaplatformAliveRecommendLivesResponse;
import com.taobao.taolive.room.business.recommendLives.MtopMediaplatformAliveRecommendLivesResponseData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BasePopupWindow;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;

/**
 * RecVideoPopupWindow shows a pop-up window with up to 3 recommended programs.
 *
 * In this approach, programs are obtained by RecVideo interface.
 */
public class RecVideoPopupWindow extends BasePopupWindow implements View.OnClickListener, INetworkListener, IHandler {

  /**
   * Used both to send the network result and to recognise it in handleMessage.
   */
  private static final int MSG_SHOW_DIG = 10023;
  private ArrayList<LiveDetailMessinfoResponseData.RecVideo> mRecVideoList;

  private LiveRecBusiness mRecBusiness;
  private WeakHandler mHandler = new WeakHandler(this);
  private View[] mRecView;
  private static final String TAG = "RecVideoPopupWindow";
  private View mLine;

  /**
   * Set by destroy and cleared when a new request business is created; while true, handleMessage
   * drops late results.
   */
  private boolean mDestroy = false;

  public RecVideoPopupWindow(Context context) {
    super(context, R.style.w0);
    getWindow().setDimAmount(0.0f);
  }

  @Override
  public WindowManager.LayoutParams onCreateLayoutParams(DisplayMetrics dm) {
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    layoutParams.width = dm.widthPixels;
    layoutParams.height = dm.heightPixels;
    return layoutParams;
  }

  /**
   * Shows the first min(size, 3) items and hides the rest; for example, a list of 2 fills slots 0
   * and 1 and sets slot 2 to GONE. A null list replaces mRecVideoList but leaves the views
   * unchanged.
   */
  public void setData(ArrayList<LiveDetailMessinfoResponseData.RecVideo> list) {
    mRecVideoList = list;
    if (mRecVideoList != null) {
      int count = 0;
      if (mRecVideoList.size() > 3) {
        count = 3;
      } else {
        count = mRecVideoList.size();
      }
      for (int i = 0; i < count; i++) {
        mRecView[i].setVisibility(View.VISIBLE);
        bindData(mRecView[i], list.get(i));
      }
      for (int j = count; j < 3; j++) {
        mRecView[j].setVisibility(View.GONE);
      }
    }
  }

  /**
   * Null views or entries are skipped; clicking an item opens its detail URL tagged with source
   * "recommend" and then dismisses.
   */
  private void bindData(View item, final LiveDetailMessinfoResponseData.RecVideo info) {
    if (item != null && info != null) {
      AliUrlImageView poster = (AliUrlImageView) item.findViewById(R.id.bnl);
      TextView tile = (TextView) item.findViewById(R.id.bnn);
      TextView count = (TextView) item.findViewById(R.id.bno);

      poster.setImageUrl(info.coverImg);
      tile.setText(info.title);
      count.setText(mContext.getString(R.string.ae4, NumberUtils.formatOnLineNumber(info.viewCount)));

      item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          NavUtils.nav(mContext, ActionUtils.getUrlbySource(info.nativeFeedDetailUrl, "recommend"));
          dismiss();
        }
      });
    }
  }

  /**
   * The margins are applied to mLine only on the fetch path; a stored non-empty list is shown
   * without touching the layout.
   */
  public void showRecVideo(int marginLeft, int marginTop) {
    if (mRecVideoList != null && mRecVideoList.size() > 0) {
      show();
    } else {
      if (mLine != null) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLine.getLayoutParams();
        if (layoutParams != null) {
          layoutParams.leftMargin = marginLeft;
          layoutParams.topMargin = marginTop;
        }
      }
      VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
      if (videoInfo != null && videoInfo.broadCaster != null) {
        // An existing business is reused; creating a new one resets mDestroy, so results can
        // display again after an earlier destroy.
        if (mRecBusiness == null) {
          mDestroy = false;
          mRecBusiness = new LiveRecBusiness(this);
        }
        // Asks for 3 entries to match the three item slots, keyed by the broadcaster's account id
        // followed by ":0".
        mRecBusiness.getRecVideo(0, videoInfo.liveId, 0L, 3L,
                videoInfo.broadCaster.accountId + ":" + 0, "", null, null);
      }
    }
  }

  public void destroy() {
    // The flag stops handleMessage from showing anything, and clearing the handler drops a result
    // that is already queued.
    mDestroy = true;
    if (mRecBusiness != null) {
      mRecBusiness.destroy();
      mRecBusiness = null;
    }
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    dismiss();
  }

  @Override
  public View onCreateContentView() {
    View view = LayoutInflater.from(mContext).inflate(R.layout.z3, null);
    view.findViewById(R.id.bng).setOnClickListener(this);
    view.findViewById(R.id.bnh).setOnClickListener(this);
    mLine = view.findViewById(R.id.bnq);
    mRecView = new View[3];
    mRecView[0] = view.findViewById(R.id.bni);
    mRecView[1] = view.findViewById(R.id.bnj);
    mRecView[2] = view.findViewById(R.id.bnk);

    // Tapping the background outside the item views closes the pop-up.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    // When the adapter is present, it supplies the left button's label here and its target URL in
    // onClick.
    if (com.gardelix.adapter.GardeLixAdapters.getIGardeLixRecVideoPopupAdapter() != null) {
      TextView leftBtn = (TextView) view.findViewById(R.id.bng);
      leftBtn.setText(com.gardelix.adapter.GardeLixAdapters.getIGardeLixRecVideoPopupAdapter().getLeftButtonText());
    }
    return view;
  }

  @Override
  public void onClick(View v) {
    // The left button can finish the host Activity when "finishActivity" is supported, then
    // dismisses and navigates to the adapter URL, or to the live home page otherwise.
    if (v.getId() == R.id.bng) {
      if (TLiveAdapter.getInstance().isSupportFunction("finishActivity")
              && mContext instanceof Activity) {

          ((Activity) mContext).finish();
      }
      dismiss();
      if (com.gardelix.adapter.GardeLixAdapters.getIGardeLixRecVideoPopupAdapter() != null) {
        TLiveAdapter.getInstance().getNavAdapter().nav(mContext,
                com.gardelix.adapter.GardeLixAdapters.getIGardeLixRecVideoPopupAdapter().getLeftButtonActionUrl(), null);
      }else {
        ActionUtils.gotoLiveHomeActivity(mContext);
      }
    } else if (v.getId() == R.id.bnh) {
      dismiss();
    }
  }

  @Override
  public void onSystemError(int i, NetResponse mtopResponse, Object o) {
    // System errors share onError, which only logs, so a failed request never shows the window.
    onError(i, mtopResponse, o);
  }

  @Override
  public void onSuccess(int i, NetResponse mtopResponse, NetBaseOutDo mtopBaseOutDo, Object o) {
    // Both response types are normalised to one data class; for LiveDetailMessinfoResponse,
    // upDownVideo becomes model. Any other type sends a fresh object, which handleMessage shows
    // only if its model is non-empty.
    MtopMediaplatformAliveRecommendLivesResponseData data = new MtopMediaplatformAliveRecommendLivesResponseData();
    if (mtopBaseOutDo instanceof MtopMediaplatformAliveRecommendLivesResponse) {
      data = ((MtopMediaplatformAliveRecommendLivesResponse) mtopBaseOutDo).getData();
    } else if (mtopBaseOutDo instanceof LiveDetailMessinfoResponse) {
      data.model = ((LiveDetailMessinfoResponse)mtopBaseOutDo).getData().upDownVideo;
    }
    // Handing the result to mHandler defers display to handleMessage, where the liveness checks
    // run.
    Message msg = mHandler.obtainMessage(MSG_SHOW_DIG, data);
    mHandler.sendMessage(msg);
  }

  @Override
  public void onError(int i, NetResponse mtopResponse, Object o) {
    TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "onError ---");
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == MSG_SHOW_DIG) {
      // Drops a result that arrives after destroy, or while the host Activity is finishing or
      // destroyed.
      if(mDestroy){
        return;
      }
      if(mContext instanceof Activity && ((Activity)mContext).isFinishing()){
        return;
      }
      // The SDK check guards isDestroyed, which older releases lack.
      if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext instanceof Activity && ((Activity)mContext).isDestroyed()){
        return;
      }
      if (msg.obj instanceof MtopMediaplatformAliveRecommendLivesResponseData) {
        MtopMediaplatformAliveRecommendLivesResponseData output = (MtopMediaplatformAliveRecommendLivesResponseData)msg.obj;
        if(output != null && output.model != null && output.model.size() > 0){
          setData(output.model);
          // With a non-Activity context, the data is bound but the window is never shown.
          if(mContext instanceof Activity && !((Activity)mContext).isFinishing()){
            show();
          }
        }
      }
    }
  }
}
