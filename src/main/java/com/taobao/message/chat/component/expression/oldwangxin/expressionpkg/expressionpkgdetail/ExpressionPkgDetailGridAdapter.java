/*
 * Supplies one cell per Expression to an AdapterView and shows each expression's preview image.
 * setList swaps the backing list and notifies observers, and getCount, getItem and getView all
 * read that one list, treating null as empty. Cells are recycled through a ViewHolder kept in each
 * view's tag. As in the fragment, each method first defers to $ipChange when one is installed.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.kit.util.Env;

import java.io.File;
import java.util.List;

public class ExpressionPkgDetailGridAdapter extends BaseAdapter {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setList runs; the given list is stored as it is, not copied.
     */
    private List<Expression> list;

    public void setList(List<Expression> list) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setList.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }

        this.list = list;
        // Notifying makes the attached view ask for getCount again and rebind its visible cells.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        if ($ipChange != null && $ipChange instanceof IpChange)
            return ((Number) $ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();

        return list != null ? list.size() : 0;
    }

    @Override
    public Expression getItem(int position) {

        if ($ipChange != null && $ipChange instanceof IpChange)
            return (Expression) $ipChange.ipc$dispatch("getItem.(I)Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/Expression;", new Object[]{this, position});

        // Returns null when no list is set; an out-of-range position fails inside List.get.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {

        if ($ipChange != null && $ipChange instanceof IpChange)
            return ((Number) $ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, position})).longValue();

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if ($ipChange != null && $ipChange instanceof IpChange)
            return (View) $ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, position, convertView, parent});

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with the application context from Env rather than the parent's context, and
            // the new holder is stored in the tag for later reuse.
            convertView = LayoutInflater.from(Env.getApplication()).inflate(R.layout.alimp_item_expression_preview_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Expression expression = getItem(position);
        if (expression == null) {
            // With no list there is no expression, so the recycled or fresh cell is returned
            // unchanged.
            return convertView;
        }
        // Clearing first keeps a recycled cell from showing the previous expression's image until
        // the new one is set.
        viewHolder.imgIcon.setImageDrawable(null);
        String path = expression.getPreviewPath();
        String url = expression.getPreviewPath();
        // A non-empty path naming an existing file is passed to setImageUrl; otherwise the url
        // value is passed instead.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            viewHolder.imgIcon.setImageUrl(path);
        } else {
            viewHolder.imgIcon.setImageUrl(url);
        }
        return convertView;
    }

    /**
     * Instant-reload entry point; this class forwards no superclass methods.
     */
    public static Object ipc$super(ExpressionPkgDetailGridAdapter adapter, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/expressionpkgdetail/ExpressionPkgDetailGridAdapter"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class ViewHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Looked up once per inflated cell, so getView avoids findViewById on every bind.
         */
        public SquareImageView imgIcon;

        public ViewHolder(View view) {
            imgIcon = (SquareImageView) view.findViewById(R.id.agf);
        }
    }
}
