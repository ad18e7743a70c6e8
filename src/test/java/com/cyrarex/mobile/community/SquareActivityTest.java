package com.cyrarex.mobile.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taobao.sns.StartScreen.shown;
import static com.taobao.sns.StartScreen.shownTexts;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.view.pull.CommonListView;
import com.cyrarex.mobile.community.config.SquareConfig;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The square, opened by its etao://community_square link once the older app's start has fetched the config center: the
 * config's sections (taverns with their member counts, the car section, life experiences) above the best posts, which
 * come in pages of 20 under their section title; a shorter page ends the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest {

    @Test
    public void sectionsAndBestPostsShowAndAShortPageEndsTheList() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-square-rows")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // the older app's start fetches the config center (ConfigCenterInitAction); the square's sections are in it
            ConfigCenterModule.getInstance().startRquest(true);
            Gateway.waitFor(() -> SquareConfig.getInstance().getSquareConfigInfo() != null);
            JumpModule.jumpToPageByEtaoSchema("etao://community_square");
            Activity square = StartScreen.run(StartScreen.nextStarted());
            assertTrue(square instanceof SquareActivity);
            View root = square.getWindow().getDecorView();
            Gateway.waitFor(() -> shown(root).contains("1200人入驻|"));

            assertEquals(List.of("小栈", "居家栈", "1200人入驻", "数码栈", "860人入驻", "美妆栈", "男人车栈", "530人入驻",
                    "我的爱车", "保养提醒\n违章查询", "生活经验", "冬天怎么给车保暖", "男人车栈", "衣柜收纳三步走", "居家栈",
                    "旧手机还能做什么", "数码栈"), shownTexts(root).subList(0, 17));

            // below them the best posts: each its title, content, author and tavern
            ListView list = ((CommonListView) square.findViewById(R.id.listview)).getRefreshableView();
            list.setSelection(3);
            String firstPosts = "小栈|精华爆料|冬季加湿器怎么选|栈友分享：冬季加湿器怎么选的经验和踩过的坑。|栈友1|居家栈|小户型收纳心得|";
            Gateway.waitFor(() -> shown(root).startsWith(firstPosts));
            String posts = shown(root);
            assertTrue(posts, posts.startsWith(firstPosts));

            // scrolled to its end, the list asks for the next page as the finger lifts: a shorter one ends the list
            gateway.use("oldapp-square");
            list.setSelection(list.getCount() - 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            long t = SystemClock.uptimeMillis();
            float x = list.getWidth() / 2f;
            float y = list.getHeight() * 0.8f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - 100, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 100, 0));
            Gateway.waitFor(() -> shown(root).contains("暂时没有更多精华爆料了|"));
            String end = shown(root);
            assertTrue(end, end.contains("榨汁机测评|") && end.endsWith("暂时没有更多精华爆料了|") && !end.contains("保温杯怎么选"));
        }
    }

    @Test
    public void aConfigWithCarsButNoSpecialTavernStillShowsTheSquare() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-square-nospecial")) {
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            ConfigCenterModule.getInstance().startRquest(true);
            Gateway.waitFor(() -> SquareConfig.getInstance().getSquareConfigInfo() != null
                    && SquareConfig.getInstance().getSquareConfigInfo().getSpecialItems().isEmpty());
            gateway.use("oldapp-square-rows");
            try {
                JumpModule.jumpToPageByEtaoSchema("etao://community_square");
                Activity square = StartScreen.run(StartScreen.nextStarted());
                View root = square.getWindow().getDecorView();
                Gateway.waitFor(() -> shown(root).contains("1200人入驻|"));

                assertEquals(List.of("小栈", "居家栈", "1200人入驻", "数码栈", "860人入驻", "美妆栈", "生活经验", "冬天怎么给车保暖",
                        "男人车栈", "衣柜收纳三步走", "居家栈", "旧手机还能做什么", "数码栈"), shownTexts(root).subList(0, 13));
            } finally {
                // the other case here reads the served config with its special tavern
                ConfigCenterModule.getInstance().startRquest(true);
                Gateway.waitFor(() -> !SquareConfig.getInstance().getSquareConfigInfo().getSpecialItems().isEmpty());
            }
        }
    }
}
