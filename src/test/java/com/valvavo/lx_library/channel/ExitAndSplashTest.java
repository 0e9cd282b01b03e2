package com.valvavo.lx_library.channel;

import static com.valvavo.lx_library.channel.Player.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.valvavo.ChannelSplashActivity;
import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.channel.dialog.ChooseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.security.Permission;

import example.HostExample;

/** Job 8, exit, and job 10, the splash: neither logs in, so they can share a JVM. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndSplashTest {

    @Test
    public void exitAsksFirst() throws Exception {
        HostExample host = start();
        host.factory.adtSdk().exit(host.activity);
        LxActivity screen = open(host.activity);
        ChooseDialog confirm = dialog(ChooseDialog.class);
        assertEquals("确定退出游戏", text(confirm, "dialog_message"));
        click(confirm, "cancel");
        assertEquals("exit.onFailed ", host.await("exit."));
        assertTrue(screen.isFinishing());

        host.factory.adtSdk().exit(host.activity);
        open(host.activity);
        ChooseDialog again = dialog(ChooseDialog.class);
        // LxSdk ends the process once the game has heard of the exit; refusing that call keeps
        // this JVM alive.
        System.setSecurityManager(new NoExit());
        try {
            SecurityException exit = assertThrows(SecurityException.class, () -> click(again, "ok"));
            assertEquals("exit(0)", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("exit.onSuccess", host.await("exit."));
    }

    @Test
    public void splashEndsWithItsResult() throws Exception {
        HostExample host = HostExample.start("");
        QuickSdkSplashActivity splash = Robolectric.buildActivity(QuickSdkSplashActivity.class).setup().get();
        host.factory.adtExtend().callFunction(splash, 120);
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(28191, started.requestCode);
        ChannelSplashActivity channelSplash = Robolectric.buildActivity(ChannelSplashActivity.class, started.intent).setup().get();
        // With no splash images it ends at once, with the code the adapter asked for.
        assertTrue(channelSplash.isFinishing());
        assertEquals(28191, shadowOf(channelSplash).getResultCode());
    }

    /** Refuses System.exit and allows all else; Java 17 still lets a test install one. */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit(" + status + ")");
        }
    }
}
