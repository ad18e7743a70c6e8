/*
 * Shows a long chat text full screen and closes its host activity when the page is touched or the
 * text or a link in it is tapped. newInstance packs identifier, business type, content and page
 * name into the arguments Bundle. onCreate reads them back and builds a ChatTextDetailPresenter
 * with this fragment as its click listener. onCreateView inflates the layout and wires the touch
 * and click handlers, and onViewCreated either finishes the activity on empty content or asks the
 * presenter to render the text. The presenter exists only when arguments were set. Each method
 * defers to the static $ipChange hook when it is set.
 */
package com.taobao.message.chat.message.text.textdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.uikit.view.PatchedTextView;

/**
 * 长文字详情Fragment
 */
public class ChatTextDetailFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ChatTextDetailFragment";
    /**
     * Filled from the arguments in onCreate; when it is null or empty, onViewCreated finishes the
     * activity instead of rendering.
     */
    private String mDetailContent;
    private String mDetailPageName;
    private String mIdentifier;
    private String mBizType;
    /**
     * ChatTextDetailActivity reads its Intent extras under these same names, so a key changed here
     * changes what the activity forwards.
     */
    public static final String ARG_DETAIL_CONTENT = "key_text_detail_content";
    public static final String ARG_DETAIL_PAGE_NAME = "key_text_detail_pagename";
    public static final String ARG_IDENTIFIER = "key_identifier";
    public static final String ARG_BIZ_TYPE = "key_biz_type";

    /**
     * Bound in onCreateView and handed to the presenter in onViewCreated, which runs after it.
     */
    private PatchedTextView textView;
    /**
     * Stays null when the fragment has no arguments.
     */
    private ChatTextDetailPresenter chatTextDetailPresenter;

    /**
     * Values go into the arguments Bundle rather than into fields, so they survive the framework
     * recreating the fragment through its no-argument constructor and are read back in onCreate.
     */
    public static ChatTextDetailFragment newInstance(String identfier, String bizType, String detailContent, String detailPageName) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ChatTextDetailFragment) ipChange
                    .ipc$dispatch(
                            "newInstance.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/message/chat/message/text/textdetail/ChatTextDetailFragment;",
                            new Object[] { identfier, bizType, detailContent,
                                    detailPageName });
        }

        ChatTextDetailFragment fragment = new ChatTextDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DETAIL_CONTENT, detailContent);
        args.putString(ARG_DETAIL_PAGE_NAME, detailPageName);
        args.putString(ARG_IDENTIFIER, identfier);
        args.putString(ARG_BIZ_TYPE, bizType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[] { this, savedInstanceState });
            return;
        } else {
            super.onCreate(savedInstanceState);
            // Without arguments, all four strings and the presenter stay null; onViewCreated then
            // takes the empty-content branch and never touches the null presenter.
            if (getArguments() != null) {
                mDetailContent = getArguments().getString(ARG_DETAIL_CONTENT);
                mDetailPageName = getArguments().getString(ARG_DETAIL_PAGE_NAME);
                mIdentifier = getArguments().getString(ARG_IDENTIFIER);
                mBizType = getArguments().getString(ARG_BIZ_TYPE);
                chatTextDetailPresenter = new ChatTextDetailPresenter(this, mIdentifier, mBizType);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange
                    .ipc$dispatch(
                            "onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                            new Object[] { this, inflater, container,
                                    savedInstanceState });
        } else {
            View view = inflater.inflate(R.layout.my, container, false);
            textView = (PatchedTextView) view.findViewById(R.id.asz);
            // A touch anywhere on the root view goes to onTouch, which closes the page on the
            // first finger-down.
            view.setOnTouchListener(this);
            // Taps on the text close the page too; the presenter routes taps on link spans to this
            // same listener.
            textView.setOnClickListener(this);
            return view;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V",
                    new Object[] { this, view, savedInstanceState });
            return;
        } else {
            super.onViewCreated(view, savedInstanceState);

            // The check runs on the copied field, so content that is absent and content that is ""
            // both end the page before anything is drawn.
            if (TextUtils.isEmpty(mDetailContent)) {
                getActivity().finish();
            } else {
                chatTextDetailPresenter.showText(textView, mDetailContent);
            }
        }
    }

    @Override
    public void onClick(View v) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, v });
            return;
        }

        // getActivity returns null once the fragment is detached, so a late click does nothing
        // instead of failing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange
                    .ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z",
                            new Object[] { this, v, event });
        }

        // Only ACTION_DOWN ends the page and is consumed by returning true; every other action
        // returns false and is left for other handlers.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        getActivity().finish();
        return true;
    }

    /**
     * Picks the superclass call by the hash code of methodName: one value reaches
     * super$onViewCreated, another super$onCreate, and any other name throws
     * InstantReloadException.
     */
    public static Object ipc$super(ChatTextDetailFragment fragment, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            if (hashCode != -641568046) {
                if (hashCode != 1860817453) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/message/chat/message/text/textdetail/ChatTextDetailFragment"));
                }
                fragment.super$onViewCreated((View) args[0], (Bundle) args[1]);
                return null;
            }
            fragment.super$onCreate((Bundle) args[0]);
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
     * Private bridges that let the static ipc$super reach the Fragment implementations, which it
     * cannot call through super itself.
     */
    private void super$onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
