/*
 * Serializable view data for one suggestion result: highlight strings and the question list, from
 * which associationInputItemClick sends the question at the picked position.
 */
package com.taobao.message.uibiz.chat.associateinput.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class MPAssociationInputVO implements Serializable{
  public static transient volatile IpChange $ipChange;
  public List<String> highlights;
  public List<MPAssociationInput.Question> questions;
  public MPAssociationInputVO(List<String> highlights, List<MPAssociationInput.Question> questions){
    this.highlights = highlights;
    this.questions = questions;
  }
}
