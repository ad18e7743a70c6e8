/*
 * Shows a swipeable first-run guide, one page per entry in the "pic_small" asset folder, and
 * leaves it by recording the app version and switching to panel 29. init decodes every page
 * bitmap, retrying all of them at half size after an OutOfMemoryError, wraps each bitmap in an
 * inflated page and hands the pages to the banner container. Touches go through a GestureDetector
 * whose CommonGestureDetector posts messages back to handleMessage. That method counts messages
 * 30001 and 30002 while the last page is showing. onDestroy recycles the bitmaps that init and
 * handleMessage share.
 */
package com.cyrarex.mobile.start.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.gesturedetector.CommonGestureDetector;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.youhui.uicomponent.gallery.CommonBannerContainer;
import com.cyrarex.util.TaoHelper;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.util.LocalDisplay;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements Handler.Callback {

    /**
     * Name of the private SharedPreferences file that setGuide writes the version into.
     */
    public static final String SP_GUIDE        = "first_init_29";
    private CommonBannerContainer gallereyContainer;
    private Bitmap[] bitmaps = null;
    private ArrayList<View> views;

    /**
     * Counter that handleMessage changes only while the last page is current; goHomePage runs once
     * it exceeds 1.
     */
    private int times = 0;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.guide);
            init();
            // The handler is created before the detector because CommonGestureDetector is built
            // with it.
            handler = new Handler(this);
            detector = new GestureDetector(this, new CommonGestureDetector(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {

        return false;
    }

    @Override
    public int getPanelID() {
        return 0;
    }

    private void init()
    {

        String[] fileNames = null;
        try {
            // Only the count of entries here matters; pages are loaded as 1.png, 2.png and so on
            // rather than by these names.
            fileNames = TaoApplication.context.getResources().getAssets().list("pic_small");
        } catch (IOException e) {
            e.printStackTrace();
        }

        bitmaps = new Bitmap[fileNames.length];
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout layout;
        views = new ArrayList<View>();

        for (int i = 0; i < fileNames.length; i++) {
            try {
                // Sample size 1 decodes at full resolution, and the name is index plus one, so i =
                // 0 loads "1.png".
                bitmaps[i] = getBootBitmap((i + 1) + ".png", 1);

            } catch (OutOfMemoryError e) {
                // Out of memory: release what was loaded and reload everything at half size
                for (int k = 0; k < fileNames.length; k++) {
                    if (bitmaps[k] != null) {
                        bitmaps[k].recycle();
                        bitmaps[k] = null;
                    }
                }
                // Reloads every page with inSampleSize 2, which halves width and height and needs
                // about a quarter of the memory. The break then ends the outer loop because all
                // entries are already filled.
                for (int k = 0; k < fileNames.length; k++) {
                    bitmaps[k] = getBootBitmap((k + 1) + ".png", 2);
                }

                break;
            }
        }

        for (int i = 0; i < fileNames.length; i++) {
            layout = (RelativeLayout) inflater.inflate(R.layout.pic_one, null);
            ImageView v = (ImageView) layout.findViewById(R.id.pic);
            v.setImageBitmap(bitmaps[i]);
            views.add(layout);
            // Only the last page gets the touch listener and click handler, so a tap there leaves
            // the guide.
            if (i == fileNames.length - 1) {
                layout.setOnTouchListener(itemSelectListener);
                layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        goHomePage();
                    }
                });
            }
        }

        gallereyContainer = (CommonBannerContainer) findViewById(R.id.guide_commonbanner);
        // The margin is given in dp and converted to pixels for the current screen: 8 dp becomes
        // 16 px at density 2.0.
        gallereyContainer.setFuckingMarginBottom(LocalDisplay.dp2px(8.0F));
        gallereyContainer.setDotViewImageId(R.drawable.guide_dot);
        gallereyContainer.setmDotViewPadingLeft(0);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        gallereyContainer.setmViewPagerLayoutParams(p);
        gallereyContainer.initViews(views, false, false, false);

    }
    private GestureDetector detector;

    private View.OnTouchListener itemSelectListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            return detector.onTouchEvent(event);
        };
    };

    /**
     * Every touch reaches the detector first. When the detector reports the event as handled, it
     * is turned into ACTION_CANCEL before normal dispatch, so child views see their gesture
     * cancelled.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (detector.onTouchEvent(ev)){
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setGuide() {
        SharedPreferences sp = getSharedPreferences(SP_GUIDE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores the current version name under "appVersion"; commit writes synchronously before
        // goHomePage switches panels.
        editor.putString("appVersion", TaoHelper.getVersionName(TaoApplication.context));
        editor.commit();
    }

    private void goHomePage(){
        setGuide();
        PanelManager.getInstance().switchPanel(29, null, null);
        finish();
    }

    public Bitmap getBootBitmap(String mBootImageFileName,int inSampleSize) {
        // On screens with density 1.5 or less the name gets the "pic_small/" prefix, e.g. "3.png"
        // becomes "pic_small/3.png". Higher densities read the same name from the asset root.
        if (TaoApplication.ScreenDensity <= 1.5) {//低分辨率
            mBootImageFileName = "pic_small/" + mBootImageFileName;
        }
        InputStream fis = null;
        Bitmap bitmap = null;
        try {

            fis = getResources().getAssets().open(mBootImageFileName);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize=inSampleSize;
            // Any exception while opening or decoding is printed and null is returned.
            // OutOfMemoryError is an Error rather than an Exception, so it passes through to the
            // retry in init.
            bitmap = BitmapFactory.decodeStream(fis, null, opt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both codes act only on the last page: 30001 increments times and goes home once it
        // reaches 2, while 30002 decrements it. Returning false lets the Handler's own
        // handleMessage run as well.
        switch (msg.what) {
            case 30001:
                    if (gallereyContainer.getCurrentIndex() == (bitmaps.length - 1)) {
                        times += 1;
                        if (times > 1) {
                            goHomePage();
                        }
                    }
                break;
            case 30002:
                if (gallereyContainer.getCurrentIndex() == (bitmaps.length - 1)) {
                    times -= 1;
                }
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Recycles each loaded bitmap once the activity is destroyed; null entries left by failed
        // decodes are skipped.
        if (bitmaps != null) {
            for (Bitmap bmp : bitmaps) {
                if (bmp != null) {
                    bmp.recycle();
                }
            }
            System.gc();
        }

    }

}
