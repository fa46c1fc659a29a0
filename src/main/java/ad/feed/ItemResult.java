package ad.feed;

import android.app.Activity;
import android.view.View;

/**
 * A host for an ad's views: the activity they go into, where a view is put, and what a click on a view does.
 * By default a view goes into AdManager2's container of the given name, and a click does nothing more.
 */
public abstract class ItemResult implements AdActivityHost {

    @Override
    public abstract Activity getActivity();

    @Override
    public void showAdView(View view, String tag) {
        AdManager2.getInstance().addViewToContainer(view, tag);
    }

    public void onItemClick(View view, String url) {
    }
}
