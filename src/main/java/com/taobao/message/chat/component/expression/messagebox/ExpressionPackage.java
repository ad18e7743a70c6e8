/*
 * Describes one expression package as exchanged with the server: fastjson maps the short JSON keys
 * onto these fields, and the list holds the package's expressions in display order. Each page has
 * column count times row count cells, and the page count is the list size divided by that, rounded
 * up, computed in the full constructor and again by setColumAndRow. getIconResInt resolves a
 * numeric icon to a local drawable from the expression table.
 */
package com.taobao.message.chat.component.expression.messagebox;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.uikit.media.expression.Expression;
import com.taobao.message.uikit.media.expression.ExpressionTable;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 和服务端强关联
 */
public class ExpressionPackage implements IMTOPDataObject{

    public static transient volatile IpChange $ipChange;

    @JSONField(name = "col")
    public int COLUMN_NUM = 8;//每一行8个
    @JSONField(name = "row")
    public int ROW_NUM = 3;//每一页3行
    /**
     * Computed once from the two initial values above (8 * 3 = 24); assigning COLUMN_NUM or
     * ROW_NUM directly updates neither this nor PAGE_NUM, only setColumAndRow does.
     */
    @JSONField(name = "every")
    public int COUNT_PER_PAGE = COLUMN_NUM * ROW_NUM;
    @JSONField(name = "page")
    public int PAGE_NUM;
    /**
     * ExpressionConverter treats the exact id "default" as the built-in package and reads its bar
     * icon from the expression table.
     */
    @JSONField(name = "cid")
    public @NonNull String id = "default";
    @JSONField(name = "type")
    public int type = 0;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "icon")
    public String icon;
    @JSONField(name = "desc")
    public String description;
    @JSONField(name = "resUrl")
    public String zipUrl;
    @JSONField(name = "tag")
    public String tag;
    @JSONField(name = "icon_bar")
    public String icon4Bar;

    @JSONField(name = "list")
    public @NonNull
    List<Expression> list = new ArrayList<>();

    public ExpressionPackage(@NonNull List<Expression> list, String icon, @NonNull String id){
        this(list,icon,id,null,null);
    }

    public ExpressionPackage(){
        this(new ArrayList<>(),null,"default",null,null );
    }

    public ExpressionPackage(@NonNull List<Expression> list, String icon, @NonNull String id, String name,  String description){
        this.list = list;
        this.icon = icon;
        this.id = id;
        this.name = name;
        this.description = description;
        // Field initializers run before this body, so this uses the default 24 per page: a list of
        // 50 gives 2 full pages with remainder 2, hence 3 pages, and an empty list gives 0.
        int page = list.size()/COUNT_PER_PAGE;
        PAGE_NUM = list.size()%COUNT_PER_PAGE>0?page+1:page;
    }

    /**
     * Keeps COUNT_PER_PAGE and PAGE_NUM consistent with the new grid; with 53 entries and 8x3 it
     * yields 53 / 24 = 2 remainder 5, so 3 pages.
     */
    public void setColumAndRow(int column,int row){

        if(($ipChange instanceof IpChange)){
            $ipChange.ipc$dispatch("setColumAndRow.(II)V", new Object[]{this, new Integer(column), new Integer(row)});
            return;
        }

        COLUMN_NUM = column;
        ROW_NUM = row;
        COUNT_PER_PAGE = column * row;
        int page = list.size()/COUNT_PER_PAGE;
        PAGE_NUM = list.size()%COUNT_PER_PAGE>0?page+1:page;
    }

    public int getPageCount(){
        if(($ipChange instanceof IpChange)){
            return ((Number)$ipChange.ipc$dispatch("getPageCount.()I", new Object[]{this})).intValue();
        }
        return PAGE_NUM;
    }
    public int getCountPerPage(){
        if(($ipChange instanceof IpChange)){
            return ((Number)$ipChange.ipc$dispatch("getCountPerPage.()I", new Object[]{this})).intValue();
        }
        return COUNT_PER_PAGE;
    }

    public int getCOLUMN_NUM(){
        if(($ipChange instanceof IpChange)){
            return ((Number)$ipChange.ipc$dispatch("getCOLUMN_NUM.()I", new Object[]{this})).intValue();
        }
        return COLUMN_NUM;
    }

    public
    @DrawableRes
    int getIconResInt(){

        if(($ipChange instanceof IpChange)){
            return ((Number)$ipChange.ipc$dispatch("getIconResInt.()I", new Object[]{this})).intValue();
        }
        try {
            // A null or non-numeric icon, or a failing lookup, falls through to the drawable of
            // the first table entry.
            int index = Integer.valueOf(icon);
            return ExpressionTable.getExpressionMap().get(index).localResInt;
        }catch (Exception e){
            return ExpressionTable.getExpressionMap().get(0).localResInt;
        }
    }
}
