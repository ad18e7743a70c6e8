/* Stand-in for the image library's ModuleStrategySupplier (outside SDK): gives the strategy of a module. */
package com.taobao.phenix.strategy;

public interface ModuleStrategySupplier {
    ModuleStrategy get(String module);
}
