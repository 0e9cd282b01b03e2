/*
 * Lets the user bind a withdrawal account by picking an account type, entering the account and an
 * SMS code, and submitting them. initViews looks up the widgets and wires the clicks. onInit then
 * resets the code timer, fetches the account types and shows the stored phone number. The fetched
 * list is kept in accountTypes, and each bean's selected flag, not the RadioGroup's checked id,
 * records which type is chosen; submitAccount reads those flags when it builds the request. A
 * zero-code bind reply or the back button hands control to closeListener.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBDrawAccountTypeBean;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.util.EditTextUtils;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.StringUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.util.VerifyCodeTimer;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class GameDrawSetAccountView extends GameBaseView {
    private ImageView backButton;
    private RadioGroup accountTypeGroup;
    private TextView phoneText;
    private EditText codeEdit;
    private TextView getCodeText;
    private Button submitButton;
    private EditText accountEdit;


    /**
     * Counts down on getCodeText after a code is requested. It is created in initViews, so onInit
     * and the click handlers rely on initViews having run first.
     */
    private VerifyCodeTimer codeTimer;
    private DrawAccountCloseListener closeListener;

    /**
     * Holds the same bean objects that showAccountTypes attaches to the radio buttons as tags, so
     * a click's setSelected change is what submitAccount later reads.
     */
    private List<PTBDrawAccountTypeBean> accountTypes = new ArrayList<>();

    public interface DrawAccountCloseListener {
        void onClose();
    }

    public GameDrawSetAccountView(Context context, DrawAccountCloseListener listener) {
        super(context);
        closeListener = listener;
        this.context = context;
    }

    /**
     * accountTypes stays empty until showAccountTypes sets it. The type sent is the id of the
     * selected item; if several are flagged the last one wins, and if none is, an empty id is
     * sent.
     */
    private void submitAccount() {
        String userId = UserManager.INSTANCE.getUser().getUserID();
        String account = EditTextUtils.getText(accountEdit);
        String code = EditTextUtils.getText(codeEdit);
        String accountType = "";
        for (PTBDrawAccountTypeBean item : accountTypes) {
            if (item.isSelected()) {
                accountType = item.getId();
            }
        }
        // Both text fields must be non-empty, but the type may still be empty at this point and is
        // sent as it is.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入信息后提交");
            return;
        }
        ApiClient.getService().bindDrawAccount(RequestBuilder.drawAccountParams(userId, accountType, account, code)).enqueue(new RetrofitCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // The server's message shows either way; only a zero result code closes the view.
                ToastUtils.show(httpResult.getMsg());
                if (httpResult.getCode() == 0) {
                    if (closeListener != null)
                        closeListener.onClose();
                }
            }

            @Override
            public void onFailure(Call<HttpResult> call, Throwable t) {
                // Failures go to the base callback's handling, and the view stays open.
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Fetches the account types for the current user. On a zero code the first type is flagged
     * selected before display, so if the user never clicks, submitAccount sends the first type's
     * id. Any other code only shows the server's message and leaves the existing buttons as they
     * were.
     */
    private void loadAccountTypes() {

        ApiClient.getService().getDrawAccountTypes(RequestBuilder.buildUserIdBody(UserManager.INSTANCE.getUser().getUserID())).enqueue(new RetrofitCallback<HttpResult<List<PTBDrawAccountTypeBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<PTBDrawAccountTypeBean>> httpResult) {
                if (httpResult.getCode() == 0) {
                    final List<PTBDrawAccountTypeBean> list = httpResult.getResult();
                    if (!list.isEmpty()) {
                        list.get(0).setSelected(true);
                    }
                    // Building the buttons is posted to accountTypeGroup so that it runs on the UI
                    // thread, after the first item's flag has been set on the same list.
                    accountTypeGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            showAccountTypes(list);
                        }
                    });

                } else {
                    ToastUtils.show(httpResult.getMsg());
                }
            }
        });
    }

    @Override
    void onInit() {
        // Resets the countdown each time the view is initialised, so getCodeText starts out in its
        // finished state.
        codeTimer.onFinish();
        super.onInit();
        loadAccountTypes();
        // The label is set only when a phone number is stored; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(UserManager.INSTANCE.getUser().getPhoneNum())) {
            phoneText.setText("手机号：" + UserManager.INSTANCE.getUser().getPhoneNum());
        }
    }

    @Override
    String getLayoutName() {
        return "game_bind_draw_account";
    }

    @Override
    void initViews() {
        backButton = findView(ResourceUtils.getViewId("game_promotion_back"));
        accountTypeGroup = findView(ResourceUtils.getViewId("draw_type_account_rbgroup"));
        phoneText = findView(ResourceUtils.getViewId("tv_draw_user_phone"));
        getCodeText = findView(ResourceUtils.getViewId("game_get_code"));
        codeEdit = findView(ResourceUtils.getViewId("game_edit_bind_email_code"));
        accountEdit = findView(ResourceUtils.getViewId("et_bind_draw_account"));
        submitButton = findView(ResourceUtils.getViewId("game_bind_email_submit"));

        // The timer is given getCodeText, so getCodeText must be looked up before this line.
        codeTimer = new VerifyCodeTimer(getCodeText);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click does nothing, not even stopping the countdown.
                if (closeListener != null) {
                    codeTimer.onFinish();
                    closeListener.onClose();
                }
            }
        });
        accountTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        getCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code goes to the stored phone number, not to anything typed in this view.
                // The "0" type is passed through unchanged.
                sendVerifyCode(codeTimer, UserManager.INSTANCE.getUser().getPhoneNum(), "0");
            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAccount();
            }
        });

    }

    /**
     * Starts the timer before sending, so the countdown begins at once. A reply whose code is not
     * the string "0", or a failed call, ends it early through onFinish, and a "0" reply leaves it
     * running.
     */
    public void sendVerifyCode(final VerifyCodeTimer codeTimer, String phone, String type) {
        codeTimer.start();
        ApiClient.getService().sendVerifyCode(RequestBuilder.buildSmsCodeBody(phone, type)).enqueue(new RetrofitCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean simpleBean) {
                if (!StringUtils.isEqual("0", simpleBean.getCode())) {
                    codeTimer.onFinish();
                    ToastUtils.show("" + simpleBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SimpleBean> call, Throwable t) {
                codeTimer.onFinish();
            }
        });
    }

    /**
     * An empty list returns at once and keeps the previous accountTypes and buttons. Otherwise the
     * group is cleared and one RadioButton per type is added in list order, each tagged with its
     * bean.
     */
    private void showAccountTypes(final List<PTBDrawAccountTypeBean> types) {
        if (types.isEmpty())
            return;
        this.accountTypes = types;
        accountTypeGroup.removeAllViews();

        for (int i = 0; i < types.size(); i++) {
            final PTBDrawAccountTypeBean info = types.get(i);

            RadioButton paywayBtn = new RadioButton(context);
            paywayBtn.setText(info.getType());

            // Each button draws the selection drawable on its right and hides the standard radio
            // circle. setBounds is required because setCompoundDrawables draws with the bounds
            // already set.
            Drawable rightDrawable = context.getResources().getDrawable(ResourceUtils.getDrawableId("game_pay_way_sel"));
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            paywayBtn.setCompoundDrawables(null, null, rightDrawable, null);
            paywayBtn.setButtonDrawable(null);

            // The checked state is copied from the bean, so the first item, flagged in
            // loadAccountTypes, appears checked.
            if (info.isSelected()) {
                paywayBtn.setChecked(true);
            } else {
                paywayBtn.setChecked(false);
            }

            paywayBtn.setTag(info);

            paywayBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears every flag in this list and then flags the clicked bean, which leaves
                    // exactly one selected. Because types is the same list now held in
                    // accountTypes, submitAccount sees the change.
                    for (PTBDrawAccountTypeBean item : types) {
                        item.setSelected(false);
                    }
                    PTBDrawAccountTypeBean ptbDrawAccountTypeBean = (PTBDrawAccountTypeBean) v.getTag();
                    ptbDrawAccountTypeBean.setSelected(true);
                }
            });
            accountTypeGroup.addView(paywayBtn);
        }
    }
}
