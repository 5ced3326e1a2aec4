/*
 * Finds the currently resumed Activity by reading the framework's hidden ActivityThread through
 * reflection. It gets the process-wide ActivityThread instance and reads its private mActivities
 * map of activity records. It then returns the activity of the first record whose paused flag is
 * false. Returns null when the map is null or every record is paused.
 */
package com.belvaza.facecapturedevice;

import android.app.Activity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * This is a helper class that can be used to get the currently in-view Activity.
 */
public class GetActivity {

    public Activity getActivity() {

        Class activityThreadClass = null;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Object activityThread = null;
        try {
            // currentActivityThread is a static method, so it is invoked with a null receiver.
            activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(
                    null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        Field activitiesField = null;
        try {
            activitiesField = activityThreadClass.getDeclaredField("mActivities");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // The field is private, so access checks must be turned off before it can be read.
        activitiesField.setAccessible(true);

        Map<Object, Object> activities = null;
        try {
            activities = (Map<Object, Object>) activitiesField.get(activityThread);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (activities == null)
            return null;


        // If more than one record is unpaused, the map's iteration order decides which activity is
        // returned.
        for (Object activityRecord : activities.values()) {
            Class activityRecordClass = activityRecord.getClass();
            Field pausedField = null;
            try {
                pausedField = activityRecordClass.getDeclaredField("paused");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            pausedField.setAccessible(true);
            try {
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            };
            }
            return null;
        }
    }
