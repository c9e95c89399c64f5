package app.shared.common.helpers;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import app.util.AppUtils;

/**
 * Small helpers shared by the game screens.
 */
public class SharedHelpers {

    // Malformed JSON makes Gson throw
    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    // e.g. ("95", "/", 300) gives "95/300"; the caller clamps the value
    public static String joinRatio(String value, String separator, int max) {
        return value + separator + max;
    }

    // e.g. (-4, "/", 300) gives "-4/300"
    public static String formatRatio(int value, String separator, int max) {
        return value + separator + max;
    }

    public static void setCashText(long amount, TextView view) {
        view.setText(AppUtils.formatCurrency(String.valueOf(amount)));
    }

    public static StringBuilder builderOf(String prefix) {
        return new StringBuilder(prefix);
    }

    public static void logWithCode(int errorCode, StringBuilder message, String tag) {
        Log.e(tag, message.append(errorCode).toString());
    }

    public static void requestAd(InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Appends an item and its separator, then returns the array to pick the next item from
    public static String[] appendAndGetArray(StringBuilder sb, String item, String separator, Context context, int arrayId) {
        sb.append(item).append(separator);
        return context.getResources().getStringArray(arrayId);
    }
}
