/*
 * Holds the reply of the live-detail call: the BaseOutDo wrapper keeps one LiveDetailData, reached
 * through getData and setData. LiveDetailData is a public-field record of one live broadcast, with
 * its ids, stream and replay URLs, counts, times, item lists and broadcaster. It is also
 * Parcelable, so it can be written to a Parcel and rebuilt through CREATOR. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, because a Parcel stores only
 * values, not field names.
 */
package com.taobao.android.interactive.sdk.business.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.android.interactive.sdk.model.common.AccountInfo;
import com.taobao.android.interactive.sdk.model.common.ConventionItem;
import com.taobao.android.interactive.sdk.model.common.LiveItem;
import com.taobao.android.interactive.sdk.model.common.QualitySelectItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveDetailResponse extends BaseOutDo {

    public static class LiveDetailData implements Parcelable, IMTOPDataObject {

        /**
         * 直播ID
         */
        public String liveId;

        /**
         * 直播通道ID
         */
        public String channelId;

        /**
         * 直播模式
         */

        public int type;

        /**
         * 直播状态
         */
        public int status = -1;

        /**
         * 直播标题
         */
        public String title;

        /**
         * 推流地址
         */
        public String inputStreamUrl;

        /**
         * 直播封面图
         */

        public String coverImg;

        /**
         * 直播拉流地址
         */

        public String liveUrl;

        /**
         * 回放地址
         */

        public String replayUrl;

        /**
         * 地理位置
         */

        public String location;

        /**
         * 经纬度
         */

        public String longAndLat;

        /**
         * 直播话题
         */

        public String topic;

        /**
         * 房间号
         */

        public String roomNum;

        /**
         * 开始时间
         */

        public long startTime;

        /**
         * 结束时间
         */

        public long endTime;

        /**
         * 在线人数
         */

        public long joinCount;

        /**
         * 累计观看人数
         */
        public long totalJoinCount;

        /**
         * 累计赞数
         */

        public long parseCount;

        /**
         * 主播user ID
         */
        public String accountId;

        /**
         * 预约时间
         */

        public long appointmentTime;

        /**
         * 直播时长
         */

        public long timeLength;

        /**
         * 直播商品列表
         */

        public List<LiveItem> itemList = new ArrayList<>();

        /**
         * 播放url列表
         */
        public ArrayList<QualitySelectItem> liveUrlList;

        /**
         * 关联内容信息列表
         */

        public ArrayList<ConventionItem> conventionList;

        /**
         * 主播信息
         */

        public AccountInfo broadCaster;

        /**
         * The Parcelable contract looks up this static CREATOR to rebuild instances;
         * createFromParcel delegates to the Parcel constructor, and newArray only allocates an
         * array of nulls.
         */
        public static final Creator<LiveDetailData> CREATOR = new Creator<LiveDetailData>() {
            @Override
            public LiveDetailData createFromParcel(Parcel in) {
                return new LiveDetailData(in);
            }

            @Override
            public LiveDetailData[] newArray(int size) {
                return new LiveDetailData[size];
            }
        };

        /**
         * Keeps the field defaults: status -1, itemList an empty list, liveUrlList, conventionList
         * and broadCaster null, numbers 0.
         */
        public LiveDetailData(){}

        /**
         * Reads in exactly the order writeToParcel writes: liveId and channelId, the ints type and
         * status, nine strings from title to roomNum, five longs from startTime to parseCount,
         * accountId, two more longs, the three typed lists, then broadCaster. Adding or moving a
         * field means changing both methods together, or every later value is read from the wrong
         * position.
         */
        protected LiveDetailData(Parcel in) {
            liveId = in.readString();
            channelId = in.readString();
            type = in.readInt();
            status = in.readInt();
            title = in.readString();
            inputStreamUrl = in.readString();
            coverImg = in.readString();
            liveUrl = in.readString();
            replayUrl = in.readString();
            location = in.readString();
            longAndLat = in.readString();
            topic = in.readString();
            roomNum = in.readString();
            startTime = in.readLong();
            endTime = in.readLong();
            joinCount = in.readLong();
            totalJoinCount= in.readLong();
            parseCount = in.readLong();
            accountId = in.readString();
            appointmentTime = in.readLong();
            timeLength = in.readLong();
            // createTypedArrayList gives null for a list that was written as null, so itemList can
            // come back null even though a new object starts with an empty list.
            itemList = in.createTypedArrayList(LiveItem.CREATOR);
            liveUrlList = in.createTypedArrayList(QualitySelectItem.CREATOR);
            conventionList = in.createTypedArrayList(ConventionItem.CREATOR);
            // The class loader of AccountInfo lets readParcelable find the concrete class named in
            // the stream.
            broadCaster = in.readParcelable(AccountInfo.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(liveId);
            dest.writeString(channelId);
            dest.writeInt(type);
            dest.writeInt(status);
            dest.writeString(title);
            dest.writeString(inputStreamUrl);
            dest.writeString(coverImg);
            dest.writeString(liveUrl);
            dest.writeString(replayUrl);
            dest.writeString(location);
            dest.writeString(longAndLat);
            dest.writeString(topic);
            dest.writeString(roomNum);
            dest.writeLong(startTime);
            dest.writeLong(endTime);
            dest.writeLong(joinCount);
            dest.writeLong(totalJoinCount);
            dest.writeLong(parseCount);
            dest.writeString(accountId);
            dest.writeLong(appointmentTime);
            dest.writeLong(timeLength);
            // A null list is written as a marker instead of failing, and the Parcel constructor
            // then rebuilds it as null.
            dest.writeTypedList(itemList);
            dest.writeTypedList(liveUrlList);
            dest.writeTypedList(conventionList);
            // writeParcelable writes the class name of broadCaster ahead of its contents and
            // accepts null.
            dest.writeParcelable(broadCaster, flags);
        }

        /**
         * 0 means the contents hold no special objects such as file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Null until setData assigns it.
     */
    private LiveDetailData data;

    /**
     * Narrows the base getter's return type to LiveDetailData, so callers get the detail without a
     * cast.
     */
    @Override
    public LiveDetailData getData() {
        return data;
    }

    public void setData(LiveDetailData data) {
        this.data = data;
    }
}
