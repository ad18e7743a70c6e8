/*
 * Maps the messagebox expression model into the Bo view objects the chat panel consumes. A package
 * becomes an ExpressionPackageBo with its grid size, page count, bar icon and one converted
 * ExpressionBo per entry, and a list of packages is converted element by element. Each public
 * conversion has an overload without an ExpressionManager that passes the singleton, so callers
 * can supply another manager for resolving file paths. Relative icon and preview names become full
 * paths by prefixing the manager's expression directory. Every method first checks the static
 * $ipChange field and, when it is set, forwards the call to it with a signature string and the
 * arguments, returning that result instead.
 */
package com.taobao.message.chat.component.expression.messagebox;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.uikit.media.expression.Expression;
import com.taobao.message.uikit.media.expression.ExpressionTable;

import java.util.ArrayList;
import java.util.List;

/**
 * converter,to new VO
 */
public class ExpressionConverter {

    /**
     * When non-null, every static method in this class hands its call to this object instead of
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static ExpressionPackageBo toVO(ExpressionPackage expressionPackage){
        if(($ipChange instanceof IpChange)){
            return ((ExpressionPackageBo)$ipChange.ipc$dispatch("toVO.(Lcom/taobao/message/chat/component/expression/messagebox/ExpressionPackage;)Lcom/taobao/message/chat/component/expression/ExpressionPackageBo;", new Object[]{expressionPackage}));
        }
        return toVO(ExpressionManager.getInstance(),expressionPackage);
    }
    public static ExpressionPackageBo toVO(ExpressionManager expressionManager,ExpressionPackage expressionPackage){
        if(($ipChange instanceof IpChange)){
            return ((ExpressionPackageBo)$ipChange.ipc$dispatch("toVO.(Lcom/taobao/message/chat/component/expression/messagebox/ExpressionManager;Lcom/taobao/message/chat/component/expression/messagebox/ExpressionPackage;)Lcom/taobao/message/chat/component/expression/ExpressionPackageBo;", new Object[]{expressionManager,expressionPackage}));
        }
        ExpressionPackageBo packageBo = new ExpressionPackageBo();
        packageBo.name = expressionPackage.name;
        packageBo.row = expressionPackage.ROW_NUM;
        packageBo.colunm = expressionPackage.COLUMN_NUM;
        // The page count is copied as stored, so it reflects the package's last constructor or
        // setColumAndRow call rather than being recomputed here.
        packageBo.pageCount = expressionPackage.getPageCount();
        // Only the package whose id is exactly "default" (case-sensitive, unlike queryPackage)
        // takes a local drawable from the expression table; any other id gets a file path built
        // from icon4Bar rather than icon.
        if("default".equals(expressionPackage.id)){
            int index = 0;
            try {
                 // Integer.valueOf throws on a null or non-numeric icon, and index then stays 0;
                 // the package from generateDefaultPackage has icon "0", so the first table entry
                 // supplies its bar icon.
                 index = Integer.valueOf(expressionPackage.icon);
            }catch (Exception e){
                // non-numeric icon falls back to the first expression
            }
           // Only the parse is guarded, so a failure in this table lookup propagates to the
           // caller, unlike getIconResInt in ExpressionPackage.
           packageBo.barIconRes = ExpressionTable.getExpressionMap().get(index).localResInt;
        }
        else
            packageBo.barIconUrl = expressionManager.getExpressionPath(expressionPackage.icon4Bar);
        List<ExpressionBo> beans = new ArrayList<>();
        // Entries keep their order, including any type -1 entries placed at page ends, so the Bo
        // list lines up page by page with the grid.
        for(Expression expression : expressionPackage.list){
            beans.add(toVO(expressionManager,expression));
        }
        packageBo.list = beans;
        return packageBo;
    }

    public static List<ExpressionPackageBo> toVO(List<ExpressionPackage> expressionPackages){
        if(($ipChange instanceof IpChange)){
            return ((List)$ipChange.ipc$dispatch("toVO.(Ljava/util/List;)Ljava/util/List;", new Object[]{expressionPackages}));
        }
        return toVO(ExpressionManager.getInstance(),expressionPackages);
    }
    /**
     * Output order matches input order, and an empty input list yields an empty list.
     */
    public static List<ExpressionPackageBo> toVO(ExpressionManager expressionManager,List<ExpressionPackage> expressionPackages){
        if(($ipChange instanceof IpChange)){
            return ((List)$ipChange.ipc$dispatch("toVO.(Lcom/taobao/message/chat/component/expression/messagebox/ExpressionManager;Ljava/util/List;)Ljava/util/List;", new Object[]{expressionManager,expressionPackages}));
        }
        List<ExpressionPackageBo> beans = new ArrayList<>();
        for(ExpressionPackage expressionPackage : expressionPackages){
            beans.add(toVO(expressionManager,expressionPackage));
        }
        return beans;
    }

    public static ExpressionBo toVO(Expression expression){
        if(($ipChange instanceof IpChange)){
            return ((ExpressionBo)$ipChange.ipc$dispatch("toVO.(Lcom/taobao/message/uikit/media/expression/Expression;)Lcom/taobao/message/chat/component/expression/ExpressionBo;", new Object[]{expression}));
        }
        return toVO(ExpressionManager.getInstance(),expression);

    }
    public static ExpressionBo toVO(ExpressionManager expressionManager,
                                    Expression expression){
        if(($ipChange instanceof IpChange)){
            return ((ExpressionBo)$ipChange.ipc$dispatch("toVO.(Lcom/taobao/message/chat/component/expression/messagebox/ExpressionManager;Lcom/taobao/message/uikit/media/expression/Expression;)Lcom/taobao/message/chat/component/expression/ExpressionBo;", new Object[]{expressionManager,expression}));
        }
        ExpressionBo emojiBean = new ExpressionBo();
        // Three cases by type: -1 gets a fixed drawable and Bo type 2, 0 gets a table drawable and
        // Bo type 1, and any other value gets a file path built from preview under the expression
        // directory, without assigning a Bo type here.
        if(expression.type == -1) {
            // delete key
            emojiBean.iconRes = R.drawable.a8x;
            emojiBean.type=2;
        }
        else if(expression.type == 0){
            // built-in expression
            emojiBean.type=1;
            try {
                // The expression's index is its position in ExpressionTable; if this lookup
                // throws, the drawable of the first table entry is used instead.
                emojiBean.iconRes = ExpressionTable.getExpressionMap().get(expression.index).localResInt;
            }catch (Exception e){
                emojiBean.iconRes = ExpressionTable.getExpressionMap().get(0).localResInt;
            }
        }
        else
            emojiBean.iconUrl = expressionManager.getExpressionPath(expression.preview);
        // Value and meaning are copied in every case, including type -1 entries.
        emojiBean.value = expression.value;
        emojiBean.description = expression.meaning;
        return emojiBean;
    }
}
