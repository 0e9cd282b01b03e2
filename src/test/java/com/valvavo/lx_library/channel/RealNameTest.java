/*
 * Runs two logins through the certification dialog while the fake server forces the real-name
 * check, so the dialog cannot be dismissed. The first login walks the dialog's own input checks:
 * an empty name, then a 17-character ID, each answered by a toast. A valid 18-character ID then
 * lets the login succeed. The second login sends a 19-character ID that gets past the dialog but
 * not the server, and the login notifier's exact failure message is expected.
 */
package com.valvavo.lx_library.channel;

import static com.valvavo.lx_library.channel.Player.*;
import static org.junit.Assert.*;

import android.view.View;

import com.valvavo.lx_library.channel.dialog.CertificationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.HostExample;

/** Job 4: the real-name check a login needs when the server asks for it, here forced. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void forcedRealNameCheck() throws Exception {
        HostExample host = start();
        host.lxServer.setForceAge(true);
        // The third argument false leaves both accounts not real-named, so each login below
        // reaches the certification dialog.
        host.lxServer.addAccount("erin", "pw-e", false);
        host.lxServer.addAccount("frank", "pw-f", false);

        enter(host, "erin", "pw-e");
        CertificationDialog certification = dialog(CertificationDialog.class);
        // The close button is hidden because the check is forced; in RegisterTest, where it is not
        // forced, the same button is visible.
        assertEquals(View.GONE, view(certification, "real_close").getVisibility());
        // Both fields are still empty, and the name toast is the one expected.
        click(certification, "real_submit");
        toast("请输入姓名");
        type(certification, "real_name", "张三");
        // 110101 + 19900307 + 123 is 17 characters, one short, so the format toast appears and no
        // request is made.
        type(certification, "real_id_card", "11010119900307123");
        click(certification, "real_submit");
        toast("身份证号码格式不正确");
        // Only the ID is retyped; the name typed above is kept.
        type(certification, "real_id_card", "110101199003071234");
        click(certification, "real_submit");
        assertTrue(host.await("login.").startsWith("login.onSuccess"));

        // A forced check the server refuses (it takes 18 characters only) ends the login.
        enter(host, "frank", "pw-f");
        certification = dialog(CertificationDialog.class);
        type(certification, "real_name", "李四");
        // 19 characters pass the dialog's own check, so the request reaches the server.
        type(certification, "real_id_card", "1101011990030712345");
        click(certification, "real_submit");
        assertEquals("login.onFailed 实名认证失败", host.await("login."));
    }
}
