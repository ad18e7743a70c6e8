/* Stand-in for the mini-app canvas engine's feature set (outside SDK; plain stand-in): the optional features a canvas is made with; none here. */
package com.alibaba.mobile.tinycanvas.widget;

public class TinyCanvasFeature {
}
