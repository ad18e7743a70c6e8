/*
 * Drives a chat media gallery by loading messages from the model in pages of 100, dropping ones
 * whose code was already seen, and merging the rest into a message list and an id index. It
 * converts each new batch into image items and feeds them into the observable list the view binds
 * as "categorylist". start binds that list and loads the first page, and a pull-down event loads
 * again using the first held message as the cursor. An item click looks up its message by id and
 * opens the media viewer, and end releases all load subscriptions.
 */
package com.taobao.message.chat.component.gallery

import android.app.Activity
import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.chat.component.gallery.tool.DataProcessor
import com.taobao.message.chat.media.RequestBuilder
import com.taobao.message.chat.message.image.Image
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.chat.util.DegradeUtil
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.mvp.BaseReactPresenter
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody
import com.taobao.message.kit.core.DelayInitContainer
import com.taobao.message.uikit.media.IMediaViewerService
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.messagesdkwrapper.messagesdk.model.Result
import com.taobao.messagesdkwrapper.messagesdk.model.Target
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode
import com.taobao.statistic.CT
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class PresenterGallery(
    view: IViewGallery,
    activity: Activity,
    private val mIdentifier: String,
    private val mDataSource: String?,
    val mModel: PictureLoadInterface,
    private val mTarget: Target?,
    private val mBizType: Int,
    private val mCcode: String?,
    private val mEntityType: String?
) : BaseReactPresenter<ContractGallery.State>() {


    private val mActivity: Activity = activity
    /**
     * Messages in display order; once the list is non-empty, new batches are inserted at the
     * front, so index 0 is the cursor for the next pull-down.
     */
    val mMessageList: ArrayList<Message> = ArrayList()
    /**
     * Index from message id to message, used to resolve clicked items; a repeated id replaces the
     * earlier entry.
     */
    private val mMessageMap: HashMap<String, Message> = HashMap()
    private val mDisposables: CompositeDisposable = CompositeDisposable()

    //去重
    val mCodeSet: MutableSet<MsgCode> = HashSet<MsgCode>()
    /**
     * View-facing items, bound under "categorylist" in start and updated through DataProcessor
     * after each load.
     */
    val mVOList = ObservableExArrayList<SectionItem<ImageItem>>()

    val mView: IViewGallery = view

    companion object {
        private const val TAG = "PresenterGallery";
        /**
         * Number of messages requested from the model per load.
         */
        private const val PAGE_SIZE = 100;
    }

    /**
     * Binds the item list before the first load; that load's null cursor also triggers the initial
     * scroll to the bottom.
     */
    override fun start() {
        setListProperty("categorylist", mVOList)
        loadMore(null)
    }

    override fun handleEvent(event: BubbleEvent<*>): Boolean {
        when (event.name) {
            "event.message.gallery.pull.down.load" -> {
                // With messages held, the first one is the cursor; with none, loading starts over
                // with a null cursor, which scrolls to the bottom again.
                if (mMessageList.size > 0) {
                    loadMore(mMessageList[0])
                } else {
                    loadMore(null)
                }
                return true
            }
            "event.message.gallery.item.click" -> {
                val item : ImageItem = event.`object` as ImageItem
                // A clicked item with no indexed message is consumed without action.
                val message : Message = mMessageMap[item.messageId] ?: return true
                jumpImageMessageDetail(message)
                return true
            }
        }
        return false
    }

    /**
     * Runs one page load as an Observable: the model's callback feeds the emitter, and the result
     * is handled on the main thread, where the list, set and map are changed. Each call adds its
     * subscription to mDisposables.
     */
    private fun loadMore(cursor: Message?) {
        // takeLast(1) keeps only the last Result sent before completion, so several onData calls
        // still yield one batch; model errors arrive as completion, so the completion action below
        // still runs.
        mDisposables.add(Observable.create<Result<List<Message>>> { emitter ->
            mModel.load(cursor, PAGE_SIZE, LoadMoreDataCallback(emitter))
        }.takeLast(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Result<List<Message>>> { msgResult ->
                if (msgResult != null && msgResult.data != null && !msgResult.data.isEmpty()) {
                    val temp = java.util.ArrayList<Message>()
                    // Walks the page from its last element to its first, so temp holds new
                    // messages in reverse page order; e.g. data [A, B, C] with B already seen
                    // gives temp [C, A].
                    var size = msgResult.data.size - 1
                    while (size >= 0) {
                        if (mCodeSet.contains(msgResult.data[size].code)) {//去重
                            size--;
                            continue
                        }
                        temp.add(msgResult.data[size]);
                        mCodeSet.add(msgResult.data[size].code);
                        size--;
                    }
                    //合并并且重建索引
                    if (mMessageList.size > 0) {
                        // Later batches go before the held messages, keeping the most recent load
                        // at the front.
                        mMessageList.addAll(0, temp);
                        addIndexMessages(temp);
                    } else {
                        mMessageList.addAll(temp);
                        addIndexMessages(temp);
                    }

                    // Only the messages new in this batch are converted and handed, together with
                    // mVOList, to DataProcessor.
                    val item = convert(temp)

                    DataProcessor.processItems(mVOList, item)
                }

                //第一次，滚动到底部
                if (cursor == null)
                    // Runs for every null-cursor load, even when the page was empty or held only
                    // duplicates.
                    mView.scrollToBottom()


            }, LoadMoreErrorConsumer, Action {
                //数据为空的情况根据state来显示空页面
                if (mMessageList.isEmpty())
                    // The completion action runs after the batch is handled, so the empty state
                    // appears only when nothing at all has been loaded, including after a failed
                    // load.
                    setState(ContractGallery.State("empty"))
            }))
    }

    
    /**
     * Indexes messages by message id for click lookup.
     */
    fun addIndexMessages(messages: List<Message>) {
        for (message in messages) {
            mMessageMap.put(message.code.messageId, message)
        }
    }

    /**
     * Opens the media viewer starting at the clicked message, with video allowed and expressions
     * excluded, then records the click with the biz type.
     */
    private fun jumpImageMessageDetail(message: Message) {
        var originalMsg = message
        var requestBuilder = RequestBuilder(
                mActivity,
                mTarget as Serializable?,
                originalMsg.code as Serializable?,
                mIdentifier,
                mDataSource,
                mBizType,
                mEntityType,
                3,
                mCcode
        )
                .setSenderName(null)
                .setOriMessage(originalMsg)
                .setHeadUrl(null)
                .setEnableVideo(true)
                .setChooseVideoMessage(true)
                .setChooseExpressionMessage(false)
                .setPageName("Page_ChatInteract_Detail")
        // Type 105 messages open with source "video", all others with "image".
        if (message.getMsgType() == 105) {
            requestBuilder.setSource("video")
        } else {
            requestBuilder.setSource("image")
        }
        // The viewer service is fetched from the delayed-init container at click time.
        val mediaViewerService = DelayInitContainer.getInstance().get(IMediaViewerService::class.java)
        val intent = requestBuilder.build()
        mediaViewerService.startInteractiveActivity(mActivity, 4617, intent)
        val map : HashMap<String, String> = HashMap(1)
        map["bizType"] = mBizType.toString();
        UTWrapper.recordClick("Page_viewAllMedia", CT.Button, "Item_Click", null, map);
    }

    /**
     * Turns messages into items in the same order; every message yields an item, since the
     * single-message convert always returns one.
     */
    fun convert(messages: List<Message>): List<ImageItem> {
        val result = ArrayList<ImageItem>()
        for (message in messages) {
            if (convert(message) != null) {
                result.add(convert(message))
            }
        }
        return result
    }

    /**
     * Fills an item by message type: 102 plain image, 103 extended image, 105 video thumbnail. Any
     * other type returns an item with its fields left as ImageItem sets them.
     */
    private fun convert(message: Message): ImageItem {
        var item = ImageItem()
        if (message.msgType == 102) {
            val body = NewImageMsgBody(message.getOriginalData(), message.getLocalExt())
            val image = Image(body.getUrl(), body.getWidth(), body.getHeight())
            item.thumbnailPath = image.previewUrl
            item.imagePath = image.bigUrl
            item.messageId = message.code.messageId
            item.dateAdded = message.sendTime
            item.ext["type"] = 102
            // The goods flag needs both goods info on the body and rich media enabled by
            // DegradeUtil.
            item.ext["hasGoods"] = body.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()
        } else if (message.msgType == 103) {
            val body = NewImageExMsgBody(message.getOriginalData(), message.getLocalExt())
            // Takes the picture from the gif url and sets no goods flag; the type tag is the same
            // as for 102.
            val image = Image(body.getGifUrl(), body.getWidth(), body.getHeight())
            item.thumbnailPath = image.previewUrl
            item.imagePath = image.bigUrl
            item.messageId = message.code.messageId
            item.dateAdded = message.sendTime
            item.ext["type"] = 102
        } else if (message.msgType == 105) {
            val body = NewVideoMsgBody(message.getOriginalData(), message.getLocalExt())
            val image = Image(body.getPic(), body.getWidth(), body.getHeight())
            item.thumbnailPath = image.previewUrl
            item.imagePath = image.bigUrl
            item.messageId = message.code.messageId
            item.dateAdded = message.sendTime
            // Videos also carry the file size and duration from the body.
            item.size = body.size
            item.ext["type"] = 105
            item.ext["duration"] = body.duration
            item.ext["hasGoods"] = body.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()
        }
        return item;
    }

    /**
     * Disposing after super.end cancels pending loads; later model callbacks see a disposed
     * emitter and are dropped.
     */
    override fun end() {
        super.end()
        mDisposables.dispose()
    }


}
