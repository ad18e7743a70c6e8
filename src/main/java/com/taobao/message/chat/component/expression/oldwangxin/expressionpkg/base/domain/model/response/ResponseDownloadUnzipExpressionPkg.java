/*
 * A plain mutable holder with no logic: whoever reports the download fills it through the setters,
 * and readers get the values back unchanged, with no check on the progress range or on which of
 * list and error is set.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;

import java.util.List;

/**
 * State of one package download: the package, the progress (0..100), the unzipped expressions
 * when done, or the error.
 */
public class ResponseDownloadUnzipExpressionPkg extends MsgRoot {
    /**
     * The package this state belongs to, kept by reference.
     */
    private ExpressionPkg expressionPkg;
    private int progress;
    /**
     * Null until set; the class makes no copy, so the list passed in is the one kept and returned.
     */
    private List<Expression> list;
    private ExpressionPkgDownloadUnzipError expressionPkgsPrepareError;

    public ExpressionPkg getExpressionPkg() {
        return expressionPkg;
    }

    public void setExpressionPkg(ExpressionPkg expressionPkg) {
        this.expressionPkg = expressionPkg;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<Expression> getList() {
        return list;
    }

    public void setList(List<Expression> list) {
        this.list = list;
    }

    public ExpressionPkgDownloadUnzipError getExpressionPkgsPrepareError() {
        return expressionPkgsPrepareError;
    }

    public void setExpressionPkgsPrepareError(ExpressionPkgDownloadUnzipError expressionPkgsPrepareError) {
        this.expressionPkgsPrepareError = expressionPkgsPrepareError;
    }
}
