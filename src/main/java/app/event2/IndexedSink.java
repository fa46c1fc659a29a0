/*
 * Declares a sink that accepts frames one at a time and reports an int count.
 */
package app.event2;

import app.core.lib.common.frame.Counted;
import app.core.lib.common.frame.Frame;

public interface IndexedSink extends Counted {

    int count();

    void accept(Frame any);
}
