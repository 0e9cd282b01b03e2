/*
 * Drives the floating ball and the user centre in one test: start and init, add an account, log
 * in, then find the ball by scanning the views Robolectric's window manager holds. Pause and
 * resume sent through the adapter must remove the ball and then bring the same view back. A down
 * and up touch on the ball opens an LxActivity with a UserCenterDialog, whose session data and
 * WebViewClient routing are checked before the centre is closed.
 */
package com.valvavo.lx_library.channel;

import static com.valvavo.lx_library.channel.Player.*;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.channel.dialog.UserCenterDialog;
import com.valvavo.lx_library.channel.view.FloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import example.HostExample;

/**
 * Job 9 with the lifecycle the adapter forwards through MiddleSdk (issue 2's job 4): the ball shows
 * for a logged-in player while the game runs; a tap opens the user centre.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Test
    public void floatingBallAndUserCentre() throws Exception {
        HostExample host = start();
        // The uid is kept to compare with the centre's "uid" data below.
        int uid = host.lxServer.addAccount("jack", "pw-j", true);
        // No FloatView is attached before login, so ball returns null.
        assertNull(ball(host));
        login(host, "jack", "pw-j");
        FloatView ball = ball(host);
        assertNotNull(ball);

        host.factory.adtActivity().onPause(host.activity);
        assertNull(ball(host));
        host.factory.adtActivity().onResume(host.activity);
        // assertSame: resume attaches the instance created at login again rather than building a
        // new one.
        assertSame(ball, ball(host));

        long now = SystemClock.uptimeMillis();
        // Both events share downTime now; down and up at the same point 50 ms apart, with no move
        // in between.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        LxActivity screen = open(host.activity);
        // The page reads the session through its bridge.
        UserCenterDialog centre = dialog(UserCenterDialog.class);
        assertEquals(HostExample.APP_ID, centre.getData("app_id"));
        assertEquals(String.valueOf(uid), centre.getData("uid"));
        assertFalse(centre.getData("token").isEmpty());
        // Pages of the SDK's own host load beside the bridge; any other opens in the browser.
        WebView web = view(centre, "webview");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // False means the WebView loads the page itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://sdk-h5.game-portal.example/game/gift"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page"));
        // The true case starts an ACTION_VIEW intent from the LxActivity, read here from its
        // shadow.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/page", browser.getDataString());
        centre.closeActivity();
        assertTrue(screen.isFinishing());
    }

    /**
     * Returns the first FloatView among the views added through the activity's window manager, or
     * null; the shadow lists only views still added, so one removed on pause shows up as null.
     */
    private static FloatView ball(HostExample host) {
        ShadowWindowManagerImpl windows = Shadow.extract(host.activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof FloatView) {
                return (FloatView) view;
            }
        }
        return null;
    }
}
