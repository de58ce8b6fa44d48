// Stand-in for ImageSelector (com.github.donkingliang:ImageSelector 2.x): the builder calls the app
// makes. start() opens ImageSelectorActivity, which lets the system picker choose the images and
// hands back their file paths under SELECT_RESULT, as the real selector does.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;
import com.donkingliang.imageselector.ImageSelectorActivity;
import java.util.ArrayList;

public class ImageSelector {
    /** Result extra: ArrayList<String> of the selected images' paths. */
    public static final String SELECT_RESULT = "select_result";
    public static final String EXTRA_SINGLE = "is_single";
    public static final String EXTRA_MAX = "max_select_count";
    public static final String EXTRA_SELECTED = "selected";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean single;
        private int maxSelectCount;
        private ArrayList<String> selected = new ArrayList<>();

        /** The system picker offers the camera where it can; kept for the caller's chain. */
        public Builder useCamera(boolean useCamera) { return this; }

        /** The system picker shows its own preview; kept for the caller's chain. */
        public Builder canPreview(boolean canPreview) { return this; }

        public Builder setSingle(boolean single) { this.single = single; return this; }

        /** 0 or less: no limit. */
        public Builder setMaxSelectCount(int max) { this.maxSelectCount = max; return this; }

        public Builder setSelected(ArrayList<String> selected) {
            this.selected = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class)
                    .putExtra(EXTRA_SINGLE, single)
                    .putExtra(EXTRA_MAX, maxSelectCount)
                    .putStringArrayListExtra(EXTRA_SELECTED, selected);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
