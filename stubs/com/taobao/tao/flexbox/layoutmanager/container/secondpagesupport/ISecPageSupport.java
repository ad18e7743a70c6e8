/* Stand-in for the template engine's second-page support (outside SDK; rendering engine): a page that can slide
 * to a second page (a profile beside a video) names its wrapper and the tracking names of both pages. */
package com.taobao.tao.flexbox.layoutmanager.container.secondpagesupport;

import android.util.Pair;
import android.view.MotionEvent;

import com.taobao.tao.flexbox.layoutmanager.core.TNode;

import java.util.Map;

public interface ISecPageSupport {

    ASecPageWrapper<?> findSecPageWrapper();

    void onPageSelected(int position);

    void slideSecondPage(Object triggerData);

    Pair<Boolean, Pair<Boolean, TNode>> supportSecondPage(MotionEvent ev);

    void setFirstPageName(String firstPageName);

    void setFirstPageProperty(Map firstPageProperty);

    String getFirstPageName();

    Map getFirstPageProperty();

    void setSecondPageName(String secondPageName);

    void setSecondPageProperty(Map secondPageProperty);

    String getSecondPageName();

    Map getSecondPageProperty();
}
