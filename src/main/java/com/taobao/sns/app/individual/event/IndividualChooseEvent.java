package com.taobao.sns.app.individual.event;

/**
 * Posted when a tab of the user page is picked; index is the tab's position. sCurSort is the list
 * sort whose empty tip the lists show.
 */
public class IndividualChooseEvent {
    public static String sCurSort = "default";

    public int index;

    public IndividualChooseEvent(Integer index) {
        this.index = index;
    }
}
