/*
 * Binds a list of WankeFeedDO posts to recycled list rows and handles the actions each row offers.
 * getView inflates a row only once, caches its child views in a ViewHolder and attaches the like,
 * comment and more-menu listeners there. Each later bind only refreshes text, colors and view
 * tags, and the listeners read the feed from those tags. Liking goes through a login check to
 * sendDigg, which flips the flag and count locally and sends the request. The more-menu offers
 * items based on owner and admin status, and menuItemSelected sends the chosen item either to
 * WankeModel or to the confirm-then-delete path.
 */
package com.cyrarex.mobile.wanke.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.adapter.BaseResultListAdapter;
import com.cyrarex.mobile.common.animation.AnimationUtil;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.common.uicomponent.IconFontTextView;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.util.ThemeUtil;
import com.cyrarex.mobile.wanke.WankeCommentActivity;
import com.cyrarex.mobile.wanke.connectorhelper.WankeDiggParser;
import com.cyrarex.mobile.wanke.data.MenuItem;
import com.cyrarex.mobile.wanke.data.WankeFeedDO;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.cyrarex.mobile.wanke.view.BasePopupMenu;
import com.cyrarex.mobile.wanke.view.SlidingPopupMenu;
import com.cyrarex.mobile.wanke.view.TipPopupMenu;
import com.cyrarex.util.NumberUtil;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import in.srain.cube.image.CubeImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 晒单列表的adapter
 */
public class WankeFeedListAdapter extends BaseResultListAdapter<WankeFeedDO> {

    /**
     * Set only when the constructor gets a non-null context. It is used for resources, starting
     * activities, login and dialogs.
     */
    private Context mContext;
    /**
     * Supplies the avatar image loader and fills the image grid. It also performs the share,
     * moderation and report actions.
     */
    private WankeModel mWankeModel;

