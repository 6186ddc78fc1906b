/*
 * Unwraps a Context one layer at a time through getBaseContext and stops at the first Activity; a
 * context that is not a ContextWrapper ends the walk.
 */
package com.peldevo.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

//Activity有关类
public class ActivityUtils {

    //返回context背后的Activity，没有时返回null
    public static Activity getActivityContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
