/*
 * Models one product in the Q&A list together with its questions, and builds that model from a
 * pushed CustomServeGoodIntroItem. parse copies the product fields, turns itemId and goodIndex
 * into strings, and creates a QuestionEntity with a QAUser for each question, flagging the ones
 * whose sender id equals the given user id. getFirstQuestion, getFirstQuestionHolder,
 * getChildCount and getChild read the question list and fall back to null or zero when it is
 * missing or too short.
 */
package com.taobao.taolive.qalist.entity;

import com.taobao.taolive.sdk.model.common.CustomServeGoodIntroItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QAItemEntity  implements IMTOPDataObject {
    // 商品id
    public String itemId;
    // icon
    public String itemPic;
    // 商品名称
    public String itemTitle;
    // 商品价格
    public String itemPrice;
    // 商品index
    public String goodIndex;
    // 列表
    public List<QuestionEntity> questionList;
    // 是否正在回答
    public boolean answering;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemPic() {
        return itemPic;
    }

    public void setItemPic(String itemPic) {
        this.itemPic = itemPic;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public List<QuestionEntity> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionEntity> questionList) {
        this.questionList = questionList;
    }

    public boolean isAnswering() {
        return answering;
    }

    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /**
     * Returns the first question's comment, or null when there are no questions.
     */
    public String getFirstQuestion() {
        if (questionList != null && questionList.size() > 0) {
            return questionList.get(0).getComment();
        }
        return null;
    }

    /**
     * Returns the first question's user icon, with the same null fallback as getFirstQuestion.
     */
    public String getFirstQuestionHolder() {
        if (questionList != null && questionList.size() > 0) {
            return questionList.get(0).getUserIcon();
        }
        return null;
    }

    /**
     * A missing list counts as zero children, the same as an empty one.
     */
    public int getChildCount() {
        return questionList != null ? questionList.size() : 0;
    }

    public QuestionEntity getChild(int index) {
        // With two questions, index 1 returns the second one and index 2 returns null.
        if (questionList != null && questionList.size() > index) {
            return questionList.get(index);
        }
        return null;
    }

    public String getGoodIndex() {
        return goodIndex;
    }

    public void setGoodIndex(String goodIndex) {
        this.goodIndex = goodIndex;
    }

    /**
     * Alias for goodIndex.
     */
    public String getItemIndex() {
        return getGoodIndex();
    }

    public static QAItemEntity parse(CustomServeGoodIntroItem data, String userId) {
        // A payload without liveCustomerItemDO yields null, which is why QAListFrame checks that
        // field before calling parse.
        if (data == null || data.liveCustomerItemDO == null) {
            return null;
        }

        QAItemEntity item = new QAItemEntity();
        item.setItemId(String.valueOf(data.liveCustomerItemDO.itemId));
        item.setItemTitle(data.liveCustomerItemDO.itemTitle);
        item.setItemPrice(data.liveCustomerItemDO.itemPrice);
        item.setItemPic(data.liveCustomerItemDO.itemPic);
        // goodIndex is stored in string form, like itemId above.
        item.setGoodIndex(String.valueOf(data.goodIndex));
        // When the payload carries no questions, questionList stays null and getChildCount returns
        // 0.
        if (data.data != null) {
            ArrayList<QuestionEntity> list = new ArrayList<>();
            for (CustomServeGoodIntroItem.QuestionInfo questionInfo : data.data) {
                QuestionEntity entity = new QuestionEntity();
                entity.setComment(questionInfo.comment);
                // mine is true only when sendId is non-null and equals userId, so with a null
                // userId every question is marked false.
                entity.setMine(questionInfo.sendId != null && questionInfo.sendId.equals(userId));
                QAUser user = new QAUser();
                user.setUserPic(questionInfo.sendInfo.userPic);
                user.setUserName(questionInfo.sendInfo.userName);
                user.setUserId(questionInfo.sendInfo.userId);
                entity.setUserDO(user);
                list.add(entity);
            }
            item.setQuestionList(list);
        }
        return item;
    }
}
