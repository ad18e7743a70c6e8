package com.taobao.sns.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taobao.sns.StartScreen.shown;
import static com.taobao.sns.StartScreen.shows;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.model.ConfigDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The shell's screens, each opened the way a link from outside opens it: CallUpActivity hands the etao:// URL
 * to the router (AppPageInfo's route table, EtaoJumpInterceptor), which starts the page's activity.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterScreensTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("sns-shell");
        // an installed app whose privacy dialog was accepted: the application's whole init has run
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        // the init may sign in by itself (auto-login); each test starts from a signed-out user
        if (Login.checkSessionValid()) {
            Login.logout();
            StartScreen.settle();
        }
    }

    @After
    public void close() {
        gateway.close();
    }

    static Activity open(String url) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class);
        return StartScreen.run(intent);
    }

    static Activity check(String url, String cls) throws Exception {
        Activity shown = open(url);
        assertEquals(cls, shown.getClass().getName());
        return shown;
    }

    @Test public void userCentreSignedOut() throws Exception {
        Activity uc = check("etao://ws-uc", "com.taobao.sns.app.uc.UserCenterActivity");
        assertEquals(View.VISIBLE, uc.findViewById(R.id.user_center_view_un_login).getVisibility());
        assertEquals(View.GONE, uc.findViewById(R.id.user_center_view_login).getVisibility());
    }

    /** Signed in, the user centre shows the user and the numbers that its request answers. */
    @Test public void userCentreSignedIn() throws Exception {
        Login.login(false);
        Activity uc = check("etao://ws-uc", "com.taobao.sns.app.uc.UserCenterActivity");
        TextView name = uc.findViewById(R.id.user_center_user_name);
        Gateway.waitFor(() -> "tester2201".contentEquals(name.getText()));
        assertEquals("tester2201", name.getText().toString());
        assertEquals("7", ((TextView) uc.findViewById(R.id.user_center_view_rebate_order_container_count)).getText().toString());
        assertEquals(View.VISIBLE, uc.findViewById(R.id.user_center_view_login).getVisibility());
    }

    /**
     * The settings need a signed-in user: the pre-login page opens first, and its login goes on to them. They show
     * their rows, each with its title and what the row binds (the nick, the description, the arrows), and the logout.
     */
    @Test public void settingSignsInFirst() throws Exception {
        Activity preLogin = check("etao://ws-setting", "com.taobao.sns.app.uc.EtaoPreLoginActivity");
        preLogin.findViewById(R.id.sns_pre_login_taobao).performClick();
        StartScreen.settle();
        assertTrue(Login.checkSessionValid());
        assertTrue(preLogin.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity setting = StartScreen.run(next);
        assertEquals("com.taobao.sns.app.setting.SettingActivity", setting.getClass().getName());
        ViewGroup list = setting.findViewById(R.id.bbd);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() != null) {
                rows.append(shown(list.getChildAt(i))).append('\n');
            }
        }
        assertEquals(setting.getString(R.string.a2g) + "|" + Login.getNick() + "|\n"
                + setting.getString(R.string.a2a) + "|\n"
                + setting.getString(R.string.a28) + "|" + setting.getString(R.string.a27) + "|›|\n"
                + setting.getString(R.string.a2_) + "|\n"
                + setting.getString(R.string.a29) + "|" + ConfigDataModel.getInstance().getPackageInfo().versionName + "|›|\n",
                rows.toString());
        assertTrue(shows(setting.findViewById(R.id.bb2))); // the account row's avatar
        assertEquals(setting.getString(R.string.is_setting_logout) + "|", shown(setting.findViewById(R.id.bbb)));
    }

    /** The guide's enter button leaves it for home. */
    @Test public void guide() throws Exception {
        Activity guide = check("etao://ws-guide", "com.taobao.sns.activity.LaunchGuideActivity");
        guide.findViewById(R.id.btn_enter_etao).performClick();
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.taobao.etao.app.home.view.NewHomeActivity", next.getComponent().getClassName());
    }

    @Test public void adv() throws Exception { check("etao://ws-adv", "com.taobao.sns.app.advertise.SplashAdActivity"); }
    @Test public void privacy() throws Exception { check("etao://ws-setting-privacy", "com.taobao.sns.app.setting.PrivacySettingActivity"); }
    @Test public void personalized() throws Exception { check("etao://personalized-setting", "com.taobao.sns.app.setting.PersonalizedSettingActivity"); }

    @Test public void scanAsksForTheCameraFirst() throws Exception {
        assertEquals("com.taobao.sns.activity.CallUpActivity", open("etao://ws-scan").getClass().getName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        check("etao://ws-scan", "com.taobao.sns.app.scan.NewScanActivity");
    }

    /**
     * The favourites' title bar shows whole at the top of the window: its back glyph, title and menu, and nothing over
     * it. Under it the served favourites show their rows (one no longer on sale), then the guess heading.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fav() throws Exception {
        Activity fav = check("etao://ws-collect", "com.taobao.sns.app.favgoods.FavActivity");
        View bar = fav.findViewById(R.id.ai6);
        assertEquals("‹|收藏夹|⋯|", shown(bar));
        View root = fav.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertEquals(0, at[1]);
        // the bar's top edge shows the bar's own colour
        assertEquals(fav.getResources().getColor(R.color.sb), screen.getPixel(at[0] + bar.getWidth() / 2, at[1] + 1));
        RecyclerView list = fav.findViewById(R.id.a6l);
        Gateway.waitFor(() -> list.getChildCount() > 2 && shows(list.getChildAt(2)));
        assertEquals("纯棉四件套 1.8m床|30元券|返5.20元|到手价¥169|找相似|", shown(list.getChildAt(0)));
        assertEquals("失效|蓝牙耳机 降噪款|找相似|", shown(list.getChildAt(1)));
        assertEquals("猜你喜欢|", shown(list.getChildAt(2)));
    }
    @Test public void newUser() throws Exception { check("etao://newUserRebate", "com.taobao.sns.app.newuser.NewUserActivity"); }

    /** A web address whose query carries a url parameter (a redirect link) opens that address, not the parameter. */
    @Test public void webLinkWithAUrlParameter() throws Exception {
        open("etao://ws-setting-privacy"); // a screen to leave from
        String link = "https://m.cyrarex.com/go?url=" + Uri.encode("https://m.cyrarex.com/other");
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(link);
        Intent web = StartScreen.nextStarted();
        assertEquals(link, web.getStringExtra("url"));
    }

    /** The similar items list the served cells: the item asked about, the separator, then the similar items. */
    @Test public void similar() throws Exception {
        Activity similar = check("etao://similar?item_id=5301", "com.taobao.sns.app.similarity.SimilarActivity");
        RecyclerView list = similar.findViewById(R.id.bct);
        Gateway.waitFor(() -> list.getChildCount() > 2 && shows(list.getChildAt(2)));
        assertEquals("天猫|不锈钢保温杯 500ml|10元券|返2.50元|到手价¥59|¥79.00|包邮|", shown(list.getChildAt(0)));
        assertEquals("相似宝贝推荐|", shown(list.getChildAt(1)));
        assertEquals("真空保温杯 350ml|返1.80元|到手价¥45|", shown(list.getChildAt(2)));
    }
    @Test public void footprint() throws Exception { check("etao://footprint", "com.taobao.sns.footprint.FootprintActivity"); }

    /** The message centre (signed in) lists in its first tab the messages that its request answers. */
    @Test public void message() throws Exception {
        Login.login(false);
        Activity msg = check("etao://ws-message", "com.taobao.sns.app.message.MessageActivity");
        Gateway.waitFor(() -> hasText(msg.getWindow().getDecorView(), "Your rebate of 3.20 is in"));
        assertTrue(hasText(msg.getWindow().getDecorView(), "Rebate arrived"));
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
    @Test public void preLogin() throws Exception { check("etao://pre-login", "com.taobao.sns.app.uc.PreLoginActivity"); }

    /** A link whose web page is on no trusted domain is not opened: home comes instead; "return" just closes. */
    @Test public void callUpRefusesUntrustedPages() throws Exception {
        check("etao://webview?url=https%3A%2F%2Fevil.example%2Fa.html", "com.taobao.etao.app.home.view.NewHomeActivity");
        Activity back = open("etao://return");
        assertTrue(back instanceof CallUpActivity && back.isFinishing());
    }

    /** A link to a page on a trusted domain opens it in the web screen. */
    @Test public void webPage() throws Exception {
        check("etao://webview?url=https%3A%2F%2Fh5.m.etao.com%2Fa.html", "com.taobao.sns.activity.ISWebViewActivity");
    }

    /** The fragment container shows the fragment that the link names. */
    @Test public void fragmentContainer() throws Exception {
        FragmentActivity host = (FragmentActivity) check("etao://fragment-container?fragmentClassName="
                + "com.taobao.sns.app.rebateorder.view.RebateOrderFragment", "com.taobao.sns.fragment.FragmentContainerActivity");
        assertEquals("com.taobao.sns.app.rebateorder.view.RebateOrderFragment",
                host.getSupportFragmentManager().getFragments().get(0).getClass().getName());
    }

    /** A route the table lacks opens home. */
    @Test public void unknownRouteOpensHome() throws Exception {
        check("etao://no-such-page", "com.taobao.etao.app.home.view.NewHomeActivity");
    }
}
