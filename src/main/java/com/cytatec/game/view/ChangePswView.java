/*
 * Form for changing the password, with old, new and repeated-password fields plus an image
 * captcha. On submit it checks that the two new entries match and that a captcha was typed. It
 * then passes the old password, new password, captcha text and captcha token to ChangePswListener.
 * Tapping the captcha image asks the listener for a new one, which comes back through setCaptcha.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cytatec.game.util.EditTextUtils;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.StringUtils;
import com.cytatec.game.util.ToastUtils;

/**
 * 更改密码
 */
public class ChangePswView extends GameBaseView implements View.OnClickListener {

    private ChangePswListener listener;
    private EditText oldPswText, newPswText, confirmPswText, codeText;
    private ImageView captchaImage;
    private String captchaToken;

    public ChangePswView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    String getLayoutName() {
        return "game_change_psw_view";
    }

    @Override
    void initViews() {
        // The back image and submit button are kept as locals because nothing after setup touches
        // them except through click handling.
        ImageView backImage = findView(ResourceUtils.getViewId("game_change_psw_back"));
        backImage.setOnClickListener(this);
        oldPswText = findView(ResourceUtils.getViewId("game_old_psw"));
        newPswText = findView(ResourceUtils.getViewId("game_new_psw"));
        confirmPswText = findView(ResourceUtils.getViewId("game_new_psw_again"));
        codeText = findView(ResourceUtils.getViewId("game_change_psw_code"));
        captchaImage = findView(ResourceUtils.getViewId("game_check_code"));
        Button submitButton = findView(ResourceUtils.getViewId("game_change_psw_submit"));
        submitButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
    }

    @Override
    void onInit() {
        // All four fields are cleared, but the captcha image and token stay as they were.
        oldPswText.setText("");
        newPswText.setText("");
        confirmPswText.setText("");
        codeText.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("game_change_psw_back")) {
            // onBack receives the back view's id. It is called without a null check, so
            // setListener must run first.
            listener.onBack(v.getId());
        } else if (v.getId() == ResourceUtils.getViewId("game_change_psw_submit")) {
            // Matching is checked before the captcha, so a mismatch is reported first. For
            // example, "abc" against "abd" stops here even when the captcha is empty.
            if (!StringUtils.isEqual(newPswText.getText().toString(), confirmPswText.getText().toString())) {
                ToastUtils.show("两次输入的密码不一致");
                return;
            }
            if (TextUtils.isEmpty(codeText.getText().toString())){
                ToastUtils.show("请输入验证码");
                return;
            }
            // captchaToken is null if setCaptcha has not run yet.
            listener.onSubmit(oldPswText.getText().toString(), newPswText.getText().toString(), EditTextUtils.getText(codeText), captchaToken);
        } else if (v.getId() == ResourceUtils.getViewId("game_check_code")) {
            if (listener != null) {
                listener.onCheckCode();
            }
        }
    }

    /**
     * Stores the token with its image so the next submit sends the matching pair. It writes to
     * captchaImage, so initViews must have run first.
     */
    public void setCaptcha(String captchaToken, Bitmap bitmap) {
        this.captchaToken = captchaToken;
        captchaImage.setImageBitmap(bitmap);
    }

    public void setListener(ChangePswListener listener) {
        this.listener = listener;
    }

    interface ChangePswListener {
        void onBack(int resId);

        void onSubmit(String oldPsw, String newPsw, String code, String captchaToken);

        void onCheckCode();
    }

}
