package com.taobao.sns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.message.launcher.init.SdkInitManager;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.orange.OrangeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAlipay;
import telnenor.com.unwbase.interfaces.IIM;

/**
 * The program's start under Robolectric: the manifest's application (ISApplication), then the launcher
 * activity and each screen that it goes on to by itself; prints the screen reached and saves a screenshot.
 * With -Dstart.activity=CLASS (and -Dstart.uri=URI) it opens that screen instead. Gateway answers come from the
 * folder -Dstart.answers (default src/test/resources/gateway/etao-home), served on this machine, unless
 * -Dmtop.base names a server. -Dstart.consent=true accepts the first run's privacy dialog, as a user would (with
 * -Dstart.activity: the terms count as accepted before, so the app's init runs before that screen opens).
 * Run it as the README says: mvn -q test -Dtest=StartScreen [-Dstart.activity=...] [-Dstart.uri=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    /** Starts an activity as the system would and follows the activities it starts, until one stays. */
    public static Activity run(Intent intent) throws Exception {
        Activity shown = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            if (intent.getComponent() == null) {
                intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
                intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(intent, 0).getComponentInfo().getComponentName());
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            shown = activity;
            intent = nextStarted();
        }
        return shown;
    }

    /** The next activity that the program asked to start, if any. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets posted work and background requests finish. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * As on a device whose user accepted the terms before: the app's whole init (EtaoInit) runs, and what it asks the
     * gateway for (the remote config's namespaces among it) is answered.
     */
    public static void initApp() throws InterruptedException {
        com.taobao.sns.activity.LaunchActivity.setReadPrivacy();
        com.taobao.etao.EtaoInit.execInit(RuntimeEnvironment.getApplication());
        settle();
    }

    /**
     * As a new process, for a test that runs the start: the app's init not run, no remote config held or listened for,
     * nothing registered that its wx_config registers (the IM service, its link hook, payment) and the message SDK not
     * set up (it takes its set-up once a process). The tests of one run share the program's statics.
     */
    @SuppressWarnings("unchecked")
    public static void freshProcess() throws Exception {
        com.taobao.etao.EtaoInit.isHasInited = false;
        for (String held : new String[] {"mConfigs", "mListeners"}) {
            Field field = OrangeConfig.class.getDeclaredField(held);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(OrangeConfig.getInstance())).clear();
        }
        Field services = UNWManager.class.getDeclaredField("mServices");
        services.setAccessible(true);
        ((Map<Class<?>, Object>) services.get(UNWManager.getInstance())).keySet().removeAll(List.of(IIM.class, IAlipay.class));
        Field preprocessors = Nav.class.getDeclaredField("sPreprocessors");
        preprocessors.setAccessible(true);
        ((List<?>) preprocessors.get(null)).clear();
        Field injected = SdkInitManager.class.getDeclaredField("isInjectGlobalDependency");
        injected.setAccessible(true);
        injected.setBoolean(null, false);
        Field uiInjected = MessageUIInitManager.class.getDeclaredField("isInit");
        uiInjected.setAccessible(true);
        uiInjected.setBoolean(MessageUIInitManager.getInstance(), false);
    }

    /** The first view of the type in the tree under view (itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view under view (itself included) whose text is text, or null. */
    public static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view is shown (it and all its parents visible), of non-zero size and inside the window. */
    public static boolean shows(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** The non-empty texts of the text views under view (itself included) that show (see shows), in tree order. */
    public static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<>();
        addShownTexts(view, out);
        return out;
    }

    private static void addShownTexts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && shows(view)) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            addShownTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The shownTexts of view, each followed by "|" ("a|b|"; "" when none shows). */
    public static String shown(View view) {
        StringBuilder out = new StringBuilder();
        for (String text : shownTexts(view)) {
            out.append(text).append('|');
        }
        return out.toString();
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void start() throws Exception {
        String base = System.getProperty("mtop.base");
        try (Gateway gateway = base == null || base.isEmpty() ? Gateway.serveFolder(
                new File(System.getProperty("start.answers", "src/test/resources/gateway/etao-home"))) : null) {
            show();
        }
    }

    private void show() throws Exception {
        Intent intent = launcherIntent();
        String name = System.getProperty("start.activity");
        if (name != null && !name.isEmpty()) {
            String uri = System.getProperty("start.uri");
            intent = uri == null || uri.isEmpty() ? new Intent() : Intent.parseUri(uri, 0);
            intent.setClassName(RuntimeEnvironment.getApplication(), name);
            if (intent.getData() == null && uri != null && !uri.isEmpty() && !uri.startsWith("intent:")) {
                intent.setData(Uri.parse(uri));
            }
            if (Boolean.getBoolean("start.consent")) {
                initApp();
            }
        }
        Activity shown = run(intent);
        if (Boolean.getBoolean("start.consent") && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            Intent next = nextStarted();
            shown = next == null ? shown : run(next);
        }
        View root = shown.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder("Screen: " + shown.getClass().getName() + "\n");
        describe(root, "", tree);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                tree.append("Dialog: ").append(dialog.getClass().getName()).append('\n');
                describe(dialog.getWindow().getDecorView(), "", tree);
            }
        }
        System.out.println(tree);
        File out = new File(System.getProperty("start.screenshot", "target/start/screen.png"));
        out.getParentFile().mkdirs();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
