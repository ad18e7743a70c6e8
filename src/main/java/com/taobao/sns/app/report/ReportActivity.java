/*
 * Builds a report screen that lists five reasons as selectable rows, lets the user pick one, and
 * posts that choice with the reported object's id and type to the report API. start() puts the id
 * and type into a bundle and routes to the report page. createContentView reads them back from the
 * query data, builds one ReportItem per reason and connects the shared click listener and the
 * submit button. The click listener keeps mSelectedType and each item's selected flag in step.
 * doReport sends only once a reason is chosen, the loading lock is free and login is confirmed,
 * and the request callbacks release the lock and dialog again.
 */
package com.taobao.sns.app.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.ErrorMessageDataEvent;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.user.UserDataModel;
import com.taobao.sns.util.UiUtils;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.RequestHandler;

import java.util.ArrayList;

public class ReportActivity extends ISTitleBaseActivity {

    /**
     * Values a caller can pass as the type argument of start; the value is posted unchanged as
     * obj_type.
     */
    public final static String TYPE_COMMENT = "1";
    public final static String TYPE_DISCUSS = "2";

    private String mObjId;
    private String mObjType;

    /**
     * Holds the 1-based position of the chosen reason, or -1 while none is chosen; doReport will
     * not send while it is -1.
     */
    private int mSelectedType = -1;
    private TextView mSubmitTextView;
    private ArrayList<ReportItem> mReportItems;


    /**
     * All reason rows share this listener; it gets the row's ReportItem back through the view tag
     * that ReportItem sets on itself.
     */
    private View.OnClickListener sOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReportItem clickedItem = UiUtils.getTag(v, ReportItem.class);
            if (clickedItem != null) {
                int clickedItemIndex = clickedItem.index;
                // Only the first pick changes the submit text colour, because after that
                // mSelectedType is no longer -1.
                if (mSelectedType == -1) {
                    mSubmitTextView.setTextColor(0xFFF20044);
                }

                // Walks every item so that exactly one ends up selected and every icon is redrawn.
                // For example, a click on the third row (index 2) sets mSelectedType to 3 and
                // clears the other four rows.
                for (int i = 0; i < mReportItems.size(); i++) {
                    ReportItem reportItem = mReportItems.get(i);
                    if (reportItem.index == clickedItemIndex) {
                        mSelectedType = i + 1;
                        reportItem.selected = true;
                    } else {
                        reportItem.selected = false;
                    }

                    reportItem.updateIcon();
                }
            }
        }
    };

    /**
     * These keys must match the ones createContentView reads back with optString.
     */
    public static void start(String type, String id) {
        Bundle data = new Bundle();
        data.putString("obj_id", id);
        data.putString("obj_type", type);
        PageRouter.getInstance().gotoPage(AppPageInfo.PAGE_REPORT, data);

    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        setHeaderTitle(R.string.is_title_report);

        JsonData data = getQueryData();
        mObjId = data.optString("obj_id");
        mObjType = data.optString("obj_type");


        View contentView = getLayoutInflater().inflate(R.layout.activity_report, null);


        LinearLayout mReportContainer = (LinearLayout) contentView.findViewById(R.id.report_view_container);

        // The order of the labels matters: the label at position i is posted as report type i + 1.
        String[] reportStrings = new String[]{
                "垃圾广告", "淫秽色情", "敏感信息", "人身攻击", "其他"
        };

        // One LayoutParams object is shared by all five rows.
        LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        mReportItems = new ArrayList<ReportItem>(reportStrings.length);
        for (int i = 0; i < reportStrings.length; i++) {
            String reportString = reportStrings[i];
            ReportItem reportItem = new ReportItem(layoutInflater, reportString, i);

            View reportView = reportItem.getView();
            reportView.setOnClickListener(sOnClickListener);
            reportView.setLayoutParams(lyp);

            mReportItems.add(reportItem);
            mReportContainer.addView(reportView);

            // Dividers go only between rows, so five rows get four dividers.
            if (i != reportStrings.length - 1) {
                View sp = new View(this);
                sp.setBackgroundResource(R.color.is_bg_grey);
                sp.setLayoutParams(Constants.SP_LP_1);

                mReportContainer.addView(sp);
            }
        }

        mSubmitTextView = (TextView) contentView.findViewById(R.id.is_report_submit);
        mSubmitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReport();
            }
        });

        return contentView;
    }

    /**
     * Returns early if no reason has been picked yet or if an earlier request still holds the
     * loading lock.
     */
    private void doReport() {

        if (mSelectedType == -1) {
            return;
        }

        // The lock is taken here and released only in the callbacks set up in sendReport.
        if (!tryEntryLoadingLock()) {
            return;
        }

        // The dialog and the request run only inside the callback given to checkLogin.
        UserDataModel.getInstance().checkLogin(new Runnable() {
            @Override
            public void run() {
                tryToShowProcessDialog();
                sendReport();
            }
        });


    }

    /**
     * Posts obj_id, obj_type, the 1-based reason as type, and a null reason.
     */
    private void sendReport() {

        RequestHandler<JsonData> requestHandler = new RequestHandler<JsonData>() {

            @Override
            public void onRequestFinish(JsonData response) {
                // Both callbacks release the lock and hide the dialog, so another submit can go
                // through.
                unlockLoadingLock();
                tryToHideProcessDialog();

                UiUtils.showToast("举报提交成功，感谢亲的支持");
                finish();
            }

            @Override
            public JsonData processOriginData(JsonData originData) {
                // The response is passed on unchanged; only its arrival matters here.
                return originData;
            }

            @Override
            public void onRequestFail(FailData failData) {
                // On failure the screen stays open, so the user can submit again once the lock is
                // released.
                ErrorMessageDataEvent.fromFailData(failData);
                unlockLoadingLock();
                tryToHideProcessDialog();
            }

        };


        ISSimpleRequest<JsonData> simpleRequest = new ISSimpleRequest<JsonData>();
        simpleRequest.setApiInfo(ApiInfo.API_REPORT);
        simpleRequest.setRequestHandler(requestHandler);

        RequestData requestData = simpleRequest.getRequestData();
        requestData.addPostData("obj_id", mObjId);
        requestData.addPostData("obj_type", mObjType);
        requestData.addPostData("type", mSelectedType);
        requestData.addPostData("reason", null);

        simpleRequest.send();

    }

}
