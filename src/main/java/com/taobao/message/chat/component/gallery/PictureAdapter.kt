/*
 * Feeds a sectioned RecyclerView gallery in which headers show the section name and each item cell
 * shows one ImageItem as a square image. Hosts pass the list through setData and may set a
 * placeholder resource id and an event handler; both are read when a cell is bound or clicked, not
 * when they are set. When a cell is bound, the item's ext map decides which bottom badges appear,
 * including a video duration label formatted as minutes and seconds. Tapping a cell sends a
 * gallery item click BubbleEvent carrying the ImageItem to whichever handler is current.
 */
package com.taobao.message.chat.component.gallery

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taobao.etao.R
import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.gallery.sectionadapter.SectionedRecyclerViewAdapter
import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.IEventHandler
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.message.uikit.util.DisplayUtil

import java.text.SimpleDateFormat
import java.util.TimeZone

public class PictureAdapter : SectionedRecyclerViewAdapter<HeaderViewHolder, ImageViewHolder, ImageItem>() {

    /**
     * Computed once, when the adapter is built; integer division drops any remainder, so a
     * 1081-pixel-wide screen gives 270-pixel cells.
     */
    private val mItemWidth = DisplayUtil.getScreenWidth()/4

    /**
     * 处理事件
     */
    @JvmField
    public var mEventHandler:IEventHandler? = null

    /**
     * 默认占位图
     */
    private var mImageDefaultResId:Int = 0

    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.alimp_picture_gallery_header, null)
        return HeaderViewHolder(view)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.alimp_picture_gallery_item, null)
        val holder = ImageViewHolder(view)
        holder.imageItem = view.findViewById(R.id.image_item)!!
        val layoutParams  = holder.imageItem.layoutParams
        // Setting both sides to the same width makes every cell square, whatever the image's own
        // aspect ratio.
        layoutParams.width =mItemWidth
        layoutParams.height=mItemWidth
        return holder
    }

    override fun onBindSectionHeaderViewHolder(holder: HeaderViewHolder, section: Section?) {
        holder.render(section?.name)
    }

    override fun onBindItemViewHolder(holder: ImageViewHolder, section: SectionItem<ImageItem>) {
        // Throws if the item has no content, so the later code always works on a non-null
        // ImageItem.
        val content = section.content!!
        val imageUrl = content?.imagePath
        // Zero means no placeholder was set, so the view's placeholder and error images are left
        // unchanged.
        if(mImageDefaultResId!=0) {
            holder.imageItem.placeHoldImageResId = mImageDefaultResId
            holder.imageItem.errorImageResId = mImageDefaultResId
        }
        holder.imageItem.isFadeIn = true
        holder.imageItem.keepImageIfShownInLastScreen(true)
        holder.imageItem.isAutoRelease = false
        holder.imageItem.setImageUrl(imageUrl)

        //设置底部标签
        val type = content.ext.get("type")
        // Type 102 shows only the goods tag, and only when hasGoods is set; 105 always shows the
        // video mark and duration and adds the goods tag when hasGoods is set; any other value
        // hides the whole tag bar. Type must be a boxed Int to match, so a Long 102 falls through.
        if(type == 102) { //照片
            // Only a Boolean true counts; a missing key or any other value means no goods.
            if(content.ext.get("hasGoods") == true){ //有商品标签
                holder.tagLayout.visibility = View.VISIBLE
                holder.videoMark.visibility = View.GONE
                holder.videoDuration.visibility = View.GONE
                holder.goodsTag.visibility = View.VISIBLE
            } else {
                // Every branch sets all four views because holders are recycled and can keep the
                // visibility from an earlier item.
                holder.tagLayout.visibility = View.GONE
                holder.videoMark.visibility = View.GONE
                holder.videoDuration.visibility = View.GONE
                holder.goodsTag.visibility = View.GONE
            }
        } else if (type == 105)  {
            if(content.ext.get("hasGoods") == true){
                //有商品标签
                holder.tagLayout.visibility = View.VISIBLE
                holder.videoMark.visibility = View.VISIBLE
                holder.videoDuration.visibility = View.VISIBLE
                holder.goodsTag.visibility = View.VISIBLE
            }else{
                holder.tagLayout.visibility = View.VISIBLE
                holder.videoMark.visibility = View.VISIBLE
                holder.videoDuration.visibility = View.VISIBLE
                holder.goodsTag.visibility = View.GONE
            }

            // A duration that is not an Int gives an empty label.
            holder.videoDuration.text = strToFormatTime(content.ext.get("duration"))
        } else {
            holder.tagLayout.visibility = View.GONE
            holder.videoMark.visibility = View.GONE
            holder.videoDuration.visibility = View.GONE
            holder.goodsTag.visibility = View.GONE
        }

        // The listener captures this binding's content, so rebinding a recycled holder replaces it
        // with the new item's listener. When no handler is set, the event is not delivered.
        holder.itemView.setOnClickListener{
            val event = BubbleEvent.obtain(ContractGallery.Event.ON_GALLERY_ITEM_CLICK,content) as BubbleEvent<ImageItem>
            event.intArg0 = 0
            mEventHandler?.handleEvent(event)
        }
    }

    public fun setData(list : List<SectionItem<ImageItem>>){
        setItems(list)
    }

    public fun setImageDefaultResId(resId:Int){
        mImageDefaultResId = resId
    }

    /**
     * Writes the same field that callers can also assign directly.
     */
    public fun setEventHandler(eventHandler: IEventHandler?){
        mEventHandler = eventHandler
    }

    /**
     * Treats the seconds as an epoch time and subtracts the default zone's raw offset so the
     * local-time formatter prints the duration itself; 125 gives 02:05. Only minutes within the
     * hour appear, so 3725 seconds also prints 02:05.
     */
    private fun strToFormatTime(second: Any?): String{
        var time = ""
        if(second is Int){
            time = SimpleDateFormat("mm:ss").format(second.toLong()*1000-TimeZone.getDefault().rawOffset)
            if (TextUtils.isEmpty(time)) {
                time = ""
            }
        }
        return time
    }
}
