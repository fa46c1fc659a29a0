/*
 * Reads pages, opens them for editing and finishes pending edits.
 */
package app.cache.disk;

public interface PageStore {
    boolean removePage(String str, boolean z);

    String readPage(String str);

    String loadPage(String str);
}
