/*
 * Binds feed items to list rows. getView casts the item at a position to FeedStreamItem, inflates
 * a new row or reuses a recycled one, and fills the title, subtitle, bottom-left user text,
 * bottom-right count and icon, corner tag and picture through the private show helpers. Clicks are
 * wired per row: the whole row opens the item's URL, and the bottom areas open their own
 * BottomItem URL through JumpAreaOnClickListener, each logging a statistics event before the jump.
 * Pictures load through one mutable image loader built in the constructor; its
 * FeedImageLoaderHandler shows a shared placeholder while loading and the bitmap when done.
 * Because rows are recycled, most branches that set a listener, color, tag image or visibility
 * have a matching branch that resets it.
 */
package com.cyrarex.mobile.feedstream.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.common.adapter.CommonListAdapter;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.feedstream.data.BottomItem;
import com.cyrarex.mobile.feedstream.data.FeedStreamItem;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.util.CommonViewHolder;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;

public class FeedStreamListAdapter<T> extends CommonListAdapter<T> implements Handler.Callback {

    /**
     * Placeholder shown in every picture while it loads; the one solid-color drawable built in the
     * constructor is shared by all rows.
     */
    private Drawable mLoadingDrawable;
    private static final int ITEM_BIG = 0;
    private static final int ITEM_SMALL = 1;
    private static final int ITEM_TTQ = 2;

    public long timeDistance = 0;
    private int mModuleType = 0;

	/**
	 * 可变化的图片加载
	 */
    private ImageLoader mFeedImageLoader;
    /**
     * Built from the application-wide context, not from the context passed to the constructor.
     */
    private final LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * Builds the single image loader used by every row, wired to FeedImageLoaderHandler, and the
     * placeholder drawable that handler sets while images load.
     */
    public FeedStreamListAdapter(Context context, Handler handler) {
        super(context, handler);
        this.context = context;
        mLayoutInflater = LayoutInflater.from(TaoApplication.context);
        FeedImageLoaderHandler feedImageLoaderHandler = new FeedImageLoaderHandler();
        mFeedImageLoader = EtaoImageLoader.createMutableImageLoader(context, feedImageLoaderHandler);
        int loadingColor = Color.parseColor("#fafafa");
        mLoadingDrawable = new ColorDrawable(loadingColor);
    }

    /**
     * No messages are handled here; returning false lets the Handler fall through to its own
     * handleMessage.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception during binding is printed and swallowed, and the row is returned as it
        // stands, possibly only partly filled.
        try {
            // The adapter's type parameter is not checked: every element of data must be a
            // FeedStreamItem, otherwise this cast throws and is caught below.
            final FeedStreamItem feed = (FeedStreamItem) data.get(position);
            String picUrl = feed.getPic();

            // A non-null convertView is a recycled row that still holds the previous item's texts,
            // colors, listeners and images, which is why each helper below resets what it does not
            // set.
            if (null == convertView) {
                convertView = mLayoutInflater.inflate(R.layout.feed_stream_list_item, null);
            }

            TextView titleView = (TextView) CommonViewHolder.get(convertView, R.id.feed_stream_item_title);
            IconFontTextView iconView = (IconFontTextView)CommonViewHolder.get(convertView, R.id.feed_stream_icon);
            TextView subTitleView = (TextView) CommonViewHolder.get(convertView, R.id.feed_stream_item_sub_title);
            CubeImageView picView = (CubeImageView) CommonViewHolder.get(convertView, R.id.feed_stream_item_pic);
            TextView userView = (TextView) CommonViewHolder.get(convertView, R.id.feed_stream_user);
            TextView commentNumView = (TextView) CommonViewHolder.get(convertView, R.id.feed_stream_comment_num);
            ImageView picTag = (ImageView) CommonViewHolder.get(convertView, R.id.feed_stream_pic_tag);

            // A row with a URL opens it on click; a row without one has its listener and clickable
            // flag cleared, so a recycled row cannot open the previous item's link.
            if (!TextUtils.isEmpty(feed.getUrl()))
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						// Logs the tracked-control event when the item carries a tbs value, and a
						// plain button event otherwise.
						if (!TextUtils.isEmpty(feed.getTbs())) {
							TBS.Adv.ctrlClicked(CT.Button, "FeedsList", feed.getTbs());
						} else {
							TBS.Page.buttonClicked("FeedsList");
						}

						// The refer records the source as the FeedsList control on the Home page,
						// with the item's tbs value as its arguments.
						JumpRefer referTo = new JumpRefer();
						referTo.page = "Home";
						referTo.ctrlName = "FeedsList";
						referTo.args = feed.getTbs();

						JumpModule.jumpToPageByEtaoSchema(feed.getUrl(), referTo);
					}
				});
            else {
				convertView.setOnClickListener(null);
				convertView.setClickable(false);
            }
            
            picView.setTag(feed);
            // Clears any tag image left on a recycled row; the expire and top cases below set it
            // again.
            picTag.setImageResource(0);

            String icon = feed.getIcon();

            showTitleAndSubtitle(feed, titleView, subTitleView, picTag, icon);
            showUserView(feed, userView);
            ShowCommonNum(feed, commentNumView);

            // tag区域的，目前feed只有置顶，过期的样式
            if ("top".equals(icon)) {
                picTag.setImageResource(R.drawable.feed_top);
            }

            if (null != picView)
                picView.loadImage(mFeedImageLoader, picUrl);

            showRightArea(feed, iconView, commentNumView);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

	/**
	 * Shows the bottom-right icon only when its BottomItem has an icon value. Both the icon and
	 * the count become clickable, under the OpenCmt control name, only when that item has a URL.
	 * getBottomRight() must return non-null here.
	 */
	private void showRightArea(final FeedStreamItem feed, IconFontTextView iconView, TextView commentNumView) {
		String rightUrl = feed.getBottomRight().getUrl();
        String rightTbs = feed.getBottomRight().getTbs();
        if(!TextUtils.isEmpty(feed.getBottomRight().getIcon())){
        	iconView.setVisibility(View.VISIBLE);
        	// The glyph text is fixed, so only whether an icon value exists matters, not what it
        	// holds.
        	iconView.setIconFontText("&#xe64e");
        }else {
        	iconView.setVisibility(View.GONE);
		}
        
        if (!TextUtils.isEmpty(rightUrl)) {
            commentNumView.setOnClickListener(new JumpAreaOnClickListener("OpenCmt", feed.getBottomRight()));
            iconView.setOnClickListener(new JumpAreaOnClickListener("OpenCmt", feed.getBottomRight()));
        } else {
            commentNumView.setOnClickListener(null);
            commentNumView.setClickable(false);
            iconView.setOnClickListener(null);
            iconView.setClickable(false);
        }
	}

