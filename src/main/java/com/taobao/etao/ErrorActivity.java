/*
 * Shows an error page whose picture, message and retry button depend on the integer "error_type"
 * extra: system error, item removed, or network error. onCreate inflates the layout, keeps the
 * incoming extras, binds the views and then styles them in handleType. Back and retry both
 * navigate using the PanelManager panel path list, and retry passes the saved extras on to the
 * panel it reopens.
 */
package com.taobao.etao;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.util.NetWorkUtil;
import com.taobao.statistic.TBS;

import java.util.List;

/**
 * 错误提示页面
 *
 */
public class ErrorActivity extends BaseActivity {

    public static final String ERROR_TYPE = "error_type";

    public static final int ERROR_TYPE_SYSTEM_ERROR = 1; //系统错误

    public static final int ERROR_TYPE_AUCTION_NOT_FOUND = 2;  //已删除

    public static final int ERROR_TYPE_NETWORK_ERROR = 3;  //网络出现异常


    private Bundle bundle;
    private int errorType;

    private RelativeLayout error_pic_text_layout;  //错误图片布局

    private RelativeLayout retry_layout;     //重试布局

    private ImageView error_pic;   //错误图片

    private TextView error_text;   //错误提示文字

    private TextView buybutton_text;  //重试文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_page);
        createPage("error");
        // Kept so that retry can hand these extras back to the panel it reopens.
        bundle = getIntent().getExtras();//系统和网络错误需要的上一个panel
        // Must run before handleType, which writes into these views.
        findViewById();
        handleType();
    }

    /**
     * 根据布局找到对应的view
     */
    private void findViewById(){
        error_pic_text_layout = (RelativeLayout)findViewById(R.id.error_pic_text_layout);
        retry_layout = (RelativeLayout)findViewById(R.id.retry_layout);
        // The same listener serves system and network errors; the removed-item case hides this
        // layout.
        retry_layout.setOnClickListener(new RetryOnClickListener());
        error_pic = (ImageView)findViewById(R.id.error_pic);
        error_text = (TextView)findViewById(R.id.error_text);
        buybutton_text = (TextView)findViewById(R.id.buybutton_text);
    }

    /** 错误分类处理*/
    private void handleType() {
        // A missing extra makes getInt return 0, which matches no branch, so the layout's defaults
        // stay in place.
        errorType = getIntent().getExtras().getInt(ERROR_TYPE);
        if (errorType == ERROR_TYPE_SYSTEM_ERROR) {   //系统错误
            error_pic_text_layout.setBackgroundColor(0xffeeeeee);
            error_pic.setImageResource(R.drawable.ic_warn_l);
            error_text.setText("商品加载失败，请刷新重试");
            buybutton_text.setText("重新加载");
        } else if (errorType == ERROR_TYPE_AUCTION_NOT_FOUND) {  //商品删除错误
            error_pic_text_layout.setBackgroundColor(Color.DKGRAY);
            // An alpha of 100 out of 255 makes the dark grey background partly transparent.
            error_pic_text_layout.getBackground().setAlpha(100);
            error_pic.setImageResource(R.drawable.ic_cry);
            error_text.setText("抱歉，此商品已下架");
            error_text.setTextColor(Color.WHITE);
            retry_layout.setVisibility(View.GONE);
        } else if (errorType == ERROR_TYPE_NETWORK_ERROR) { //网络错误
            error_pic_text_layout.setBackgroundColor(0xffeeeeee);
            error_text.setText("未连接到网络，请检查网络设置");
            error_pic.setImageResource(R.drawable.ic_wifi);
            buybutton_text.setText("重试");
        }
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TBS.Page.buttonClicked("back");
            List<Integer> pathlist = PanelManager.getInstance().getPanelpathlist();
            // Example: a path of four or more panels triggers doubleBack; a path of three or fewer
            // switches to panel 29 with a "back" refer.
            if(pathlist.size()>3){
                PanelManager.getInstance().doubleBack();
            }else{
                PanelManager.getInstance().switchPanel(29, null, new JumpRefer("back"));
            }
            handle = true;
        }
        return handle;
    }

    @Override
    public int getPanelID() {
        return 20;
    }

    private class RetryOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Without a network only a toast appears, and the page stays.
            if (!NetWorkUtil.isNetworkAvailable(ErrorActivity.this)) {
                Toast.makeText(ErrorActivity.this, "亲，您的网络出现异常了，请打开网络哦", Toast.LENGTH_LONG).show();
            } else {
                List<Integer> pathlist = PanelManager.getInstance().getPanelpathlist();
                // Example: path [29, 5, 20] reopens panel 5, the second-to-last entry, with the
                // saved extras; a path of two or fewer switches to panel 29 without extras.
                if(pathlist.size()>2){
                    int panelid = pathlist.get(pathlist.size()-2);
                    PanelManager.getInstance().switchPanel(panelid, bundle, null);
                }else{
                    PanelManager.getInstance().switchPanel(29, null, null);
                }
            }
        }
    }
}
