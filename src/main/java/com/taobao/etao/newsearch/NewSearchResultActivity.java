/*
 * Hosts the search result screen. onCreate sets up the layout, an optional themed header
 * background, and a single SearchResultFragment in the fragment container. The theme image loads
 * asynchronously, and on success a posted task crops the rendered view down to its top strip.
 * onNewIntent does not update this screen in place: it routes to a fresh search result page with
 * the new extras and finishes this one. Every lifecycle method first checks the static $ipChange
 * hook, and ipc$super together with the super$ helpers lets that hook call the superclass
 * versions.
 */
package com.taobao.etao.newsearch;

import telnenor.com.unwimage.UNWImageView;
import telnenor.com.unwimage.interfaces.DownloadLisenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telnenor.UNWThemeManager;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.dxcontainer.DXContainerGlobalCenter;
import com.taobao.etao.R;
import com.taobao.etao.newsearch.dx.UNWStickLayout;
import com.taobao.etao.newsearch.utils.SearchRouter;
import com.taobao.etao.newsearch.view.fragment.SearchResultFragment;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.BitmapUtils;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.StatusBarUtil;

import java.util.Iterator;
import java.util.List;

public class NewSearchResultActivity extends ISBaseActivity {
    public static transient volatile IpChange $ipChange;
    /**
     * Header background image; it is assigned in onCreate before the theme listener that reads it
     * is attached.
     */
    public UNWImageView mSearchBgView;
    private View rootView;
    /**
     * Holds either the fragment restored by the FragmentManager or a newly added one; onCreate
     * adds a new fragment only when no SearchResultFragment is found.
     */
    private SearchResultFragment searchResultFragment;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            setContentView(R.layout.activity_newsearchresult);
            this.rootView = findViewById(R.id.root_view);
            this.rootView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            this.mSearchBgView = (UNWImageView) findViewById(R.id.search_background);
            StatusBarUtil.removeStatusBar(this);
            // Registers UNWStickLayout globally with the container center rather than for this
            // screen alone, and it does so on every onCreate while the switch is on.
            if (SwitchConsult.isUseLogSearchStick()) {
                DXContainerGlobalCenter.registerGlobalIDXCLayout(new UNWStickLayout());
            }
            // Without a global theme model the header keeps whatever the layout defines, and no
            // listener is attached.
            if (UNWThemeManager.getInstance().getGlobalThemeModel() != null) {
                this.mSearchBgView.setAnyImageUrl(UNWThemeManager.getInstance().getGlobalThemeModel().getHomePageBg());
                this.mSearchBgView.setImageScaleType(ImageView.ScaleType.FIT_XY);
                this.mSearchBgView.setDownLoadListener(new DownloadLisenter() {
                    public static transient volatile IpChange $ipChange;

                    @Override // telnenor.com.unwimage.interfaces.DownloadLisenter
                    public void onFail(String url, String errorCode, String errorMsg) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                            ipChange2.ipc$dispatch("onFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, url, errorCode, errorMsg});
                        }
                    }

                    @Override // telnenor.com.unwimage.interfaces.DownloadLisenter
                    public void onSuccess(String url) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            // Posting runs the crop later on the view's UI thread, after this
                            // callback has returned.
                            NewSearchResultActivity.this.mSearchBgView.post(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                @Override // java.lang.Runnable
                                public void run() {
                                    IpChange ipChange3 = $ipChange;
                                    if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                        try {
                                            // A zero height means the view has no laid-out size to
                                            // capture, so the crop is skipped.
                                            if (NewSearchResultActivity.this.mSearchBgView.getHeight() > 0) {
                                                Bitmap convertViewToBitmap = BitmapUtils.convertViewToBitmap(NewSearchResultActivity.this.mSearchBgView);
                                                // Keeps only the top strip of the captured view,
                                                // full measured width by 120dp, and shows it as the
                                                // image. If that region extends past the captured
                                                // bitmap, createBitmap throws
                                                // IllegalArgumentException, which is caught below.
                                                NewSearchResultActivity.this.mSearchBgView.setBitmap(Bitmap.createBitmap(convertViewToBitmap, 0, 0, NewSearchResultActivity.this.mSearchBgView.getMeasuredWidth(), LocalDisplay.dp2px(120.0f)));
                                            }
                                        } catch (Throwable th) {
                                            // Any capture or crop failure is only logged, leaving
                                            // the originally loaded image in place.
                                            th.printStackTrace();
                                        }
                                    } else {
                                        ipChange3.ipc$dispatch("run.()V", new Object[]{this});
                                    }
                                }
                            });
                        } else {
                            ipChange2.ipc$dispatch("onSuccess.(Ljava/lang/String;)V", new Object[]{this, url});
                        }
                    }
                });
            }
            AutoUserTrack.NewSearchResultPage.createForActivity(this);
            // The transaction is begun before the lookup and is committed only when a new fragment
            // is added.
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            if (supportFragmentManager != null) {
                // After the activity is recreated, the FragmentManager already holds the restored
                // fragment, and reusing it avoids stacking a second SearchResultFragment in the
                // container.
                List<Fragment> fragments = supportFragmentManager.getFragments();
                if (fragments != null && fragments.size() > 0) {
                    Iterator<Fragment> it = fragments.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Fragment next = it.next();
                        if (next instanceof SearchResultFragment) {
                            this.searchResultFragment = (SearchResultFragment) next;
                            break;
                        }
                    }
                }
                if (this.searchResultFragment == null) {
                    this.searchResultFragment = new SearchResultFragment();
                    beginTransaction.add(R.id.fragment_container, this.searchResultFragment).commit();
                    return;
                }
                // The found fragment is already attached, so the open transaction is left
                // uncommitted.
                return;
            }
            // Fallback when no manager is available: a new fragment is added without any lookup.
            this.searchResultFragment = new SearchResultFragment();
            beginTransaction.add(R.id.fragment_container, this.searchResultFragment).commit();
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
        } else {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onNewIntent(intent);
            Bundle extras = intent.getExtras();
            // Routes to a new search result page carrying the new intent's extras, which may be
            // null, then finishes this instance. Each new search therefore replaces the screen
            // instead of refreshing it.
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(SearchRouter.PAGE_NEW_SEARCH_RESULT, extras, 1000);
            finish();
            return;
        }
        ipChange.ipc$dispatch("onNewIntent.(Landroid/content/Intent;)V", new Object[]{this, intent});
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
        } else {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
        } else {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        }
    }

    /**
     * Each case maps the hash of a dispatched method name to the matching super$ helper, so the
     * hook can invoke the superclass lifecycle method. An unknown name throws
     * InstantReloadException, which is rethrown unchecked.
     */
    public static Object ipc$super(NewSearchResultActivity activity, String methodName, Object... args) {
        try {
            switch (methodName.hashCode()) {
                case -1512649357:
                    activity.super$onResume();
                    return null;
                case -1504501726:
                    activity.super$onDestroy();
                    return null;
                case -641568046:
                    activity.super$onCreate((Bundle) args[0]);
                    return null;
                case 797441118:
                    activity.super$onPause();
                    return null;
                case 1264052993:
                    activity.super$onNewIntent((Intent) args[0]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/newsearch/NewSearchResultActivity"));
            }
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These helpers exist because only code inside this class can call the superclass
     * implementation for this instance.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
