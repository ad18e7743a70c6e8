package com.taobao.taolive.qalist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.taobao.taolive.qalist.entity.QAEntity;
import com.taobao.taolive.qalist.entity.QAItemEntity;
import com.taobao.taolive.qalist.presenter.QAPresenter;
import com.taobao.taolive.qalist.view.QAView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The live room's question list: the questions that its request answers with reach the list on screen. */
@RunWith(RobolectricTestRunner.class)
public class QAListFrameTest {

    @Test
    public void theAnsweredQuestionsReachTheListAfterTheRoomCreatesTheFrame() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        QAListFrame frame = new QAListFrame(room);
        // as the room's frame does for each of its components
        frame.onCreate();

        QAEntity answer = new QAEntity();
        answer.waitingItemList = new ArrayList<>();
        QAItemEntity item = new QAItemEntity();
        item.itemId = "42";
        answer.waitingItemList.add(item);
        // as the list request delivers its first page
        frame.qaPresenter.onDataLoaded(1, answer);

        QAView view = (QAView) ((QAPresenter) frame.qaPresenter).mIQAView;
        ExpandableListView list = (ExpandableListView) view.getChildAt(0);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }
}
