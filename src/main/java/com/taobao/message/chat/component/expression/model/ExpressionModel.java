/*
 * Turns expression packages fetched from an IExpressionService into view objects and keeps the
 * latest set in packageVOList. The service is looked up lazily from DelayInitContainer by identify
 * and dataSource, then cached. loadExpressionPackageVO asks the service for ExpressionPackageBo
 * items. On success it rebuilds packageVOList under a lock on that list, converting each package
 * and its nested expressions field by field, and then hands the callback a read-only view; errors
 * are only forwarded. When the static $ipChange hook is set, each method passes its call to that
 * hook, with its signature string and arguments, and skips its own body.
 */
package com.taobao.message.chat.component.expression.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.chat.component.expression.base.ExpressionVO;
import com.taobao.message.chat.component.expression.base.IExpressionModel;
import com.taobao.message.kit.core.DelayInitContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpressionModel implements IExpressionModel {
    public static transient volatile IpChange $ipChange;
    private String identify;
    private String dataSource;
    private IExpressionService expressionService;
    /**
     * Shared between the load callback and getExpressionPackageVOSize, and also the lock object
     * both synchronize on. Other code that changes this public list without holding that lock can
     * run alongside a reload and interleave with it.
     */
    public List<ExpressionPackageVO> packageVOList = new ArrayList<>();

    public ExpressionModel(String identify, String dataSource) {
        this.dataSource = dataSource;
        this.identify = identify;
    }

    @Override
    public void loadExpressionPackageVO(final ILoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadExpressionPackageVO.(Lcom/taobao/message/chat/component/expression/base/IExpressionModel$ILoadCallback;)V", new Object[]{this, callback});
        } else if (getExpressionService() instanceof IExpressionService) {
            getExpressionService().loadExpressionPackageVO(new IExpressionService.ILoadCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(List<ExpressionPackageBo> data) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onSuccess.(Ljava/util/List;)V", new Object[]{this, data});
                        return;
                    }
                    // Clearing and refilling under one lock means getExpressionPackageVOSize sees
                    // either the old count or the new one, never the empty list in between; the
                    // conversion itself runs while the lock is held.
                    synchronized (packageVOList) {
                        packageVOList.clear();
                        packageVOList.addAll(convertExpressionPackageList(data));
                    }
                    if (null != callback) {
                        // The wrapper is a live view of packageVOList rather than a copy, so the
                        // callback's list changes when a later load refills it; it is created
                        // after the lock has been released.
                        callback.onSuccess(Collections.unmodifiableList(packageVOList));
                    }
                }

                @Override
                public void onError() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onError.()V", new Object[]{this});
                        return;
                    }
                    if (null != callback) {
                        callback.onError();
                    }
                }
            });

        }
    }

    @Override
    public int getExpressionPackageVOSize() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getExpressionPackageVOSize.()I", new Object[]{this})).intValue();
        }
        synchronized (packageVOList) {
            return packageVOList.size();
        }
    }

    /**
     * Returns a new list with one view object per package, in input order; null or empty input
     * gives an empty list, never null. Elements must be non-null, because convertExpressionPackage
     * reads their fields directly. For example, two packages holding three and zero expressions
     * yield two VOs whose lists have sizes three and zero.
     */
    public List<ExpressionPackageVO> convertExpressionPackageList(List<ExpressionPackageBo> data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("convertExpressionPackageList.(Ljava/util/List;)Ljava/util/List;", new Object[]{this, data});
        }
        List<ExpressionPackageVO> list = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return list;
        }
        for (ExpressionPackageBo expressionPackageBo : data) {
            list.add(convertExpressionPackage(expressionPackageBo));
        }
        return list;
    }

    /**
     * Copies the package's scalar fields one by one and builds a new nested expression list, so
     * the VO does not share that list object with the source package.
     */
    private ExpressionPackageVO convertExpressionPackage(ExpressionPackageBo expressionPackageBo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ExpressionPackageVO) ipChange.ipc$dispatch("convertExpressionPackage.(Lcom/taobao/message/chat/component/expression/ExpressionPackageBo;)Lcom/taobao/message/chat/component/expression/base/ExpressionPackageVO;", new Object[]{this, expressionPackageBo});
        }
        ExpressionPackageVO packageVO = new ExpressionPackageVO();
        packageVO.barIconRes = expressionPackageBo.barIconRes;
        packageVO.row = expressionPackageBo.row;
        packageVO.name = expressionPackageBo.name;
        packageVO.pageCount = expressionPackageBo.pageCount;
        packageVO.colunm = expressionPackageBo.colunm;
        packageVO.barIconUrl = expressionPackageBo.barIconUrl;
        packageVO.list = convertExpressionList(expressionPackageBo.list);
        packageVO.pid = expressionPackageBo.pid;
        packageVO.roamId = expressionPackageBo.roamId;

        return packageVO;
    }

    /**
     * A package whose list is null still gets an empty, non-null list here, so readers of a VO
     * list made by this class need no null check.
     */
    private List<ExpressionVO> convertExpressionList(List<ExpressionBo> list) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("convertExpressionList.(Ljava/util/List;)Ljava/util/List;", new Object[]{this, list});
        }
        List<ExpressionVO> result = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }

        for (ExpressionBo expressionBo : list) {
            result.add(convertExpression(expressionBo));
        }
        return result;
    }

    /**
     * Field-for-field copy of nine expression fields; any other fields of ExpressionVO keep
     * whatever defaults its constructor gives them.
     */
    private ExpressionVO convertExpression(ExpressionBo expressionBo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ExpressionVO) ipChange.ipc$dispatch("convertExpression.(Lcom/taobao/message/chat/component/expression/ExpressionBo;)Lcom/taobao/message/chat/component/expression/base/ExpressionVO;", new Object[]{this, expressionBo});
        }
        ExpressionVO baseExpressionBo = new ExpressionVO();
        baseExpressionBo.value = expressionBo.value;
        baseExpressionBo.type = expressionBo.type;
        baseExpressionBo.pid = expressionBo.pid;
        baseExpressionBo.description = expressionBo.description;
        baseExpressionBo.iconRes = expressionBo.iconRes;
        baseExpressionBo.iconUrl = expressionBo.iconUrl;
        baseExpressionBo.width = expressionBo.width;
        baseExpressionBo.height = expressionBo.height;
        baseExpressionBo.mineType = expressionBo.mineType;
        return baseExpressionBo;
    }


    /**
     * Looks the service up and caches it; if the container returns null, the lookup is repeated on
     * the next call. loadExpressionPackageVO calls this twice, and the second call returns the
     * cached field.
     */
    public IExpressionService getExpressionService() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IExpressionService) ipChange.ipc$dispatch("getExpressionService.()Lcom/taobao/message/chat/component/expression/IExpressionService;", new Object[]{this});
        }
        if (null == expressionService) {
            expressionService = DelayInitContainer.getInstance().get(IExpressionService.class, identify, dataSource);
        }
        return expressionService;
    }
}
