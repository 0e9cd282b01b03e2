/*
 * Hosts the library's own dialogs in a full-screen activity, choosing login, certification, a
 * logout or exit confirmation, pay or user centre from the "type" extra of the starting intent.
 * The running activity is held in the static instance, which is set in onCreate and cleared in
 * onDestroy. Each show method first closes any dialog already open, so only one is on screen at a
 * time. closeActivity dismisses the dialogs and finishes the activity, and the user centre dialog
 * triggers it when dismissed.
 */
package com.valvavo.lx_library.channel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.valvavo.lx_library.channel.dialog.CertificationDialog;
import com.valvavo.lx_library.channel.dialog.ChooseDialog;
import com.valvavo.lx_library.channel.dialog.LoginDialog;
import com.valvavo.lx_library.channel.dialog.PayDialog;
import com.valvavo.lx_library.channel.dialog.UserCenterDialog;
import com.valvavo.lx_library.utils.ToastUtils;

public class LxActivity extends Activity {

    /**
     * Cleared in onDestroy only if it still points at this activity, so an older activity being
     * destroyed does not wipe a newer one's reference.
     */
    public static LxActivity instance = null;

    private Dialog loginDialog;
    private Dialog certificationDialog;
    private Dialog webDialog;
    private ChooseDialog chooseDialog;
    private UserCenterDialog userCenterDialog;

    /**
     * Values of the "type" extra that onCreate switches on; ChooseDialog reads the same extra to
     * tell logout from exit.
     */
    public static final int AUTO_LOGIN = 0;
    public static final int START_LOGIN = 1;
    public static final int START_CERTIFICATION = 2;
    public static final int START_LOGOUT_ACCOUNT = 3;
    public static final int START_EXIT_GAME = 4;
    public static final int START_PAY = 5;
    public static final int START_USER_CENTER = 6;

    /**
     * Finishes the activity when the dialog it is attached to is dismissed; here only the user
     * centre dialog gets it.
     */
    DialogInterface.OnDismissListener finishInstance = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            LxActivity.this.closeActivity();
        }
    };
    /**
     * Given to LoginDialog; clicking it only shows a toast.
     */
    private final View.OnClickListener showForgetPwdClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtils.showToast(LxActivity.this, "展示忘记密码弹窗");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullscreen();

        instance = this;
        Intent i = getIntent();
        // Extras are required, and starting without any throws AssertionError. A bundle with no
        // "type" defaults to START_LOGIN, and a type that matches no case shows no dialog.
        Bundle bundle = i.getExtras();
        if (bundle  != null){
            // 获取Intent中的type参数
            int type = bundle.getInt("type", START_LOGIN);
            switch (type){
                case START_LOGIN:
                    showLoginDialog();
                    break;
                case START_CERTIFICATION:
                    // isMust defaults to 0 when absent, which makes CertificationDialog show its
                    // close button.
                    showCertificationDialog(bundle.getInt("isMust"));
                    break;
                case START_LOGOUT_ACCOUNT:
                case START_EXIT_GAME:
                    // Both confirmation types share ChooseDialog, which picks its text and
                    // callback from the same bundle.
                    showChooseDialog(bundle);
                    break;
                case START_PAY:
                    showWebDialog(bundle);
                    break;
                case START_USER_CENTER:
                    showUserCenterDialog(bundle);
                    break;
            }
        }else{
            throw new AssertionError();
        }
    }

    public void showCertificationDialog(int isMust) {
        // Closing first keeps a single dialog on screen; instance is this activity once onCreate
        // has set it.
        instance.closeDialog();
        certificationDialog = new CertificationDialog(instance).showClose(isMust);
        certificationDialog.show();
    }

    private void showLoginDialog() {
        instance.closeDialog();
        loginDialog = new LoginDialog(instance).setOnclickListener(showForgetPwdClick);
        loginDialog.show();
    }

    private void showWebDialog(Bundle extras) {
        instance.closeDialog();
        webDialog = new PayDialog(instance, extras);
        webDialog.show();
    }

    private void showChooseDialog(Bundle extras) {
        instance.closeDialog();
        chooseDialog= new ChooseDialog(instance, extras);
        chooseDialog.show();
    }

    private void showUserCenterDialog(Bundle extras) {
        instance.closeDialog();
        userCenterDialog= new UserCenterDialog(instance, extras);
        // Only the user centre can be cancelled with the back key, and its dismissal finishes the
        // activity through finishInstance.
        userCenterDialog.setCancelable(true);
        userCenterDialog.setOnDismissListener(finishInstance);
        userCenterDialog.show();
    }

    /**
     * Dismisses each dialog that exists and is showing and skips null or hidden ones, so it can be
     * called before any dialog exists or more than once.
     */
    private void closeDialog(){
        if (loginDialog != null && loginDialog.isShowing()){
            loginDialog.dismiss();
        }
        if (certificationDialog != null && certificationDialog.isShowing()){
            certificationDialog.dismiss();
        }
        if (webDialog != null && webDialog.isShowing()){
            webDialog.dismiss();
        }
        if (chooseDialog != null && chooseDialog.isShowing()){
            chooseDialog.dismiss();
        }
        if (userCenterDialog != null && userCenterDialog.isShowing()){
            userCenterDialog.dismiss();
        }
    }

    /**
     * 全屏显示
     */
    public void fullscreen() {
        Window window = getWindow();
        // Immersive sticky mode hides the status and navigation bars and lets them reappear
        // briefly on a swipe. The layout flags make content draw under the bars so it does not
        // shift when they appear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Not kept past its life, so the closed screen and its dialogs can be freed.
        if (instance == this) {
            instance = null;
        }
    }

    public void closeActivity() {
        // Once finish() has been called, further calls do nothing.
        if(!isFinishing() ) {
            closeDialog();
            finish();
        }
    }
}
