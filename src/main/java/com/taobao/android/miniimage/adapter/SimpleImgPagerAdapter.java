/*
 * Supplies the pages of a ViewPager from a JSON array of items, each shown through a
 * PageViewItemLayout, plus up to two optional trailing pages: a custom last view and a loading
 * view. getPageCount and the position checks in instantiateItem must agree: data fills positions 0
 * to size-1, then comes the last view, then the loading view when both are set. setData,
 * deleteData and the two trailing-view setters each call notifyDataSetChanged. Because
 * getItemPosition always answers POSITION_NONE, the pager rebuilds every page after each such
 * change. Each method first hands its call to $ipChange when that field is set.
 */
package com.taobao.android.miniimage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.miniimage.ui.PageViewItemLayout;

public class SimpleImgPagerAdapter extends PagerAdapter {
    public transient static volatile IpChange $ipChange;

    /**
     * Last position passed to setPrimaryItem; stays -1 until the pager first reports one.
     */
    private int mCurrentPosition = -1;
    private View.OnClickListener mOnClickListener;
    private JSONArray mDataList;
    private Context mContext;

    /**
     * Handed to each item layout as getView builds it. Setting it does not refresh the pager, so
     * pages that already exist keep the listener they were built with.
     */
    private com.taobao.android.miniimage.ui.PageViewItemLayout.TranslationListener translationListener;
    /**
     * Optional trailing pages; each non-null view adds one page to the count.
     */
    private View mLastView;
    private View mLastLoadingView;
    /**
     * Page name passed to every item layout; getPageName substitutes "Page_PicView" when it is
     * null or empty.
     */
    private String pageName;

    /**
     * The array is kept by reference, not copied, so deleteData removes items from the caller's
     * own array.
     */
    public SimpleImgPagerAdapter(Context context, JSONArray imageList) {
        this.mContext = context;
        this.mDataList = imageList;
    }

