/*
 * Keeps the launcher icon badge in step with a count stored in BADGE_COUNT, using ShortcutBadger
 * to draw it.
 */
package com.prilaria.dailybibleNABRE.model;

import android.content.Context;
import android.util.Log;

import com.prilaria.dailybibleNABRE.config.Preferences;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Badge
{
    public static final String TAG = "Badge Class";

    /**
     * Reads the stored count, adds one, saves it and shows it: a stored 2 becomes 3 on the icon.
     */
    public static void BadgeAdd(Context ctx)
    {
        int c = Preferences.readIntConfig(ctx, Preferences.BADGE_COUNT);
        c++;
        Preferences.writeIntConfig(ctx, Preferences.BADGE_COUNT, c);
        Log.d(TAG, "BADGE ADD = " + c );
        ShortcutBadger.with(ctx).count(c);
    }

    /**
     * Always shows 0 on the icon and leaves the stored BADGE_COUNT unchanged.
     */
    public static void BadgeSubstract(Context ctx)
    {
        int c = 1;
        c--;
        Log.d(TAG, "BADGE SUBSTRACT = " + c );
        ShortcutBadger.with(ctx).count(c);
    }

    /**
     * Clears both the stored count and the icon badge.
     */
    public static void BadgeReset(Context ctx)
    {
        Preferences.writeIntConfig(ctx, Preferences.BADGE_COUNT, 0);
        Log.d(TAG, "BADGE RESET");
        ShortcutBadger.with(ctx).remove();
    }


}
