/*
 * A dialog that shows the result of a trace request made through TraceDataModel. onCreate binds
 * the views, points one click listener at the OK, cancel and network-retry views, and creates the
 * model with a result callback; it does not send a request itself. The callback fills in the
 * title, text and buttons depending on success and on whether everything was tracked. Clicks
 * dismiss the dialog and clear the model's static state, may navigate to a retry URL, or resend
 * the request.
 */
package com.taobao.sns.app.trace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.router.PageRouter;

public class TraceDialog extends Dialog {
    private TextView mTraceTitle;
    private TextView mTraceInfo;
    private TextView mTraceOk;
    private View mTraceSplit;
    private TextView mTraceCancel;
    /**
     * Created in onCreate, so it is null before that; the click handler checks for this.
     */
    private TraceDataModel mDataModel;
    private TextView mTrackeNetInfo;

    public TraceDialog(Context context) {
        super(context);
    }

    public TraceDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A single listener serves three views and tells them apart by identity.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == mTraceCancel){
                // The tag holds result.jumpUrl, which the callback sets only in the
                // not-all-tracked branch. It is read before dismissing.
                String retryUrl = (String)v.getTag();
                dismiss();
                Activity mCurrentActivity = PageRouter.getInstance().getCurrentActivity();
                // The current page is closed only when it is an ISWebViewActivity, before
                // navigating to the retry URL.
                if(mCurrentActivity instanceof ISWebViewActivity){
                    mCurrentActivity.finish();
                }

                // Static clear, also run on the OK path, so both ways of closing reset the model.
                TraceDataModel.clear();
                PageRouter.getInstance().gotoPage(retryUrl);
            } else if(v == mTraceOk ){
                dismiss();
                TraceDataModel.clear();
            } else if(v == mTrackeNetInfo){
                if(mDataModel != null){
                    mDataModel.sendRequest();
                }
            }
        }
    };

    @Override
    public void show() {
        // intentionally does nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trace_dialog);

        mTraceTitle = (TextView)findViewById(R.id.trace_dialog_title);
        mTraceInfo = (TextView)findViewById(R.id.trace_dialog_info);
        mTrackeNetInfo = (TextView)findViewById(R.id.trace_item_net_error);
        mTraceOk = (TextView)findViewById(R.id.trace_dialog_ok);
        mTraceSplit = findViewById(R.id.trace_dialog_split);
        mTraceCancel = (TextView)findViewById(R.id.trace_dialog_cancel);

        mTraceOk.setOnClickListener(mClickListener);
        mTraceCancel.setOnClickListener(mClickListener);
        mTrackeNetInfo.setOnClickListener(mClickListener);

        mDataModel = new TraceDataModel();
        mDataModel.setRxMtopResult(new RxMtopRequest.RxMtopResult<TraceDataModel.TraceResult>() {
            @Override
            public void result(RxMtopResponse<TraceDataModel.TraceResult> response) {
             if(response.isReqSuccess){
                 TraceDataModel.TraceResult result = response.result;
                 mTrackeNetInfo.setVisibility(View.GONE);
                 // When everything is tracked, only one button is shown and the split and cancel
                 // views are hidden. Otherwise two buttons are shown, and the cancel view carries
                 // the jump URL.
                 if(result.isAllTracked){
                     mTraceTitle.setText("恭喜你!");
                     // rebateDesc is rendered as HTML.
                     mTraceInfo.setText(Html.fromHtml(result.rebateDesc));
                     mTraceOk.setText("知道了");


                     mTraceSplit.setVisibility(View.GONE);
                     mTraceCancel.setVisibility(View.GONE);
                 } else {
                     mTraceTitle.setText("抱歉!");
                     mTraceInfo.setText(Html.fromHtml(result.rebateDesc));
                     mTraceOk.setText("继续购买");
                     mTraceCancel.setText("重新购买");
                     mTraceCancel.setTag(result.jumpUrl);

                     mTraceSplit.setVisibility(View.VISIBLE);
                     mTraceCancel.setVisibility(View.VISIBLE);
                 }

             } else {
                 // On failure only the info text changes. The retry line, split and cancel view
                 // become visible, and the title and button texts keep their earlier values.
                 mTraceInfo.setText("抱歉! 请求出现异常!");
                 mTrackeNetInfo.setVisibility(View.VISIBLE);

                 mTraceSplit.setVisibility(View.VISIBLE);
                 mTraceCancel.setVisibility(View.VISIBLE);
             }
            }
        });
    }
}
