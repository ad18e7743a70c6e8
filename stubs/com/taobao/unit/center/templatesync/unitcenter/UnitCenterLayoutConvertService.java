/* Stand-in for the unit center's layout-to-component mapping (outside SDK): the message component names for a card layout. */
package com.taobao.unit.center.templatesync.unitcenter;

public interface UnitCenterLayoutConvertService {

    String getWeexMessageComponent();

    String getFlextemplateMessageComponent();

    String convertMessageComponent(String layoutId);

    /**
     * The message flow's mapping: flex-template cards go to the template bubble, unit-center
     * layouts to the unit-center bubble; Weex cards have no renderer here and degrade.
     */
    static UnitCenterLayoutConvertService getInstance() {
        return Default.INSTANCE;
    }

    final class Default implements UnitCenterLayoutConvertService {
        static final Default INSTANCE = new Default();

        private Default() {
        }

        @Override
        public String getWeexMessageComponent() {
            return "component.message.flowItem.degrade";
        }

        @Override
        public String getFlextemplateMessageComponent() {
            return "component.message.flowItem.template";
        }

        @Override
        public String convertMessageComponent(String layoutId) {
            return "component.message.flowItem.unitcenter";
        }
    }
}
