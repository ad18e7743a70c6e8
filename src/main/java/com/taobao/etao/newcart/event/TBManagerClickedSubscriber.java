package com.taobao.etao.newcart.event;

/**
 * The cart's "manage" button: switches the cart between shopping and manage (delete) mode and
 * flips the button text, as the unw cart does.
 */
public class TBManagerClickedSubscriber extends telnenor.com.unwcart.event.TBManagerClickedSubscriber {
}
