/*
 * Holds the string constants of a state machine module. They cover the relation words and and or,
 * the keys under which its setup data is stored, and the message names for page lifecycle and user
 * actions.
 */
package telnenor.com.unwstatemachine;

import com.android.alibaba.ip.runtime.IpChange;

public class Constants {
    public transient static volatile IpChange $ipChange;
    public static final class Relation {
        public transient static volatile IpChange $ipChange;
        public static final String AND = "and";
        public static final String OR = "or";
    }
    public static final class StateMachine {
        public transient static volatile IpChange $ipChange;
        /**
         * Lookups match these value strings, not the field names, so changing a value breaks any
         * data stored under the old key.
         */
        public static final String LOG_TAG = "UNWStateMachine";
        public final static String STATE_MACHINE_KEY = "state_machine_key";
        public final static String INIT_STATE = "launchState";
        public final static String SOURCE_DATA = "originalSource";
        public final static String DX_ENGINE_KEY = "dx_engine_key";
        public final static String EVENT_LIST = "eventList";
        public final static String STATE_DATA = "states";

        /**
         * Lifecycle callbacks map to view messages. onRestart and onStart share one string, so a
         * receiver gets the same message for both and cannot tell them apart.
         */
        public final static String PAGE_ONCREATE = "unw.msg.viewInit";
        public final static String PAGE_ONRESTART = "unw.msg.viewWillAppear";
        public final static String PAGE_ONSTART = "unw.msg.viewWillAppear";
        public final static String PAGE_ONRESUME = "unw.msg.viewDidAppear";
        public final static String PAGE_ONPAUSE = "unw.msg.viewWillDisappear";
        public final static String PAGE_ONSTOP = "unw.msg.viewDidDisappear";
        public final static String PAGE_ONDESTORY = "unw.msg.viewDeinit";
        /**
         * The remaining messages cover actions on the page: item click, load more, refresh,
         * scroll, update, item deletion, and taps on the error refresh and empty-view buttons.
         */
        public final static String PAGE_CLICK = "unw.msg.viewItemClick";
        public final static String PAGE_LOADMORE = "unw.msg.viewLoadMore";
        public final static String PAGE_REFRESH = "unw.msg.viewRefresh";
        public final static String PAGE_SCROLL = "unw.msg.viewScroll";
        public final static String PAGE_UPDATE = "unw.msg.viewUpdate";
        public final static String PAGE_DELETEITEM = "unw.msg.viewDeleteItem";
        public final static String PAGE_MULTI_TAB_ERROR_REFRESH = "unw.msg.errorAllRefresh";
        public final static String PAGE_EMPTY_VIEW_CLICK = "unw.msg.emptyViewButtonClick";
    }
}
