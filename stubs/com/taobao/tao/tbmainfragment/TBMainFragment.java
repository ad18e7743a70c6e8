/* Stand-in for the main-fragment framework's main fragment (outside SDK): a page fragment shown inside the main
 * activity in place of an activity of its own. */
package com.taobao.tao.tbmainfragment;

public class TBMainFragment extends SupportFragment {
}
