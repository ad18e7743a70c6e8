/*
 * Pages through a follow list by overriding BaseListBusiness hooks with follow-specific behaviour.
 * responseConvert turns a network reply's UTF-8 bytes into a FollowListResponse, onExtractList
 * returns that reply's result list, and onJudgeEnd reports the end once a page arrives empty. The
 * FollowListRequest is the paging cursor these hooks share: onReload resets it to the first page
 * of 10, and onLoadMore moves the offset forward and records the last item's lastTime and
 * lastVideoId for the next request. An instance can be rebuilt from a Parcel through CREATOR,
 * which reads back the request and the loaded items.
 */
package com.taobao.taolive.room.business.follow;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.business.BaseListBusiness;
import com.taobao.taolive.room.ui.model.FollowItem;
import com.taobao.taolive.room.utils.TaoLiveLog;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.util.List;

/*
关注列表，分页加载
* */
public class FollowListBusiness extends BaseListBusiness<FollowListRequest, FollowListResponse, FollowItem> {
    /**
     * When a patch object is installed here, each method below hands its name signature and
     * arguments to it through ipc$dispatch and returns that result instead of running its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Parcelable factory: createFromParcel rebuilds a business through the Parcel constructor, and
     * newArray allocates an empty array of the requested size; the creator has its own patch hook,
     * separate from the outer class's.
     */
    public static final Parcelable.Creator<FollowListBusiness> CREATOR = new Parcelable.Creator<FollowListBusiness>() {
        public static transient volatile IpChange $ipChange;

        @Override
        public FollowListBusiness createFromParcel(Parcel in) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (FollowListBusiness) $ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/follow/FollowListBusiness;", new Object[]{this, in});
            }
            return new FollowListBusiness(in);
        }

        @Override
        public FollowListBusiness[] newArray(int size) {
            if ($ipChange != null && ($ipChange instanceof IpChange)) {
                return (FollowListBusiness[]) $ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/follow/FollowListBusiness;", new Object[]{this, new Integer(size)});
            }
            return new FollowListBusiness[size];
        }
    };

    public FollowListBusiness() {
        super();
    }

    /**
     * Fields are read in the order they were written, the request first and then the item list, so
     * changing the order breaks unparceling; both reads use FollowListRequest's class loader.
     */
    public FollowListBusiness(Parcel in) {
        mListRequest = (FollowListRequest) in.readParcelable(FollowListRequest.class.getClassLoader());
        mDataList = in.readArrayList(FollowListRequest.class.getClassLoader());
    }

    /**
     * Expects a non-null response whose data object is present; only the result list inside it may
     * be null.
     */
    @Override
    public boolean onJudgeEnd(FollowListResponse response) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (Boolean) $ipChange.ipc$dispatch("onJudgeEnd.(Lcom/taobao/taolive/room/business/follow/FollowListResponse;)Z", new Object[]{this, response});
        }
        return response.getData().result == null || response.getData().result.size() == 0;//数据为空或数量为0，证明没有更多数据可加载了，所以end应该是true
    }

    @Override
    public List<FollowItem> onExtractList(FollowListResponse response) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (List<FollowItem>) $ipChange.ipc$dispatch("onExtractList.(Lcom/taobao/taolive/room/business/follow/FollowListResponse;)Ljava/util/List;", new Object[]{this, response});
        }
        // The page's list is returned as is and may be null or empty, the same cases onJudgeEnd
        // treats as the end.
        return response.getData().result;
    }

    @Override
    public void onLoadMore(FollowListRequest requestData, FollowListResponse responseData) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onLoadMore.(Lcom/taobao/taolive/room/business/follow/FollowListRequest;Lcom/taobao/taolive/room/business/follow/FollowListResponse;)V", new Object[]{this, requestData, responseData});
            return;
        }
        // A null request is ignored. Example: starting from s=0 and n=10, successive calls move s
        // to 10, then 20, while n stays 10.
        if (requestData != null) {
            requestData.s += requestData.n;//下次加载时，数据起始位置增加了这么多个物品（数量），所以要更新s
            // Cursor markers are copied only when this page has items, taken from its last item;
            // an empty or missing page keeps the previous lastTime and lastVideoId even though s
            // still moves forward.
            if (responseData != null && responseData.getData() != null && responseData.getData().result != null && responseData.getData().result.size() > 0) {
                requestData.lastTime = responseData.getData().result.get(responseData.getData().result.size() - 1).lastTime;
                requestData.lastVideoId = responseData.getData().result.get(responseData.getData().result.size() - 1).lastVideoId;
            }
        }
    }

    @Override
    public void onReload(FollowListRequest requestData) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onReload.(Lcom/taobao/taolive/room/business/follow/FollowListRequest;)V", new Object[]{this, requestData});
            return;
        }
        // Back to the first page: offset 0, page size 10 and no last-item markers; unlike
        // onLoadMore, a null request is not checked for here.
        requestData.s = 0;
        requestData.n = 10;
        requestData.lastTime = 0;
        requestData.lastVideoId = 0;
    }

    @Override
    public FollowListResponse responseConvert(NetResponse response) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (FollowListResponse) $ipChange.ipc$dispatch("responseConvert.(Lcom/taobao/taolive/sdk/adapter/network/NetResponse;)Lcom/taobao/taolive/room/business/follow/FollowListResponse;", new Object[]{this, response});
        }
        // Stays null when the response is null or decoding or parsing fails; the error is logged
        // instead of thrown, so callers must handle a null result.
        FollowListResponse reesultData = null;
        if (response != null) {
            try {
                reesultData = JSON.parseObject(new String(response.getBytedata(), "UTF-8"), FollowListResponse.class);
            } catch (Throwable tr) {
                tr.printStackTrace();
                TaoLiveLog.e("mtopsdk.MtopConvert", "[responseConvert]invoke JSON.parseObject error" + " ---Class=" + FollowListResponse.class.getSimpleName());
            }
        }
        return reesultData;
    }

    /**
     * Always throws: the InstantReloadException naming methodName and its hash is caught and
     * rethrown unchecked through rethrow$.
     */
    public static Object ipc$super(FollowListBusiness instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/follow/FollowListBusiness"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
