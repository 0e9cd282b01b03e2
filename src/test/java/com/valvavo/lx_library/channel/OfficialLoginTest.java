package com.valvavo.lx_library.channel;

import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
import static com.valvavo.lx_library.channel.Player.*;
import static org.junit.Assert.*;

import android.content.ContextWrapper;
import android.widget.EditText;

import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.channel.dialog.LoginDialog;
import com.valvavo.lx_library.utils.StringUtil;
import com.valvavo.lx_library.widget.CommonProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import example.HostExample;

/** Job 1: the host's login call, the player's account on the login screen, the login result. */
@RunWith(RobolectricTestRunner.class)
public class OfficialLoginTest {

    @Test
    public void loginWithAnAccount() throws Exception {
        HostExample host = start();
        int uid = host.lxServer.addAccount("alice", "secret1", true);

        // A cancel the channel reports ends the login in the host's cancel notifier.
        host.factory.adtUser().login(host.activity);
        LxActivity screen = open(host.activity);
        OfficialSdk.getInstance().getSdkCallbacks().loginCancel();
        assertEquals("login.onCancel", host.await("login."));
        assertTrue(screen.isFinishing());

        host.factory.adtUser().login(host.activity);
        screen = open(host.activity);
        LoginDialog login = dialog(LoginDialog.class);
        click(login, "enter");
        toast("请同意用户协议");
        click(login, "selector_check_order");
        click(login, "enter");
        toast("请输入账号密码登录！");

        type(login, "user_login_num", "alice");
        type(login, "user_login_pwd", "wrong");
        click(login, "enter");
        // The loading dialog shows on the login screen, not on the game screen that ran init.
        CommonProgressDialog loading = (CommonProgressDialog) ShadowDialog.getLatestDialog();
        assertSame(screen, ((ContextWrapper) loading.getContext()).getBaseContext());
        toast("账号或密码错误");
        assertTrue(login.isShowing());

        click(login, "user_login_eye");
        assertEquals(TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) view(login, "user_login_pwd")).getInputType());
        type(login, "user_login_pwd", "secret1");
        click(login, "enter");
        // The game uid (the stand-in's is the account's uid + 100000) and the game token.
        assertTrue(host.await("login.").matches("login\\.onSuccess uid=" + (uid + 100000) + " token=\\w+"));
        assertTrue(screen.isFinishing());

        // The log of a server answer decodes its escapes and keeps a backslash-u that is none.
        assertEquals("{\"path\":\"C:\\\\users\",\"m\":\"登录\"}",
                StringUtil.smartUnicodeToString("{\"path\":\"C:\\\\users\",\"m\":\"\\u767b\\u5f55\"}"));
        assertEquals("id \\u12", StringUtil.smartUnicodeToString("id \\u12"));
    }
}
