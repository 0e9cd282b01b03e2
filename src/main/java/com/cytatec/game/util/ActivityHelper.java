package com.cytatec.game.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.FrameLayout;

import com.cytatec.game.GameSDK;
import com.cytatec.game.GameUI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small view, screen, clipboard and date helpers shared by the dialogs and views.
 */
public class ActivityHelper {

    public static int dpToPx(Context context, float dp) {
        return GameUI.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return GameSDK.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return GameSDK.getScreenHeight(context);
    }

    /**
     * The activity's content frame, where hidden pay WebViews and the floating button go.
     */
    public static FrameLayout getRootLayout(Activity activity) {
        return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public static FrameLayout createContainer(Activity activity) {
        return new FrameLayout(activity);
    }

    /**
     * Nothing hides a loading view, so this is a transient notice rather than a modal spinner.
     */
    public static void showLoading(Activity activity) {
        ToastUtils.show("登录中…");
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * @return the time in milliseconds, or 0 when the text does not match the pattern
     */
    public static long parseDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
