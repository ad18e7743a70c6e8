/*
 * Drives a chat-style text input bar that is inflated lazily from a ViewStub. onCreateView
 * inflates the bar once and wires its send button, clear button, keyboard action and text watcher.
 * Both the send button and the keyboard action pass the current text to the subclass's
 * onEditTextSend. showContentView and hideContentView move and hide the bar, and showKeyBoard and
 * hideKeyBoard drive the soft keyboard through KeyboardUtils. Every method first checks the static
 * $ipChange field; when it holds an IpChange, the call and its arguments go through ipc$dispatch
 * and the method's own body is skipped.
 */
package com.taobao.taolive.room.ui.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.ui.view.NoPasteEditText;
import com.taobao.taolive.room.utils.KeyboardUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public abstract class AbsInputFrame implements View.OnClickListener {
    /**
     * Shared by all instances because it is static; while it is null, every method runs its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    public View mClearBtn;
    public View mContentView;
    public NoPasteEditText mEditText;
    /**
     * Nothing in this class assigns a value; hideKeyBoard resets it to null whenever the keyboard
     * is hidden.
     */
    public String mInputType;
    private Context mContext;

    public AbsInputFrame(Context context) {
        this.mContext = context;
    }

    public View getContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getContentView.()Landroid/view/View;", new Object[]{this});
        }
        return this.mContentView;
    }

    /**
     * Inflation happens only when a stub is given and no content view exists yet, so a repeated
     * call keeps the first inflated bar and its listeners.
     */
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        } else if (viewStub != null && this.mContentView == null) {
            viewStub.setLayoutResource(R.layout.xz);
            this.mContentView = viewStub.inflate();
            // Raises one child of the bar by an elevation of 1 so it draws above views at the
            // default elevation.
            ViewCompat.setElevation(this.mContentView.findViewById(R.id.bjg), 1.0f);
            this.mEditText = (NoPasteEditText) this.mContentView.findViewById(R.id.bjk);
            this.mClearBtn = this.mContentView.findViewById(R.id.bjh);
            this.mClearBtn.setOnClickListener(this);
            View findViewById = this.mContentView.findViewById(R.id.bjj);
            if (findViewById != null) {
                findViewById.setVisibility(View.VISIBLE);
            }
            findViewById.setOnClickListener(this);
            // Tapping the bar's container, outside its buttons and field, hides the keyboard and
            // clears mInputType.
            this.mContentView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    } else {
                        AbsInputFrame.this.hideKeyBoard();
                    }
                }
            });
            this.mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public static transient volatile IpChange $ipChange;

                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return ((Boolean) ipChange.ipc$dispatch("onEditorAction.(Landroid/widget/TextView;ILandroid/view/KeyEvent;)Z", new Object[]{this, textView, new Integer(i), keyEvent})).booleanValue();
                    }
                    // An IME action arrives with a null event; a hardware key sends only on
                    // ACTION_DOWN, so one press does not send twice. Returning true consumes every
                    // action, including the key-up.
                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        AbsInputFrame.this.onEditTextSend(AbsInputFrame.this.mEditText.getText().toString());
                    }
                    return true;
                }
            });
            // Shows the clear button only while the field holds text, so "" hides it and "a" shows
            // it.
            this.mEditText.addTextChangedListener(new TextWatcher() {
                public static transient volatile IpChange $ipChange;

                public void afterTextChanged(Editable editable) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("afterTextChanged.(Landroid/text/Editable;)V", new Object[]{this, editable});
                    } else if (TextUtils.isEmpty(AbsInputFrame.this.mEditText.getText())) {
                        AbsInputFrame.this.mClearBtn.setVisibility(View.GONE);
                    } else {
                        AbsInputFrame.this.mClearBtn.setVisibility(View.VISIBLE);
                    }
                }

                // Without a dispatch target, this method and onTextChanged do nothing; only
                // afterTextChanged acts.
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("beforeTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, charSequence, new Integer(start), new Integer(count), new Integer(after)});
                    }
                }

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, charSequence, new Integer(start), new Integer(before), new Integer(count)});
                    }
                }
            });
        }
        // Runs even when nothing was inflated; onResume then does nothing if mEditText is still
        // null.
        onResume();
    }

    /**
     * Makes the bar visible again and leaves its translation as it was.
     */
    public void reset(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reset.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        View view = this.mContentView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the resume to the no-paste field, once the field exists.
     */
    private void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        NoPasteEditText noPasteEditText = this.mEditText;
        if (noPasteEditText != null) {
            noPasteEditText.onResume();
        }
    }

    /**
     * Drops only the content view reference; mEditText and mClearBtn keep their views, and a later
     * showContentView or hideContentView does nothing.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        this.mContentView = null;
    }

    /**
     * One listener serves both buttons, which are told apart by view id; any other id is ignored.
     */
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        } else if (view.getId() == R.id.bjj) {
            onEditTextSend(this.mEditText.getText().toString());
        } else if (view.getId() == R.id.bjh) {
            // Setting empty text fires afterTextChanged, which then hides the clear button.
            this.mEditText.setText("");
        }
    }

    /**
     * Asks KeyboardUtils to show the keyboard for the edit field with flag 0 and logs whether it
     * reported success, without retrying.
     */
    public void showKeyBoard() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showKeyBoard.()V", new Object[]{this});
            return;
        }
        boolean showKeyboard = KeyboardUtils.showKeyboard(this.mEditText, 0);
        TLiveAdapter instance = TLiveAdapter.getInstance();
        instance.getTLogAdapter().logd("show key board:", "" + showKeyboard);
    }

    /**
     * Hiding the keyboard also forgets the current input type, so each later opening starts with
     * mInputType at null.
     */
    public void hideKeyBoard() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideKeyBoard.()V", new Object[]{this});
            return;
        }
        KeyboardUtils.hideKeyboard(this.mEditText, null);
        this.mInputType = null;
    }

    /**
     * Shifts the bar up by i pixels, usually a keyboard height. For example, i = 600 sets
     * translationY to -600 so the bar sits just above a 600-pixel keyboard.
     */
    public void showContentView(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showContentView.(I)V", new Object[]{this, new Integer(i)});
            return;
        }
        View view = this.mContentView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            ViewCompat.setTranslationY(this.mContentView, -i);
        }
    }

    public void hideContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideContentView.()V", new Object[]{this});
            return;
        }
        View view = this.mContentView;
        if (view != null) {
            // INVISIBLE keeps the bar's layout space. The translation is reset so a later show
            // starts from zero offset.
            view.setVisibility(View.INVISIBLE);
            ViewCompat.setTranslationY(this.mContentView, 0.0f);
        }
    }

    /**
     * Called with the field's full text, which may be empty, for a send click or for an editor
     * action. The field is not cleared here, so a subclass that wants that must do it itself.
     */
    public abstract void onEditTextSend(String text);
}
