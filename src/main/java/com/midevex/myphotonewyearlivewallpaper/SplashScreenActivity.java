package com.midevex.myphotonewyearlivewallpaper;

import android.content.Context;

/**
 * Holds the dp to pixel conversion that the settings screen uses for its banner strip.
 */
public class SplashScreenActivity {

    public static int dpToPx(int dp, Context context) {
        // 5 dp at density 1.5 is 7.5, rounded to 8 pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
