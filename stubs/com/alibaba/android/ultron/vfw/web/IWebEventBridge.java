/* Stand-in for the ultron view framework's web bridge (outside SDK): what a web layer over the list registers
 * with the view engine under a tag. */
package com.alibaba.android.ultron.vfw.web;

public interface IWebEventBridge {
}
