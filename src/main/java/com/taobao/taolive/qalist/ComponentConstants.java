/*
 * Declares the three layer interfaces of the interactive Q&A list: a view that receives adapters
 * and data and toggles its visibility, a presenter that follows the host lifecycle and receives
 * loaded or pushed data, and a model that loads pages. In QAListFrame the frame itself is the
 * model, and it forwards lifecycle calls and request results to an IQAPresenter.
 */
package com.taobao.taolive.qalist;

import android.content.Context;

import com.taobao.taolive.qalist.entity.QAEntity;
import com.taobao.taolive.qalist.view.QAListAdapter;

public class ComponentConstants {

    /**
     * UI层接口
     */
    public interface IQAView {

        public void setForceExpand(boolean isForce);

        /**
         * 设置listview适配器
         *
         * @param adapter
         */
        public void setQAListAdapter(QAListAdapter adapter);

        /**
         * The reset flag pairs with IQAModel.loadData(reset), where true means the list is
         * refreshed from its first page.
         */
        public void onDataChanged(boolean reset, QAEntity entity);

        /**
         * 数据改变回调
         */
        public void onDataUpdate(int index, Object data);

        /**
         * 隐藏
         */
        public void hide();

        public void show();

    }

    /**
     * 业务逻辑层接口
     */
    public interface IQAPresenter {

        /**
         * QAListFrame calls this right after creating the presenter and before onCreateView,
         * passing the value from its own getUserId.
         */
        public void setUserId(String userId);

        /**
         * 加载数据
         */
        public void loadData(boolean reset);

        /**
         * 互动结束回调
         */
        public void onDestroy();

        /**
         * onCreate view
         */
        public void onCreateView(Context context);

        /**
         * 数据加载后回调
         */
        public void onDataLoaded(int mark, QAEntity entity, String... error);

        /**
         * 数据回调
         */
        public void onDataUpdate(int index, Object data);

        /**
         * 暂停
         */
        public void onPause();

        /**
         * 继续
         */
        public void onResume();

        /**
         * 停止
         */
        public void onStop();

        /**
         * 隐藏
         */
        public void hide();

        /**
         * 展示列表
         */
        public void show();

        public void actionExplain();

    }

    /**
     * 数据层接口
     */
    public interface IQAModel {

        /**
         * 加载互动问答数据
         *
         * @reset 刷新列表
         */
        public void loadData(boolean reset);

    }

}
