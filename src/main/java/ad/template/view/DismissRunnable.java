/*
 * Runs after a template ad is dismissed. It unregisters the ad's container by key, then tells the
 * callback the ad was dismissed.
 */
package ad.template.view;

import ad.feed.AdManager2;

public class DismissRunnable implements Runnable{

    public final Interaction outer;

    public DismissRunnable(Interaction interaction) {
        this.outer = interaction;
    }

    @Override
    public void run() {
        AdManager2.getInstance().removeContainer(outer.callback.getKey());
        outer.callback.onDismissed();
    }
}
