/*
 * Yes/no confirmation dialog for account logout or game exit, chosen by the "type" extra using
 * LxActivity's constants. The constructor sets the message and takes the matching callback from
 * OfficialSdk's callbacks. Each button reports "ok" or "cancel" to that callback and then
 * dismisses the dialog.
 */
package com.valvavo.lx_library.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvavo.lx_library.channel.OfficialSdk;
import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.channel.listener.ChooseCallback;
import com.valvavo.lx_library.utils.ResIdUtil;
import com.valvavo.lx_library.utils.ResUtil;

import java.util.Objects;

public class ChooseDialog extends Dialog {

    /**
     * 回调事件
     */
    private ChooseCallback callback = null;
    private final TextView ok;
    private final TextView cancel;

    public ChooseDialog(Context context, Bundle extras) {
        super(context);
        View inflate = View.inflate(context, ResIdUtil.getLayoutId(context, "valvavo_dialog_choose"), null);

        setContentView(inflate);
        // With back disabled, every dismissal goes through a button and reports a choice.
        setCancelable(false);

        Window window = getWindow();

        // requireNonNull throws at once if the dialog has no window.
        WindowManager.LayoutParams lp = Objects.requireNonNull(window).getAttributes();
        // 按屏幕宽度比例设置窗口宽度
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        lp.dimAmount = 0f;
        display.getSize(point);
        // 判断横竖屏
        int orientation = context.getResources().getConfiguration().orientation;
        // Same width rule as the certification dialog: 0.9 of screen width in portrait and 0.5
        // otherwise, truncated to int.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = (int) (point.x * 0.9);
        } else {
            lp.width = (int) (point.x * 0.5);
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ok = ResUtil.getView(this, "ok");
        cancel = ResUtil.getView(this, "cancel");

        // Any type other than logout or exit leaves the message empty and callback null, so both
        // buttons then only dismiss.
        int type = extras.getInt("type");
        String content = "";

        switch (type){
            case LxActivity.START_LOGOUT_ACCOUNT:
                callback = OfficialSdk.getInstance().getSdkCallbacks().getLogoutAccountCallback();
                content = "确定注销账号";
                break;
            case LxActivity.START_EXIT_GAME:
                callback = OfficialSdk.getInstance().getSdkCallbacks().getExitGameCallback();
                content = "确定退出游戏";
                break;
        }

        TextView message = ResUtil.getView(this, "dialog_message");
        message.setText(content);

        // Runs after callback is chosen; the listeners read the field when clicked.
        initViewEvent();
    }

    private void initViewEvent() {
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The callback is told before the dialog is dismissed, with "ok" from this button
                // and "cancel" from the other.
                if (callback != null){
                    callback.onSuccess("ok");
                }
                ChooseDialog.this.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null){
                    callback.onCancel("cancel");
                }
                ChooseDialog.this.dismiss();
            }
        });
    }

}
