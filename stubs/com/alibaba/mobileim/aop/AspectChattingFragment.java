/* Stand-in for the older IM kit's chat page (outside SDK): the chat fragment whose steps the app's customisation
 * classes hook into; the kit's chat page is not part of this app, so none is ever shown. */
package com.alibaba.mobileim.aop;

import androidx.fragment.app.Fragment;

public abstract class AspectChattingFragment extends Fragment {
}
