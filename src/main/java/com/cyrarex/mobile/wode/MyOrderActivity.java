/*
 * Shows the user's order list. onCreate sets the title and layout and hands a back-to-top image to
 * MyOrderListView. Each resume notifies the list and asks the shared MyOrderDataModel to query the
 * first page again, and each pause notifies the list.
 */
package com.cyrarex.mobile.wode;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.mobile.wode.model.MyOrderDataModel;
import com.cyrarex.mobile.wode.uicomponent.MyOrderListView;
import com.taobao.etao.R;

public class MyOrderActivity extends TitleBaseActivity {

  private MyOrderListView mListView;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHeaderTitle("我的代购订单");
    setContentView(R.layout.my_order_activity);
    initView();
    
    AutoUserTrack.HTDaigouMyOrdersPage.createForActivity(this);
  }

  private void initView() {
    mListView = (MyOrderListView) findViewById(R.id.order_list_view);
    ImageView imageView = (ImageView) findViewById(R.id.back_to_top);
    mListView.setBackToTop(imageView);
  }
  @Override
  protected void onResume() {
    super.onResume();
    mListView.activityResumed();
    // Queried on every resume, so coming back to this page reloads from the first page.
    MyOrderDataModel.getInstance(this).queryFirstPage();
  }
  
  
  @Override
  protected void onPause() {
    super.onPause();
    mListView.activityPaused();
  }


  @Override
  protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
    
    return false;
  }


  @Override
  public int getPanelID() {
    return 0;
  }

}
