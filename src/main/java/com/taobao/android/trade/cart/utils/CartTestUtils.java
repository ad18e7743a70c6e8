/*
 * Debug helpers that check whether the app is signed with the standard Android debug certificate
 * and show a dialog for editing the cart gateway API names and versions at runtime. The dialog
 * reads and writes static fields in McartConstants, so confirmed values affect every later use of
 * those fields in the process until they are changed again. The two methods do not depend on each
 * other.
 */
package com.taobao.android.trade.cart.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.utils.McartConstants;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

/**
 * 用于仅用在测试情况下的一些调试
 */
public class CartTestUtils {

    /**
     * 判断是否是debug签名
     */
    public static boolean isDebuggable(Context context) {

        // The result starts false and stays false if any step throws, for example when the package
        // lookup fails or a certificate cannot be parsed.
        boolean debuggable = false;

        try {

            // This matches the subject name that the Android SDK puts on the certificate of its
            // generated debug keystore.
            X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");
            // GET_SIGNATURES returns the signing certificates, and each is parsed as X.509 so its
            // subject can be compared.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signatures[] = pinfo.signatures;
            for (Signature signature : signatures) {

                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
                debuggable = cert.getSubjectX500Principal().equals(DEBUG_DN);
                // The loop stops at the first match, so one debug certificate among several is
                // enough. Without any match the last comparison (false) is returned, and an empty
                // array also returns false.
                if (debuggable)
                    break;
            }

        } catch (Throwable e) {
            //debuggable variable will remain false
        }
        return debuggable;
    }

    /*
   * 修改购物车网关使用的api名称和版本
   * */
    public static void setCartApi(final Activity activity) {
        // Each field is prefilled with the current constant, so confirming without edits writes
        // back the same values.
        AlertDialog.Builder debugDialog = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View viewDialog = inflater.inflate(R.layout.cart_api_setting_board, null);

        /*****购物车用到的api********/
        final EditText etQuerybagApiName = (EditText) viewDialog.findViewById(R.id.et_querybag_api_name);
        final EditText etQuerybagApiVersion = (EditText) viewDialog.findViewById(R.id.et_querybag_api_version);

        final EditText etUpdatebagApiName = (EditText) viewDialog.findViewById(R.id.et_updatebag_api_name);
        final EditText etUpdatebagApiVersion = (EditText) viewDialog.findViewById(R.id.et_updatebag_api_version);

        final EditText etAddbagApiName = (EditText) viewDialog.findViewById(R.id.et_addbag_api_name);
        final EditText etAddbagApiVersion = (EditText) viewDialog.findViewById(R.id.et_addbag_api_version);

        final EditText etAddfavorApiName = (EditText) viewDialog.findViewById(R.id.et_addfavor_api_name);
        final EditText etAddfavorApiVersion = (EditText) viewDialog.findViewById(R.id.et_addfavor_api_version);

        final EditText etMergeCombo = (EditText) viewDialog.findViewById(R.id.et_merge_combo);
        /*****购物车用到的api********/


        etQuerybagApiName.setText(McartConstants.QUERYBAG_API_NAME);
        etQuerybagApiVersion.setText(McartConstants.QUERYBAG_API_VERSION);

        etUpdatebagApiName.setText(McartConstants.UPDATEBAG_API_NAME);
        etUpdatebagApiVersion.setText(McartConstants.UPDATEBAG_API_VERSION);

        etAddbagApiName.setText(McartConstants.ADDBAG_API_NAME);
        etAddbagApiVersion.setText(McartConstants.ADDBAG_API_VERSION);

        etAddfavorApiName.setText(McartConstants.ADDFAVOR_API_NAME);
        etAddfavorApiVersion.setText(McartConstants.ADDFAVOR_API_VERSION);

        etMergeCombo.setText(McartConstants.MERGE_COMBO);


        debugDialog.setTitle("changeapi");
        debugDialog.setView(viewDialog);
        debugDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The toast appears before the fields are copied. Each value is stored
                        // exactly as typed into the matching static field.
                        Toast.makeText(activity, "api change success", Toast.LENGTH_SHORT).show();

                        //***********购物车用到的api************///
                        McartConstants.QUERYBAG_API_NAME = etQuerybagApiName.getText().toString();
                        McartConstants.QUERYBAG_API_VERSION = etQuerybagApiVersion.getText().toString();

                        McartConstants.UPDATEBAG_API_NAME = etUpdatebagApiName.getText().toString();
                        McartConstants.UPDATEBAG_API_VERSION = etUpdatebagApiVersion.getText().toString();

                        McartConstants.ADDBAG_API_NAME = etAddbagApiName.getText().toString();
                        McartConstants.ADDBAG_API_VERSION = etAddbagApiVersion.getText().toString();

                        McartConstants.ADDFAVOR_API_NAME = etAddfavorApiName.getText().toString();
                        McartConstants.ADDFAVOR_API_VERSION = etAddfavorApiVersion.getText().toString();

                        McartConstants.MERGE_COMBO = etMergeCombo.getText().toString();

                        //***********购物车用到的api************///

                    }
                });
        // No negative button is set, so dismissing the dialog with back leaves every constant
        // unchanged.
        debugDialog.create().show();
    }
}
