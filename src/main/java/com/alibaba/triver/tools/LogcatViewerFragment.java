/*
 * Shows the lines of the LOG file in the cache subdirectory named by
 * MD5Util.getMD5String("currentApp") as a scrolling list. onCreateView sets up the RecyclerView
 * and starts generateResult. generateResult's AsyncTask reads the file on a pool thread, then on
 * the main thread appends the lines to the shared result list and refreshes the adapter. The
 * adapter takes its row count and row text from result, and each LogViewHolder shows one line,
 * colored red or white by its text. TriverAnalyzerTools.startTraceLogcat writes that file,
 * starting it with a toolStartTime# line.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.commonability.file.MD5Util;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class LogcatViewerFragment extends Fragment {

    private static final String TAG = "LogcatViewerFragment";
    /**
     * When this hook is set, each method of the fragment passes its call and arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public transient static volatile IpChange $ipChange;
    /**
     * Rows shown by the adapter, in file order. Only onPostExecute adds to it, and nothing here
     * clears it, so a later onCreateView on the same instance appends the file's lines again after
     * the old ones.
     */
    public List<String> result = new ArrayList<>();

    public static LogcatViewerFragment newInstance() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (LogcatViewerFragment)$ipChange.ipc$dispatch("newInstance.()Lcom/alibaba/triver/tools/LogcatViewerFragment;", new Object[0]);
        } else {
            // The Bundle is empty and nothing in this class reads the arguments back.
            LogcatViewerFragment fragment = new LogcatViewerFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this,
                savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (View)$ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this,
                inflater, container, savedInstanceState});
        }
        View rootView = inflater.inflate(R.layout.a1b, container, false);
        RecyclerView rv = rootView.findViewById(R.id.b50);
        // LinearLayoutManager defaults to a vertical list, one file line per row.
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // This only starts the read. Lines are read on a pool thread and added to result on the
        // main thread after this call returns.
        generateResult();
        // Attaching the adapter now shows whatever result already holds, which is empty on first
        // creation; onPostExecute notifies it again once the file has been read.
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return rootView;
    }


    @SuppressLint("StaticFieldLeak")
    private void generateResult() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("generateResult.()V", new Object[]{this});
            return;
        }
        AsyncTask<Object, Object, Object> asynctask = new AsyncTask<Object, Object, Object>() {
            public transient static volatile IpChange $ipChange;

            @Override
            protected Object doInBackground(Object[] params) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    return (Object)$ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this,
                        params});
                }

                List<String> lines = new ArrayList<>();
                FileInputStream fi = null;
                try {
                    // This is the same directory TriverAnalyzerTools writes to. If it has to be
                    // created here, the LOG file cannot exist, the FileInputStream below throws,
                    // and an empty list is returned.
                    File appDir = new File(getContext().getCacheDir() + File.separator + MD5Util.getMD5String("currentApp"));
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }

                    File infoFile = new File(appDir, "LOG");

                    // The file is read one byte at a time, with each byte cast to one char. A line
                    // is stored when the char just appended is '\n', so each stored line keeps its
                    // newline. Bytes after the last '\n' are never stored: the bytes "a\nbc" give
                    // the single line "a\n".
                    fi = new FileInputStream(infoFile);
                    int content = fi.read();
                    StringBuilder subString = new StringBuilder();
                    while (-1 != content) {
                        subString.append((char)content);
                        if ((char)content == '\n') {
                            lines.add(subString.toString());
                            subString = new StringBuilder();
                        }
                        content = fi.read();
                    }
                } catch (Exception e) {
                    // Any failure, such as a missing file or a null context, is only logged, and
                    // the lines collected so far are still returned.
                    RVLogger.w(Log.getStackTraceString(e));
                } finally {
                    if (null != fi) {
                        try {
                            fi.close();
                        } catch (Exception e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    }
                }

                return lines;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(Object lines) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onPostExecute.(Ljava/lang/Object;)V", new Object[]{this,
                        lines});
                    return;
                }
                // onPostExecute runs on the main thread, so result is only changed on the thread
                // the adapter reads it from. The cast matches the List that doInBackground
                // returns.
                result.addAll((List<String>)lines);
                adapter.notifyDataSetChanged();
            }
        };

        // THREAD_POOL_EXECUTOR lets this read run alongside other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        asynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A field initializer, so the adapter exists from construction onward, before onCreateView
     * attaches it.
     */
    public RecyclerView.Adapter adapter = new RecyclerView.Adapter<LogViewHolder>() {
        public transient static volatile IpChange $ipChange;

        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                return (LogViewHolder)$ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Lcom/alibaba/triver/tools/LogcatViewerFragment$LogViewHolder;", new Object[]{this,
                    parent, viewType});
            }
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.a0t, parent, false);
            return new LogViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onBindViewHolder.(Lcom/alibaba/triver/tools/LogcatViewerFragment$LogViewHolder;I)V", new Object[]{this,
                    holder, position});
                return;
            }
            String content = result.get(position);
            // The text is matched in lower case, so "errorLog" lines from the trace and a line
            // containing "launchFailed" both turn red. Everything else is white.
            if (content.toLowerCase().contains("error") || content.toLowerCase().contains("fail") || content.toLowerCase().contains("crash")) {
                holder.subContent.setTextColor(Color.RED);
            } else {
                holder.subContent.setTextColor(Color.WHITE);
            }
            holder.subContent.setText(content);
        }

        @Override
        public int getItemCount() {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                return ((Number)$ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
            }
            return result.size();
        }
    };

    /**
     * An inner class tied to the fragment instance. Only subContent is used, and desc and status
     * are hidden as soon as the holder is built.
     */
    public class LogViewHolder extends RecyclerView.ViewHolder {
        public transient static volatile IpChange $ipChange;

        public TextView desc;
        public ImageView status;
        public TextView subContent;

        public LogViewHolder(View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.ui);
            status = itemView.findViewById(R.id.beo);
            status.setVisibility(View.GONE);
            subContent = itemView.findViewById(R.id.bez);
            desc.setVisibility(View.GONE);
        }
    }

}
