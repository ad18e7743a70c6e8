/*
 * Builds a rebate-tracking status message from an order count and a tracked count, renders it as
 * HTML in the main text view, and wires buttons that show a trace dialog or start the message,
 * site and scan screens. All work happens in onCreate; the only state kept across clicks is the
 * lazily built dialog.
 */
package com.taobao.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.message.MessageActivity;
import com.taobao.sns.app.scan.ScanActivity;
import com.taobao.sns.app.site.SiteActivity;
import com.taobao.sns.app.trace.TraceDialog;

public class MyActivity extends Activity {

    /**
     * Created on the first btn1 click and reused on later clicks, so the dialog is built at most
     * once per activity instance.
     */
    private TraceDialog mTraceDialog;

    /**
     * Text fragments joined in onCreate: this one always starts the message, and a colored count
     * plus the success, failure-middle or failure-end fragment follow it.
     */
    private static String S_TIP_START = "您购买的";
    private static String S_SUCCESS_END = "件商品返利跟单成功。继续完成支付，可获得返利。";
    private static String S_FAILED_MID = "件商品中";
    private static String S_FAILED_END = "件返利跟单未成功，继续付款将无法获得返利哦~建议通过一淘重新购买！<br>最终返利跟单结果请到\"我的集分宝\"页面查看";
    private static String S_FAILED_NOTHING = "抱歉！未检测到任何跟单信息，建议您通过一淘重新购买";
    /**
     * Font tags wrapped around each count so Html.fromHtml draws the number in this color while
     * the rest keeps the view's default color.
     */
    private static final String S_TIP_COLOR_START = "<font color='#f20044'>";
    private static final String S_TIP_COLOR_END = "</font>";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        String rebateDesc = null;
        TextView main = (TextView)findViewById(R.id.main_text);

        // With these values the else branch runs: failedNum becomes "1" and, since orderCount is
        // 1, the message is S_TIP_START, a colored 1, then S_FAILED_END.
        int orderCount =1;
        int rebateOrderNum = 0;
        if (orderCount == 0) {
            rebateDesc = S_FAILED_NOTHING;
        } else if (orderCount > 0 && orderCount == rebateOrderNum) { // 单或多件所有商品均跟单成功
            rebateDesc = S_TIP_START + S_TIP_COLOR_START + orderCount + S_TIP_COLOR_END + S_SUCCESS_END;
        } else {

            // Number of untracked items; with 3 orders and 1 tracked this is "2", which only the
            // multi-item branch uses.
            String failedNum = String.valueOf(orderCount - rebateOrderNum);
            if (orderCount == 1) { // 单件商品跟单不成功
                rebateDesc = S_TIP_START + S_TIP_COLOR_START + orderCount + S_TIP_COLOR_END + S_FAILED_END;
            } else {
                // 多件商品部分跟单成功部分不成功
                rebateDesc = S_TIP_START + S_TIP_COLOR_START + orderCount + S_TIP_COLOR_END + S_FAILED_MID;
                rebateDesc += S_TIP_COLOR_START + failedNum + S_TIP_COLOR_END + S_FAILED_END;
            }
        }
        // The paragraph wrapper is added after all branches, so every case goes through
        // Html.fromHtml the same way; the <br> inside S_FAILED_END becomes a line break there.
        rebateDesc = "<p>" + rebateDesc + "</p>";
        Log.v("devlog","rebateDesc---->"+rebateDesc);
        main.setText(Html.fromHtml(rebateDesc));

        View btn1 = findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTraceDialog == null) {
                    mTraceDialog = new TraceDialog(MyActivity.this, R.style.trace_dialog_style);
                    // Not cancelable, so the back key and touches outside the dialog do not
                    // dismiss it.
                    mTraceDialog.setCancelable(false);
                    mTraceDialog.getWindow().setGravity(Gravity.CENTER);
                }
                mTraceDialog.show();
            }
        });


        View btn2 = findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyActivity.this, MessageActivity.class);
                startActivity(intent);
            }
        });

        View btn3 = findViewById(R.id.btn3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyActivity.this, SiteActivity.class);
                startActivity(intent);
            }
        });

        View btn4 = findViewById(R.id.btn4);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        View btn5 = findViewById(R.id.btn5);
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(MyActivity.this, ScanActivity.class);
                Bundle b = new Bundle();
                b.putString("id", "1");
                in.putExtras(b);
                startActivity(in);
            }
        });

    }
}
