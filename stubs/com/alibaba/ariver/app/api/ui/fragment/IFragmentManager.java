/* Stand-in for the mini-program container's IFragmentManager (outside SDK): holds the fragments that show an app's
 * pages in its activity. */
package com.alibaba.ariver.app.api.ui.fragment;

public interface IFragmentManager {
    RVFragment createFragment();
}
