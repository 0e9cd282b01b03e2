/*
 * Form for binding a phone number: the user enters a number, requests a code, then submits the
 * number and code through BindPhoneListener. The listener also receives the countdown timer so it
 * can start it. Before a code request the view checks only that the number is not empty, and
 * leaves format and code checks to the listener. onInit ends any countdown and clears both fields.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.VerifyCodeTimer;

/**
 * 绑定手机号
 *
 */
public class BindPhoneView extends GameBaseView implements View.OnClickListener {

    private EditText phoneText, codeText;
    private TextView getCodeText;
    private Button submitButton;
    private BindPhoneListener listener;
    private ImageView backImage;
    private VerifyCodeTimer countDownTimer;

    public BindPhoneView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    String getLayoutName() {
        return "game_bind_phone_view";
    }

    @Override
    void initViews() {
        backImage = findView(ResourceUtils.getViewId("game_bind_phone_back"));
        backImage.setOnClickListener(this);
        phoneText = findView(ResourceUtils.getViewId("game_edit_bind_phone"));

        codeText = findView(ResourceUtils.getViewId("game_edit_bind_phone_code"));
        getCodeText = findView(ResourceUtils.getViewId("game_get_code"));
        getCodeText.setOnClickListener(this);
        submitButton = findView(ResourceUtils.getViewId("game_bind_phone_submit"));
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
        phoneText.setText("");
        codeText.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("game_bind_phone_back")) {
            listener.onBack();
        } else if (v.getId() == ResourceUtils.getViewId("game_get_code")) {
            // Any non-empty text passes, for example "123"; only an empty field shows the toast.
            if (!TextUtils.isEmpty(phoneText.getText().toString())) {
                listener.onGetCode(countDownTimer, phoneText.getText().toString());
            } else {
                ToastUtils.show("请输入正确的手机号码");
            }
        } else if (v.getId() == ResourceUtils.getViewId("game_bind_phone_submit")) {
            // Both fields are sent even when empty.
            listener.onSubmit(phoneText.getText().toString(), codeText.getText().toString());
        }
    }

    /**
     * onBack, onGetCode and onSubmit are called without a null check, so this must be set before
     * the user can tap.
     */
    public void setListener(BindPhoneListener listener) {
        this.listener = listener;
    }

    interface BindPhoneListener {
        void onGetCode(VerifyCodeTimer countDownTimer, String phone);

        void onSubmit(String phone, String code);

        void onBack();
    }

}
