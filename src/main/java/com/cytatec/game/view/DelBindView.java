/*
 * Screen for removing a phone or email binding, with a verification code. initViews runs from the
 * base constructor, wires the back, get-code and submit clicks to this class's onClick, and ties a
 * VerifyCodeTimer to the get-code text. setDelType picks phone ("0") or email ("1") and fills the
 * title, label and bound value from the current user. onClick then passes that value, the typed
 * code and the type to the DelBindListener, which does the actual work. setListener must be called
 * before any click reaches onClick.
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
import com.cytatec.game.util.UserManager;
import com.cytatec.game.util.VerifyCodeTimer;

public class DelBindView extends GameBaseView implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;
    private TextView nameLabel;
    private TextView valueText;
    private EditText codeInput;
    private TextView getCodeText;
    private DelBindListener listener;
    private VerifyCodeTimer codeTimer;
    private String bindType;

    public DelBindView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    void initViews() {
        backButton = findView(ResourceUtils.getViewId("game_bind_back"));
        backButton.setOnClickListener(this);
        titleText = findView(ResourceUtils.getViewId("game_del_bind_title"));
        nameLabel = findView(ResourceUtils.getViewId("game_del_bind_name"));
        Button submitButton = findView(ResourceUtils.getViewId("game_del_bind_submit"));
        valueText = findView(ResourceUtils.getViewId("game_del_bind_value"));
        submitButton.setOnClickListener(this);
        codeInput = findView(ResourceUtils.getViewId("game_edit_del_bind_code"));
        getCodeText = findView(ResourceUtils.getViewId("game_get_del_code"));
        getCodeText.setOnClickListener(this);
        codeTimer = new VerifyCodeTimer(getCodeText);
    }

    /**
     * Resets the timer through onFinish and empties the code input, so a countdown or code left
     * from an earlier use does not carry over.
     */
    @Override
    void onInit() {
        codeTimer.onFinish();
        codeInput.setText("");
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click, the same way initViews looked them up.
        if (v.getId() == ResourceUtils.getViewId("game_bind_back")){
            listener.onBack();
        }else if (v.getId() == ResourceUtils.getViewId("game_get_del_code")){
            listener.onGetCode(codeTimer,valueText.getText().toString(),bindType);
        }else if (v.getId() == ResourceUtils.getViewId("game_del_bind_submit")){
            listener.onSubmit(valueText.getText().toString(),codeInput.getText().toString(),bindType);
        }
    }

    /**
     * Any type other than "0" or "1" is still stored, but the title, label and value keep whatever
     * they showed before.
     */
    public void setDelType(String bindType) {
        this.bindType = bindType;
        if (StringUtils.isEqual("0", bindType)) { //删除手机绑定
            titleText.setText("绑定手机");
            nameLabel.setText("绑定手机：");
            valueText.setText(UserManager.INSTANCE.getUser().getPhoneNum());
        } else if (StringUtils.isEqual("1", bindType)) {
            titleText.setText("绑定邮箱");
            nameLabel.setText("绑定邮箱：");
            valueText.setText(UserManager.INSTANCE.getUser().geteMail());
        }
    }

    @Override
    String getLayoutName() {
        return "game_del_bind_view";
    }

    public void setListener(DelBindListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. onGetCode is given the timer along with the shown value and the
     * type; onSubmit is given the value, the typed code and the type.
     */
    interface DelBindListener {
        void onBack();

        void onGetCode(VerifyCodeTimer timer,String value,String type);

        void onSubmit(String value ,String code,String type) ;
    }
}
