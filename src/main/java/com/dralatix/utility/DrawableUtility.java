/*
 * Looks up a drawable resource by name in the app's own package and loads it.
 */
package com.dralatix.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dralatix.quickstart.configuration.QPQuickEvent;

public class DrawableUtility {

    /**
     * The app's drawable of that name, or null when it has none.
     */
    public static Drawable getDrawable(Context context, String name, QPQuickEvent qpQuickEvent) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no resource has that name, so 0 maps to null.
        return id == 0 ? null : context.getDrawable(id);
    }
}
