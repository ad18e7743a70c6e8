/* Stand-in for the detail SDK's page structure (outside SDK): the built page that a refresh hands to its listeners. */
package com.taobao.android.detail.datasdk.engine.structure;

public class ContainerStructure {
}
