/*
 * Abstract list adapter whose rows come from ListResultDO pages. addItems either appends a page or
 * clears and then appends, depending on the page's refresh flag. For MsgDetailListAdapter
 * instances it also stamps a date label on the first message of each calendar day. Page completion
 * and load completion are reported to the owner's Handler as messages 10010 and 400003.
 */
package com.cyrarex.mobile.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.msgcenter.adapter.MsgDetailListAdapter;
import com.cyrarex.mobile.msgcenter.data.MsgDetailListDO;

import in.srain.cube.image.CubeImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 滚动列表的ListDate组装的一个抽象类
 * 
 * @param <T>
 *            item的类型
 * 
 */

public abstract class CommonListAdapter<T> extends BaseAdapter implements Handler.Callback {

    /**
     * Decision codes from needRefreshData. That method only ever returns NEED_CLEAR or NEED_ADD.
     */
    private static final int LISTVIEW_NEED_ADD = 0;

    private static final int LISTVIEW_NEED_CLEAR = 1;

    private static final int LISTVIEW_NEED_NOTHING = -1;

    /**
     * Parses message dates written in the form year-month-day hour:minute:second; one instance is
     * shared by every adapter.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Suffix appended to every image URL. It stays empty in this class, so URLs pass through
     * unchanged.
     */
    private String picSize = "";

    private final Handler parentHandler;

    /**
     * Public and wildcard-typed. setData can replace it, but addData casts it to ArrayList.
     */
    public ArrayList<?> data;
    private EtaoImageLoader mEtaoImageLoader;

    public CommonListAdapter(final Context context, final Handler handler) {

        parentHandler = handler;
                data = new ArrayList<T>();
        mEtaoImageLoader = EtaoImageLoader.createMutableImageLoader(context);
    }

    public ArrayList<?> getData() {
        return data;
    }

    public void setData(final ArrayList<?> data) {
        this.data = data;
    }
    
    /**
     * defaultRes is not used; the URL plus picSize goes to the shared image loader.
     */
    public void attachImageView(String imageUrl, CubeImageView imageView, int defaultRes) {
        // 设置图片显示参数
        imageUrl = imageUrl + picSize;
        imageView.loadImage(mEtaoImageLoader, imageUrl);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean handleMessage(final Message arg0) {
        return false;
    }

    /**
     * items must be a ListResultDO or the cast throws. A page with a null item list is ignored.
     */
    public void addItems(final Object items) {
        final ListResultDO resultDO = (ListResultDO)items;
        final List<?> brandList = resultDO.getItemList();
        if (null == brandList) {
            return;
        }

        switch (this.needRefreshData(resultDO)) {
            case LISTVIEW_NEED_ADD:
                addData(resultDO, brandList);
                break;
            case LISTVIEW_NEED_CLEAR:
                clear();
                addData(resultDO, brandList);
                break;
            case LISTVIEW_NEED_NOTHING:
                // 无需处理
                break;
        }

    }
    
    /**
     * Walks the whole list on every call and sets displayDate only when a message's day differs
     * from the previous message's day. For example, messages on days A, A, B get labels on the
     * first and third. Unparseable dates are logged and leave the previous day unchanged.
     */
    private void addTimeLineForMsgDetail(final ArrayList<MsgDetailListDO> allData) {
        if (allData.size() == 0) {
            return;
        }
        
        int oldYear = -1;
        int oldMonth = -1;
        int oldDay = -1;
        for (MsgDetailListDO msg : allData) {
            try {
                Date date = sdf.parse(msg.getDate());
                // getYear counts years from 1900 and getMonth counts from 0, hence the +1 here and
                // the +1900 when a full year is printed.
                int year = date.getYear();
                int month = date.getMonth() + 1;
                int day = date.getDate();
                
                if (year == oldYear && month == oldMonth && day == oldDay) {
                    //same line
                } else {
                    //new data line
                    oldYear = year;
                    oldMonth = month;
                    oldDay = day;
                    StringBuilder sb = new StringBuilder();
                    // Days in the current year are shown as month and day with 月 and 日; days in
                    // other years are shown as the full year, month and day joined by dashes.
                    if (oldYear != new Date().getYear()) {
                        sb.append(oldYear + 1900).append("-").append(oldMonth).append("-").append(oldDay);
                    } else {
                        sb.append(oldMonth).append("月").append(oldDay).append("日");
                    }
                    msg.setDisplayDate(sb.toString());
                }
                
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The timeline runs after the append over all data, so labels stay consistent across pages.
     */
    private void addData(final ListResultDO resultDO, final List brandList) {
        final Vector<Map<String, Object>> v = new Vector();
        ((ArrayList) data).addAll(brandList);
        if (this instanceof MsgDetailListAdapter) {
            addTimeLineForMsgDetail((ArrayList<MsgDetailListDO>) data);
        }
        v.clear();
        notifyDataSetChanged();
    }

    /**
     * 10010 matches CommonListRequestFlow.MSG_LOADFINSH. Both methods need a non-null handler from
     * the constructor.
     */
    public void pageFinsh() {
        parentHandler.sendEmptyMessage(10010);
    }

    public void loadFinsh() {
        parentHandler.sendEmptyMessage(400003);
    }

    @Override
    public Object getItem(final int arg0) {
        // Indexes past the end give null, while a negative index still throws from the list.
        if (arg0 >= data.size()) {
            return null;
        } else {
            return data.get(arg0);
        }

    }

    @Override
    public long getItemId(final int arg0) {
        return 0;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * 清理本条目内存数据和UI
     */
    public void clear() {
        // Holds the adapter's monitor while emptying the list and notifying the view.
        synchronized (this) {
            data.clear();
            this.notifyDataSetChanged();
        }
    }

    /**
     * 判断是否需要刷新数据
     * 
     * @param resultDO
     * @return
     */
    private int needRefreshData(final ListResultDO resultDO) {
        // A page flagged as refresh replaces the current rows; every other page is appended.
        if (resultDO.isRefresh()) {
            return LISTVIEW_NEED_CLEAR;
        }
        return LISTVIEW_NEED_ADD;

    }

}
