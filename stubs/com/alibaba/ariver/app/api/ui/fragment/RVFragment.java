/* Stand-in for the mini-program container's RVFragment (outside SDK): the fragment that holds one page. */
package com.alibaba.ariver.app.api.ui.fragment;

import androidx.fragment.app.Fragment;

public class RVFragment extends Fragment {
}
