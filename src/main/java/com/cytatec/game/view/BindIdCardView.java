/*
 * Form for real-name binding with a name, an ID number and an image captcha. If the current user
 * already has an ID number, the form becomes read-only: it shows the stored name and a masked
 * number, and hides the input row and submit button. Otherwise both are shown for entry. A new
 * captcha image and token arrive through setCaptcha after the listener's onCheckCode. Submit sends
 * the three fields plus that token to BindIdCardListener. initViews and onInit apply the same
 * bound/unbound rule, and onInit first resets the fields to empty and focusable.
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

import com.cytatec.game.util.ConfigStore;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;

/**
 * 绑定身份证
 */
public class BindIdCardView extends GameBaseView implements View.OnClickListener {

    private EditText nameText, idNumberText, codeText;
    private ImageView backImage;
    private ImageView captchaImage;
    private Button submitButton;
    private BindIdCardListener listener;
    /**
     * This token belongs to the captcha image now shown. It is null until setCaptcha first runs
     * and is sent unchanged on submit.
     */
    private String captchaToken;

    public BindIdCardView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    String getLayoutName() {
        return "game_bind_id_card_view";
    }

    @Override
    void initViews() {
        backImage = findView(ResourceUtils.getViewId("game_bind_id_card_back"));
        backImage.setOnClickListener(this);
        nameText = findView(ResourceUtils.getViewId("game_bind_id_name"));

        idNumberText = findView(ResourceUtils.getViewId("game_bind_id_number"));

        codeText = findView(ResourceUtils.getViewId("game_edit_bind_id_code"));
        captchaImage = findView(ResourceUtils.getViewId("game_check_code"));
        captchaImage.setOnClickListener(this);
        submitButton = findView(ResourceUtils.getViewId("game_bind_id_btn"));
        submitButton.setOnClickListener(this);
        ConfigStore.log(UserManager.INSTANCE.getUser().toString());
        // Binding is judged by the ID number alone, so a null or empty number counts as unbound.
        if (!TextUtils.isEmpty(UserManager.INSTANCE.getUser().getIdNumber())) {
            nameText.setText(UserManager.INSTANCE.getUser().getRealName());
            nameText.setFocusable(false);
            idNumberText.setText(maskIdNumber(UserManager.INSTANCE.getUser().getIdNumber()));
            idNumberText.setFocusable(false);
            // INVISIBLE keeps the hidden row's space in the layout, so the screen does not shift.
            findView(ResourceUtils.getViewId("game_edit_idnumber_layout")).setVisibility(View.INVISIBLE);
            submitButton.setVisibility(View.INVISIBLE);
        } else {
            findView(ResourceUtils.getViewId("game_edit_idnumber_layout")).setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void onInit() {
        // The fields are reset before the bound check. This way a switch from a bound user to an
        // unbound one leaves neither old text nor locked fields behind.
        nameText.setText("");
        idNumberText.setText("");
        codeText.setText("");
        nameText.setFocusable(true);
        // An earlier setFocusable(false) also clears focusable-in-touch-mode, so both flags are
        // set back so touch input works again.
        nameText.setFocusableInTouchMode(true);
        nameText.requestFocus();
        idNumberText.setFocusable(true);
        idNumberText.setFocusableInTouchMode(true);
        if (!TextUtils.isEmpty(UserManager.INSTANCE.getUser().getIdNumber())) {
            nameText.setText(UserManager.INSTANCE.getUser().getRealName());
            nameText.setFocusable(false);
            idNumberText.setText(maskIdNumber(UserManager.INSTANCE.getUser().getIdNumber()));
            idNumberText.setFocusable(false);
            findView(ResourceUtils.getViewId("game_edit_idnumber_layout")).setVisibility(View.INVISIBLE);
            submitButton.setVisibility(View.INVISIBLE);
        } else {
            findView(ResourceUtils.getViewId("game_edit_idnumber_layout")).setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("game_bind_id_card_back")) {
            listener.onBack();
        } else if (v.getId() == ResourceUtils.getViewId("game_bind_id_btn")) {
            // Only the captcha field is checked here; the name and number go to the listener as
            // typed.
            if (TextUtils.isEmpty(codeText.getText().toString())) {
                ToastUtils.show("请输入验证码");
            } else {
                // captchaToken is null if no captcha has been delivered through setCaptcha yet.
                listener.onSubmit(nameText.getText().toString(), idNumberText.getText().toString(), codeText.getText().toString(), captchaToken);
            }

        } else if (v.getId() == ResourceUtils.getViewId("game_check_code")) {
            if (listener != null) {
                // The new image and its token come back through setCaptcha.
                listener.onCheckCode();
            }
        }
    }

    /**
     * The stars replace exactly the hidden part, so the length stays the same. A 15-character
     * number becomes 6 + 6 stars + 3, and an 18-character one becomes 6 + 9 stars + 3. Other
     * lengths, null and empty input come back unchanged.
     */
    private static String maskIdNumber(String idNum) {
        if (idNum != null && idNum.length() > 0) {
            //保留前六位和后三位
            if (idNum.length() == 15) {
                idNum = idNum.replaceAll("(\\w{6})\\w*(\\w{3})", "$1******$2");
            }
            if (idNum.length() == 18) {
                idNum = idNum.replaceAll("(\\w{6})\\w*(\\w{3})", "$1*********$2");
            }
        }
        return idNum;
    }

    /**
     * Stores the token together with its image so the next submit sends the matching pair. It
     * writes to captchaImage, so initViews must have run first.
     */
    public void setCaptcha(String captchaToken, Bitmap bitmap) {
        this.captchaToken = captchaToken;
        captchaImage.setImageBitmap(bitmap);
    }

    /**
     * onBack and onSubmit are called without a null check, so this must be set before the user can
     * tap.
     */
    public void setListener(BindIdCardListener listener) {
        this.listener = listener;
    }

    interface BindIdCardListener {
        void onSubmit(String name, String idNumber, String code, String captchaToken);

        void onBack();

        void onCheckCode();
    }

}
