package com.taobao.sns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start under Robolectric: the manifest's application (ISApplication), then the launcher
 * activity and each screen that it goes on to by itself; prints the screen reached and saves a screenshot.
 * With -Dstart.activity=CLASS (and -Dstart.uri=URI) it opens that screen instead. Run it as the README says:
 * mvn -q test -Dtest=StartScreen [-Dstart.activity=...] [-Dstart.uri=...] [-Dmtop.base=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    /** Starts an activity as the system would and follows the activities it starts, until one stays. */
    public static Activity run(Intent intent) throws Exception {
        Activity shown = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            shown = activity;
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
                intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(intent, 0).getComponentInfo().getComponentName());
            }
        }
        return shown;
    }

    /** Lets posted work and background requests finish. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return main.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).getComponentInfo().getComponentName());
    }

    @Test
    public void start() throws Exception {
        Intent intent = launcherIntent();
        String name = System.getProperty("start.activity");
        if (name != null && !name.isEmpty()) {
            String uri = System.getProperty("start.uri");
            intent = uri == null || uri.isEmpty() ? new Intent() : Intent.parseUri(uri, 0);
            intent.setClassName(RuntimeEnvironment.getApplication(), name);
            if (intent.getData() == null && uri != null && !uri.isEmpty() && !uri.startsWith("intent:")) {
                intent.setData(Uri.parse(uri));
            }
        }
        Activity shown = run(intent);
        View root = shown.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder("Screen: " + shown.getClass().getName() + "\n");
        describe(root, "", tree);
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