    /**
     * The context is cast to Activity for WankeModel, so a non-Activity context throws
     * ClassCastException. With a null context, neither field is set and the theme is not applied.
     */
    public WankeFeedListAdapter(Context context, List<WankeFeedDO> feedList){
        super(context, feedList);
        Log.e("WankeFeedListAdapter", "context:" + context);
        if(context != null) {
            mWankeModel = new WankeModel((Activity)context);
            mContext = context;
            changeTheme(ThemeUtil.CURRENT_THEME);
        }

    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and reused on every
     * later bind.
     */
    public static class ViewHolder {
        public CubeImageView avatarView;
        public TextView nickView;
        public IconFontTextView userRankView;
        public TextView titleView;
        public TextView summaryView;
        public TextView timeView;
        public ImageView iconStickView;
        public ImageView essenceIconView;
        public TextView diggText;
        public IconFontTextView diggStatusImage;
        public LinearLayout diggArea;
        public TextView commentText;
        public LinearLayout commentArea;
        public LinearLayout opMenuArea;
        /**
         * Image views taken from imageContainer in child order. The capacity of 3 is only an
         * initial size, since every child is added.
         */
        private List<CubeImageView> nineImageViewList;
        private LinearLayout imageContainer;

    }

    @Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

    /**
     * Returns null instead of throwing for positions outside 0..getCount()-1.
     */
    @Override
    public WankeFeedDO getItem(int position) {
        return position >= 0 && position < getCount()? dataList.get(position) : null;
    }

    /**
     * Uses the position itself as the id, and 0 for any out-of-range position.
     */
    @Override
    public long getItemId(int position) {
        return position >= 0 && position < getCount()? position : 0;
    }

    /**
     * Replaces the contents rather than appending: the list is cleared, refilled with the new
     * items and the view is refreshed.
     */
    @Override
    public void addNewList(List<WankeFeedDO> wankeFeedList) {
        dataList.clear();
        dataList.addAll(wankeFeedList);
        notifyDataSetChanged();
    }

    /**
     * Returns null for an out-of-range position or a null feed, and the list then receives that
     * null as the row view.
     */
    @Override
	public View getView(int pos, View contentView, ViewGroup group) {
		if (pos < 0 || pos >= getCount()) {
			return null;
		}

		WankeFeedDO feed = dataList.get(pos);

        if (feed == null) {
            return null;
        }
		ViewHolder holder = null;
		// A row is inflated only when there is no view to recycle. Listeners are attached here
		// once per row and read the feed from the view tags set on each bind.
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.wanke_feedlist_item, null);
			holder = new ViewHolder();
			holder.avatarView = (CubeImageView) contentView.findViewById(R.id.item_wanke_shaidan_avatar);
			holder.nickView = (TextView) contentView.findViewById(R.id.item_wanke_shaidan_nick);
            holder.userRankView = (IconFontTextView) contentView.findViewById(R.id.item_wanke_shaidan_userrank);
            holder.titleView = (TextView) contentView.findViewById(R.id.item_wanke_shaidan_title1);
            holder.summaryView = (TextView) contentView.findViewById(R.id.item_wanke_shaidan_summary);
            holder.timeView = (TextView) contentView.findViewById(R.id.item_wanke_shaidan_time);
            holder.iconStickView = (ImageView) contentView.findViewById(R.id.item_wanke_shaidan_icon_stick);
            holder.essenceIconView = (ImageView) contentView.findViewById(R.id.item_wanke_shaidan_essence_icon);
            holder.diggText = (TextView) contentView.findViewById(R.id.digg_num);
            holder.commentText = (TextView) contentView.findViewById(R.id.comment_num);
            holder.diggStatusImage = (IconFontTextView) contentView.findViewById(R.id.digg_status_image);
            holder.diggArea = (LinearLayout) contentView.findViewById(R.id.digg_area);
            holder.commentArea = (LinearLayout) contentView.findViewById(R.id.comment_area);
            holder.opMenuArea = (LinearLayout) contentView.findViewById(R.id.op_menu);
            holder.imageContainer = (LinearLayout) contentView.findViewById(R.id.wanke_shaidan_list_image_container);

            holder.nineImageViewList = new ArrayList<CubeImageView>(3);
            // Collects every child of the image container in order, so the layout decides how many
            // image slots a row has.
            for(int j = 0; j < holder.imageContainer.getChildCount(); j++) {
                holder.nineImageViewList.add((CubeImageView)holder.imageContainer.getChildAt(j));
            }

            // 顶踩
            holder.diggArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // If the user is not logged in, the like is sent only from the login callback;
                    // otherwise it is sent at once. The feed is the one tagged in the latest bind.
                    final WankeFeedDO feedDO = (WankeFeedDO)view.getTag();
                    if (!LoginUtil.isLogin()) {
                        LoginComponent.getInstance().login(mContext, new LoginComponent.LoginResult() {
                            @Override
                            public void onLoginResult() {
                                sendDigg(feedDO, view);
                            }
                        });
                    } else {
                        sendDigg(feedDO, view);
                    }
                }
            });

            holder.commentArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the feed id as a Long, falling back to 0 when NumberUtil.toLong
                    // gets no usable value, so clicks on such rows do nothing.
                    long feedId = (Long) view.getTag();
                    if (feedId > 0) {
                        TBS.Adv.ctrlClicked(CT.Button, "Cmt", "wanke_id=" + feedId);
                        // Opens the comment screen, passing the id back as a string extra.
                        Intent intent = new Intent(mContext, WankeCommentActivity.class);
                        intent.putExtra("wanke_id", String.valueOf(feedId));
                        mContext.startActivity(intent);
                    }
                }
            });

            holder.opMenuArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final WankeFeedDO feedDO = (WankeFeedDO) view.getTag();
                    int[] res = new int[2];
                    view.getLocationOnScreen(res);
                    showOpMenu(view, feedDO, pos);
                }
            });

            contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
            // The image container starts hidden on every rebind. showImage then receives it along
            // with this feed's images.
            holder.imageContainer.setVisibility(View.GONE);
		}

        // Colors are read from the static theme fields on every bind, so after changeTheme a row
        // shows the new theme only once it is rebound.
        contentView.setBackgroundResource(mItemContainerBackground);
        holder.titleView.setTextColor(mContext.getResources().getColor(mItemTitleFont));
        holder.summaryView.setTextColor(mContext.getResources().getColor(mItemContentFont));

        // A title that is null or only whitespace hides the title view; for example "  " trims to
        // length 0.
        if (feed.getTitle() != null && feed.getTitle().trim().length() > 0) {
            holder.titleView.setText(feed.getTitle());
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        holder.nickView.setText(feed.nick);

        // 是否是精华帖
        if(feed.isSeminal()){
            holder.essenceIconView.setVisibility(View.VISIBLE);
        } else {
            holder.essenceIconView.setVisibility(View.GONE);
        }

        // 用户等级
        int ur = feed.userRank;
        // Ranks of 0 or below are shown as rank 1; for example, -3 becomes 1.
        ur = ur <= 0 ? 1 : ur;
        holder.userRankView.setText(mContext.getString(WankeModel.getUserRank4Site(ur)));

        // 是否是置顶
        if(feed.isTop()){
            holder.iconStickView.setVisibility(View.VISIBLE);
        }else {
            holder.iconStickView.setVisibility(View.GONE);
        }

        holder.summaryView.setText(feed.getContent());
        holder.timeView.setText(feed.displayGmtCreate);

        // When the avatar URL is empty, the drawable left from a recycled row is cleared first.
        // loadImage is still called in both cases.
        if (TextUtils.isEmpty(feed.avatarUrl)) {
            holder.avatarView.clearDrawable();
        }
        holder.avatarView.loadImage(mWankeModel.getAvatarImageLoader(), feed.avatarUrl);

        // 顶踩，评论
        holder.diggText.setText(String.valueOf(feed.diggNum));
        holder.commentText.setText(String.valueOf(feed.commentNum));
        // The tags are reset on every bind so the listeners attached at inflate time act on this
        // row's current feed.
        holder.diggArea.setTag(feed);
        holder.commentArea.setTag(NumberUtil.toLong(feed.id, 0L));
        holder.opMenuArea.setTag(feed);

        // The liked and unliked states differ only in the color of the icon and the count.
        if (feed.isDigg()) {
            holder.diggStatusImage.setTextColor(mContext.getResources().getColor(R.color.app_icon_second_selected_font));
            holder.diggText.setTextColor(mContext.getResources().getColor(R.color.app_icon_second_selected_font));
        }else {
            holder.diggStatusImage.setTextColor(mContext.getResources().getColor(R.color.app_icon_third_font));
            holder.diggText.setTextColor(mContext.getResources().getColor(R.color.app_icon_third_font));
        }

        mWankeModel.showImage(feed.images, holder.imageContainer, holder.nineImageViewList, 3);
        return contentView;
	}

    /**
     * Toggles the like locally before any response arrives, and the empty handler leaves the flag
     * and count as set here. For example, an unliked post with 5 likes becomes digg "1" with 6
     * likes, while the request carries 0 for the old state.
     */
    private void sendDigg(final WankeFeedDO feedDO, View view) {
        long wankeId = NumberUtil.toLong(feedDO.id, 0L);
        boolean oldDiggState = feedDO.isDigg();
        // Writes the opposite of the state read above. The branch below reads isDigg() again after
        // this write.
        feedDO.digg = !oldDiggState ? "1" : "0";

        EtaoMtopConnector mtopConnector = new EtaoMtopConnector(MtopApiInfo.WANKE_DIGG);
        // The second request parameter is the state before the toggle: 1 if the post was liked, 0
        // if not.
        mtopConnector.asyncRequest(
                WankeDiggParser.getRequestParams(wankeId, oldDiggState?1:0, 1), new EtaoMtopHandler() {
            @Override
            public void onResult(EtaoMtopResult mtopResult) {
            }
        });

        // Moves the count one step toward the new state: liking at 5 gives 6 and unliking at 5
        // gives 4. The click statistic is logged only when liking.
        long diggNum = feedDO.diggNum;
        if (feedDO.isDigg()) {
            TBS.Adv.ctrlClicked(CT.Button, "Zan", "wanke_id=" + wankeId);
            view.setAnimation(AnimationUtil.getInstance().diggAnimation());
            diggNum +=1;
        } else {
            diggNum -=1;
            view.setAnimation(AnimationUtil.getInstance().diggAnimation());
        }
        feedDO.diggNum = diggNum;
        // Refreshes all rows so the new count and color appear through the normal bind path.
        notifyDataSetChanged();
    }

    /**
     * Builds the item list from ownership and admin rights for the feed's site. A plain viewer
     * gets Share and Report, and a non-admin owner gets Delete and Share. A non-owner admin gets
     * Delete, one top toggle, one approve toggle and Share.
     */
    private void showOpMenu(View view, final WankeFeedDO feedDO, final int position) {
        TBS.Adv.ctrlClicked(CT.Button, "More", "wanke_id=" + feedDO.id);
        List<MenuItem> items = new ArrayList<MenuItem>();

        if (feedDO.isOwner() || WankeModel.isAdmin(feedDO.siteId)) {//（作者本人或管理员）删除
            // The Menu order is passed as the first MenuItem argument, and menuItemSelected
            // compares item.itemId with the same order values.
            items.add(new MenuItem(Menu.Delete.order, 0, Menu.Delete.name));
        }

        if (WankeModel.isAdmin(feedDO.siteId)) {//管理员（置顶，取消置顶，加精，取消加精）
            // Only the toggle for the current state is offered: a top post gets the remove option,
            // and any other post gets Top.
            if (feedDO.isTop()) { //取消置顶
                items.add(new MenuItem(Menu.REMOVE_Top.order, 0, Menu.REMOVE_Top.name));
            } else { //置顶
                items.add(new MenuItem(Menu.Top.order, 0, Menu.Top.name));
            }
            // 加精
            if (feedDO.isSeminal()) { //取消加精
                items.add(new MenuItem(Menu.REMOVE_Approve.order, 0, Menu.REMOVE_Approve.name));
            } else {
                items.add(new MenuItem(Menu.Approve.order, 0, Menu.Approve.name));
            }
        }

        //分享
        items.add(new MenuItem(Menu.Share.order, 0, Menu.Share.name));
        //举报
        if (!feedDO.isOwner() && !WankeModel.isAdmin(feedDO.siteId)) {
            items.add(new MenuItem(Menu.Report.order, 0, Menu.Report.name));
        }

        // API level 14 and up uses the sliding menu. Older versions show a dropdown anchored to
        // the clicked view.
        if (Build.VERSION.SDK_INT >= 14) {
            final SlidingPopupMenu popupMenu = new SlidingPopupMenu(mContext, items);
            popupMenu.setOnMenuItemClickListener(new BasePopupMenu.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(ViewGroup group, View view, MenuItem item) {
                    menuItemSelected(item, feedDO, position);
                }
            });
            popupMenu.show();
        } else {
            final TipPopupMenu popupMenu = new TipPopupMenu(mContext, items, 1, mContext.getResources().getDrawable(R.drawable.scrollbarpanel_background));
            popupMenu.setOnMenuItemClickListener(new BasePopupMenu.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(ViewGroup group, View view, MenuItem item) {
                    menuItemSelected(item, feedDO, position);
                }
            });
            popupMenu.showAsDropDown(view, 0, 0);
        }

    }

    /**
     * Dispatches by order value. Share and Report go straight to WankeModel, and the four
     * moderation items pass this adapter and their order to doHandle. Delete goes through the
     * login and confirm path, and the Favorite orders match no branch, so they do nothing.
     */
    private void menuItemSelected(MenuItem item, WankeFeedDO feedDO, int position) {
        if (item.itemId == Menu.Share.order) {
            mWankeModel.doShare(feedDO);
        } else if (item.itemId == Menu.Top.order) {
            mWankeModel.doHandle(this, feedDO, Menu.Top.order);
        } else if (item.itemId == Menu.REMOVE_Top.order) {
            mWankeModel.doHandle(this, feedDO, Menu.REMOVE_Top.order);
        } else if (item.itemId == Menu.Approve.order) {
            mWankeModel.doHandle(this, feedDO, Menu.Approve.order);
        } else if (item.itemId == Menu.REMOVE_Approve.order) {
            mWankeModel.doHandle(this, feedDO, Menu.REMOVE_Approve.order);
        } else if (item.itemId == Menu.Delete.order) {
            doDel(feedDO, position);
        } else if (item.itemId == Menu.Report.order) {
            mWankeModel.doReport(feedDO, 2, 2, "");
        }
    }

    /**
     * Requires login first, then runs delPost either directly or from the login callback.
     */
    public void doDel(final WankeFeedDO feedDO, final int position) {
        if (!LoginUtil.isLogin()) {
            LoginComponent.getInstance().login(mContext, new LoginComponent.LoginResult() {

                @Override
                public void onLoginResult() {
                    delPost(feedDO, position);
                }

            });
        } else {
            delPost(feedDO, position);
        }
    }

    /**
     * The connector and parameters are built here, but the request is sent only when the dialog's
     * confirm button is clicked. Cancelling sends nothing.
     */
    private void delPost(final WankeFeedDO feedDO, final int position) {
        final EtaoMtopConnector delConn = new EtaoMtopConnector(MtopApiInfo.WANKE_DELETE_ITEM);

        final Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", feedDO.id);
        final CommonAlertDialog delDialog = new CommonAlertDialog((Activity) mContext, "提示",
                "确认要删除该文章", "确认删除", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delConn.asyncRequest(paramMap, new EtaoMtopStandardHandler() {
                    @Override
                    public void onSuccessInUI(EtaoMtopResult param) {
                        TBS.Adv.ctrlClicked(CT.Button, "Morelist", String.format("wanke_id=%s,active=%s"
                                , feedDO.id, WankeFeedListAdapter.Menu.Delete.name));
                        ToastUtil.getInstance().showSimpleToast("删除成功!");
                        // 按对象删除，列表项复用时传入的位置可能已过期
                        dataList.remove(feedDO);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorInUI(EtaoMtopResult param) {
                        // On failure the list stays unchanged and the server's message is shown.
                        ToastUtil.getInstance().showSimpleToast("删除失败:\n" + param.getMessage());
                    }
                });
            }
        });
        delDialog.show();
    }

    /**
     * These are static, so all instances share them and the latest changeTheme call sets the
     * colors for every adapter.
     */
    private static int mItemContainerBackground;
    private static int mItemTitleFont;
    private static int mItemContentFont;

    /**
     * 跟随主题变换
     * @param theme 主题id
     */
    public void changeTheme(int theme) {
        // The night theme selects the invert color set, and any other theme id gets the default
        // set.
        if (theme == ThemeUtil.ThemeModel.NIGHT.themeId) {
            mItemContainerBackground = R.color.app_item_background_invert;
            mItemTitleFont = R.color.app_item_title_font_invert;
            mItemContentFont = R.color.app_item_content_font_invert;
        } else {
            mItemContainerBackground = R.color.app_item_background;
            mItemTitleFont = R.color.app_item_title_font;
            mItemContentFont = R.color.app_item_content_font;
        }
    }

    /**
     * order also serves as the menu item id, and each toggle pair shares one code; for example,
     * Top and REMOVE_Top both use "top".
     */
    public enum Menu {

        Share("分享", 10, "share"),
        Top("置顶", 20, "top"),
        REMOVE_Top("取消置顶", 21, "top"),
        Approve("加精", 30, "approve"),
        REMOVE_Approve("取消加精", 31, "approve"),
        Report("举报", 40, "report"),
        Delete("删除", 50, "delete"),
        Favorite("收藏", 60, "favorite"),
        REMOVE_Favorite("取消收藏", 61, "favorite");

        public String name;
        public int order;
        public String code;
        Menu(String name, int order, String code){
            this.name = name;
            this.order = order;
            this.code = code;
        }

        /**
         * Searches the constants in declaration order and returns the first matching name, or ""
         * when none matches. For example, 21 gives REMOVE_Top's name and 99 gives "".
         */
        public static String getNameByOrder(int order){
            for (Menu menu : Menu.values()) {
                if (menu.order == order) {
                    return menu.name;
                }
            }
            return "";
        }
    }
}
