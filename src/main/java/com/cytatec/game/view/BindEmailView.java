/*
 * Form for binding an email: the user types an address, requests a code, then submits the address
 * and code. The view checks only the address format before a code request. Sending and verifying
 * are left to BindEmailListener, which also receives the countdown timer so it can start it.
 * onInit ends any countdown and empties both fields. The listener is called without a null check,
 * so setListener must come before any tap.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.StringUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.VerifyCodeTimer;

/**
 * 绑定邮箱
 *
 */
public class BindEmailView extends GameBaseView implements View.OnClickListener {

    private EditText emailText, codeText;
    private ImageView backImage;
    private TextView getCodeText;
    private Button submitButton;
    private VerifyCodeTimer countDownTimer;
    private BindEmailListener listener;

    public BindEmailView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    String getLayoutName() {
        return "game_bind_email_view";
    }

    @Override
    void initViews() {
        backImage = findView(ResourceUtils.getViewId("game_bind_email_back"));
        emailText = findView(ResourceUtils.getViewId("game_edit_bind_email"));

        codeText = findView(ResourceUtils.getViewId("game_edit_bind_email_code"));
        getCodeText = findView(ResourceUtils.getViewId("game_get_code"));
        getCodeText.setOnClickListener(this);
        submitButton = findView(ResourceUtils.getViewId("game_bind_email_submit"));
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The timer is built on the get-code label and is passed to the listener with each code
        // request.
        countDownTimer = new VerifyCodeTimer(getCodeText);
    }

    @Override
    void onInit() {
        // The timer's finish step is called directly, so the get-code control does not wait out a
        // countdown started earlier.
        countDownTimer.onFinish();
        emailText.setText("");
        codeText.setText("");
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by comparing the clicked id with ids looked up by name on each
        // click.
        if (v.getId() == ResourceUtils.getViewId("game_bind_email_back")) {
            listener.onBack();
        } else if (v.getId() == ResourceUtils.getViewId("game_get_code")) {
            // Only the address format is checked here. An invalid address shows a toast and makes
            // no listener call.
            if (StringUtils.isEmail(emailText.getText().toString())) {
                listener.onGetCode(countDownTimer, emailText.getText().toString());
            } else {
                ToastUtils.show("请输入正确的邮箱地址");
            }
        } else if (v.getId() == ResourceUtils.getViewId("game_bind_email_submit")) {
            // Both fields are passed as typed, even when empty; checking them is the listener's
            // task.
            listener.onSubmit(emailText.getText().toString(), codeText.getText().toString());
        }
    }

    public void setListener(BindEmailListener listener) {
        this.listener = listener;
    }

    /**
     * onGetCode receives this view's timer so the receiver can start the countdown once it has
     * sent the code.
     */
    interface BindEmailListener {
        void onGetCode(VerifyCodeTimer countDownTimer, String email);

        void onSubmit(String email, String code);

        void onBack();
    }

}
