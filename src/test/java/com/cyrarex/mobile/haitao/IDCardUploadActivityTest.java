package com.cyrarex.mobile.haitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The ID card page shows the address's receiver and ID and the photos that mtop.daigou.orderService.getIdentityPic
 * serves, and takes only a 15 or 18 character ID. */
@RunWith(RobolectricTestRunner.class)
public class IDCardUploadActivityTest {

    @Test
    public void showsReceiverAndServedPhotosAndRejectsAShortId() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-idcard")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as startForResult(item) passes an address's params
            HashMap<String, String> params = new HashMap<>();
            params.put("addressId", "a1");
            params.put("name", "张三");
            params.put("identity", "330106199001011234");
            Bundle bundle = new Bundle();
            bundle.putSerializable("params", params);
            PanelManager.getInstance().switchPanelForResult(null, PanelForm.ID_IDCARD_EDIT, bundle, 3000);
            Activity page = StartScreen.run(StartScreen.nextStarted());
            assertTrue(page instanceof IDCardUploadActivity);
            View root = page.getWindow().getDecorView();
            // the stored photos come in: each shows with its tip below it
            Gateway.waitFor(() -> StartScreen.shows(page.findViewById(R.id.tip2)));
            assertEquals("返回|上传身份证|保存|收货人|张三|身份证号|330106199001011234|身份证照片（点击上传正面、反面）|"
                    + "正面，点击更换|反面，点击更换|", StartScreen.shown(root));
            ImageView front = page.findViewById(R.id.image1);
            assertTrue(StartScreen.shows(front) && front.getDrawable() != null);
            EditText id = page.findViewById(R.id.id_card);

            id.setText(" 3301061990 ");
            page.findViewById(R.id.done).performClick();
            assertEquals("您输入的身份证不合法，请重新输入", ShadowToast.getTextOfLatestToast());
        }
    }
}
