/*
 * Hosts a full-screen page with no action bar that shows one ChatTextDetailFragment, built from
 * four string extras of the launching Intent. onCreate inflates the layout, sets the fullscreen
 * window flag and hides the support action bar. Only on a fresh start does it add the fragment to
 * its container. finish closes the page with an exit animation. When the static $ipChange hook is
 * set, each method hands its call to ipc$dispatch instead of running its own body, and ipc$super
 * lets that hook reach the superclass methods.
 */
package com.taobao.message.chat.message.text.textdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class ChatTextDetailActivity extends AppCompatActivity {

    /**
     * Static hook shared by every instance; while it is null, each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[] { this, savedInstanceState });
            return;
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.alimp_activity_chat_text_detail);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            if(getSupportActionBar() != null){
                getSupportActionBar().hide();
            }
            // After a recreation the fragment manager restores the fragment it already holds, so
            // adding again here would stack a second copy; commitAllowingStateLoss also lets the
            // commit go through after state has been saved instead of throwing.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.asy, createFragment(getIntent())).commitAllowingStateLoss();
            }
        }
    }

    private Fragment createFragment(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Fragment) ipChange
                    .ipc$dispatch(
                            "createFragment.(Landroid/content/Intent;)Landroidx/fragment/app/Fragment;",
                            new Object[] { this, intent });
        }

        // Reads each extra under the fragment's own key constant, so sender and fragment agree on
        // names; a missing extra arrives as null, and a null or empty content makes the fragment
        // close this activity.
        return ChatTextDetailFragment.newInstance(
                intent.getStringExtra(ChatTextDetailFragment.ARG_IDENTIFIER),
                intent.getStringExtra(ChatTextDetailFragment.ARG_BIZ_TYPE),
                intent.getStringExtra(ChatTextDetailFragment.ARG_DETAIL_CONTENT),
                intent.getStringExtra(ChatTextDetailFragment.ARG_DETAIL_PAGE_NAME));
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("finish.()V", new Object[] { this });
            return;
        } else {
            super.finish();
            // Passing zero as the enter animation leaves the page below unanimated, while the dn
            // resource plays as this page leaves.
            overridePendingTransition(0, R.anim.dn);
        }
    }

    /**
     * Picks the superclass call by the hash code of methodName: one value reaches super$finish,
     * another reaches super$onCreate, and any other name throws InstantReloadException; every
     * throwable is passed on unwrapped through rethrow$.
     */
    public static Object ipc$super(ChatTextDetailActivity activity, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            if (hashCode != -641568046) {
                if (hashCode != 1150324634) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/message/chat/message/text/textdetail/ChatTextDetailActivity"));
                }
                activity.super$finish();
                return null;
            }
            activity.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot call super on an instance, so ipc$super needs these private bridges
     * to reach the AppCompatActivity implementations.
     */
    private void super$finish() {
        super.finish();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
