/*
 * Opens the quick registration panel through the panel manager, with no gateway serving answers,
 * and collects the visible texts of its window. The texts helper walks the view tree depth-first,
 * skips any view that is not visible along with its whole subtree, and appends each TextView's
 * text followed by '|'. The assertion needs the registration title directly followed by the SMS
 * number, so a visible text between them, or the two in the other order, fails it.
 */
package com.cyrarex.mobile.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quick registration shows the SMS number to text. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void showsTheRegisterNumber() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        PanelManager.getInstance().switchPanel(PanelForm.ID_REGISTER, null, null);
        Activity register = StartScreen.run(StartScreen.nextStarted());
        String texts = texts(register.getWindow().getDecorView());
        assertTrue(texts, register instanceof RegisterActivity && texts.contains("手机快速注册|1065550100|"));
    }

    private static String texts(View view) {
        // A hidden or gone view adds nothing, and none of its children are visited.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView ends the walk; Button and EditText extend TextView, so they report their own
        // text here.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are appended in index order, so a layout holding "手机快速注册" and then
                // "1065550100" yields "手机快速注册|1065550100|".
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        // A visible view that is neither a TextView nor a ViewGroup yields "".
        return out.toString();
    }
}
