/*
 * Builds monitor-info objects for error codes, either locally or through an optional
 * StableProbeErrorService looked up in StableProbeContainer. Each createMonitorInfo overload
 * builds info for one link code itself and delegates every other code to the service, then passes
 * the result, which may be null, through the service's handleMonitorInfo. The element overloads
 * can return null; the node overloads fall back to a default info so they never do.
 */
package com.taobao.stable.probe.sdk.monitor.error;

import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeNodeMonitorInfo;
import com.taobao.stable.probe.sdk.service.StableProbeErrorService;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

/**
 * StableProbe 异常工厂类
 *
 */
public class StableProbeMonitorErrorFactory {

    /**
     * Looked up once, when this class is initialized; the service must be registered in the
     * container before then, or it stays null and only the local cases and the fallback apply.
     */
    private static StableProbeErrorService mService =
            StableProbeContainer.getInstance().get(StableProbeErrorService.class);

    /**
     * 创建节点监控错误提示信息
     *
     * @param code
     * @param element
     * @return
     */
    public static StableProbeElementMonitorInfo createMonitorInfo(int code, CombinedElement element) {
        StableProbeElementMonitorInfo info = null;
        switch (code) {
            case StableProbeMonitorErrorCode.ELEMENT_COMBINED_ERROR_LINK:
                info = new StableProbeElementMonitorInfo(element);
                info.errorCode(code);
                break;
            default:
                // Without a service, every code other than the link code yields null, and that
                // null is returned.
                if (mService != null) {
                    info = mService.createElementMonitorInfo(code, element);
                }
                break;
        }
        if (mService != null) {
            // Runs after both branches, so the service can modify or swap even locally built info,
            // and it receives null when nothing was built.
            info = mService.handleMonitorInfo(info);
        }

        return info;
    }

    /**
     * 创建节点监控错误提示信息
     *
     * @param code
     * @param element
     * @return
     */
    public static StableProbeElementMonitorInfo createMonitorInfo(int code, IndependentElement element) {
        StableProbeElementMonitorInfo info = null;
        switch (code) {
            case StableProbeMonitorErrorCode.ELEMENT_INDEPENDENT_ERROR_LINK:
                info = new StableProbeElementMonitorInfo(element);
                info.errorCode(code);
                break;
            default:
                if (mService != null) {
                    info = mService.createElementMonitorInfo(code, element);
                }
                break;
        }
        if (mService != null) {
            info = mService.handleMonitorInfo(info);
        }
        return info;
    }

    /**
     * 创建节点监控错误提示信息
     *
     * @param code
     * @return
     */
    public static StableProbeNodeMonitorInfo createMonitorInfo(int code) {
        // The casts fix the argument types for the three-argument overload; both context objects
        // stay null.
        return createMonitorInfo(code, (NodeElement) null, (RootNode) null);
    }

    /**
     * 创建节点监控错误提示信息
     *
     * @param code
     * @param nodeElement
     * @return
     */

    public static StableProbeNodeMonitorInfo createMonitorInfo(int code, NodeElement nodeElement) {
        return createMonitorInfo(code, nodeElement, (RootNode) null);
    }

    public static StableProbeNodeMonitorInfo createMonitorInfo(int code, NodeElement nodeElement, RootNode rootNode) {
        StableProbeNodeMonitorInfo info = null;
        switch (code) {
            case StableProbeMonitorErrorCode.ELEMENT_INDEPENDENT_ERROR_LINK:
                info = new StableProbeNodeMonitorInfo(nodeElement);
                info.rootNode(rootNode).errorCode(code);
                break;
            default:
                if (mService != null) {
                    info = mService.createNodeMonitorInfo(code, nodeElement, rootNode);
                }
                break;
        }
        if (mService != null) {
            info = mService.handleMonitorInfo(info);
        }
        // 默认不为null
        if (info == null) {
            info = new StableProbeNodeMonitorInfo(nodeElement);
            info.rootNode(rootNode).errorCode(code);
        }
        return info;
    }


}