    public void setTranslationListener(final com.taobao.android.miniimage.ui.PageViewItemLayout.TranslationListener translationListener) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTranslationListener.(Lcom/taobao/android/miniimage/ui/PageViewItemLayout$TranslationListener;)V", new Object[]{this, translationListener});
            return;
        }
        this.translationListener = translationListener;

    }

    /**
     * Replaces the list and makes the pager rebuild its pages; pageName keeps its previous value.
     */
    public void setData(JSONArray imageList) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setData.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, imageList});
            return;
        }
        this.mDataList = imageList;
        notifyDataSetChanged();
    }

    public void setData(JSONArray imageList, String pageName) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setData.(Lcom/alibaba/fastjson/JSONArray;Ljava/lang/String;)V", new Object[]{this, imageList, pageName});
            return;
        }
        this.mDataList = imageList;
        this.pageName = pageName;
        notifyDataSetChanged();
    }

    private String getPageName() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
        }
        return TextUtils.isEmpty(pageName) ? "Page_PicView" : pageName;
    }

    /**
     * Removes the first entry whose "type" field equals "pic" ignoring case and whose picUrl
     * equals id exactly. A type argument other than "pic" removes nothing, and null entries are
     * skipped. The loop stops right after a removal, so shifted indexes never cause an entry to be
     * skipped. The pager is refreshed even when nothing matched.
     */
    public void deleteData(String type, String id) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("deleteData.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, type, id});
            return;
        }
        for (int position = 0; position < mDataList.size(); position++) {
            JSONObject jsonObject = mDataList.getJSONObject(position);
            if (jsonObject == null) {
                continue;
            }
            if ("pic".equalsIgnoreCase(type) && type.equalsIgnoreCase(jsonObject.getString("type"))) {
                if (jsonObject.getString("picUrl").equals(id)) {
                    mDataList.remove(position);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setOnClickListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, onClickListener});
            return;
        }
        this.mOnClickListener = onClickListener;
    }

    /**
     * Counts data items only, leaving out trailing pages; 0 when no list is set.
     */
    public int getDataSize() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getDataSize.()I", new Object[]{this})).intValue();
        }
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Trailing pages come after the data. With 5 items, having both a last view and a loading view
     * gives 7 pages, having one of them gives 6, and having neither gives 5. A null list gives 0
     * even when trailing views are set.
     */
    public int getPageCount() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getPageCount.()I", new Object[]{this})).intValue();
        }
        if (mDataList != null) {
            // 最后+1是为了loading要多一页
            return mLastView != null && mLastLoadingView != null ? mDataList.size() + 2 : mLastView != null || mLastLoadingView != null ? mDataList.size() + 1 : mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
        return getPageCount();
    }

    /**
     * The base implementation runs first; the position is then recorded only if it differs from
     * the one already stored.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setPrimaryItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, container, new Integer(position), object});
            return;
        }
        super.setPrimaryItem(container, position, object);
        if (mCurrentPosition == position) {
            return;
        }
        mCurrentPosition = position;
    }

    public boolean isShowLastLoadingView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isShowLastLoadingView.()Z", new Object[]{this})).booleanValue();
        }
        return mLastLoadingView == null ? false : true;
    }

    public boolean isShowCustomLastView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isShowCustomLastView.()Z", new Object[]{this})).booleanValue();
        }
        return mLastView == null ? false : true;
    }

    /**
     * With n data items, any position below n is a data page. Position n is the last view if one
     * is set, otherwise the loading view. Position n+1 is the loading view only when both trailing
     * views are set. Each trailing view is tagged "LAST_VIEW" or "LOADING_VIEW" before it is added
     * to the container. Any position not matched here falls through to getView.
     */
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return $ipChange.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, container, new Integer(position)});
        }
        if (position == mDataList.size()) {//数据之后的第一页
            if (mLastView != null) {
                mLastView.setTag("LAST_VIEW");
                container.addView(mLastView);
                return mLastView;
            } else if (mLastLoadingView != null) {
                mLastLoadingView.setTag("LOADING_VIEW");
                container.addView(mLastLoadingView);
                return mLastLoadingView;
            }
        } else if (position == mDataList.size() + 1) {//加载页
            if (mLastLoadingView != null && mLastView != null) {
                mLastLoadingView.setTag("LOADING_VIEW");
                container.addView(mLastLoadingView);
                return mLastLoadingView;
            }
        }
        return getView(container, position);
    }

    @NonNull
    private Object getView(@NonNull ViewGroup container, int position) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return $ipChange.ipc$dispatch("getView.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, container, new Integer(position)});
        }
        View view = null;
        JSONObject jsonObject = mDataList.getJSONObject(position);
        if (jsonObject != null && !jsonObject.isEmpty()) {
            String itemType = jsonObject.getString("type");
            PageViewItemLayout pageViewItemLayout = new PageViewItemLayout(mContext);
            pageViewItemLayout.setData(getPageName(), jsonObject, position, getCount(), itemType, null);
            pageViewItemLayout.initView();
            pageViewItemLayout.setOnItemClickListener(mOnClickListener);
            pageViewItemLayout.setTranslationListener(translationListener);
            view = pageViewItemLayout.getView();
            container.addView(view);
        }
        return view;
    }

    /**
     * Trailing pages are the same View instances every time. Removing them here is what lets
     * instantiateItem add them again, since Android refuses to add a view that still has a parent.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("destroyItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, container, new Integer(position), object});
            return;
        }
        container.removeView((View) object);
    }

    /**
     * Passing null removes the loading page; the page count changes and the pager is told to
     * refresh.
     */
    public void setLastLoadingView(View view) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setLastLoadingView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        mLastLoadingView = view;
        notifyDataSetChanged();
    }

    /**
     * Passing null removes the custom last page. When a loading view is also set, it moves from
     * position n+1 down to n.
     */
    public void setLastView(View view) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setLastView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        mLastView = view;
        notifyDataSetChanged();
    }

    // Forwards super calls for patched code; only setPrimaryItem is known here
    public static Object ipc$super(SimpleImgPagerAdapter adapter, String methodName, Object... args) {
        // Only the name of setPrimaryItem is accepted. Any other method name raises
        // InstantReloadException, whose message gives the name, its hash code and this class.
        try {
            if (methodName.hashCode() != -2093417530) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/miniimage/adapter/SimpleImgPagerAdapter"));
            }
            adapter.super$setPrimaryItem((ViewGroup) args[0], ((Number) args[1]).intValue(), args[2]);
            return null;
        } catch (Throwable undeclared$) {
            // Rethrows the caught throwable through rethrow$ without wrapping it, even when it is
            // a checked exception.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Always reporting POSITION_NONE makes the pager destroy and re-instantiate every page on
     * notifyDataSetChanged. Deletions and trailing-view changes therefore show at once, at the
     * cost of rebuilding each view.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getItemPosition.(Ljava/lang/Object;)I", new Object[]{this, object})).intValue();
        }
        return POSITION_NONE;
    }

    /**
     * A page's key object is its view itself, because instantiateItem and getView both return the
     * view they add.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, object})).booleanValue();
        }
        return view == object ? true : false;
    }

    public void onDestroy() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
    }

    /**
     * Casting to the unchecked type parameter lets any Throwable, checked ones included, leave a
     * method that declares none. The RuntimeException return type only lets callers write "throw
     * rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls PagerAdapter.setPrimaryItem directly, skipping this class's override; ipc$super uses
     * it.
     */
    private void super$setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

}
