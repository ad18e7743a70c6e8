/*
 * Manual test screen with three buttons. The first checks or starts a login session, the second
 * opens the order page for a fixed item and SKU, and the third opens the address picker. Clicks
 * are told apart by comparing the clicked view with the stored button references.
 */
package com.taobao.etao.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.cart.R;
import com.taobao.etao.order.addr.EtaoAddressActivity;
import com.taobao.login4android.Login;

public class EtaoOrderTestActivity extends FragmentActivity implements View.OnClickListener {

    private TextView mLogin;
    private View mCart;
    private View mAddr;

    /**
     * Fixed item and SKU ids sent as extras when the order page is opened.
     */
    private final String ITEM_ID = "532604810848";
    private final String SKU_ID = "3176773053560";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.etao_order_test_activity);

        mLogin = (TextView) findViewById(R.id.etao_cart_login_btn);
        mLogin.setOnClickListener(this);

        mCart = findViewById(R.id.etao_cart_test_btn);
        mCart.setOnClickListener(this);

        mAddr = findViewById(R.id.etao_cart_addr_btn);
        mAddr.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v == mLogin) {
            // If no valid session exists, an interactive login starts; otherwise the button text
            // changes to confirm the user is logged in.
            boolean isLogin = Login.checkSessionValid();

            if (!isLogin) {
                Login.login(true);
            } else {
                mLogin.setText("I am logged");
            }
        } else if (v == mCart) {
            // Sends "purchase_from", "itemId" and "skuId". It does not set the "from" or
            // "originUrl" extras that EtaoOrderActivity.onCreate checks.
            Intent param = new Intent(this, EtaoOrderActivity.class);
            param.putExtra("purchase_from", 2);
            param.putExtra("itemId", ITEM_ID);
            param.putExtra("skuId", SKU_ID);

            startActivity(param);
        } else if (v == mAddr) {
            startActivity(new Intent(this, EtaoAddressActivity.class));
        }
    }
}
