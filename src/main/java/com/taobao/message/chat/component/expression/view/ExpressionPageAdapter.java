/*
 * Presents a list of expression packages as one continuous run of ViewPager pages, each page a
 * grid of expression icons. Each package contributes pageCount pages, and calPageNum,
 * calBarPosition and calPageNumAtBar convert between a global page index, the package (bar) that
 * owns it and the page offset inside that package. instantiateItem uses these to slice row ×
 * colunm expressions out of the package's list into an ExpressionSimpleAdapter. Each grid cell
 * shows either a local drawable or an image fetched through Phenix and delivered to
 * InnerIPhenixListener. The page total is cached in mCount, so after setData or a change to any
 * package's pageCount, refreshData must run before the pager reads getCount.
 */
package com.taobao.message.chat.component.expression.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail.PreviewGridView;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.MediaPicker;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ExpressionPageAdapter extends PagerAdapter {

    public static final String TAG = "ExpressionPageAdapter";
    // 本地资源表情图标尺寸（像素）
    public static int DEFAULT_EXPRESSION_SIZE;
    // 网络图片表情图标尺寸（像素）
    public static int EXPRESSION_SIZE;
    public static final int INLINE_PAGE_NUM = 0;
    /**
     * Cached sum of every package's pageCount, returned by getCount; only the constructor and
     * refreshData recompute it.
     */
    private int mCount = 0;

    public List<ExpressionPackageVO> mData = new ArrayList<>();

    /**
     * Returns how many pages come before package barPosition, which is that package's first global
     * page index. Zero gives 0, and a negative or too-large index sums all packages. With
     * pageCounts [2,3,1], calPageNum(2) is 5 and calPageNum(-1) is 6.
     */
    public int calPageNum(int barPosition) {
        if (barPosition == 0) {
            return 0;
        }
        int num = 0;

        int limit;
        if (barPosition >= mData.size() || barPosition <= 0) {
            limit = mData.size();
        } else {
            limit = barPosition;
        }
        for (int i = 0; i < limit; i++) {
            num += mData.get(i).pageCount;
        }

        return num;
    }

    /**
     * Returns the page offset inside the owning package by subtracting pageCounts until the
     * remainder goes negative. With [2,3,1], position 4 gives 4-2=2 and then 2-3=-1, so the result
     * is -1+3=2. Negative input is returned unchanged, and a position past the last page yields 0.
     */
    public int calPageNumAtBar(int position) {
        if (position < 0) {
            return position;
        }
        position = position + 0;
        int result = 0;
        for(int i = 0; i < mData.size(); i++) {
            position = position - mData.get(i).pageCount;
            if (position < 0) {
                result = position + mData.get(i).pageCount;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the index of the package that owns a global page, using the same subtraction as
     * calPageNumAtBar. With [2,3,1], position 4 gives 1. A position past the last page counts up
     * to mData.size(), and a negative one gives 0.
     */
    public int calBarPosition(int position) {
        if (position < 0) {
            return 0;
        }
        position = position + 0;
        int result = 0;
        for(int i = 0; i < mData.size(); i++) {
            position = position - mData.get(i).pageCount;
            if (position < 0) {
                result = i;
                break;
            } else {
                result ++;
            }
        }
        return result;
    }

    private Context mContext;
    /**
     * Grid height in pixels: the keyboard height minus four dimension resources, fixed at
     * construction and shared by every page.
     */
    private final int mHeight;

    private OnExpressionPkgItemInstantiateListener mOnExpressionPkgItemInstantiate;

    /**
     * Must follow setData or any pageCount change; otherwise getCount reports the old total.
     * notifyDataSetChanged then rebuilds every page, since getItemPosition always returns
     * POSITION_NONE.
     */
    public void refreshData() {
        mCount = calPageNum(-1);
        notifyDataSetChanged();
    }

    public interface OnExpressionItemClickListener {

        /**
         * 表情被点击
         *
         * @param expressionVO 表情
         */
        void onExpressionItemClick(ExpressionVO expressionVO, int barPosition, int viewPagerPosition);

    }

    public OnExpressionItemClickListener mOnExpressionItemClick;

    public void setOnExpressionItemClick(OnExpressionItemClickListener onExpressionItemClick) {
        this.mOnExpressionItemClick = onExpressionItemClick;
    }

    public void setOnExpressionPkgItemInstantiate(OnExpressionPkgItemInstantiateListener onExpressionPkgItemInstantiate) {
        this.mOnExpressionPkgItemInstantiate = onExpressionPkgItemInstantiate;
    }

    /**
     * Replaces the list without touching mCount; call refreshData afterwards.
     */
    public void setData(List<ExpressionPackageVO> data) {
        this.mData = data;
    }

    public List<ExpressionPackageVO> getData() {
        return this.mData;
    }


    public ExpressionPageAdapter(@NonNull Context context) {
        this(context, null);
    }

    /**
     * A null list is replaced with an empty one, so mData is never null here. The two static icon
     * sizes are rewritten on every construction and shared by all instances and by the nested
     * adapter and listener.
     */
    public ExpressionPageAdapter(@NonNull Context context, @NonNull List<ExpressionPackageVO> data) {
        this.mContext = context;
        this.mData = data != null ? data : new ArrayList<ExpressionPackageVO>();
        mCount = calPageNum(-1);
        DEFAULT_EXPRESSION_SIZE = context.getResources()
                .getDimensionPixelSize(R.dimen.ns);
        EXPRESSION_SIZE = context.getResources()
                .getDimensionPixelSize(R.dimen.ok);

        mHeight = (int) (UiUtils.getKeyBoardHeight() - mContext.getResources()
                .getDimension(R.dimen.nu) - mContext
                .getResources().getDimension(R.dimen.nz) - context.getResources()
                .getDimension(R.dimen.ny) - context.getResources()
                .getDimension(R.dimen.nx));
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged destroy and reinstantiate every page
     * instead of keeping existing ones.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Log.d(TAG, "instantiateItem " + position);
        // Package owning this page; for an index beyond the data it equals mData.size(), which the
        // size check below turns into a null item.
        final int barNum = calBarPosition(position);
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        GridView mFaceGrid = new PreviewGridView(mContext);
        mFaceGrid.setGravity(Gravity.CENTER);
        ((PreviewGridView)mFaceGrid).enableScroll(true);
        ExpressionPackageVO item = null;
        if (mData.size() > barNum) {
            item = mData.get(barNum);
        }

        // The listener is called even when item is null, so implementations must accept a null
        // package.
        if(mOnExpressionPkgItemInstantiate!=null){
            mOnExpressionPkgItemInstantiate.OnExpressionPkgItemInstantiate(item,barNum,position);
        }

        if (item != null) {
            mFaceGrid.setNumColumns(item.colunm);
        }
        mFaceGrid.setVerticalScrollBarEnabled(false);
        mFaceGrid.setSelector(R.drawable.hs);

        // Stays null when there is no package; the grid then gets no adapter and the page is
        // empty.
        Point cellSize = null;
        if (item != null) {
            cellSize = ExpressionSimpleAdapter.calCellSize(mData.get(barNum).row, mHeight, mData.get(barNum).colunm, DensityUtil
                    .getScreenWidth(mContext));
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, mHeight);
            lp1.gravity = Gravity.CENTER_VERTICAL;
            mFaceGrid.setLayoutParams(lp1);
        }


        if (mFaceGrid.getAdapter() == null && item != null) {
            // Slices one page of expressions from the package. With row 3 and colunm 7, the third
            // page of a package (memoryPos 2) covers indices 42 to 63, and toPos is clamped to 50
            // if the list holds 50 items.
            int memoryPos = position - calPageNum(barNum);
            int bundlePos = memoryPos * item.row * item.colunm;
            int toPos = bundlePos + item.row * item.colunm;
            if (toPos > mData.get(barNum).list.size()) {
                toPos = mData.get(barNum).list.size();
            }

            // subList is a view onto the package's list, so structural changes to that list while
            // the page is shown make later access fail.
            List<ExpressionVO> realExpressionList = mData.get(barNum).list.subList(bundlePos, toPos);
            mFaceGrid.setAdapter(new ExpressionPageAdapter.ExpressionSimpleAdapter(mData.get(barNum).row, cellSize, mContext, realExpressionList));
            mFaceGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (Env.isDebug()) {
                        Log.d(TAG, "onItemLongClick");
                    }
                    return false;
                }
            });


            mFaceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    if (mOnExpressionItemClick == null) {
                        return;
                    }
                    // Converts the grid cell back to its index in the package's full list. In the
                    // example above, cell 5 on memoryPos 2 becomes 42+5=47, and that is passed as
                    // the viewPagerPosition argument.
                    int memoryPos = position - calPageNum(barNum);
                    int indexInBar = memoryPos * mData.get(barNum).row * mData.get(barNum).colunm + pos;
                    mOnExpressionItemClick.onExpressionItemClick(realExpressionList.get(pos), barNum,
                            indexInBar);
                }
            });
        }
        frameLayout.addView(mFaceGrid);
        container.addView(frameLayout);
        return frameLayout;
    }



    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same FrameLayout that instantiateItem added and returned, matching the
        // identity check in isViewFromObject.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    /**
     * Receives a successful Phenix load and applies the drawable only if the ImageView still
     * exists and still expects that URL. The weak reference keeps a pending load from holding a
     * detached view in memory.
     */
    public static final class InnerIPhenixListener implements IPhenixListener<SuccPhenixEvent> {

        private WeakReference<ImageView> viewWeakReference;
        private Point cell;
        private int mRow = 2;
        private int UIRow = 3;

        public InnerIPhenixListener(ImageView item, Point cell, int row, int uiRow) {
            this.viewWeakReference = new WeakReference<>(item);
            this.cell = cell;
            this.mRow = row;
            this.UIRow = uiRow;
        }

        @Override
        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {

            if (viewWeakReference == null) {
                return false;
            }
            ImageView target = viewWeakReference.get();
            if (target == null || target.getTag() == null) {
                return false;
            }
            // getView tags the view with the URL before fetching, so a drawable for any other URL
            // is ignored.
            if (!TextUtils.equals((CharSequence) target.getTag(), succPhenixEvent.getUrl())) {
                return false;
            }
            BitmapDrawable drawable = succPhenixEvent.getDrawable();

            // Centres an EXPRESSION_SIZE image in the cell. The shift binds after the subtraction,
            // so a 120-pixel cell with an 80-pixel size gets (120-80)>>1 = 20 pixels on each side.
            // Cells no larger than the size get no padding.
            int paddingWidth = 0;
            int paddingHeight = 0;
            if (cell.x > EXPRESSION_SIZE) {
                paddingWidth = cell.x - EXPRESSION_SIZE >> 1;
            }
            if (cell.y > EXPRESSION_SIZE) {
                paddingHeight = cell.y - EXPRESSION_SIZE >> 1;
            }
            target.setPadding(paddingWidth,paddingHeight,paddingWidth,paddingHeight
            );
            // Animated results are stopped, so the grid shows a still frame.
            if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).stop();
            }
            target.setImageDrawable(drawable);
            // Stores the decoded drawable by URL in the MediaPicker obtained from GlobalContainer;
            // returning false lets other listeners see the event too.
            GlobalContainer.getInstance().get(MediaPicker.class).putCacheFromMediaPick(succPhenixEvent.getUrl(),drawable);
            return false;
        }
    }


    /**
     * 表情适配器
     */
    public static class ExpressionSimpleAdapter extends BaseAdapter {
        private Context mContext;
        public List<ExpressionVO> mPageData = new ArrayList<ExpressionVO>();
        private static int UIRow = 3, UICol = 4;
        private int mRow = 2;
        private Point cell;

        public ExpressionSimpleAdapter(int mRow, Point cell, Context context,
                                       @NonNull List<ExpressionVO> data) {
            this.mRow = mRow;
            mContext = context;
            mPageData = data;
            this.cell = cell;
        }


        @Override
        public int getCount() {
            return mPageData.size();
        }

        @Override
        public Object getItem(int position) {
            return mPageData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh ImageView is built on every call and convertView is ignored, so each cell
            // has its own view and its own pending load.
            ImageView iconImg = new ImageView(mContext);
            iconImg.setLayoutParams(new AbsListView.LayoutParams(cell.x, cell.y));
            iconImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Content is filled only when position equals the parent's current child count, that
            // is, when the view is being appended as the next child. Other calls get an empty view
            // of cell size.
            if (position == parent.getChildCount()) {
                ExpressionVO vo = mPageData.get(position);
                if (vo.iconRes > 0) {
                    Drawable drawable = mContext.getResources().getDrawable(mPageData.get(position).iconRes);
                    // Local icons get 8dp padding by default. Once the cell exceeds
                    // DEFAULT_EXPRESSION_SIZE in a direction, half the excess is used there
                    // instead, centring the icon.
                    int padding = DensityUtil.dip2px(mContext,8);
                    int paddingWidth = padding;
                    int paddingHeight = padding;
                    if (cell.x > DEFAULT_EXPRESSION_SIZE) {
                        paddingWidth = cell.x - DEFAULT_EXPRESSION_SIZE >> 1;
                    }
                    if (cell.y > DEFAULT_EXPRESSION_SIZE) {
                        paddingHeight = cell.y - DEFAULT_EXPRESSION_SIZE >> 1;
                    }
                    iconImg.setPadding(paddingWidth,paddingHeight,paddingWidth,paddingHeight);
                    iconImg.setImageDrawable(drawable);
                } else {
                    if (!TextUtils.isEmpty(vo.iconUrl)) {
                        // The tag must be set before fetch, because InnerIPhenixListener compares
                        // it with the event URL.
                        iconImg.setTag(vo.iconUrl);
                        PhenixTicket lastTicket = Phenix.instance()
                                .load("wangxin-chat", mPageData.get(position).iconUrl)
                                .memoryCachePriority(34)
                                .diskCachePriority(17)
                                .schedulePriority(2)
                                .succListener(new ExpressionPageAdapter.InnerIPhenixListener(iconImg, cell, mRow ,UIRow))
                                .fetch();
                        // 视图移出窗口时取消未完成的图片加载
                        iconImg.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {}

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                if (lastTicket != null) {
                                    lastTicket.cancel();
                                }
                            }
                        });
                    }
                }

                if (mRow < UIRow) {
                    iconImg.setContentDescription(mPageData.get(position).description);
                }
                iconImg.setContentDescription(mPageData.get(position).description);
            }

            return iconImg;
        }


        /**
         * Divides the available height by rows and the screen width by columns using integer
         * division. A height of 600 with 3 rows and a width of 1080 with 7 columns gives a 154 ×
         * 200 cell. A row or colunm of zero throws ArithmeticException.
         */
        public static Point calCellSize(int row, int height, int colunm,
                                        int screenWidth) {
            Point cell;

            int cellHeight = height / row;
            int cellWidth = screenWidth / colunm;
            cell = new Point(cellWidth, cellHeight);
            return cell;
        }

    }


    public interface OnExpressionPkgItemInstantiateListener {

        void OnExpressionPkgItemInstantiate(ExpressionPackageVO item, int barNum, int itemPosition);
    }

}
