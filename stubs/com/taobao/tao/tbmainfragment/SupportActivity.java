/* Stand-in for the main-fragment framework's host activity (outside SDK): an activity that can show pages as
 * fragments. */
package com.taobao.tao.tbmainfragment;

import androidx.fragment.app.FragmentActivity;

public class SupportActivity extends FragmentActivity {
}
