/*
 * Gives callers an ActivityResultRegistry for registering activity-result callbacks.
 */
package app.ui;

import androidx.activity.result.ActivityResultRegistry;

public interface ActivityResultProvider {
    ActivityResultRegistry getActivityResultRegistry();
}
