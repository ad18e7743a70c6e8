/* Stand-in for the JSI JavaScript engine's context listener (outside SDK; a JS engine is a
 * rendering engine, so no JavaScript runs here). Nothing ever reloads a stand-in context. */
package com.alibaba.jsi.standard;

public interface Events {

    void onReload(JSContext context);
}
