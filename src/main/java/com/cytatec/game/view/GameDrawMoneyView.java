/*
 * Screen for withdrawing platform currency to a chosen account after SMS verification. onInit
 * resets the code timer, fetches the balance and the user's withdrawal accounts, and shows the
 * phone number. The accounts become radio buttons, and clicking one marks its PTBDrawAccountBean
 * as selected. submitDraw reads that selection, checks the amount against the loaded balance,
 * converts it to hundredths and sends it with the SMS code. The DrawMoneyListener is told on
 * success and also when back is pressed. balance and accounts are filled by callbacks, so a submit
 * before they load finds the empty default list and skips the balance check.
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

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBBalanceBean;
import com.cytatec.game.bean.PTBDrawAccountBean;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.util.EditTextUtils;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.util.VerifyCodeTimer;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class GameDrawMoneyView extends GameBaseView {
    private ImageView backButton;
    private TextView balanceText;
    private EditText amountInput;
    private RadioGroup wayGroup;
    private EditText codeInput;
    private Button submitButton;
    private TextView getCodeText;
    private TextView drawAllText;
    private VerifyCodeTimer codeTimer;
    private TextView phoneText;
    /**
     * The server's balance string, kept as is; it is null until the first successful load.
     */
    private String balance;

    /**
     * Replaced by showAccounts. The selected flags on its items are the selection that submitDraw
     * reads.
     */
    private List<PTBDrawAccountBean> accounts = new ArrayList<>();

    private DrawMoneyListener listener;


    /**
     * The base constructor has already run initViews before listener is assigned here. The click
     * handlers read the field later, when it is set.
     */
    public GameDrawMoneyView(Context context, DrawMoneyListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Requests the current user's balance. On code 0 it stores getPtb and posts the label update
     * to the view; otherwise it toasts the server message. Failures are left to the base callback.
     */
    private void loadBalance() {
        UserBean user = UserManager.INSTANCE.getUser();
        ApiClient.getService().getPtbBalance(RequestBuilder.buildUserIdBody(user.getUserID())).enqueue(new RetrofitCallback<HttpResult<PTBBalanceBean>>() {
            @Override
            public void onSuccess(HttpResult<PTBBalanceBean> result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() == 0) {
                    balance = result.getResult().getPtb();
                    balanceText.post(new Runnable() {
                        @Override
                        public void run() {
                            balanceText.setText(new StringBuilder().append("剩余平台币：").append(balance).toString());
                        }
                    });
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }
        });
    }


    private void loadAccounts() {
        UserBean user = UserManager.INSTANCE.getUser();
        ApiClient.getService().getPtbDrawAccounts(RequestBuilder.buildUserIdBody(user.getUserID())).enqueue(new RetrofitCallback<HttpResult<List<PTBDrawAccountBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<PTBDrawAccountBean>> result) {
                if (result == null) {
                    return;
                }
                if (result.getCode() == 0) {
                    // This local list shadows the field; the field is only replaced inside
                    // showAccounts.
                    List<PTBDrawAccountBean> accounts = result.getResult();
                    if (accounts != null && accounts.size()>0){
                        // Preselects the first account, so a submit has a default account without
                        // any click.
                        accounts.get(0).setSelected(true);
                        wayGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                showAccounts(accounts);
                            }
                        });
                    }
                }
            }
        });

    }

    private void submitDraw() {
        UserBean user = UserManager.INSTANCE.getUser();
        String zfbAccount = null;
        // If several items were flagged, the last one wins; the radio click handler keeps only one
        // flagged.
        for (PTBDrawAccountBean item : accounts) {
            if (item.isSelected()) {
                zfbAccount = item.getId();
            }
        }
        if (zfbAccount == null) {
            ToastUtils.show("请先选择提现账号");
            return;
        }

        String money = EditTextUtils.getText(amountInput);
        // Digits with at most one point; anything else, an empty field say, would not parse.
        if (!money.matches("\\d+\\.?\\d*|\\.\\d+")) {
            ToastUtils.show("请输入正确的提现金额");
            return;
        }
        // Compared in the same units as the balance, before scaling. Until the balance has
        // loaded, the server alone judges the amount.
        if(balance != null && Double.valueOf(money) > Double.valueOf(balance)){
            ToastUtils.show("提现金额不能大于剩余金额");
            return;
        }

        // Sent as hundredths, rounded, e.g. "12.5" becomes 1250 and "19.99" 1999.
        int ptbNum = (int) Math.round(Double.valueOf(money) * 100f);
        // From here on the amount is sent as that integer string.
        money = ptbNum + "";

        // The code is checked after the amount, so amount errors are reported first.
        String smsCode = EditTextUtils.getText(codeInput);
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show("请输入验证码");
            return;
        }

        ApiClient.getService().ptbDraw(RequestBuilder.buildPtbDrawBody(user.getUserID(),
                zfbAccount, money, smsCode)).enqueue(new RetrofitCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // The server message is toasted on both success and failure codes.
                ToastUtils.show(result.getMsg());
                if (result.getCode() == 0) {
                    if (listener != null) {
                        listener.onDrawSuccess();
                    }
                }
            }
        });

    }

    @Override
    void onInit() {
        // Ends any countdown left from an earlier visit before reloading.
        codeTimer.onFinish();
        super.onInit();
        loadBalance();
        loadAccounts();
        phoneText.setText(new StringBuilder().append("手机号：")
                .append(UserManager.INSTANCE.getUser().getPhoneNum()).toString());
    }

    @Override
    void initViews() {
        backButton = findView(ResourceUtils.getViewId("game_promotion_back"));
        balanceText = findView(ResourceUtils.getViewId("tv_ptb_total"));
        amountInput = findView(ResourceUtils.getViewId("et_draw_money"));
        wayGroup = findView(ResourceUtils.getViewId("game_rg_draw_way"));
        codeInput = findView(ResourceUtils.getViewId("game_edit_bind_email_code"));
        submitButton = findView(ResourceUtils.getViewId("game_draw_submit"));
        getCodeText = findView(ResourceUtils.getViewId("game_get_code"));
        drawAllText = findView(ResourceUtils.getViewId("tv_draw_total"));
        phoneText = findView(ResourceUtils.getViewId("tv_draw_user_phone"));
        codeTimer = new VerifyCodeTimer(getCodeText);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    codeTimer.onFinish();
                    // Back reuses onDrawSuccess to leave the screen. The timer is stopped first,
                    // and only when a listener is set.
                    listener.onDrawSuccess();
                }
            }
        });
        getCodeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the code to the current user's phone with code type "0".
                sendCode(codeTimer, UserManager.INSTANCE.getUser().getPhoneNum(), "0");
            }
        });
        drawAllText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the loaded balance string into the amount field unchanged.
                amountInput.setText(balance + "");
            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDraw();
            }
        });
    }

    /**
     * The countdown starts before the request is sent. A reply whose code is not "0", or a failed
     * call, ends it through onFinish.
     */
    public void sendCode(final VerifyCodeTimer timer, final String phone, final String smsCodeType) {
        timer.start();
        ApiClient.getService().sendVerifyCode(RequestBuilder.buildSmsCodeBody(phone, smsCodeType)).enqueue(new RetrofitCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean result) {
                ToastUtils.show(result.getMsg() + "");
                if (!result.getCode().equals("0")) {
                    timer.onFinish();
                }
            }

            @Override
            public void onFailure(Call<SimpleBean> call, Throwable t) {
                timer.onFinish();
            }
        });
    }

    /**
     * Builds one RadioButton per account, labelled with its account text. A selector drawable on
     * the right replaces the standard button, and the checked state follows each bean's selected
     * flag. An empty list returns early and leaves the old buttons in place.
     */
    private void showAccounts(final List<PTBDrawAccountBean> accounts) {
        if (accounts.isEmpty()) {
            return;
        }
        this.accounts = accounts;

        wayGroup.removeAllViews();

        for (PTBDrawAccountBean account : accounts) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(account.getAccount());
            RadioGroup.LayoutParams child = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            Drawable paySelDrawable = context.getResources().getDrawable(ResourceUtils.getDrawableId("game_pay_way_sel"));
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first.
            paySelDrawable.setBounds(0, 0, paySelDrawable.getMinimumWidth(), paySelDrawable.getMinimumHeight());
            radioButton.setCompoundDrawables(null, null, paySelDrawable, null);
            radioButton.setButtonDrawable(null);
            if (account.isSelected()) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            // The tag carries the bean, so the shared click handler can tell which account was
            // tapped.
            radioButton.setTag(account);
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag before setting the tapped one, so submitDraw finds exactly
                    // one selected account.
                    for (PTBDrawAccountBean item : accounts) {
                        item.setSelected(false);
                    }
                    PTBDrawAccountBean account = (PTBDrawAccountBean) v.getTag();
                    account.setSelected(true);
                }
            });
            wayGroup.addView(radioButton, child);
        }
    }


    @Override
    String getLayoutName() {
        return "game_draw_platform_money";
    }

    public interface DrawMoneyListener {
        void onDrawSuccess();
    }
}
