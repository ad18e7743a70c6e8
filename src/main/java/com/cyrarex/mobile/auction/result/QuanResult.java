/*
 * Carries three string values of a result: an id, a password and a deadline. Each is stored and
 * returned unchanged through its getter and setter pair, and the deadline stays text that is never
 * parsed here.
 */
package com.cyrarex.mobile.auction.result;

import com.cyrarex.mobile.mtop.EtaoMtopResult;

public class QuanResult extends EtaoMtopResult {
    private String cardPassId;
    private String cardPassword;
    private String deadline;

    public String getCardPassId() {
        return cardPassId;
    }

    public void setCardPassId(String cardPassId) {
        this.cardPassId = cardPassId;
    }

    public String getCardPassword() {
        return cardPassword;
    }

    public void setCardPassword(String cardPassword) {
        this.cardPassword = cardPassword;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

}
