/*
 * Empty model type for the quote input, with no fields or methods.
 */
package com.taobao.message.chat.component.quoteinput;

public class QuoteInputModel {
}
