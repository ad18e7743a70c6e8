package com.taobao.taolive.qalist.entity;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One question asked about an item: the text, who asked it, and whether the signed-in user did.
 */
public class QuestionEntity implements IMTOPDataObject {
    private String comment;
    private boolean mine;
    private QAUser userDO;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public QAUser getUserDO() {
        return userDO;
    }

    public void setUserDO(QAUser userDO) {
        this.userDO = userDO;
    }

    /** The asker's head picture, or null when the asker is unknown. */
    public String getUserIcon() {
        return userDO != null ? userDO.getUserPic() : null;
    }
}
