/*
 * Shows the current user's account and sub-user names, an auto-login switch and a row of account
 * actions. Each action click is forwarded to one AccountActionListener as the clicked view's id.
 * initViews binds the views and fills both name labels from UserManager, and refreshAccountInfo
 * repeats that fill later. The auto-login switch writes straight to UserManager and never goes
 * through the listener. setListener must be called before the first action click, because onClick
 * calls the listener without a null check.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.UserManager;

/**
 * 账号管理
 */
public class AccountView extends GameBaseView implements View.OnClickListener {

    private TextView accountText, subAccountText, accountRecordText, changePswText, bindPhoneText, bindEmailText, bindIdCardText, destroyAccountText;
    private Switch autoLoginSwitch;
    private Button logoutButton;
    private AccountActionListener actionListener;

    public AccountView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    String getLayoutName() {
        return "game_pop_account_view";
    }

    @Override
    void initViews() {
        accountText = findView(ResourceUtils.getViewId("tv_game_account"));
        subAccountText = findView(ResourceUtils.getViewId("tv_game_subuser"));
        accountText.setText(new StringBuilder("账号：").append(UserManager.INSTANCE.getUser().getAccount()).toString());
        subAccountText.setText(new StringBuilder("用户：").append(UserManager.INSTANCE.getUser().getSubAccountName()).toString());
        accountRecordText = findView(ResourceUtils.getViewId("game_account_record"));
        accountRecordText.setOnClickListener(this);

        changePswText = findView(ResourceUtils.getViewId("game_change_psw"));
        changePswText.setOnClickListener(this);

        bindPhoneText = findView(ResourceUtils.getViewId("game_bind_phone"));
        bindPhoneText.setOnClickListener(this);

        bindEmailText = findView(ResourceUtils.getViewId("game_bind_email"));
        bindEmailText.setOnClickListener(this);

        bindIdCardText = findView(ResourceUtils.getViewId("game_bind_id_card"));
        bindIdCardText.setOnClickListener(this);

        logoutButton = findView(ResourceUtils.getViewId("game_logout"));
        logoutButton.setOnClickListener(this);

        destroyAccountText = findView(ResourceUtils.getViewId("game_destory_account"));
        destroyAccountText.setOnClickListener(this);

        autoLoginSwitch = findView(ResourceUtils.getViewId("game_switch_auto_login"));
        // The switch gets its stored value before its listener is attached, so this initial
        // setChecked does not write back to UserManager.
        autoLoginSwitch.setChecked(UserManager.INSTANCE.getAutoLogin());
        autoLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserManager.INSTANCE.setAutoLogin(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every action view ends up here, and the receiver tells them apart only by the id passed.
        // For example, a tap on the logout button passes the id of game_logout.
        actionListener.onActionSelected(v.getId());
    }

    public void setListener(AccountActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Re-reads the user from UserManager and rewrites both labels with the same prefixes initViews
     * uses. If initViews has not bound the labels yet, it does nothing, so calling it early does
     * not fail.
     */
    public void refreshAccountInfo(){
        if (accountText!=null&&subAccountText!=null){
            accountText.setText(new StringBuilder("账号：").append(UserManager.INSTANCE.getUser().getAccount()).toString());
            subAccountText.setText(new StringBuilder("用户：").append(UserManager.INSTANCE.getUser().getSubAccountName()).toString());
        }

    }

    /**
     * resId is the id of the clicked view, not a string or layout resource.
     */
    interface AccountActionListener {
        void onActionSelected(int resId);
    }

}
