/*
 * Assembles the expression panel component and forwards each call to its model, view or presenter.
 * The constructor builds the model and a presenter over that model and the already created view.
 * From then on, notify events go to the base class first and then to the presenter. Bar, GIF
 * button and tab calls go to the view, and size queries go to the model. If the presenter or view
 * field is ever null, it is rebuilt lazily.
 */
package com.taobao.message.chat.component.expression;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.component.expression.base.AbExpressionPresenter;
import com.taobao.message.chat.component.expression.model.ExpressionModel;
import com.taobao.message.chat.component.expression.presenter.ExpressionPresenter;
import com.taobao.message.chat.component.expression.view.ExpressionView;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.NotifyEvent;

/**
 * The annotation registers the component under NAME and asks for it to be preloaded.
 */
@ExportComponent(name = ExpressionComponent.NAME, preload = true)
public class ExpressionComponent extends BaseComponent<Object, ExpressionContract.State, ExpressionView, AbExpressionPresenter, ExpressionModel> implements ExpressionContract.IExpression {


    public static final String ID = "DefaultExpressionComponent";

    public static final String NAME = "component.message.chat.expression";

    private static final String TAG = "ExpressionComponent";
    private ExpressionPresenter expressionPresenter;
    private ExpressionModel expressionModel;
    /**
     * Created at field initialization, so the instance already exists when the constructor hands
     * it to the presenter.
     */
    private ExpressionView expressionView = new ExpressionView();

    public ExpressionComponent(String identifier, String datasourceType, Context context) {
        super();
        expressionModel = new ExpressionModel(identifier, datasourceType);
        // The presenter shares this same model and view, so getModelImpl and getViewImpl return
        // the objects it works on.
        expressionPresenter = new ExpressionPresenter(expressionModel, expressionView, identifier, datasourceType,context);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onReceive(NotifyEvent<?> notifyEvent) {
        super.onReceive(notifyEvent);
        // Base-class handling runs before the presenter sees the event.
        getPresenterImpl().onReceive(notifyEvent);
    }


    @Override
    public @Nullable
    ExpressionView getViewImpl() {
        // The field is set at construction, so this fallback applies only if it was cleared.
        if (expressionView == null) {
            expressionView = new ExpressionView();
        }
        return expressionView;
    }

    @Override
    public @Nullable
    AbExpressionPresenter getPresenterImpl() {
        // This path takes the identifier, the datasourceType param and the context from the
        // runtime context, not from constructor arguments.
        if (expressionPresenter == null) {
            expressionPresenter = new ExpressionPresenter(getModelImpl()
                    , getViewImpl()
                    , getRuntimeContext().getIdentifier()
                    , getRuntimeContext().getParam().getString("datasourceType")
                    ,getRuntimeContext().getContext());
        }

        return expressionPresenter;
    }

    @Override
    public @Nullable ExpressionModel getModelImpl() {
        return expressionModel;
    }

    @Override
    public void notifyUpdate() {
        // Delegates the update entirely to the presenter.
        getPresenterImpl().notifyUpdate();
    }

    @Override
    public void enableBar(boolean flag) {
        getViewImpl().enableBar(flag);
        // Disabling the bar also restricts the presenter to default expressions.
        if (!flag) {
            getPresenterImpl().onlyDefaultExpression();
        }
    }

    @Override
    public void setGifSearchBtnVisibility(boolean visibility) {
        getViewImpl().setGifSearchBtnVisibility(visibility);
    }

    @Override
    @UiThread
    public void setCurrentBarItem(int index) {
        getViewImpl().setCurrentBarItem(index);
    }

    @Override
    public int getExpressioPackageVOSize(){
        // Reads the package count from the model directly and bypasses the presenter.
        return getModelImpl().getExpressionPackageVOSize();
    }
}
