/*
 * Shows a list of message categories, each with a label and a subscribe switch icon, and sends a
 * switch change to the server when an icon is tapped. getView draws each row from the category's
 * userSwitch value, and a tap records the category and icon in shared fields. changeSwitchStatus
 * picks the new value and starts MsgSetThread, which snapshots those fields and fires an async
 * request. The request callbacks turn the outcome into code 10, 11, 20 or 21 for the handler,
 * which shows a toast and, only on success, updates the icon through showToast.
 */
package com.cyrarex.mobile.msgcenter.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.msgcenter.MsgConst;
import com.cyrarex.mobile.msgcenter.MsgUtil;
import com.cyrarex.mobile.msgcenter.data.TopCategoryDO;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgOrderListAdapter extends BaseAdapter {
    private final LayoutInflater layoutInflater;

    //当前点击的订阅开关ICON
    private ImageView currentSwitch;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged; getCount and getView assume it is non-null.
     */
    private List<TopCategoryDO> topCenterList;

    /**
     * The category last tapped, set by the click listener and put back by a successful request;
     * showToast reads it together with currentSwitch, so the two must describe the same row.
     */
    private TopCategoryDO currentItem;

    public MsgOrderListAdapter(List<TopCategoryDO> topCenterList) {
        super();
        this.topCenterList = topCenterList;
        // Rows are inflated with the application context rather than an activity context.
        layoutInflater = LayoutInflater.from(TaoApplication.context);
    }

    @Override
    public int getCount() {
        return topCenterList.size();
    }

    @Override
    public Object getItem(int position) {
        return topCenterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        TopCategoryDO item = topCenterList.get(position);
        ViewHolder holder = null;
        // Reuses the holder stored as the recycled view's tag, so findViewById runs only when a
        // new row is inflated.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.msg_order_item, null);
            holder = new ViewHolder();
            holder.orderSwitch = (ImageView) convertView.findViewById(R.id.order_switch);
            holder.orderLabel = (TextView) convertView.findViewById(R.id.order_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only userSwitch 1 shows as on; 0 or any other value shows as off. The key from
        // getSwitchKey here is the same one changeSwitchStatus reads later.
        int orderStatus = item.getUserSwitch();
        if (orderStatus == 1) {
            MsgUtil.setSwitchStatus(holder.orderSwitch, getSwitchKey(item), true);
        } else {
            MsgUtil.setSwitchStatus(holder.orderSwitch, getSwitchKey(item), false);
        }

        // The icon's tag carries the bound item, so the listener reads whichever category the
        // recycled view currently shows.
        holder.orderSwitch.setTag(item);
        holder.orderLabel.setText(item.getTitle());
        holder.orderSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the tap in the shared fields before changeSwitchStatus runs, because
                // MsgSetThread copies them when it is constructed.
                currentItem = (TopCategoryDO) v.getTag();
                currentSwitch = (ImageView) v;
                changeSwitchStatus(v, getSwitchKey(currentItem), currentItem);
            }

        });
        return convertView;

    }

    /**
     * Builds the per-category key: id "7" gives "switch_7", and a null item gives just "switch_".
     */
    private String getSwitchKey(TopCategoryDO item) {
        if (null == item) {
            return "switch_";
        }
        return "switch_" + item.getTopCategoryId();
    }

    private void changeSwitchStatus(View view, String orderSwitch, TopCategoryDO currentItem) {
        // Reads the locally stored state under the switch key, defaulting to the status of
        // MsgConst.SWITCH_ON, and requests the opposite: stored on sends 0, stored off sends 1.
        boolean status = MsgUtil.getSwitchStatus(orderSwitch, MsgConst.SWITCH_ON.getStatus());
        int value;
        if (status) {
            value = 0;
        } else {
            value = 1;
        }

        String ctrlName = currentItem.getTips();
        // The click is logged under the category's tips text. The type names the state before the
        // tap, so turning a switch off logs type=open.
        TBS.Adv.ctrlClicked(CT.Button, ctrlName, "type=" + (status ? "open" : "close"));
        // Each tap starts its own thread for the request.
        MsgSetThread msgSetThread = new MsgSetThread(value);
        msgSetThread.start();
    }

    private void showToast(String msg, boolean handleSwitch) {
        // Only the success codes pass true, so the icon changes only after the server accepts the
        // change. currentSwitch and currentItem must already point at the request's row, which
        // onSuccessInUI sets up.
        if (handleSwitch) {
            MsgUtil.setting(currentSwitch, getSwitchKey(currentItem));
        }
        ToastUtil.showToast(TaoApplication.context, msg);

    }

    class MsgSetThread extends Thread {
        private int value;
        private final TopCategoryDO item = currentItem;
        private final ImageView itemSwitch = currentSwitch;

        public MsgSetThread(int value) {
            this.value = value;
        }

        public void run() {
            // The tapped item and switch are captured when the thread is created.
            EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.MSG_SIMPLE_API);
            Map<String, String> dataMap = new HashMap<String, String>();
            // Builds a one-entry JSON object by hand: id "7" with value 1 gives {"7":"1"}.
            String ids = "{\"" + item.getTopCategoryId() + "\":" + "\"" + value + "\"}";
            dataMap.put("categorySwitchMap", ids);
            connector.asyncRequest(dataMap, new EtaoMtopStandardHandler() {
                @Override
                public void onSuccessInUI(EtaoMtopResult mtopResult) {
                    Message msg = Message.obtain();
                    msg.obj = item;
                    // 10 means subscribed and 20 means unsubscribed; the handler maps each code to
                    // its toast.
                    if (value == 1) {
                        msg.what = 10;
                    } else {
                        msg.what = 20;
                    }
                    // Updates the model so a later getView draws the new state. It then puts this
                    // request's item and icon back into the shared fields, since a tap on another
                    // row may have changed them in the meantime.
                    item.setUserSwitch(value);
                    currentItem = item;
                    currentSwitch = itemSwitch;
                    // dispatchMessage calls handleMessage at once on the current thread instead of
                    // queueing the message.
                    handler.dispatchMessage(msg);
                }

                @Override
                public void onErrorInUI(EtaoMtopResult mtopResult) {
                    Message msg = Message.obtain();
                    msg.obj = item;
                    // 11 and 21 are the failure codes for subscribe and unsubscribe; the item's
                    // switch value is left unchanged.
                    if (value == 1) {
                        msg.what = 11;
                    } else {
                        msg.what = 21;
                    }
                    // sendMessage queues the message on the handler's looper.
                    handler.sendMessage(msg);
                }

            });
        }
    };

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the adapter.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            TopCategoryDO data = (TopCategoryDO) msg.obj;
            String title = "";
            // A missing item leaves the title empty; otherwise the title is bracketed, e.g.
            // "[News]" before the status text.
            if (null != data) {
                title = "[" + data.getTitle() + "]";
            }
            switch (msg.what) {
            case 10:
                showToast(title + "订阅成功", true);
                break;
            case 11:
                showToast(title + "订阅失败", false);
                break;
            case 20:
                showToast(title + "取消订阅成功", true);
                break;
            case 21:
                showToast(title + "取消订阅失败", false);
                break;
            default:
                break;

            }
            super.handleMessage(msg);
        };
    };

    private String formatTips(String tips) {
        // Turns literal backslash-n pairs into newlines and "&#8226;" into a bullet. Null or empty
        // gives "".
        return (TextUtils.isEmpty(tips) ? "" : tips.replace("\\n", "\n").replace("&#8226;", "•"));
    }

    /**
     * Caches one row's views and is stored as that row view's tag.
     */
    static class ViewHolder {
        public TextView orderLabel;
        public ImageView orderSwitch;
    }
}
