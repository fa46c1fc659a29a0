/*
 * Pairs a root view with the ids that locate the ad's parts inside it; an AdRequest is filled
 * through its setters and then turned into the callback.
 */
package app.ads.core.view;

import android.view.View;

/**
 * The view a native ad is bound to. Its AdRequest names the child views (by id) that hold the ad's parts.
 */
public class AdViewCallback {
    public final View view;
    public final AdRequest request;

    public AdViewCallback(View view, AdRequest request) {
        this.view = view;
        this.request = request;
    }

    public View getView() {
        return view;
    }

    /**
     * Holds the child view ids, filled by its setters; any id left unset stays 0.
     */
    public static class AdRequest {
        public final View root;
        public int textId;
        public int containerId;
        public int buttonRowId;
        public int targetId;
        public int actionId;
        public int frameId;
        public int rowId;
        public int bodyId;
        public int subtitleId;

        public AdRequest(View root) {
            this.root = root;
        }

        /**
         * Each call makes a new callback around the same root and this same request, so setter
         * calls made later are seen through every callback already made from it.
         */
        public AdViewCallback getCallback() {
            return new AdViewCallback(root, this);
        }

        public void setTextId(int id) {
            textId = id;
        }

        public void setContainerId(int id) {
            containerId = id;
        }

        public void setButtonRowId(int id) {
            buttonRowId = id;
        }

        public void setTargetId(int id) {
            targetId = id;
        }

        public void setActionId(int id) {
            actionId = id;
        }

        public void setFrameId(int id) {
            frameId = id;
        }

        public void setRowId(int id) {
            rowId = id;
        }

        public void setBodyId(int id) {
            bodyId = id;
        }

        public void setSubtitleId(int id) {
            subtitleId = id;
        }
    }
}
