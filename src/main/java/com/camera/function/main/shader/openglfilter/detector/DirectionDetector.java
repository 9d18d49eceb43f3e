/*
 * Sorts device rotation from an OrientationEventListener into four orientation codes, kept in a
 * field that getOrientation reads. enable starts sensor updates and disable stops them. The
 * enabled flag makes repeated calls to either one do nothing.
 */
package com.camera.function.main.shader.openglfilter.detector;

import android.content.Context;
import android.view.OrientationEventListener;

public class DirectionDetector {

    public interface OrientationChangedCallback {
        void onDirectionChanged(int orientation);
    }

    private OrientationEventListenerImpl orientationListener;
    private int orientation = 1;//当前屏幕方向 1：0°附近，2：45~135°，3：135~225°，其余为0
    private boolean orientationLocked;//是否锁定，锁定后方向一直为1
    private boolean enabled;
    private OrientationChangedCallback orientationCallback;

    public DirectionDetector(Context context, boolean propertyOrientationLocked) {
        this.orientationLocked = propertyOrientationLocked;
        orientationListener = new OrientationEventListenerImpl(context);
        enabled = false;
    }

    /**
     * When locked, each read overwrites the stored value with 1, whatever the sensor reported.
     */
    public int getOrientation() {
        if (orientationLocked) {
            this.orientation = 1;
        }
        return this.orientation;
    }

    public void enable() {
        if (!enabled) {
            enabled = true;
            // Resets to 1 so a value from an earlier session isn't reported before the first
            // sensor event.
            orientation = 1;
            orientationListener.enable();
        }
    }

    public void disable() {
        if (enabled) {
            enabled = false;
            orientationListener.disable();
        }
    }

    class OrientationEventListenerImpl extends OrientationEventListener {
        public OrientationEventListenerImpl(Context context) {
            super(context);
        }


        @Override
        public void onOrientationChanged(int rotation) {
            // Boundaries go to the earlier branch: 45 gives 1, 135 gives 2 and 225 gives 3.
            // ORIENTATION_UNKNOWN (-1, device lying flat) falls through to 0.
            if ((rotation >= 0 && rotation <= 45) || (315 <= rotation && rotation < 360)) {
                orientation = 1;
            } else if (45 <= rotation && rotation <= 135) {
                orientation = 2;
            } else if (135 <= rotation && rotation <= 225) {
                orientation = 3;
            } else {
                orientation = 0;
            }
            if (orientationCallback != null) {
                // The callback receives raw degrees, not the code just computed.
                orientationCallback.onDirectionChanged(rotation);
            }
        }
    }

}
