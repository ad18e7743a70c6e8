/*
 * Lists stored history accounts as rows, each showing a rounded avatar, the nick and a delete
 * button. The adapter shares the caller's UserDO list. A delete removes the entry from that list
 * and, by nick, from HistoryAccountDB, then refreshes the rows and resizes the host ListView. Once
 * the list is empty, the delete also notifies the AccountDeleteListener. Each row's delete button
 * carries that row's position in its tag, which is rewritten on every bind. Avatars are drawn with
 * rounded corners, both the default image and each loaded one.
 */
package com.cyrarex.mobile.login.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.util.BitmapLoadUtil;
import com.cyrarex.mobile.common.util.ImageUtil;
import com.cyrarex.mobile.login.data.UserDO;
import com.cyrarex.mobile.login.database.HistoryAccountDB;
import com.cyrarex.mobile.login.util.AccountsListViewAdjustUtil;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.ImageProvider;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;

import java.util.List;

public class HistoryAccountsAdapter extends BaseAdapter {

    /**
     * 历史账号列表
     */
    private List<UserDO> users;
    /**
     * 布局加载器
     */
    private LayoutInflater mInflater;
    /**
     * 上下文信息
     */
    private Context mContext;

    /**
     * 账号列表视图
     */
    private ListView mAccountsView;


    /**
     * Created in the constructor with a handler that rounds each finished bitmap before it is
     * shown.
     */
    private EtaoImageLoader mImageLoader = null;

    /**
     * 账号删除监听器
     */
    private AccountDeleteListener mAccountDeleteListener;


    /**
     * 点击删除的click事件
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.nick_delete) {

                // This is the row index that getView stored on the button; the rebind after
                // notifyDataSetChanged rewrites these tags, so indices stay in step after a
                // removal.
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    // intValue() selects remove(int), so the entry is removed by index and
                    // returned, which gives the nick used for the database delete.
                    UserDO user = users.remove(position.intValue());
                    //删除数据库中的记录
                    HistoryAccountDB.getInstance().deleteAccount(user.getNick());
                    //刷新数据
                    notifyDataSetChanged();
                    //调整高度
                    AccountsListViewAdjustUtil.setListViewHeightBasedOnChildren(mAccountsView);
                    //账号列表为空，需要通知回调函数
                    if(users.size() == 0 && mAccountDeleteListener != null) {
                        // Fires only when this delete left the list empty and a listener has been
                        // set.
                        mAccountDeleteListener.onAccountListEmpty();
                    }
                }
            }
        }
    };


    /**
     * Keeps the passed list by reference, so deletes made here also change the caller's list.
     */
    public HistoryAccountsAdapter(Context context, List<UserDO> users) {
        mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.users = users;
        ImageLoadHandler imageLoadHandler = new ImageLoadHandler() {
            @Override
            public void onLoading(ImageTask imageTask, CubeImageView cubeImageView) {

            }

            @Override
            public void onLoadFinish(ImageTask imageTask, CubeImageView cubeImageView, BitmapDrawable bitmapDrawable) {
                // The image is replaced only when a load finishes with a drawable; the loading and
                // error callbacks do nothing, so the row keeps its current image.
                if (cubeImageView != null && bitmapDrawable != null) {

                    Bitmap bitmap = ImageUtil.getRoundedCornerBitmap(bitmapDrawable.getBitmap());
                    // Wraps the rounded bitmap in a drawable from the default image provider
                    // before setting it on the view.
                    Drawable drawable = ImageLoaderFactory.getDefaultImageProvider(mContext).createBitmapDrawable(mContext.getResources(), bitmap);
                    cubeImageView.setImageDrawable(drawable);
                }

            }

            @Override
            public void onLoadError(ImageTask imageTask, CubeImageView cubeImageView, int errorCode) {

            }
        };
        mImageLoader = EtaoImageLoader.createStableImageLoader(context, imageLoadHandler);
    }


    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout params are set by hand just below, making
            // each row full width and 45dp tall.
            convertView = mInflater.inflate(R.layout.login_account_item, null);
            AbsListView.LayoutParams layoutParams = 
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45.0f));
            convertView.setLayoutParams(layoutParams);
            viewHolder = new ViewHolder();
            // The default avatar is applied only when a row view is first created, not when a view
            // is reused.
            viewHolder.logo = (CubeImageView) convertView.findViewById(R.id.user_logo);
            //设置默认的头像
            showDefaultAvatar(viewHolder.logo);
            viewHolder.nick = (TextView) convertView.findViewById(R.id.user_nick);
            viewHolder.deleteAccount = convertView.findViewById(R.id.nick_delete);
            // One shared listener serves every row and finds the row through the button's tag.
            viewHolder.deleteAccount.setOnClickListener(deleteClickListener);
            convertView.findViewById(R.id.nick_delete).setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserDO user = users.get(position);
        if (user != null) {
            viewHolder.logo.loadImage(mImageLoader, user.getLogo());
            viewHolder.nick.setText(user.getNick());
            // Re-tags the button with the current index on each bind of a non-null user, so a
            // recycled view does not keep an old row's position.
            viewHolder.deleteAccount.setTag(position);
        }
        return convertView;
    }

    private void showDefaultAvatar(ImageView logo) {

        // Each step is null-checked, and any failure leaves the logo as it was.
        if (logo != null) {
            Bitmap avatar = BitmapLoadUtil.decodeResource(R.drawable.default_avatar, 4);
            if (avatar != null) {
                Bitmap bitmap = ImageUtil.getRoundedCornerBitmap(avatar);
                if (bitmap != null) {
                    Drawable drawable = ImageLoaderFactory.getDefaultImageProvider(mContext).createBitmapDrawable(mContext.getResources(), bitmap);
                    if (drawable != null) {
                        logo.setImageDrawable(drawable);
                    }
                }
            }
        }

    }


    /**
     * Stored in the row view's tag, so reused rows skip the findViewById lookups.
     */
    public class ViewHolder {
        public CubeImageView logo;
        public TextView nick;
        public View deleteAccount;
    }

    /**
     * Supplies the ListView that the delete handler resizes after each removal.
     */
    public void setAccountsView(ListView accountsView) {
        mAccountsView = accountsView;
    }

    /**
     * Optional; when none is set, emptying the list triggers no callback.
     */
    public void setAccountDeleteListener(AccountDeleteListener accountDeleteListener) {
        this.mAccountDeleteListener = accountDeleteListener;
    }

    /**
     * 账号列表为空的回调函数
     *
     */
    public static interface AccountDeleteListener {
        /**
         * 当账号列表为空
         */
        public void onAccountListEmpty();

    }
}
