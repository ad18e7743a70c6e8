/*
 * Holds three strings, the card password, card pass id and deadline, with plain accessors and no
 * checks; each stays null until set.
 */
package com.cyrarex.mobile.auction.data;

public class QuanClaimData {

    private String cardPassword;

    private String cardPassId;

    /**
     * Stored as text; no date format is parsed or enforced.
     */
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
