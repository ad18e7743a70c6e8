/*
 * Customizes the chat page: it keeps the title bar shown, turns on custom focus advice, returns
 * input plugins unchanged, and builds a product card for a goods-focus message. The card is filled
 * from a DetailObject that the IIM service parses out of the selected message's body content.
 * Clicking the card opens its url through the page router. The send button posts that url as a
 * text message through a UNWIMImpl conversation. Every method first reads the static $ipChange;
 * when it is set, the call goes to ipc$dispatch with the method's signature string and arguments,
 * and the local body is skipped.
 */
package com.taobao.sns.openim;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IIM;
import telnenor.com.unwim.DetailObject;
import telnenor.com.unwim.UNWIMImpl;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.List;

public class ChattingUICustomSample extends IMChattingPageUI {
    /**
     * Static and volatile, so one value is seen by all instances and threads; while it is null,
     * every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    public ChattingUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * Returns false unless dispatched, so the title view stays visible.
     */
    public boolean needHideTitleView(Fragment fragment, YWConversation yWConversation) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("needHideTitleView.(Landroidx/fragment/app/Fragment;Lcom/alibaba/mobileim/conversation/YWConversation;)Z", new Object[]{this, fragment, yWConversation})).booleanValue();
    }

    /**
     * The message at index i supplies the text for getDetailObject. The card is inflated with no
     * parent, so the caller must attach it.
     */
    public View getCustomGoodsFocusView(List<YWMessage> list, int i, BaseAdapter baseAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("getCustomGoodsFocusView.(Ljava/util/List;ILandroid/widget/BaseAdapter;)Landroid/view/View;", new Object[]{this, list, new Integer(i), baseAdapter});
        }
        String content = list.get(i).getMessageBody().getContent();
        View inflate = LayoutInflater.from(AppCoreInit.sApplication).inflate(
                R.layout.lj, null);
        EtaoDraweeView etaoDraweeView = (EtaoDraweeView) inflate.findViewById(R.id.a3z);
        TextView textView = (TextView) inflate.findViewById(R.id.a41);
        TextView textView2 = (TextView) inflate.findViewById(R.id.a40);
        TextView textView3 = (TextView) inflate.findViewById(R.id.b_0);
        IIM iim = UNWManager.getInstance().getService(IIM.class);
        // detailObject is captured by both click listeners below, so they read its url when the
        // click happens, not when the card is built.
        DetailObject detailObject = (DetailObject) iim.getDetailObject(content);

        // Tapping the card navigates only when the url is non-empty; otherwise the click does
        // nothing.
        inflate.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    if (!TextUtils.isEmpty(detailObject.url)) {
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(detailObject.url);
                    }
                } else {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        // The send view is shown only when there is a url to send, so a card without a url never
        // exposes the send action.
        if (TextUtils.isEmpty(detailObject.url)) {
            textView3.setVisibility(View.GONE);
        } else {
            textView3.setVisibility(View.VISIBLE);
            textView3.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Sending needs both an IIM service and a non-empty logged-in user id;
                        // without either, the click silently does nothing.
                        IIM iim = UNWManager.getInstance().getService(IIM.class);
                        if (iim != null && !TextUtils.isEmpty(Login.getUserId())) {
                            String content = detailObject.url;
                            // The message text is the detail url itself, tagged with custom
                            // subtype 1 before sending.
                            YWMessage createTextMessage = YWMessageChannel.createTextMessage(content);
                            createTextMessage.setCustomMsgSubType(1);
                            // Only a UNWIMImpl can create the conversation used here; any other
                            // IIM implementation skips the send.
                            if (iim instanceof UNWIMImpl) {
                                ((UNWIMImpl) iim).createConversation().getMessageSender()
                                        .sendMessage(createTextMessage, 3000L, new IWxCallback() {
                                    public static transient volatile IpChange $ipChange;

                                    // The send result is only logged under "IIM"/"sendMessage":
                                    // success records a success entry, failure passes the error
                                    // info, and progress is ignored.
                                    public void onSuccess(Object... objArr) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                                            EtaoComponentManager.getInstance().getEtaoLogger().success("IIM", "sendMessage");
                                        } else {
                                            ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objArr});
                                        }
                                    }

                                    public void onError(int code, String info) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                                            EtaoComponentManager.getInstance().getEtaoLogger().error("IIM", "sendMessage", info);
                                        } else {
                                            ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                        }
                                    }

                                    public void onProgress(int i) {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                                            return;
                                        }
                                        ipChange.ipc$dispatch("onProgress.(I)V", new Object[]{this, new Integer(i)});
                                    }
                                });
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
        }

        // The image is set only for a non-empty pic, so otherwise the drawee keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(detailObject.pic)) {
            etaoDraweeView.setImageURI(Uri.parse(detailObject.pic));
        }
        // Empty title or price shows blank text rather than leaving the layout's default text.
        if (!TextUtils.isEmpty(detailObject.title)) {
            textView.setText(detailObject.title);
        } else {
            textView.setText("");
        }
        if (!TextUtils.isEmpty(detailObject.price)) {
            textView2.setText(detailObject.price);
        } else {
            textView2.setText("");
        }
        return inflate;
    }


    /**
     * Returns true unless dispatched.
     */
    public boolean enableCustomFocusAdvice() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("enableCustomFocusAdvice.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * The loop reads each plugin's id but discards it, so the same list instance is returned
     * unchanged, including null or empty lists.
     */
    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation yWConversation, List<YWInputViewPlugin> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("adjustCustomInputViewPlugins.(Landroidx/fragment/app/Fragment;Lcom/alibaba/mobileim/conversation/YWConversation;Ljava/util/List;)Ljava/util/List;", new Object[]{this, fragment, yWConversation, list});
        } else if (list != null && list.size() > 0) {
            for (YWInputViewPlugin yWInputViewPlugin : list) {
                yWInputViewPlugin.getId();
            }
        }
        return list;
    }

    /**
     * Handles no method names: every call builds an InstantReloadException naming the method and
     * its hash code, and throws it unchecked through rethrow$.
     */
    public static Object ipc$super(ChattingUICustomSample chattingUICustomSample, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/openim/ChattingUICustomSample"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is without a
        // throws clause; the RuntimeException return type only lets callers write "throw
        // rethrow$(...)".
        throw (T) thrown;
    }
}
