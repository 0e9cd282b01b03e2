/*
 * Logs in a real-named account, uploads a role as newly created, and checks what the fake server
 * stored for it. The adapter only logs the channel's answer, so the test polls Robolectric's
 * ShadowLog until the success message appears. It then reads the role stored under r1 and checks
 * its name and play id.
 */
package com.valvavo.lx_library.channel;

import static com.valvavo.lx_library.channel.Player.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import example.HostExample;

/** Job 6: the host's role info reaches the server, and the channel reports success. */
@RunWith(RobolectricTestRunner.class)
public class UploadRoleTest {

    @Test
    public void uploadRole() throws Exception {
        HostExample host = start();
        int uid = host.lxServer.addAccount("hank", "pw-h", true);
        login(host, "hank", "pw-h");

        // The last argument is isCreate, so the role is sent as a new one.
        host.factory.adtUser().setGameRoleInfo(host.activity, PayTest.role(), true);
        // The adapter only logs the channel's answer.
        until(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("onSuccess: 上传角色信息成功")));
        Map<String, String> role = host.lxServer.getRole("r1");
        assertEquals("hero", role.get("role_name"));
        // The play id is the account uid plus 100000; for example, an addAccount result of 7 would
        // be expected as "100007".
        assertEquals(String.valueOf(uid + 100000), role.get("user_play_id"));
    }
}
