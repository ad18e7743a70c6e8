/*
 * Provides a single shared paged list model for feed items, whose page query configures a
 * cacheable MTop request for the feed stream tag list API.
 */
package com.cyrarex.mobile.feedstream.will;

import com.cyrarex.mobile.common.request.ETaoMTopCacheAbleRequest;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListItem;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.views.list.PagedListDataModel;

import java.util.HashMap;

public class FeedListDataModel extends PagedListDataModel<FeedListItem> {

  /**
   * Created lazily on the first getInstance call and shared after that.
   */
  private static FeedListDataModel sInstance;
  private FeedChannelListItem mCurrentFeedChannelListItem;

  public static FeedListDataModel getInstance() {
    if (sInstance == null) {
      sInstance = new FeedListDataModel();
    }
    return sInstance;
  }

  @Override
  protected void doQueryData() {
    ETaoMTopCacheAbleRequest<FeedListItem> request = new ETaoMTopCacheAbleRequest<FeedListItem>();
    request
        .setCacheAbleRequestHandler(new CacheAbleRequestDefaultHandler<FeedListItem>() {
          @Override
          public FeedListItem processOriginData(JsonData originData) {
            return null;
          }

          @Override
          public void onCacheAbleRequestFinish(FeedListItem data,
                                               CacheAbleRequest.ResultType resultType,
                                               boolean outOfDate) {
          }
        });
    HashMap<String, String> requestData = new HashMap<String, String>();
    // The request carries no parameters, because its map is still empty when it is set.
    request.setApiInfo(MtopApiInfo.FEED_STREAM_TAG_LIST).setData(requestData);

  }
}
