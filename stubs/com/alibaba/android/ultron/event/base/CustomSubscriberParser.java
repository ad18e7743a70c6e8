/* Stand-in for the page engine's custom subscriber parser (outside SDK, a rendering engine): what a page registers
 * for an event type of its own; kept by the page instance under the type. */
package com.alibaba.android.ultron.event.base;

public interface CustomSubscriberParser {
}
