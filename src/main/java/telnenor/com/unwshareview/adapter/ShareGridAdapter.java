/*
 * Feeds a list of ShareGridItem entries to an AdapterView, one cell per entry showing its name and
 * image. The list is held by reference, not copied. Changes to it show once the view is told the
 * data changed. A null list makes getCount throw NullPointerException.
 */
package telnenor.com.unwshareview.adapter;

import telnenor.com.unwshare.dao.ShareGridItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.List;

@SuppressWarnings("all")
public class ShareGridAdapter extends BaseAdapter {

    public transient static volatile IpChange $ipChange;
    private LayoutInflater mInflater;
    private List<ShareGridItem> mGridItems;

    /**
     * The inflater is taken once from the given context and reused for every new cell.
     */
    public ShareGridAdapter(Context context, List<ShareGridItem> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mGridItems = data;
    }

    public int getCount() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
        return mGridItems.size();
    }

    public ShareGridItem getItem(int position) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((ShareGridItem) $ipChange.ipc$dispatch("getItem.(I)Lalimama/com/unwshare/dao/ShareGridItem;", new Object[]{this, new Integer(position)}));
        }
        return mGridItems.get(position);
    }

    public long getItemId(int position) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(position)})).longValue();
        }
        // The position doubles as the id, so an entry's id shifts when entries before it are added
        // or removed.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(position), convertView, parent});
        }

        // A recycled cell is reused and only its text and image are reset below. A new cell is
        // inflated with no parent, so the layout root's own layout parameters are not applied.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.pn,null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.c8o);
        // getItem is read once per field; getImg must be a drawable resource id for
        // setImageResource.
        textView.setText(getItem(position).getName());

        ImageView imageView = (ImageView) convertView.findViewById(R.id.c8n);
        imageView.setImageResource(getItem(position).getImg());

        return convertView;
    }

    /**
     * Matches no method name, so every call throws InstantReloadException rethrown unchecked.
     */
    public static Object ipc$super(ShareGridAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwshareview/adapter/ShareGridAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
