package com.alibaba.triver.fragment;

import com.alibaba.ariver.app.api.ui.fragment.RVFragment;

/**
 * The fragment that holds one page of a mini app in the container.
 */
public class TRFragment extends RVFragment {
}
