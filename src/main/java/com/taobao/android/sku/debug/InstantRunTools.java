/*
 * Locates debug override files and shows a dialog for viewing, searching and editing them. The
 * read methods return a path only when a usable override exists, and return null otherwise. The
 * write methods fill the editor from the app-private file of the same name that the readers check,
 * or from a bundled asset when that file is empty. The save button writes the edited text back to
 * that same private file. Every method first forwards to the static $ipChange hook when it is set,
 * and runs its own body only when the hook is null.
 */
package com.taobao.android.sku.debug;

import android.content.Context;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.ultron.vfw.util.FileUtil;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sku.utils.PermissionUtils;
import com.taobao.android.sku.utils.SkuLogUtils;
import com.taobao.android.sku.widget.ExtraDialog;
import com.taobao.android.ultron.utils.DebugUtils;
import com.taobao.etao.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class InstantRunTools {

    /**
     * Patch hook shared by all methods here. When non-null, each call is passed to it with a
     * method descriptor string and an argument array, and its result replaces the method body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Returns the external-storage override directory path, with a trailing slash, when it holds
     * at least one file ending in .js, and null otherwise. Without read-storage permission it
     * requests that permission, and the call that requests it still returns null.
     */
    public static String readDebugBizFilePath(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("readDebugBizFilePath.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        } else if (!PermissionUtils.hasReadStoragePermissions(context)) {
            PermissionUtils.grantReadStoragePermissions(context);
            return null;
        } else if (!Environment.getExternalStorageState().equals("mounted")) {
            return null;
        } else {
            try {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory == null) {
                    return null;
                }
                String dirPath = externalStorageDirectory.getAbsolutePath() + "/taobao/sku/open/";
                File file = new File(dirPath);
                // A missing path, or a path that is a plain file, falls through to the final null.
                if (file.isDirectory() && file.exists()) {
                    String[] list = file.list();
                    if (list != null && list.length > 0) {
                        for (String name : list) {
                            // The first .js name decides, and the directory is returned rather
                            // than the file. For example, a directory holding a.json and b.js
                            // returns the directory path.
                            if (name.endsWith(".js")) {
                                return dirPath;
                            }
                        }
                        return null;
                    }
                }
            } catch (Throwable e) {
            }
            // Failures while listing are swallowed and reported as null, the same as no match.
            return null;
        }
    }

    public static String readDebugUltronFilePath(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("readDebugUltronFilePath.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }
        // Checks the same private file name that writeDebugUltronFile saves to.
        return readDebugFilePath(context, "originalUltronData.json");
    }

    public static String readDebugJSFilePath(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("readDebugJSFilePath.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }
        return readDebugFilePath(context, "skuCore.js");
    }

    /**
     * Returns the absolute path of fileName inside the app's private files directory, but only on
     * a debuggable build and only if the file opens and decodes to non-empty UTF-8 text. A null
     * context, a non-debuggable build, or a missing or empty file all give null.
     */
    private static String readDebugFilePath(Context context, String fileName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("readDebugFilePath.(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/String;", new Object[]{context, fileName});
        } else if (context == null) {
            return null;
        } else {
            if (!DebugUtils.isDebuggable(context)) {
                return null;
            }
            String content = "";
            try {
                FileInputStream openFileInput = context.openFileInput(fileName);
                // The buffer is sized from available(), the number of bytes the stream reports as
                // remaining.
                byte[] bytes = new byte[openFileInput.available()];
                openFileInput.read(bytes);
                content = new String(bytes, "UTF-8");
                openFileInput.close();
            } catch (Throwable e) {
            }
            // The text is read only to test that it is non-empty; callers get the path, not the
            // content.
            if (!TextUtils.isEmpty(content)) {
                return context.getFilesDir().getAbsolutePath() + "/" + fileName;
            }
            return null;
        }
    }

    public static void writeDebugUltronFile(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("writeDebugUltronFile.(Landroid/content/Context;)V", new Object[]{context});
        } else {
            // Edits the private originalUltronData.json, seeded from
            // ultron/originalUltronData.json in assets when the private copy is missing or empty.
            writeDebugFile(context, "originalUltronData.json", "ultron/originalUltronData.json");
        }
    }

    public static void writeDebugJSFile(final Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("writeDebugJSFile.(Landroid/content/Context;)V", new Object[]{context});
        } else {
            writeDebugFile(context, "skuCore.js", "script/skuCore.js");
        }
    }

    /**
     * Builds and shows an editor dialog for the private file dataFile. Nothing is written until
     * the save button is pressed, and a null context shows nothing at all.
     */
    private static void writeDebugFile(final Context context, final String dataFile, String assetsPath) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("writeDebugFile.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{context, dataFile, assetsPath});
        } else if (context != null) {
            final ExtraDialog extraDialog = new ExtraDialog(context, R.style.a5);
            View inflate = LayoutInflater.from(context).inflate(R.layout.a63, null);
            final EditText editText = (EditText) inflate.findViewById(R.id.bcz);
            Button button = (Button) inflate.findViewById(R.id.bcy);
            Button button2 = (Button) inflate.findViewById(R.id.bcx);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.akr);
            final EditText searchText = (EditText) inflate.findViewById(R.id.a4t);
            String content = "";
            try {
                FileInputStream openFileInput = context.openFileInput(dataFile);
                byte[] bytes = new byte[openFileInput.available()];
                openFileInput.read(bytes);
                content = new String(bytes, "UTF-8");
                openFileInput.close();
            } catch (Throwable e) {
            }
            // A failed read leaves content empty, which triggers the asset fallback. If both
            // sources are empty, the editor opens blank.
            if (TextUtils.isEmpty(content)) {
                String assetsFileStr = FileUtil.getAssetsFileStr(context, assetsPath);
                if (!TextUtils.isEmpty(assetsFileStr)) {
                    content = assetsFileStr;
                }
            }
            editText.setText(content);
            // Lets long file text scroll inside the EditText.
            editText.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The icon runs a find-next search for searchText's query within the editor text,
            // keeping its progress in the editor's tag.
            imageView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    IpChange clickChange = $ipChange;
                    if (clickChange != null && (clickChange instanceof IpChange)) {
                        clickChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    try {
                        // The tag holds the offset after the previous match, so repeated clicks find the next one
                        Object tag = editText.getTag();
                        // A missing or non-Integer tag starts the search at offset 0.
                        int intValue = tag instanceof Integer ? ((Integer) tag).intValue() : 0;
                        final Editable text = searchText.getText();
                        if (text != null) {
                            String query = text.toString();
                            int indexOf = editText.getText().toString().indexOf(query, intValue);
                            // When no further match exists, the offset resets to 0 so the next
                            // click wraps around. For example, with text abab and query ab, clicks
                            // select 0–2, then 2–4, then nothing, then 0–2 again.
                            if (indexOf < 0) {
                                editText.setTag(Integer.valueOf(0));
                                return;
                            }
                            editText.setTag(Integer.valueOf(query.length() + indexOf));
                            // Focus moves from the query field to the editor so the selection
                            // shows, and the soft keyboard is hidden.
                            searchText.clearFocus();
                            editText.requestFocus();
                            editText.setSelection(indexOf, query.length() + indexOf);
                            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    } catch (Throwable e) {
                    }
                }
            });
            // Save replaces dataFile in private storage with the editor text; mode 0 is
            // MODE_PRIVATE, which overwrites the old content. A write error is logged, and the
            // dialog closes either way.
            button.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    IpChange clickChange = $ipChange;
                    if (clickChange != null && (clickChange instanceof IpChange)) {
                        clickChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        return;
                    }
                    try {
                        String text = editText.getText().toString();
                        FileOutputStream openFileOutput = context.openFileOutput(dataFile, 0);
                        try {
                            openFileOutput.write(text.getBytes());
                            openFileOutput.flush();
                        } finally {
                            // Closes the stream even when write or flush throws.
                            openFileOutput.close();
                        }
                    } catch (Throwable e) {
                        SkuLogUtils.loge(e.toString());
                    }
                    extraDialog.dismiss();
                }
            });
            // This button closes the dialog without writing, discarding any edits.
            button2.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    IpChange clickChange = $ipChange;
                    if (clickChange != null && (clickChange instanceof IpChange)) {
                        clickChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    } else {
                        extraDialog.dismiss();
                    }
                }
            });
            extraDialog.showDialog(inflate, -2, -2);
        }
    }
}
