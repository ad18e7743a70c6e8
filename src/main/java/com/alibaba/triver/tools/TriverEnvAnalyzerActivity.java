/*
 * Shows the results of environment checks, passed in the launching Intent, as an expandable list
 * with three groups: core SDK dependencies, core environment initialization and optional
 * components. onCreate reads the Detector.Result list and sorts each result into a ManifestItem by
 * its type. A group is marked failed when any of its result codes is not "SUCCESS", and the groups
 * are stored in groupList in a fixed order. The inner adapter reads groupList on every call and
 * renders one header row per group and one row per result. MyViewHolder caches each row's views in
 * the view tag. Most methods first check the static $ipChange field and, when it is set, hand the
 * call to its ipc$dispatch instead of running their own body.
 */
package com.alibaba.triver.tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.tools.detector.Detector;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class TriverEnvAnalyzerActivity extends AppCompatActivity {
    /**
     * Static hook shared by all instances. When it is non-null, each method that tests it skips
     * its own body and passes a signature string plus the boxed receiver and arguments to
     * ipc$dispatch.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "TriverEnvAnalyzerActivity";

    /**
     * Filled in onCreate with exactly three groups, in the order sdk, env, opt. The adapter
     * indexes it directly, so group positions 0, 1 and 2 map to those items.
     */
    public List<ManifestItem> groupList = new ArrayList<>();
    private MyBaseExpandableListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.a18);
            getSupportActionBar().setTitle("Triver环境检测");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Expects a parcelable ArrayList under the "results" extra.
            List<Detector.Result> results = getIntent().getParcelableArrayListExtra("results");
            // With no extra or an empty list the screen closes at once, before any group is built
            // or the list view is set up.
            if (results == null || results.isEmpty()) {
                finish();
                return;
            }

            // Each group carries a title prefix, a long description that is shown above its first
            // child row, and a fail flag that starts false.
            final ManifestItem sdk = new ManifestItem();
            sdk.type = "基础依赖：";
            sdk.desc = "基础依赖是指小程序运行必须依赖的中间件SDK，如有报错，可到小程序接入文档——快速接入，引入小程序依赖&中间件接入核对是否有接入遗漏";

            final ManifestItem env = new ManifestItem();
            env.type = "基础依赖初始化状态：";
            env.desc = "基础依赖初始化状态是指小程序正常运行所依赖的中间件环境初始化状况，在小程序运行前，请保证中间件都已经初始化完成，以免产生状态不对齐导致的坑。特别需要注意点：小程序运行在子进程，请检查相关中间件是否在子进程完成初始化。";

            final ManifestItem opt = new ManifestItem();
            opt.type = "可选组件：";
            opt.desc = "可选组件是指小程序提供的扩展组件能力，可按业务场景需求按需接入，详见接入文档快速接入——能力概念——能力接入一节";

            // Classifies each result: COREENV goes to env, CORESDK goes to sdk, and any other
            // type, null included, goes to opt. TextUtils.equals treats a null code as different
            // from "SUCCESS", so a result without a code also marks its group failed. For example,
            // three CORESDK results with codes SUCCESS, FAIL and SUCCESS set sdk.fail on the
            // second result, and it stays true.
            for (Detector.Result r : results) {
                if (r.type == Detector.Type.COREENV) {
                    if (!env.fail && !TextUtils.equals("SUCCESS", r.code)) {
                        env.fail = true;
                    }
                    env.list.add(r);
                } else if (r.type == Detector.Type.CORESDK) {
                    sdk.list.add(r);
                    if (!sdk.fail && !TextUtils.equals("SUCCESS", r.code)) {
                        sdk.fail = true;
                    }
                } else {
                    opt.list.add(r);
                    if (!opt.fail && !TextUtils.equals("SUCCESS", r.code)) {
                        opt.fail = true;
                    }
                }
            }

            // Each hint is chosen from the final fail flag. A group that received no results keeps
            // fail false, so it shows the success hint and has no child rows, which means its
            // description is never displayed.
            if (!sdk.fail) {
                sdk.hint = "接入完成";
            } else {
                sdk.hint = "未完全接入，点击查看";
            }

            if (!env.fail) {
                env.hint = "接入完成";
            } else {
                env.hint = "未正常初始化，点击查看";
            }

            if (!opt.fail) {
                opt.hint = "接入完成";
            } else {
                opt.hint = "未完全接入，点击查看";
            }

            // Insertion order fixes both the on-screen order and the positions that the adapter
            // uses.
            groupList.add(sdk);
            groupList.add(env);
            groupList.add(opt);

            // The list is looked up by id in layout a18 and made visible explicitly before the
            // adapter is attached.
            ExpandableListView expandableListView = (ExpandableListView) findViewById(R.id.a5p);
            expandableListView.setVisibility(View.VISIBLE);
            //设置分组没有默认的箭头指示，要自己定义
            expandableListView.setGroupIndicator(null);
            //设置适配器
            adapter = new MyBaseExpandableListAdapter();
            expandableListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            expandableListView.setDivider(null);
        } else {
            // On the hook path the whole body, super.onCreate included, is skipped and left to the
            // dispatched code.
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onOptionsItemSelected.(Landroid/view/MenuItem;)Z", new Object[]{this, item})).booleanValue();
        }
        // The Up arrow enabled in onCreate arrives as android.R.id.home and is treated as Back.
        // The superclass is still called for every item and supplies the return value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // Routes patched code back to the superclass implementations
    public static Object ipc$super(TriverEnvAnalyzerActivity activity, String methodSignature, Object... args) {
        try {
            // Dispatches on the hash of the signature string. Each case calls the matching super$
            // helper and boxes any boolean result. An unknown signature throws
            // InstantReloadException carrying the signature and its hash.
            switch (methodSignature.hashCode()) {
                case -641568046:
                    activity.super$onCreate((Bundle) args[0]);
                    return null;
                case 1893326613:
                    return Boolean.valueOf(activity.super$onOptionsItemSelected((MenuItem) args[0]));
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/alibaba/triver/tools/TriverEnvAnalyzerActivity"));
            }
        } catch (Throwable t) {
            // Any failure, including the exception above, leaves through rethrow$ without being
            // wrapped.
            throw rethrow$(t);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown as it is, checked or
     * not. The RuntimeException return type only lets callers write throw rethrow$(t).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach the superclass method, which it cannot call
     * through super itself.
     */
    private boolean super$onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Plain data for one list group. Its fields are filled in onCreate and read by the adapter.
     */
    public static class ManifestItem {
        public static transient volatile IpChange $ipChange;

        /**
         * Set to true once any result in list has a code other than "SUCCESS". It drives both the
         * header hint and the status icon.
         */
        public boolean fail;
        /**
         * Results kept in arrival order; their indexes are the group's child positions.
         */
        public List<Detector.Result> list = new ArrayList<>();
        public String type;
        public String hint;
        public String desc;
    }

    /**
     * Declared as an inner class so it can read the activity's groupList and use the activity as
     * the inflater context. Each call reflects whatever groupList holds at that moment.
     */
    public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
        public static transient volatile IpChange $ipChange;

        @Override
        public int getGroupCount() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getGroupCount.()I", new Object[]{this})).intValue();
            }
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getChildrenCount.(I)I", new Object[]{this, new Integer(i)})).intValue();
            }
            return groupList.get(i).list.size();
        }

        @Override
        public Object getGroup(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ipChange.ipc$dispatch("getGroup.(I)Ljava/lang/Object;", new Object[]{this, new Integer(i)});
            }
            return groupList.get(i);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ipChange.ipc$dispatch("getChild.(II)Ljava/lang/Object;", new Object[]{this, new Integer(groupPosition), new Integer(childPosition)});
            }
            return groupList.get(groupPosition).list.get(childPosition);
        }

        @Override
        public long getGroupId(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getGroupId.(I)J", new Object[]{this, new Integer(i)})).longValue();
            }
            return i;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Number) ipChange.ipc$dispatch("getChildId.(II)J", new Object[]{this, new Integer(groupPosition), new Integer(childPosition)})).longValue();
            }
            // Combines both positions into one id; for example, group 2, child 5 gives 2*100+5 =
            // 205. Ids stay unique across groups while every child position is below 100.
            return groupPosition * 100 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("hasStableIds.()Z", new Object[]{this})).booleanValue();
            }
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (View) ipChange.ipc$dispatch("getGroupView.(IZLandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(groupPosition), new Boolean(isExpanded), convertView, parent});
            }
            View view;
            TriverEnvAnalyzerActivity.MyViewHolder holder;
            // Inflates layout a0s only when there is no recycled row. A recycled row already
            // carries its MyViewHolder in its tag, which is why setTag must run when the row is
            // created.
            if (convertView == null) {
                view = LayoutInflater.from(TriverEnvAnalyzerActivity.this).inflate(R.layout.a0s, parent, false);
                holder = new TriverEnvAnalyzerActivity.MyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            // Expanded and collapsed groups get the drawables ahi and ahh. The built-in group
            // indicator was removed in onCreate, so this icon is the only arrow shown.
            if (isExpanded) {
                holder.collapseActionView.setImageResource(R.drawable.ahi);
            } else {
                holder.collapseActionView.setImageResource(R.drawable.ahh);
            }

            // Header text is the type prefix followed directly by the hint, so a failing sdk group
            // reads as its title plus the "点击查看" prompt.
            holder.content.setText(groupList.get(groupPosition).type + groupList.get(groupPosition).hint);

            holder.status.setVisibility(View.VISIBLE);
            // Drawable aha marks a failed group and ahg a passing one; child rows use the same
            // pair.
            if (groupList.get(groupPosition).fail) {
                holder.status.setImageResource(R.drawable.aha);
            } else {
                holder.status.setImageResource(R.drawable.ahg);
            }
            return holder.itemView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (View) ipChange.ipc$dispatch("getChildView.(IIZLandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(groupPosition), new Integer(childPosition), new Boolean(isLastChild), convertView, parent});
            }
            View view;
            TriverEnvAnalyzerActivity.MyViewHolder holder;
            // Same recycling scheme as the group rows, using layout a0t.
            if (convertView == null) {
                view = LayoutInflater.from(TriverEnvAnalyzerActivity.this).inflate(R.layout.a0t, parent, false);
                holder = new TriverEnvAnalyzerActivity.MyViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            // Only the first child of each group shows the group description, so the text appears
            // once, at the top of the expanded group. The other rows set it to GONE, which also
            // hides text left on a recycled row that was once a first child.
            if (childPosition == 0) {
                holder.hint.setText(groupList.get(groupPosition).desc);
                holder.hint.setVisibility(View.VISIBLE);
            } else {
                holder.hint.setVisibility(View.GONE);
            }

            Detector.Result result = groupList.get(groupPosition).list.get(childPosition);
            // Row text is the tag and code joined by a bar, for example "X|FAIL", with the message
            // shown beneath it.
            holder.content.setText(result.tag + "|" + result.code);
            holder.subContent.setText(result.message);
            holder.status.setVisibility(View.VISIBLE);
            // Uses the same null-safe SUCCESS comparison that set the group flag, so a group shows
            // the failure icon exactly when at least one of its rows does.
            if (!TextUtils.equals("SUCCESS", result.code)) {
                holder.status.setImageResource(R.drawable.aha);
            } else {
                holder.status.setImageResource(R.drawable.ahg);
            }

            // Indents child rows 30 dp from the left, converted to pixels for this activity, and
            // sets the other three paddings to zero.
            holder.itemView.setPadding(CommonUtils.dip2px(TriverEnvAnalyzerActivity.this, 30), 0, 0, 0);

            return holder.itemView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("isChildSelectable.(II)Z", new Object[]{this, new Integer(groupPosition), new Integer(childPosition)})).booleanValue();
            }
            return false;
        }

        /**
         * Has no cases, so every call throws InstantReloadException carrying the signature and its
         * hash. The bare hashCode call before it does not affect the result.
         */
        public static Object ipc$super(MyBaseExpandableListAdapter adapter, String methodSignature, Object... args) {
            methodSignature.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/alibaba/triver/tools/TriverEnvAnalyzerActivity$MyBaseExpandableListAdapter"));
        }
    }

    /**
     * Caches the views of one row and is shared by the group and child layouts. Any id that is
     * absent from the inflated layout leaves its field null. It extends RecyclerView.ViewHolder,
     * which keeps the row as itemView, even though it is used here with an expandable list
     * adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        public TextView content;
        public TextView subContent;
        public TextView hint;

        public ImageView collapseActionView;

        public ImageView status;

        public MyViewHolder(View itemView) {
            super(itemView);
            collapseActionView = (ImageView) itemView.findViewById(R.id.rd);
            content = (TextView) itemView.findViewById(R.id.ui);
            status = (ImageView) itemView.findViewById(R.id.beo);
            subContent = (TextView) itemView.findViewById(R.id.bez);
            hint = (TextView) itemView.findViewById(R.id.ac9);
        }

        /**
         * Likewise has no cases and always throws.
         */
        public static Object ipc$super(MyViewHolder holder, String methodSignature, Object... args) {
            methodSignature.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/alibaba/triver/tools/TriverEnvAnalyzerActivity$MyViewHolder"));
        }
    }
}
