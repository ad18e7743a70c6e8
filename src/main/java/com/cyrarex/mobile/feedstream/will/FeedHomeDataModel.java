/*
 * Loads home banner data from the config center and broadcasts it on the event bus. The single
 * instance subscribes to the banner config key when it is created. queryBannerData reads the
 * stored config and configChange uses the pushed one; both parse it in a background task and post
 * a HomeBannerDataEvent when the task finishes.
 */
package com.cyrarex.mobile.feedstream.will;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.cyrarex.mobile.configcenter.observer.ConfigChangeObserver;

import in.srain.cube.concurrent.SimpleExecutor;
import in.srain.cube.concurrent.SimpleTask;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;

public class FeedHomeDataModel implements ConfigChangeObserver {

  private static final String CONFIG_KEY = "feed_stream_banner";

  private static FeedHomeDataModel sInstance;

  private FeedHomeDataModel() {
    // Creating the instance is what subscribes it to config changes, so no updates arrive until
    // getInstance has been called once.
    ConfigCenterModule.getInstance().addObserver(CONFIG_KEY, this);
  }

  public static FeedHomeDataModel getInstance() {
    if (sInstance == null) {
      sInstance = new FeedHomeDataModel();
    }
    return sInstance;
  }

  public void queryBannerData() {
    SimpleTask task = new SimpleTask() {
      private HomeBannerDataEvent mEvent;

      @Override
      public void doInBackground() {
        ConfigDO config = ConfigCenterModule.getInstance().getConfigDO(CONFIG_KEY);
        mEvent = createBannerDataEvent(config.getContent());
      }

      @Override
      public void onFinish(boolean canceled) {
        BusProvider.getInstance().post(mEvent);
      }
    };

    SimpleExecutor.getInstance().execute(task);
  }

  @Override
  public void configChange(final ConfigDO configDO) {
    SimpleTask task = new SimpleTask() {
      private HomeBannerDataEvent mEvent;

      @Override
      public void doInBackground() {
        mEvent = createBannerDataEvent(configDO.getContent());
      }

      @Override
      public void onFinish(boolean canceled) {
        BusProvider.getInstance().post(mEvent);
      }
    };

    SimpleExecutor.getInstance().execute(task);
  }

  /**
   * Builds the event from the items array of the config content, one BannerItemData per entry in
   * array order; content with two items gives a two-element list.
   */
  private static HomeBannerDataEvent createBannerDataEvent(String content) {
    JsonData data = JsonData.create(content);
    ArrayList<BannerItemData> list = new ArrayList<BannerItemData>();
    ArrayList<JsonData> jsonList = data.optJson("items").toArrayList();
    for (int i = 0; i < jsonList.size(); i++) {
      list.add(new BannerItemData(jsonList.get(i)));
    }
    HomeBannerDataEvent event = new HomeBannerDataEvent();
    event.bannerItemList = list;
    return event;
  }

  /**
   * 数据更新的event
   */
  public static class HomeBannerDataEvent {
    public ArrayList<BannerItemData> bannerItemList;
  }

}
