/*
 * Presents one custom expression package on a management screen. It loads the package record, then
 * pages its expressions 30 at a time into an in-memory list that starts with a placeholder "add"
 * entry, and keeps a selection set used to move, reorder and delete items. Local pictures are
 * copied into the expression folder, checked for existence, uploaded and then inserted. Each
 * change is reported through the two nested view interfaces. Work runs through UseCaseHandler with
 * callback results, so init must have supplied the views before the first callback arrives, and
 * reorders stay in memory until saveSortedExpressionsToDB writes them.
 */
package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.GetExpressionPkgWithoutList;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.pkg.UpdateExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.DeleteExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.ExistExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.GetExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.InsertExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressions.UpdateExpressions;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.Uploader;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.WXFileTools;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.datasdk.ext.wx.config.StorageConfig;
import com.taobao.message.datasdk.ext.wx.model.MessageItem;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomExpressionManagePresenter {
    /**
     * Page size for every expression query. A page shorter than this marks the end of the list.
     */
    private static final int PAGE_COUNT = 30;

    private static final String TAG = CustomExpressionManagePresenter.class.getSimpleName();

    public Context mContext;
    public ActivityView mActivityView;
    public AdapterView mAdapterView;
    /**
     * Cached list shown by the adapter. While the placeholder is present it sits at index 0, so
     * list positions match adapter positions.
     */
    public List<Expression> mExpressionList = new ArrayList<>();
    public Account account;
    public ExpressionPkg mExpressionPkg;
    /**
     * Holds the placeholder "add" entry once the first page loads. Code compares it by identity to
     * tell the placeholder from real items.
     */
    public Expression mFirstExpression;
    public List<Expression> mSelectedExpressions = new ArrayList<>();
    /**
     * Set by sortExpressionListInCache and onMove. saveSortedExpressionsToDB does nothing unless
     * it is true.
     */
    private boolean mResort = false;
    /**
     * Paging flag. A reload resets it to true, and a short page or a small list after an insert
     * clears it.
     */
    public boolean mHasMoreExpressions = true;
    private long packageId;

    public CustomExpressionManagePresenter(Context context, Account account, long packageId) {
        this.mContext = context;
        this.account = account;
        this.packageId = packageId;

        // The package load starts before init supplies the views, but its success callback calls
        // mActivityView. Callers need to call init right after construction, before that callback
        // can arrive.
        getCustomExpressionPkg();
    }

    public void init(ActivityView activityView, AdapterView adapterView) {
        this.mActivityView = activityView;
        this.mAdapterView = adapterView;
    }

    public List<Expression> getExpressionList() {
        return mExpressionList;
    }

    /**
     * Prefers the stored count on the loaded package. Before the package loads, it counts the
     * cached list and leaves out the placeholder, so a list of the placeholder plus 4 items gives
     * 4.
     */
    public int getExpressionCount() {
        if (mExpressionPkg != null) {
            return mExpressionPkg.getExpressionCount();
        }

        if (mExpressionList == null) {
            return 0;
        } else if (mExpressionList.contains(mFirstExpression)) {
            return mExpressionList.size() - 1;
        } else {
            return mExpressionList.size();
        }

    }

    public String getPackageName() {
        // Returns one of two fixed labels. The first is chosen only when the package has loaded
        // and the package id is 2.
        if (mExpressionPkg != null && 2L == packageId) {
            return Env.getApplication().getString(R.string.aih);
        }

        return Env.getApplication().getString(R.string.aie);
    }

    /**
     * First step of the load chain. On success it stores the package, refreshes the count and
     * starts the first page query. Every other outcome is ignored, so no list load follows.
     */
    public void getCustomExpressionPkg() {
        GetExpressionPkgWithoutList.RequestValues requestValues = new GetExpressionPkgWithoutList.RequestValues(account, packageId);

        UseCaseHandler.getInstance().execute(Injection.providedGetExpressionPkg(mContext), requestValues,
                1,
                new UseCase.UseCaseCallback<GetExpressionPkgWithoutList.ResponseValue>() {

                    @Override
                    public void onSuccess(GetExpressionPkgWithoutList.ResponseValue responseValue) {
                        mExpressionPkg = responseValue.getExpressionPkg().getExpressionPkg();
                        mActivityView.updateExpressionCount();
                        loadCustomExpressionList();
                    }

                    @Override
                    public void onCancel(GetExpressionPkgWithoutList.ResponseValue responseValue) {

                    }

                    @Override
                    public void onError(GetExpressionPkgWithoutList.ResponseValue responseValue) {

                    }

                    @Override
                    public void onWaiting(GetExpressionPkgWithoutList.ResponseValue responseValue) {

                    }

                    @Override
                    public void onPaused(GetExpressionPkgWithoutList.ResponseValue responseValue) {

                    }

                    @Override
                    public void onProgress(GetExpressionPkgWithoutList.ResponseValue responseValue) {

                    }
                });
    }

    /**
     * Reloads from the start. The cursor is 0L and the flag is reset, so paging can resume after
     * earlier pages ran out. It needs mExpressionPkg to be loaded, because its pid is read right
     * away.
     */
    public void loadCustomExpressionList() {
        mHasMoreExpressions = true;
        GetExpressions.RequestValues requestValues = new GetExpressions.RequestValues(account, mExpressionPkg.getPid(), PAGE_COUNT, 0L);

        UseCaseHandler.getInstance().execute(Injection.providedGetExpressions(mContext), requestValues,
                1,
                new UseCase.UseCaseCallback<GetExpressions.ResponseValue>() {

                    @Override
                    public void onSuccess(GetExpressions.ResponseValue responseValue) {
                        // The response list is cast through a raw List to the Expression element
                        // type.
                        List<Expression> expressionList = (List) responseValue.getGetExpressions().getList();
                        // The cache is cleared and refilled instead of appended to, so a reload
                        // replaces whatever pages were loaded earlier.
                        mExpressionList.clear();
                        mExpressionList.addAll(expressionList);

                        // placeholder entry shown as the "add" button at the head of the list
                        Expression addExpression = new Expression();
                        addExpression.setPid(mExpressionPkg.getPid());
                        addExpression.setName("add");
                        // The drawable resource id is stored as a decimal string in both path
                        // fields, in place of a file path.
                        addExpression.setPreviewPath(String.valueOf(R.drawable.a7o));
                        addExpression.setDynamicPath(String.valueOf(R.drawable.a7o));
                        addExpression.setWidth(0);
                        addExpression.setHeight(0);
                        addExpression.setMineType("png");
                        addExpression.setMd5("");
                        addExpression.setModifyTime(0L);

                        mExpressionList.add(0, addExpression);
                        if (mExpressionList.size() > 0) {
                            mFirstExpression = mExpressionList.get(0);
                        }

                        mActivityView.updateExpressionCount();
                        mAdapterView.notifyDataSetChange();

                        // A short page means the end was reached, and the stored count is
                        // reconciled. Example: 12 items return, the list holds 13 with the
                        // placeholder, and updateCustomExpressionPkg sets the count to 12.
                        if (expressionList == null || expressionList.size() < PAGE_COUNT) {
                            mHasMoreExpressions = false;
                            updateCustomExpressionPkg();
                        }
                    }

                    @Override
                    public void onCancel(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onError(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onWaiting(GetExpressions.ResponseValue responseValue) {

                    }


                    @Override
                    public void onPaused(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onProgress(GetExpressions.ResponseValue responseValue) {

                    }
                });
    }


    /**
     * Appends the next page after the items already cached. It returns at once when the last page
     * was short.
     */
    public void loadMoreCustomExpressions() {
        if (!mHasMoreExpressions) {
            return;
        }

        // The last cached item's modify time is the cursor for the next query. This needs a
        // non-empty list, which the placeholder provides after a reload.
        Expression lastExpress = mExpressionList.get(mExpressionList.size() - 1);
        long timestamp = lastExpress.getModifyTime();

        GetExpressions.RequestValues requestValues = new GetExpressions.RequestValues(account, mExpressionPkg.getPid(), PAGE_COUNT, timestamp);

        UseCaseHandler.getInstance().execute(Injection.providedGetExpressions(mContext), requestValues,
                1,
                new UseCase.UseCaseCallback<GetExpressions.ResponseValue>() {

                    @Override
                    public void onSuccess(GetExpressions.ResponseValue responseValue) {
                        List<Expression> expressionList = (List) responseValue.getGetExpressions().getList();
                        // New items are appended without removing duplicates, so repeated calls
                        // with the same cursor would add the same items twice.
                        mExpressionList.addAll(expressionList);

                        mActivityView.updateExpressionCount();
                        mAdapterView.notifyDataSetChange();

                        if (expressionList == null || expressionList.size() < PAGE_COUNT) {
                            mHasMoreExpressions = false;
                            updateCustomExpressionPkg();
                        }
                    }

                    @Override
                    public void onCancel(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onError(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onWaiting(GetExpressions.ResponseValue responseValue) {

                    }


                    @Override
                    public void onPaused(GetExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onProgress(GetExpressions.ResponseValue responseValue) {

                    }
                });
    }

    /**
     * Moves the selected items to the front of the cached list and then clears the selection. Each
     * item goes to index 0 in turn, so the order is reversed: with the selection [A, B] the list
     * becomes B, A, then the rest.
     */
    public void sortExpressionListInCache() {
        if (mSelectedExpressions.size() > 0) {
            for (Expression exp : mSelectedExpressions) {
                mExpressionList.remove(exp);
            }

            for (Expression exp : mSelectedExpressions) {
                mExpressionList.add(0, exp);
            }

            resetSelectedExpressions();

            mResort = true;
        }
    }

    /**
     * Saves the order only after a sort or drag set mResort. The rewrite runs on a pool thread.
     */
    public void saveSortedExpressionsToDB() {
        if (!mResort) {
            return;
        }

        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // The placeholder leaves the list first, so it gets no modify time and is not sent
                // to the update.
                mExpressionList.remove(mFirstExpression);

                // reassign the existing modify times in ascending order to follow the new list order
                List<Long> modifyTimeList = new ArrayList<>();
                for (Expression exp : mExpressionList) {
                    modifyTimeList.add(exp.getModifyTime());
                }
                // The same set of modify times is shared out again by position. Example: order
                // C(5), A(9), B(2) sorts the times to [2, 5, 9], so C gets 2, A gets 5 and B gets
                // 9.
                Collections.sort(modifyTimeList);
                for (int i = 0; i < modifyTimeList.size(); i++) {
                    mExpressionList.get(i).setModifyTime(modifyTimeList.get(i));
                }

                UpdateExpressions.RequestValues requestValues = new UpdateExpressions.RequestValues(account, (List) mExpressionList);
                UseCaseHandler.getInstance().execute(Injection.providedUpdateExpressions(mContext), requestValues,
                        1,
                        new UseCase.UseCaseCallback<UpdateExpressions.ResponseValue>() {

                            @Override
                            public void onSuccess(UpdateExpressions.ResponseValue responseValue) {

                            }

                            @Override
                            public void onCancel(UpdateExpressions.ResponseValue responseValue) {

                            }

                            @Override
                            public void onError(UpdateExpressions.ResponseValue responseValue) {

                            }

                            @Override
                            public void onWaiting(UpdateExpressions.ResponseValue responseValue) {

                            }

                            @Override
                            public void onPaused(UpdateExpressions.ResponseValue responseValue) {

                            }

                            @Override
                            public void onProgress(UpdateExpressions.ResponseValue responseValue) {

                            }
                        });
            }
        });
    }

    /**
     * Turns picked images into expressions. It does nothing for a null or empty list. Otherwise it
     * shows the progress bar and does the file work off the UI thread.
     */
    public void saveLocalPicsAsExpressions(List<ImageItem> mediaList) {
        if (mediaList != null && mediaList.size() > 0) {
            // Filled by insertExpressions from use case callbacks, so every access to it locks on
            // the list itself.
            final ArrayList<Expression> successList = new ArrayList<>();
            mActivityView.showProgressBar(0);

            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                @SuppressLint({"StringFormatMatches", "LongLogTag"})
                @Override
                public void execute() {
                    List<Expression> expressList = new ArrayList<>();
                    final AtomicInteger currentUpload = new AtomicInteger();
                    // Start time chosen so that N images get N consecutive times ending at the
                    // current time. Example: 3 images at time 1000 get 998, 999 and 1000. Only
                    // copied images take a value.
                    long modifyTime = System.currentTimeMillis() - mediaList.size() + 1;

                    // Without a network nothing is copied or uploaded, and the user only sees one
                    // message.
                    if (NetworkUtil.isNetworkAvailable()) {
                        for (final ImageItem image : mediaList) {
                            final String srcPath = image.getImagePath();
                            File srcFile = new File(srcPath);
                            // The target keeps the source file's name. Two sources with the same
                            // name share one target path.
                            File targetFile = new File(StorageConfig.getCustomExpressionPath() + File.separator + srcFile.getName());
                            boolean copyFinish = false;

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Reads only the size and MIME type of the image without decoding its
                            // pixels. These fill width, height and type below.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(srcPath, options);

                            File srcExpFile = new File(targetFile.getAbsolutePath());
                            // An existing target file counts as already copied, so the same
                            // picture picked again is not copied a second time.
                            if (!srcExpFile.exists()) {
                                copyFinish = WXFileTools.copyFile(srcFile, targetFile);
                            } else {
                                copyFinish = true;
                            }

                            if (copyFinish) {
                                String targetName = WXUtil.getMD5Value(srcFile.getName()) + srcPath.substring(srcPath.lastIndexOf(".") + 1);
                                Expression expression = new Expression();
                                expression.setPid(mExpressionPkg.getPid());
                                // The content hash of the copied file is used as both name and
                                // md5. uploadAndSave later compares it with the hash of the
                                // dynamic path.
                                String tartetFileMd5 = WXUtil.getFileMd5Hash(targetFile.getPath());
                                expression.setName(tartetFileMd5);
                                expression.setMd5(tartetFileMd5);
                                expression.setDynamicPath(targetFile.getPath());
                                expression.setPreviewPath(targetFile.getPath());
                                expression.setWidth(options.outWidth);
                                expression.setHeight(options.outHeight);
                                expression.setStatus(2);

                                // Any MIME type containing "gif" maps to gif, and exact PNG and
                                // JPEG types map to png and jpg. Other types leave the type unset.
                                if (!TextUtils.isEmpty(options.outMimeType) && options.outMimeType.contains("gif"))
                                    expression.setMineType("gif");
                                else if (TextUtils.equals("image/png", options.outMimeType))
                                    expression.setMineType("png");
                                else if (TextUtils.equals("image/jpeg", options.outMimeType))
                                    expression.setMineType("jpg");

                                expression.setModifyTime(modifyTime);
                                modifyTime++;

                                expressList.add(expression);

                                uploadAndSave(expression, currentUpload, successList);
                            } else {
                                Log.e("BaseRunnable", "拷贝文件失败!");
                            }
                        }

                        // View calls are posted to the UI thread because this code runs on a pool
                        // thread.
                        UIHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mActivityView.dismissProgressBar();
                            }
                        });

                        synchronized (successList) {
                            // Passes a snapshot taken under the same lock insertExpressions uses,
                            // so later additions do not change what roam receives.
                            RoamCenter.getInstance().addCustomRoam(account, new ArrayList<>(successList));
                        }

                        // Chooses the message from the insert counter as it stands here. Example:
                        // 5 picked and 3 inserted falls to the last branch with the values 3 and
                        // 2. 5 inserted uses the first branch, and 0 uses the second.
                        if (currentUpload.get() == mediaList.size()) {
                            toast(String.format(mContext.getString(R.string.lc), currentUpload.get()));
                        } else if (currentUpload.get() == 0) {
                            toast(String.format(mContext.getString(R.string.lb), mediaList.size()));
                        } else {
                            toast(String.format(mContext.getString(R.string.cq), currentUpload.get(), mediaList.size() - currentUpload.get()));
                        }

                    } else {
                        UIHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mActivityView.dismissProgressBar();
                            }
                        });

                        toast(mContext.getString(R.string.a7g));
                    }
                }
            });
        }
    }

    /**
     * Can be called from any thread, because the toast is always posted to the UI thread.
     */
    public void toast(final String text) {
        UIHandler.post(new Runnable() {

            @Override
            public void run() {
                TBToast.makeText(mContext, text, 0L).show();

            }
        });
    }

    /**
     * Checks whether the expression already exists, uploads its file, then inserts it. The counter
     * only goes up in insertExpressions, so any item stopped here counts as not saved.
     */
    public void uploadAndSave(final Expression expression, final AtomicInteger progress, final List<Expression> successList) {
        final List<IXExpression> expressionList = new ArrayList<>();
        expressionList.add(expression);

        ExistExpressions existExpressions = Injection.providedExistExpressions(mContext);
        ExistExpressions.RequestValues requestValues = new ExistExpressions.RequestValues(account, expressionList);
        UseCaseHandler.getInstance().execute(existExpressions, requestValues,
                3,
                new UseCase.UseCaseCallback<ExistExpressions.ResponseValue>() {
                    @Override
                    public void onSuccess(ExistExpressions.ResponseValue responseValue) {
                        // A null response, a missing result or an existing expression all stop
                        // here with the same message. No upload starts.
                        if (responseValue == null || responseValue.getResponseExistExpressions() == null || responseValue.getResponseExistExpressions().isExist()) {
                            toast(mContext.getString(R.string.vb));
                            return;
                        }

                        // One count, released by each upload callback path, so the code below runs
                        // only after the upload outcome is known or the wait times out.
                        final CountDownLatch latch = new CountDownLatch(1);

                        Uploader.getInstance().upload(account, expression.getDynamicPath(), expression.getWidth(),
                                expression.getHeight(), expression.getMineType(), new IWxCallback() {

                                    @Override
                                    public void onSuccess(Object... messages) {
                                        String url = ((MessageItem) messages[0]).getContent();
                                        // An empty URL leaves both paths local, so the hash check
                                        // below finds the file unchanged and skips the insert.
                                        if (TextUtils.isEmpty(url)) {
                                            toast(mContext.getString(R.string.ao0));
                                            latch.countDown();
                                            return;
                                        }

                                        // Both paths switch from the local file to the uploaded
                                        // URL.
                                        expression.setDynamicPath(url);
                                        expression.setPreviewPath(url);
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        toast(mContext.getString(R.string.vb));
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onProgress(int progress) {

                                    }
                                });

                        // wait for the upload so the path can be checked before saving
                        try {
                            // Waits up to 10 minutes. An interrupt ends the wait early, and the
                            // outcome is still judged by the hash check below.
                            latch.await(10, TimeUnit.MINUTES);
                        } catch (InterruptedException e) {
                        }

                        // Inserts only when the hash taken from the current dynamic path no longer
                        // equals the stored md5. The stored md5 came from the local file, so a
                        // path still pointing at that file causes no insert.
                        if (!TextUtils.equals(WXUtil.getFileMd5Hash(expression.getDynamicPath()), expression.getMd5())) {
                            insertExpressions(expression, progress, successList);
                        }
                    }

                    @Override
                    public void onCancel(ExistExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onError(ExistExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onWaiting(ExistExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onPaused(ExistExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onProgress(ExistExpressions.ResponseValue responseValue) {

                    }
                });

    }


    /**
     * Saves one expression, then updates the counter, the success list and the cached list. The
     * cache changes are posted to the UI thread because the callback thread is not known here.
     */
    public void insertExpressions(final Expression expression, final AtomicInteger progress, final List<Expression> successList) {
        final List<Expression> expressionList = new ArrayList<>();
        expressionList.add(expression);
        InsertExpressions insertExpressions = Injection.providedInsertExpressions(mContext);
        InsertExpressions.RequestValues requestValues = new InsertExpressions.RequestValues(account, (List) expressionList);
        UseCaseHandler.getInstance().execute(insertExpressions, requestValues,
                3,
                new UseCase.UseCaseCallback<InsertExpressions.ResponseValue>() {
                    @Override
                    public void onSuccess(InsertExpressions.ResponseValue responseValue) {
                        progress.incrementAndGet();
                        synchronized (successList) {
                            successList.add(expression);
                        }

                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The package count grows by the batch size, which is always 1
                                // here.
                                mExpressionPkg.setExpressionCount(mExpressionPkg.getExpressionCount() + expressionList.size());

                                mExpressionList.addAll(expressionList);

                                mActivityView.updateExpressionCount();
                                mAdapterView.notifyDataSetChange();

                                // Compares the raw list size, placeholder included, with the page
                                // size. A small list stops paging and reconciles the stored count.
                                if (mExpressionList.size() < PAGE_COUNT) {
                                    mHasMoreExpressions = false;
                                    updateCustomExpressionPkg();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(InsertExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onError(InsertExpressions.ResponseValue responseValue) {
                        // Shows the error text carried in the response.
                        toast(responseValue.getResponseInsertExpressions().getmErrorDes());
                    }

                    @Override
                    public void onWaiting(InsertExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onPaused(InsertExpressions.ResponseValue responseValue) {

                    }

                    @Override
                    public void onProgress(InsertExpressions.ResponseValue responseValue) {

                    }
                });
    }


    /**
     * Deletes the selected items. The snapshot lets the error path restore the exact earlier
     * order, placeholder included. It does nothing when nothing is selected.
     */
    public void deleteExpressions() {
        if (mSelectedExpressions.size() > 0) {
            final List<Expression> expressionsBeforeDelete = new ArrayList<>(mExpressionList);
            for (Expression exp : mSelectedExpressions) {
                // Selected items leave the cached list before the delete result is known. The
                // error path puts them back in their places, clears the selection and says so.
                mExpressionList.remove(exp);
            }

            DeleteExpressions.RequestValues requestValues = new DeleteExpressions.RequestValues(account, (List) mSelectedExpressions);
            UseCaseHandler.getInstance().execute(Injection.providedDeleteExpressions(mContext), requestValues,
                    1,
                    new UseCase.UseCaseCallback<DeleteExpressions.ResponseValue>() {

                        @Override
                        public void onSuccess(DeleteExpressions.ResponseValue responseValue) {
                            // Reads the selection size before resetSelectedExpressions clears it.
                            // Reset clears the same list, so both the count and the roam copy must
                            // be taken first.
                            mExpressionPkg.setExpressionCount(mExpressionPkg.getExpressionCount() - mSelectedExpressions.size());
                            mActivityView.updateExpressionCount();

                            RoamCenter.getInstance().deleteCustomRoam(account, new ArrayList<>(mSelectedExpressions));

                            resetSelectedExpressions();
                            toast(mContext.getResources().getString(R.string.lf));
                        }

                        @Override
                        public void onCancel(DeleteExpressions.ResponseValue responseValue) {

                        }

                        @Override
                        public void onError(DeleteExpressions.ResponseValue responseValue) {
                            // The cache is refilled from the snapshot rather than having items put
                            // back one by one, which keeps the original positions.
                            mExpressionList.clear();
                            mExpressionList.addAll(expressionsBeforeDelete);
                            mAdapterView.notifyDataSetChange();
                            resetSelectedExpressions();
                            toast(mContext.getString(R.string.sq));
                        }

                        @Override
                        public void onWaiting(DeleteExpressions.ResponseValue responseValue) {

                        }

                        @Override
                        public void onPaused(DeleteExpressions.ResponseValue responseValue) {

                        }

                        @Override
                        public void onProgress(DeleteExpressions.ResponseValue responseValue) {

                        }
                    });
        }
    }

    /**
     * Sets the package count to the cached list size without the placeholder and persists it, only
     * if the number changed.
     */
    public void updateCustomExpressionPkg() {
        int expCount = mExpressionList.size();

        if (mExpressionList.contains(mFirstExpression)) {
            expCount --;
        }

        // An unchanged count returns early, so no update request is sent.
        if (mExpressionPkg.getExpressionCount() == expCount) {
            return;
        }

        mExpressionPkg.setExpressionCount(expCount);
        mActivityView.updateExpressionCount();
        mExpressionPkg.setExpressionCount(expCount);

        List<ExpressionPkg> expressionPkgs = new ArrayList<>();
        expressionPkgs.add(mExpressionPkg);
        UpdateExpressionPkgs.RequestValues requestValues = new UpdateExpressionPkgs.RequestValues(account, expressionPkgs);
        UseCaseHandler.getInstance().execute(Injection.providedUpdateExpressionPkgs(mContext), requestValues,
                1,
                new UseCase.UseCaseCallback<UpdateExpressionPkgs.ResponseValue>() {

                    @Override
                    public void onSuccess(UpdateExpressionPkgs.ResponseValue responseValue) {
                    }

                    @Override
                    public void onCancel(UpdateExpressionPkgs.ResponseValue responseValue) {

                    }

                    @Override
                    public void onError(UpdateExpressionPkgs.ResponseValue responseValue) {

                    }

                    @Override
                    public void onWaiting(UpdateExpressionPkgs.ResponseValue responseValue) {

                    }

                    @Override
                    public void onPaused(UpdateExpressionPkgs.ResponseValue responseValue) {

                    }

                    @Override
                    public void onProgress(UpdateExpressionPkgs.ResponseValue responseValue) {

                    }
                });
    }

    /**
     * In manage mode the placeholder is removed so only real items can be selected and moved.
     * Leaving manage mode puts it back at index 0 unless that slot already holds that instance. It
     * does nothing before the first page loads.
     */
    public void setManagementMode(boolean isManageMode) {
        if (mFirstExpression != null) {
            if (isManageMode) {
                mExpressionList.remove(mFirstExpression);
            } else if (mExpressionList.size() == 0 || !(mExpressionList.get(0) == mFirstExpression)) {
                mExpressionList.add(0, mFirstExpression);
            }

            mAdapterView.notifyDataSetChange();
        }
    }

    /**
     * Toggles the item at this adapter position in or out of the selection, then tells the adapter
     * which position changed. The position indexes mExpressionList as it is now, placeholder
     * included if present.
     */
    public void setSelectState(int position) {
        Expression currentExpression = mExpressionList.get(position);
        if (mSelectedExpressions.contains(currentExpression)) {
            mSelectedExpressions.remove(currentExpression);
        } else {
            mSelectedExpressions.add(currentExpression);
        }

        mAdapterView.updateSelectedExpressions(mSelectedExpressions, position);
    }

    public List<Expression> getSelectedExpressions() {
        return mSelectedExpressions;
    }

    /**
     * Position -1 tells the adapter the whole selection changed, not just one item.
     */
    public void resetSelectedExpressions() {
        mSelectedExpressions.clear();

        mAdapterView.updateSelectedExpressions(mSelectedExpressions, -1);
    }

    /**
     * Allows dragging in all four directions only under a grid layout, and never allows swiping.
     */
    public int getMovementFlags(ItemTouchHelper.Callback callback, RecyclerView recyclerView) {
        final int dragFlags;
        final int swipeFlags = 0;

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = 0;
        }

        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Mirrors a drag in the cached list with adjacent swaps. Example: moving from 4 to 1 swaps
     * (4,3), (3,2) and (2,1). The item lands at 1 and the others shift down by one.
     */
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        final int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();

        // Index 0 is kept for the placeholder, so a drop there lands at 1 instead.
        if (toPos == 0) {
            toPos = 1;
        }

        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(mExpressionList, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(mExpressionList, i, i - 1);
            }
        }

        // Marks the list reordered, so saveSortedExpressionsToDB will write the change.
        mResort = true;

        mActivityView.dismissPopupWindow();
        // The adapter is told the clamped target position, matching the swaps above.
        mAdapterView.notifyItemMoved(fromPos, toPos);

        return true;
    }

    /**
     * Starts a lazy roam sync for this package when it was loaded. The pid and roam id are read
     * from mExpressionPkg at the time the sync asks for them.
     */
    public void onDestory() {
        if (mExpressionPkg != null) {
            RoamCenter.getInstance().lazySyncRoamPackage(account, false, false, true, new IExpressionService.IRoamPackageParam() {
                @Override
                public Long getPid() {
                    return mExpressionPkg.getPid();
                }

                @Override
                public String getRoamId() {
                    return mExpressionPkg.getRoamId();
                }

                @Override
                public void onNotifyUpdate() {

                }
            }, null);
        }
    }

    /**
     * Screen hooks the presenter calls for progress, popup and count changes. Several calls come
     * from use case callbacks, so it must be set by init before they run.
     */
    public interface ActivityView {
        void dismissProgressBar();

        void showProgressBar(int pct);

        void dismissPopupWindow();

        void updateExpressionCount();
    }

    /**
     * List hooks. The presenter changes mExpressionList first and then calls one of these, so the
     * adapter should read from that list.
     */
    public interface AdapterView {
        void notifyDataSetChange();

        void updateSelectedExpressions(List<Expression> selectedList, int position);

        void notifyItemMoved(int fromPos, int toPos);
    }
}
