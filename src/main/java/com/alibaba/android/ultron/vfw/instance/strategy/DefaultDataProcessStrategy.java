/*
 * Sorts a component list into five new lists and replaces the data source's header, body, footer,
 * sticky top and sticky bottom lists with them, so whatever those lists held before is dropped.
 * Components keep their input order within each list, and the template list is left as it was.
 */
package com.alibaba.android.ultron.vfw.instance.strategy;

import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts each shown component (status not 0) into the data source's header, footer, sticky parts or body by its
 * position.
 */
public class DefaultDataProcessStrategy implements UltronInstance.IProcessor {
    private final DMContext mDMContext;

    public DefaultDataProcessStrategy(DMContext dmContext) {
        mDMContext = dmContext;
    }

    @Override
    public void onProcess(List<IDMComponent> dmComponents, DataSource dataSource, DMContext dmContext) {
        // Fresh lists each call, so nothing from an earlier data source leaks into the new one.
        List<IDMComponent> header = new ArrayList<>();
        List<IDMComponent> body = new ArrayList<>();
        List<IDMComponent> footer = new ArrayList<>();
        List<IDMComponent> stickyTop = new ArrayList<>();
        List<IDMComponent> stickyBottom = new ArrayList<>();
        if (dmComponents != null) {
            for (IDMComponent component : dmComponents) {
                // Null entries and status-0 components are skipped; a null list leaves all five
                // lists empty, which clears the data source.
                if (component == null || component.getStatus() == 0) {
                    continue;
                }
                // Any other position, null included, goes to the body; e.g. positions header,
                // null, footer give one component each to header, body and footer.
                String position = ParseModule.getComponentPosition(component);
                if ("header".equals(position)) {
                    header.add(component);
                } else if ("footer".equals(position)) {
                    footer.add(component);
                } else if ("stickyTop".equals(position)) {
                    stickyTop.add(component);
                } else if ("stickyBottom".equals(position)) {
                    stickyBottom.add(component);
                } else {
                    body.add(component);
                }
            }
        }
        // dataSource must be non-null; the lists are set even when empty.
        dataSource.setHeaderList(header);
        dataSource.setBodyList(body);
        dataSource.setFooterList(footer);
        dataSource.setStickyTopList(stickyTop);
        dataSource.setStickyBottomList(stickyBottom);
    }
}
