/*
 * Empty event type with no fields. HaitaoListView.bestDataCome accepts one but reads nothing from
 * it.
 */
package com.cyrarex.mobile.haitao.event;

public class BestDataEvent {
}
