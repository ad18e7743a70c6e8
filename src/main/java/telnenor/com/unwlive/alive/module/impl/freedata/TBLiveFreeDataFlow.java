/*
 * Runs a free-data check when asked: it stops on non-mobile networks, shows a long toast when
 * TaoLiveConfig turns free data off, and otherwise consumes a one-shot permission set through
 * enableCheckFreeData. checkFreeDataFlow is the entry point and leads into showFreeDataView.
 */
package telnenor.com.unwlive.alive.module.impl.freedata;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.gardelix.adapter.freedata.IFreeDataFlow;
import com.taobao.etao.R;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;

public class TBLiveFreeDataFlow implements IFreeDataFlow {
    /**
     * False by default, so a check that gets past the network and config tests does nothing until
     * enableCheckFreeData(true) is called.
     */
    private boolean mEnable;

    @Override
    public void checkFreeDataFlow(Context context, View container) {
        showFreeDataView(context, container);
    }

    @Override
    public void enableCheckFreeData(boolean enable) {
        mEnable = enable;
    }

    private void showFreeDataView(final Context context, final View container) {
        if (!AndroidUtils.isNetworkMobileType(context)) {
            return;
        }

        // The toast path returns before the flag is read, so an enabled flag survives and is still
        // available for a later call.
        if (!TaoLiveConfig.enableFreeData()) {
            Toast.makeText(context, context.getString(R.string.ae1), Toast.LENGTH_LONG).show();
            return;
        }

        if (!mEnable) {
            return;
        }

        // Clearing the flag makes the check pass once per enabling: a second call without
        // re-enabling returns at the test above.
        mEnable = false;
    }

    private void hideFreeDataView(final View container) {

        if (container != null) {
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setDuration(500);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    container.setVisibility(View.GONE);
                    container.setClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            container.setAnimation(anim);
            anim.start();
        }
    }
}
