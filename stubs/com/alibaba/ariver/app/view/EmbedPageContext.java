/* Stand-in for the mini-program container's EmbedPageContext (outside SDK): the UI context of a page that is shown
 * embedded in a view of another page rather than in its own container. */
package com.alibaba.ariver.app.view;

import com.alibaba.ariver.app.api.PageContext;

public interface EmbedPageContext extends PageContext {
}
