// Stand-in for EasyRatingDialog (com.github.fernandodev.easyratingdialog), which Maven Central does
// not serve: it counts uses and asks once to rate the app after enough of them.
package com.github.fernandodev.easyratingdialog.library;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class EasyRatingDialog {
    private static final int USES_BEFORE_ASKING = 5;
    private final Context context;
    private final SharedPreferences preferences;

    public EasyRatingDialog(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("easy_rating_dialog", Context.MODE_PRIVATE);
    }

    /**
     * Counts one use.
     */
    public void onStart() {
        preferences.edit().putInt("uses", preferences.getInt("uses", 0) + 1).apply();
    }

    /**
     * Asks to rate the app once enough uses are counted, and never again after that.
     */
    public void showIfNeeded() {
        if (preferences.getBoolean("asked", false) || preferences.getInt("uses", 0) < USES_BEFORE_ASKING) return;
        preferences.edit().putBoolean("asked", true).apply();
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you like this app, please rate it on the Play Store.")
                .setPositiveButton("Rate", (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()))))
                .setNegativeButton("Later", null)
                .show();
    }
}
