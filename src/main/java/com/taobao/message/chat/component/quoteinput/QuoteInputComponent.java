/*
 * Shows or hides the reply bar by pushing a new QuoteInputState through the presenter.
 * showQuoteInputComponent fills the state with the quote, the sender's name and the quote's text
 * turned into expression spans; hideQuoteInputComponent pushes a state marked empty. The view and
 * presenter are built on first request and then kept, while the model is created with the
 * component. The presenter's start does nothing, so the bar only changes through these two calls.
 */
package com.taobao.message.chat.component.quoteinput;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.expression.ExpressionTable;

/**
 * The bar above the input that shows the message being replied to (its sender and text).
 */
public class QuoteInputComponent extends BaseComponent<Object, QuoteInputState, QuoteInputView,
        QuoteInputComponent.QuoteInputPresenter, QuoteInputModel> {

    public static final String NAME = "component.message.chat.quoteInput";

    private final QuoteInputModel mModel = new QuoteInputModel();
    private QuoteInputView mView;
    private QuoteInputPresenter mPresenter;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public QuoteInputView getViewImpl() {
        if (mView == null) {
            mView = new QuoteInputView();
        }
        return mView;
    }

    @Override
    public QuoteInputPresenter getPresenterImpl() {
        if (mPresenter == null) {
            mPresenter = new QuoteInputPresenter();
        }
        return mPresenter;
    }

    @Override
    public QuoteInputModel getModelImpl() {
        return mModel;
    }

    /**
     * Shows the quoted message: its sender's name and its text (expressions as icons).
     */
    public void showQuoteInputComponent(Quote quote, String senderName) {
        QuoteInputState state = new QuoteInputState();
        state.state = "normal";
        state.setQuote(quote);
        state.setQuoteDisplayName(senderName);
        // A null quote gives empty text here instead of reading its content, and the quote itself
        // is still stored as null.
        state.setShowText(ExpressionTable.getExpressionStringWithCache(Env.getApplication(), quote == null ? "" : quote.getCont()));
        getPresenterImpl().setState(state);
    }

    public void hideQuoteInputComponent() {
        QuoteInputState state = new QuoteInputState();
        // Only the state string is set; quote, name and text are not filled on this new state.
        state.state = "empty";
        getPresenterImpl().setState(state);
    }

    public static class QuoteInputPresenter extends BaseReactPresenter<QuoteInputState> {
        @Override
        public void start() {
        }
    }
}
