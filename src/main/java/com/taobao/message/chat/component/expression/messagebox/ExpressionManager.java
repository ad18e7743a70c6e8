/*
 * Holds the process-wide expression state: a lazily created singleton that knows the on-disk
 * expression directory, the list of loaded packages, and a default grid size read from app
 * resources. The converter uses it to turn relative file names into full paths, queryPackage
 * reports whether a package id is loaded, pending or absent, and generateDefaultPackage lays the
 * expression table out into pages with a type -1 entry closing each page. Env.getApplication()
 * must return the application before the first getInstance call, since the constructor reads
 * resources and resolves the directory.
 */
package com.taobao.message.chat.component.expression.messagebox;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.uikit.media.expression.Expression;
import com.taobao.message.uikit.media.expression.ExpressionTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpressionManager {

    public static transient volatile IpChange $ipChange;

    /**
     * The holder's static field is initialized when the holder class is first used, which the JVM
     * does once and thread-safely, so getInstance creates the manager lazily without locking.
     */
    public static class SingletonHolder{
        public  static transient volatile IpChange $ipChange;
       public static ExpressionManager instance = new ExpressionManager();

        private SingletonHolder(){}
    }

    public static final String DIR = "expression" + File.separator;
    /**
     * Starts empty; getExpressions hands out this same list, so anything added through it is what
     * queryPackage sees.
     */
    private List<ExpressionPackage> mData = new ArrayList<>();
    private String fileDir;
    private String TAG = "ExpressionManager";
    /**
     * Only its keys are consulted, by queryPackage, to report a pending request.
     */
    private HashMap<String,Integer> requsetList = new HashMap<>();
    private int defaultExpressionColumn;
    private int defaultExpressionRow;

    private ExpressionManager(){
        // Resolving the directory here caches it in fileDir; if that fails, later calls retry.
        getExpressionDirPath();
        defaultExpressionColumn = Env.getApplication().getResources().getInteger(R.integer.q);
        defaultExpressionRow = Env.getApplication().getResources().getInteger(R.integer.r);
    }
    /**
     * Synchronized so concurrent first calls do not both resolve the directory; the path is cached
     * once non-empty, and an exception leaves fileDir unset so the next call tries again.
     */
    public synchronized String getExpressionDirPath(){
        if(($ipChange instanceof IpChange)){
            return ((String)$ipChange.ipc$dispatch("getExpressionDirPath.()Ljava/lang/String;", new Object[]{this}));
        }

        if(TextUtils.isEmpty(fileDir)) {
            try {
                fileDir = FileUtil.getDiskFileDir(Env.getApplication(), DIR);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return fileDir;
    }
    public List<ExpressionPackage> getExpressions(){

        if(($ipChange instanceof IpChange)){
            return ((List)$ipChange.ipc$dispatch("getExpressions.()Ljava/util/List;", new Object[]{this}));
        }
        return mData;
    }

    public String getExpressionPath(String value){
        if(($ipChange instanceof IpChange)){
            return ((String)$ipChange.ipc$dispatch("getExpressionPath.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this,value}));
        }
        // No separator is added, so value must be relative to the path exactly as
        // getExpressionDirPath returns it.
        return getExpressionDirPath() + value;
    }



    public int queryPackage(@NonNull String expressionId){
        if(($ipChange instanceof IpChange)){
            return ((Number)$ipChange.ipc$dispatch("queryPackage.(Ljava/lang/String;)I", new Object[]{this,expressionId})).intValue();
        }
        // 104: already available, 102: being requested, 101: not downloaded
        for(ExpressionPackage etpl : getExpressions()){
            // Ids match case-insensitively, and a loaded package wins over a pending request for
            // the same id.
            if(etpl.id.equalsIgnoreCase(expressionId))
                return 104;
        }
        if(requsetList.containsKey(expressionId))
            return 102;
        return 101;
    }

    public ExpressionPackage generateDefaultPackage(){
        if(($ipChange instanceof IpChange)){
            return ((ExpressionPackage)$ipChange.ipc$dispatch("generateDefaultPackage.()Lcom/taobao/message/chat/component/expression/messagebox/ExpressionPackage;", new Object[]{this}));
        }
        // Each page holds column*row cells, one of which is the type -1 entry, leaving pageStep
        // table entries per page; with 8 columns and 3 rows pageStep is 23, so a -1 entry goes
        // before table indexes 23, 46 and so on.
        int pageStep = defaultExpressionColumn*defaultExpressionRow-1;
        ArrayList<Expression> list = new ArrayList<>();
        for(int i=0;i<ExpressionTable.getExpressionMap().size();i++){
            // The i != 0 check keeps a -1 entry from being placed before the very first item.
            if(i!=0&&(i%pageStep)==0){
                Expression expression = new Expression(-1, "-1", "删除");
                expression.index = -1;
                list.add(expression);
            }
            Expression expression = new Expression(String.valueOf(i), ExpressionTable.getExpressionMap().get(i).value, ExpressionTable.getExpressionMap().get(i).meaning);
            expression.index = i;
            list.add(expression);
        }
        // The last page always ends with a -1 entry even when it is not full; with 50 table
        // entries and pageStep 23 the list holds 50 + 3 = 53 entries.
        Expression expression = new Expression(-1, "-1", "删除");
        expression.index = -1;
        list.add(expression);
        // Icon "0" and id "default" make ExpressionConverter use the table drawable at index 0 as
        // the bar icon; setColumAndRow then recomputes the page count, since the constructor used
        // the field defaults.
        ExpressionPackage defaultPackage = new ExpressionPackage(list,String.valueOf(0),"default");
        defaultPackage.setColumAndRow(defaultExpressionColumn,defaultExpressionRow);
        return defaultPackage;
    }

    public static ExpressionManager getInstance() {
        if(($ipChange instanceof IpChange)){
            return ((ExpressionManager)$ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/expression/messagebox/ExpressionManager;", new Object[0]));
        }
        return SingletonHolder.instance;
    }
}
