/* Stand-in for the unit center's layout-to-component mapping (outside SDK): the message component names for a card layout. */
package com.taobao.unit.center.templatesync.unitcenter;

public interface UnitCenterLayoutConvertService {

    String getWeexMessageComponent();

    String getFlextemplateMessageComponent();

    String convertMessageComponent(String layoutId);
}
