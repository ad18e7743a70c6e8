/*
 * Empty event type with no fields or methods.
 */
package com.cyrarex.mobile.haitao.event;

public class GrouponDataEvent {
}