	/**
	 * Expired items get the overtime tag image and gray text. All other items get the regular
	 * title and subtitle colors, which also undoes the gray on a row recycled from an expired
	 * item. An empty title clears the title view, so old text does not linger.
	 */
	private void showTitleAndSubtitle(FeedStreamItem feed, TextView titleView, TextView subTitleView, ImageView picTag, String icon) {
		if ("expire".equals(icon)) {
            picTag.setImageResource(R.drawable.feed_overtime);
            if (null != subTitleView) {
            	titleView.setTextColor(0xFF999999);
            	subTitleView.setTextColor(0xFF999999);
			}
        }else {
        	titleView.setTextColor(0xFF333333);
        	subTitleView.setTextColor(0xFFFF6600);
		}
        
        String title = feed.getTitle();
		String subTitle = feed.getSubTitle();
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		} else {
			titleView.setText("");
		}
		
		// The literal string "null" counts as empty, so a subtitle of "null" shows nothing.
		if (TextUtils.isEmpty(subTitle) || "null".equals(subTitle)) {
			subTitleView.setText("");
		}else {
			subTitleView.setText(feed.getSubTitle());
		}
	}

	/**
	 * The bottom-left text always gets a listener with the OpenSite control name, whether or not
	 * its BottomItem has a URL. getBottomLeft() must return non-null.
	 */
	private void showUserView(FeedStreamItem feed, TextView userView) {
		if(null != userView){
        	BottomItem bottomItem = feed.getBottomLeft();
        	userView.setOnClickListener(new JumpAreaOnClickListener("OpenSite", bottomItem));
        	userView.setText(bottomItem.getDesc());
        }
	}

	/**
	 * Shows the bottom-right description as the count text and hides the view when the description
	 * is empty, so a recycled row does not keep an old count.
	 */
	private void ShowCommonNum(FeedStreamItem feed, TextView commentNumView) {
		if (null != commentNumView) {
            if (!TextUtils.isEmpty(feed.getBottomRight().getDesc())) {
                commentNumView.setVisibility(View.VISIBLE);
                commentNumView.setText(String.valueOf(feed.getBottomRight().getDesc()));
            } else {
                commentNumView.setVisibility(View.GONE);
            }
        }
	}

    /**
     * Click handler for the bottom areas. It logs a click under its control name, with the item's
     * tbs value when there is one, then opens the item's URL with a refer built from the same name
     * and tbs value.
     */
    class JumpAreaOnClickListener implements View.OnClickListener {
        private String ctrlName;
        private BottomItem item;

        public JumpAreaOnClickListener(String ctrlName, BottomItem item) {
            this.ctrlName = ctrlName;
            this.item = item;
        }
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(item.getTbs())) {
                TBS.Adv.ctrlClicked(CT.Button, this.ctrlName, item.getTbs());
            } else {
                TBS.Page.buttonClicked(this.ctrlName);
            }

            JumpModule.jumpToPageByEtaoSchema(item.getUrl(),new JumpRefer(this.ctrlName,item.getTbs(),""));

        }
    };

    /**
     * Callbacks for the shared image loader: the placeholder is set as soon as a load starts and
     * is replaced by the bitmap when the load finishes; on error the view is left as it is.
     */
    private class FeedImageLoaderHandler implements ImageLoadHandler {

        @Override
        public void onLoading(ImageTask imageTask, CubeImageView imageView) {
            imageView.setImageDrawable(mLoadingDrawable);
        }
        @Override
		public void onLoadFinish(ImageTask imageTask, CubeImageView imageView, BitmapDrawable drawable) {
            imageView.setImageDrawable(drawable);
        }
        @Override
        public void onLoadError(ImageTask imageTask, CubeImageView imageView, int errorCode) {
        }
    }

    @Override
    public void addItems(Object newItems) {
        // The base class adds the items. newItems is expected to be a ListResultDO; any other type
        // throws on the cast that follows.
        super.addItems(newItems);
        ListResultDO listResultDO =(ListResultDO) newItems;
        if (listResultDO != null && !listResultDO.isRefresh()) {
            long updateCount = listResultDO.getUpdateCount();
        }
    }
}
