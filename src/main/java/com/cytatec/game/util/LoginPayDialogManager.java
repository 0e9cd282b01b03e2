/*
 * Runs an SDK's account and payment screens in one host activity: login, registration, password
 * recovery, account deletion, real-name check, sub-account choice, coupon choice and QR payment.
 * Account screens are inflated fresh on each switch and swapped into one reusable dialog, with
 * listeners that call the server through ApiClient and report to GameUIListener. Login or
 * registration saves the user in UserManager and opens the real-name or sub-account panel, where
 * picking a sub-account completes login. Payment runs startPayment, an optional coupon lookup,
 * then submitOrder, which keeps the order fields for replay; QR orders are polled on a Timer,
 * external ones queried on return.
 */
package com.cytatec.game.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.cytatec.game.GameUI;
import com.cytatec.game.GameUIListener;
import com.cytatec.game.adapter.PromotionAdapter;
import com.cytatec.game.bean.Captcha;
import com.cytatec.game.bean.ExternalBean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.bean.SafeBean;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.bean.SubAccountBean;
import com.cytatec.game.bean.SubAccountInfoBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.bean.UserCouponBean;
import com.cytatec.game.view.AccountCentre;
import com.cytatec.game.view.MessageDialog;
import com.cytatec.game.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

public class LoginPayDialogManager {
    /**
     * The first status poll runs 2 ms after startPayPolling schedules the task, and then one runs
     * every 2000 ms, so a pending QR order is checked about every two seconds.
     */
    private static final int POLL_DELAY_MILLIS = 2;
    private static final int POLL_INTERVAL_MILLIS = 2000;

    Activity activity;
    /**
     * Holds the recovery target selected on the retrieve screen: 0 when the account has neither
     * phone nor email, 1 for phone, 2 for email. It is static, so every instance of this class
     * reads and writes the same value; createRetrieveMethodView resets it each time it builds the
     * screen.
     */
    static int retrieveChannel;
    /**
     * Gates the resume listener from registerPayReturnListener. The listener queries the order
     * only while this is true and clears it on that first resume, so one return to the activity
     * produces one status query. registerPayReturnListener itself sets it to false.
     */
    public static boolean awaitingPayReturn;
    /**
     * Key of the captcha image currently shown on the quick-register screen. Each captcha fetch
     * overwrites it, and the register request sends it with the typed code, so it must stay paired
     * with the visible image.
     */
    static String captchaKey;

    /**
     * Order details stored by submitOrder. The coupon screen's back button and coupon click replay
     * them into startPayment or submitOrder, so they hold real values only after submitOrder has
     * run at least once.
     */
    private String roleId;
    private String roleLevel;
    private String cpOrderId;
    private String orderBody;
    private String amount;
    private String serverId;
    private String extra;
    private String roleName;
    private String quantity;
    private String goodsDesc;
    private String goodsName;
    private String unitPrice;
    private GameUI gameUi;
    /**
     * Pay-type value sent with the QR order request; it starts as "0".
     */
    String payType = "0";
    /**
     * Order id that notifyExternalPay asks the server about. It is set by
     * registerPayReturnListener and by the PayUrlWebViewClient constructor.
     */
    String externalOrderId = "";
    GameUIListener gameUiListener;
    /**
     * One dialog hosts the login, registration, recovery, deletion and account-choice screens.
     * Switching screens replaces its content view rather than opening a new dialog, so dismissing
     * it closes whichever screen is showing.
     */
    private Dialog loginDialog;
    private MessageDialog messageDialog;
    /**
     * Coupon list shared with the PromotionAdapter. loadPromotions fills it page by page, and a
     * coupon click reads the entry at the clicked row's position.
     */
    private List<PromotionBean.DataBean> promotionList = new ArrayList<>();
    /**
     * Page number for the next promotions request. It is reset to 1 on the first load and on
     * pull-to-refresh, and incremented on load-more.
     */
    private int promotionPage = 1;
    /**
     * QR payment dialog while its order is open. It is set once the dialog is shown and nulled by
     * the close button or by a paid status reply. The poll task and pollPayResult treat null as
     * "payment over".
     */
    private Dialog qrPayDialog;
    private TimerTask payPollTask;
    private Timer payPollTimer;
    /**
     * Server order id returned when the QR order is created. The poll task sends requests only
     * while it is non-empty.
     */
    private String pendingOrderId;
    /**
     * Resume listener for the latest external payment. It is kept so the next
     * registerPayReturnListener call can unregister it before adding its own.
     */
    private Application.ActivityLifecycleCallbacks payReturnListener;
    private AccountCentre viewCallback;

    /**
     * Needs a live Activity: both the shared CommDialog-styled dialog and the message dialog are
     * created here against it, before any screen is built and set into them.
     */
    public LoginPayDialogManager(GameUI gameUI, Activity activity, AccountCentre accountCentre, GameUIListener gameUIListener) {
        gameUi = gameUI;
        this.activity = activity;
        viewCallback = accountCentre;
        gameUiListener = gameUIListener;
        loginDialog = new Dialog(this.activity, ResourceUtils.getStyleId("CommDialog"));
        messageDialog = new MessageDialog(this.activity);
    }

    /**
     * Builds the account-login screen. The privacy box is checked first, then account, then
     * password. Only a server code of 0 saves the login history and user, closes the dialog and
     * moves on; any other code reports loginFail and shows the server message. A null reply does
     * nothing. The register and forgot-password links replace this view inside the same dialog.
     */
    private View createLoginView() {
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId("layout", "game_dialog_login"), null);
        Button loginButton = (Button) inflate.findViewById(ResourceUtils.getResourceId("id", "btn_login"));
        TextView registerLink = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_quick_registration"));
        TextView versionLabel = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "game_tv_login_version"));
        EditText accountInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_account"));
        EditText passwordInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_password"));
        TextView forgotPasswordLink = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_forget_password"));
        LinearLayout accountContainer = (LinearLayout) inflate.findViewById(ResourceUtils.getResourceId("id", "ll_account"));
        CheckBox protocolCheckbox = (CheckBox) inflate.findViewById(ResourceUtils.getResourceId("id", "checkbox_registration_protocol"));
        RelativeLayout protocolContainer = (RelativeLayout) inflate.findViewById(ResourceUtils.getResourceId("id", "rl_registration_protocol"));
        TextView protocolText = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_protocol"));
        // The agreement row and its links are shown on login as well, and the login button refuses
        // to proceed until its box is ticked.
        protocolContainer.setVisibility(View.VISIBLE);
        appendAgreementLinks(protocolText);
        // In the shared layout the set-password row belongs to phone registration, so it stays
        // hidden here.
        inflate.findViewById(ResourceUtils.getResourceId("id", "ll_set_password")).setVisibility(View.GONE);
        versionLabel.setVisibility(View.VISIBLE);
        versionLabel.setText("v3.0.6");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = EditTextUtils.getText(accountInput);
                String password = EditTextUtils.getText(passwordInput);
                if (!protocolCheckbox.isChecked()) {
                    ToastUtils.show("请勾选并同意隐私政策");
                    return;
                }
                if (TextUtils.isEmpty(account)) {
                    if (messageDialog != null) {
                        messageDialog.showMessage("提示", "请输入账号");
                    }
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    if (messageDialog != null) {
                        messageDialog.showMessage("提示", "请输入密码");
                    }
                    return;
                }
                ApiClient.getService().login(RequestBuilder.buildAccountRegisterBody(account, password)).enqueue(new RetrofitCallback<HttpResult<UserBean>>() {
                    @Override
                    public void onSuccess(HttpResult<UserBean> result) {
                        if (result != null) {
                            // When the certify flag is set, the authentication flag is forced to
                            // false before saving, so that user goes straight to the sub-account
                            // panel. Otherwise the server's authentication flag decides whether
                            // the real-name panel opens.
                            if (result.getCode() == 0) {
                                SpUtils.saveHistory(account, password);
                                // showRealNameOrSubAccountDialog puts new content into this same
                                // dialog and shows it again right after this dismiss.
                                loginDialog.dismiss();
                                UserBean user = result.getResult();
                                if (user.isIscertify()) {
                                    user.setAuthentication(false);
                                }
                                UserManager.INSTANCE.saveUser(user);
                                // The credentials are stored twice: in the login history and as
                                // the current account. autoLogin later sends back the stored
                                // current account.
                                UserManager.INSTANCE.saveAccount(account, password);
                                if (user.getAuthentication()) {
                                    showRealNameOrSubAccountDialog(true);
                                } else {
                                    showRealNameOrSubAccountDialog(false);
                                }
                            } else {
                                gameUiListener.loginFail(result.getMsg());
                                if (messageDialog != null) {
                                    messageDialog.showMessage("提示", result.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<UserBean>> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
            }
        });
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each screen switch inflates a new view, so any text typed on the screen being
                // left is dropped.
                View inflate = createQuickRegisterView();
                inflate.startAnimation(AnimationUtils.loadAnimation(activity, ResourceUtils.getAnimId("game_slide_in_right")));
                loginDialog.setContentView(inflate);
            }
        });
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = EditTextUtils.getText(accountInput);
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show("请输入要找回的账号");
                    return;
                }
                // Recovery first asks the server which phone and email the typed account has
                // bound. Only a code of 0 with a non-null result opens the method picker, which
                // then chooses the channel from those two values.
                ApiClient.getService().getSafeInfo(RequestBuilder.buildAccountBody(account)).enqueue(new RetrofitCallback<HttpResult<SafeBean>>() {
                    @Override
                    public void onSuccess(HttpResult<SafeBean> result) {
                        if (result.getCode() == 0) {
                            SafeBean safeData = result.getResult();
                            if (safeData != null) {
                                View createRetrieveMethodView = createRetrieveMethodView(safeData);
                                createRetrieveMethodView.startAnimation(AnimationUtils.loadAnimation(activity, ResourceUtils.getAnimId("game_slide_in_right")));
                                loginDialog.setContentView(createRetrieveMethodView);
                            }
                        } else if (messageDialog != null) {
                            messageDialog.showMessage("提示", result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<SafeBean>> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
            }
        });
        return inflate;
    }

    /**
     * Builds phone registration from the shared login layout. It hides the password row and
     * account icon and shows the code and set-password rows; et_account becomes the phone field.
     * Checks run phone, code, agreement box, then password, and each stops at the first failure
     * with a toast. On success the account and password saved are the ones the server returns, not
     * the typed ones, and the certify flag is not consulted here.
     */
    private View createPhoneRegisterView() {
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId("layout", "game_dialog_login"), null);
        TextView titleLabel = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_title"));
        TextView quickRegisterLink = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_quick_registration"));
        final TextView forgotPasswordLink = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_forget_password"));
        EditText phoneInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_account"));
        EditText passwordInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_password"));
        Button registerButton = (Button) inflate.findViewById(ResourceUtils.getResourceId("id", "btn_login"));
        ImageView phoneIcon = (ImageView) inflate.findViewById(ResourceUtils.getResourceId("id", "iv_phone"));
        final TextView sendCodeButton = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_get_verification_code"));
        final EditText codeInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_verification_code"));
        final CheckBox protocolCheckbox = (CheckBox) inflate.findViewById(ResourceUtils.getResourceId("id", "checkbox_registration_protocol"));
        final EditText setPasswordInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_set_password"));
        TextView agreementText = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_protocol"));
        inflate.findViewById(ResourceUtils.getResourceId("id", "ll_verification_code")).setVisibility(View.VISIBLE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "ll_password")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "tv_forget_password")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "iv_acctount")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "view_line")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "rl_registration_protocol")).setVisibility(View.VISIBLE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "ll_set_password")).setVisibility(View.VISIBLE);
        appendAgreementLinks(agreementText);
        phoneIcon.setImageResource(ResourceUtils.getDrawableId("game_login_account"));
        registerButton.setText("注册");
        titleLabel.setText("手机注册");
        phoneInput.setHint("请输入手机号");
        // On the registration screens the top link leads back to login, and its handler below
        // rebuilds the login view.
        quickRegisterLink.setText("登录");
        forgotPasswordLink.setVisibility(View.GONE);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = EditTextUtils.getText(phoneInput);
                String code = EditTextUtils.getText(codeInput);
                String password = EditTextUtils.getText(setPasswordInput);
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                if (!protocolCheckbox.isChecked()) {
                    ToastUtils.show("请勾选注册协议");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show("请输入密码");
                    return;
                }
                ApiClient.getService().registerByPhone(RequestBuilder.buildPhoneVerifyBody(phone, password, code)).enqueue(new RetrofitCallback<HttpResult<UserBean>>() {
                    @Override
                    public void onSuccess(HttpResult<UserBean> result) {
                        if (result.getCode() != 0) {
                            // On a rejected registration the message is shown and loginFail is
                            // raised. The dialog stays on this form with its typed values.
                            if (messageDialog != null) {
                                messageDialog.showMessage("提示", result.getMsg());
                            }
                            gameUiListener.loginFail(result.getMsg());
                            return;
                        }
                        UserBean user = result.getResult();
                        loginDialog.dismiss();
                        UserManager.INSTANCE.saveUser(user);
                        UserManager.INSTANCE.saveAccount(user.getAccount(), user.getPassword());
                        if (user.getAuthentication()) {
                            showRealNameOrSubAccountDialog(true);
                        } else {
                            showRealNameOrSubAccountDialog(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<UserBean>> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = EditTextUtils.getText(phoneInput);
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request returns. onFinish is called when the
                // server answers with a code other than "0" or the call fails, so a rejected send
                // does not leave the button counting down. The server message is shown for every
                // reply.
                final VerifyCodeTimer timer = new VerifyCodeTimer(sendCodeButton);
                timer.start();
                // The target type "0" is the same one createResetPasswordView sends when recovery
                // uses the phone.
                ApiClient.getService().sendVerifyCode(RequestBuilder.buildSmsCodeBody(phone, "0")).enqueue(new RetrofitCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(SimpleBean result) {
                        if (!StringUtils.isEqual("0", result.getCode())) {
                            timer.onFinish();
                        }
                        if (messageDialog != null) {
                            messageDialog.showMessage("提示", result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleBean> call, Throwable t) {
                        super.onFailure(call, t);
                        timer.onFinish();
                    }
                });
            }
        });
        quickRegisterLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = createLoginView();
                inflate.startAnimation(AnimationUtils.loadAnimation(activity, ResourceUtils.getAnimId("game_slide_in_right")));
                loginDialog.setContentView(inflate);
            }
        });
        // The phone icon toggles between the two registration forms: here it opens account
        // registration, and on that form it opens phone registration.
        phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = createQuickRegisterView();
                inflate.startAnimation(AnimationUtils.loadAnimation(activity, ResourceUtils.getAnimId("game_slide_in_right")));
                loginDialog.setContentView(inflate);
            }
        });
        return inflate;
    }

    /**
     * Builds account-plus-captcha registration. A captcha is requested as soon as the view is
     * built and again each time its image is tapped. Every fetch replaces captchaKey, so the key
     * sent with quickRegister matches the picture the user read. Checks run account, password,
     * captcha, then agreement box. On code 0 the typed credentials go to history and UserManager
     * before the next panel opens; other codes show the message and call loginFail.
     */
    private View createQuickRegisterView() {
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId("layout", "game_dialog_login"), null);
        TextView titleLabel = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_title"));
        TextView loginLink = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_quick_registration"));
        final TextView forgotPasswordLink = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_forget_password"));
        final RelativeLayout protocolContainer = (RelativeLayout) inflate.findViewById(ResourceUtils.getResourceId("id", "rl_registration_protocol"));
        final EditText usernameInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_account"));
        final EditText passwordInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_password"));
        TextView agreementText = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_protocol"));
        Button registerButton = (Button) inflate.findViewById(ResourceUtils.getResourceId("id", "btn_login"));
        ImageView phoneIcon = (ImageView) inflate.findViewById(ResourceUtils.getResourceId("id", "iv_phone"));
        final EditText captchaInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_image_verification_code"));
        final ImageView captchaImage = (ImageView) inflate.findViewById(ResourceUtils.getResourceId("id", "iv_verification_code"));
        final CheckBox protocolCheckbox = (CheckBox) inflate.findViewById(ResourceUtils.getResourceId("id", "checkbox_registration_protocol"));
        registerButton.setText("注册");
        titleLabel.setText("快速平台账号注册");
        loginLink.setText("登录");
        // The hints describe the account and password format; the button handler below only checks
        // for empty fields and the agreement box.
        usernameInput.setHint("账号：6到16位数字和字母，字母开头");
        passwordInput.setHint("密码：6到16位数字和字母，字母开头");
        forgotPasswordLink.setVisibility(View.GONE);
        protocolContainer.setVisibility(View.VISIBLE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "ll_image_verification_code")).setVisibility(View.VISIBLE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "iv_acctount")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "iv_password")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "ll_set_password")).setVisibility(View.GONE);
        ApiClient.getService().getCaptcha(RequestBuilder.buildDefaultBody()).enqueue(new RetrofitCallback<HttpResult<Captcha>>() {
            @Override
            public void onSuccess(HttpResult<Captcha> result) {
                if (result.getCode() == 0) {
                    Captcha captchaData = result.getResult();
                    if (captchaData != null) {
                        captchaKey = captchaData.getKey();
                        // decodeBase64Bitmap returns null for a payload it can't decode, which
                        // leaves the image view blank instead of throwing.
                        captchaImage.setImageBitmap(decodeBase64Bitmap(captchaData.getData()));
                    }
                } else if (messageDialog != null) {
                    messageDialog.showMessage("提示", result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<Captcha>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
        appendAgreementLinks(agreementText);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = EditTextUtils.getText(usernameInput);
                String password = EditTextUtils.getText(passwordInput);
                String captchaCode = EditTextUtils.getText(captchaInput);
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.show("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(captchaCode)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                if (!protocolCheckbox.isChecked()) {
                    ToastUtils.show("请勾选注册协议");
                    return;
                }
                ApiClient.getService().quickRegister(RequestBuilder.buildLoginCaptchaBody(username, password, captchaCode, captchaKey)).enqueue(new RetrofitCallback<HttpResult<UserBean>>() {
                    @Override
                    public void onSuccess(HttpResult<UserBean> result) {
                        if (result.getCode() != 0) {
                            if (messageDialog != null) {
                                messageDialog.showMessage("提示", result.getMsg());
                            }
                            gameUiListener.loginFail(result.getMsg());
                            return;
                        }
                        UserBean user = result.getResult();
                        SpUtils.saveHistory(username, password);
                        loginDialog.dismiss();
                        UserManager.INSTANCE.saveUser(user);
                        UserManager.INSTANCE.saveAccount(username, password);
                        if (user.getAuthentication()) {
                            showRealNameOrSubAccountDialog(true);
                        } else {
                            showRealNameOrSubAccountDialog(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<UserBean>> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
            }
        });
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiClient.getService().getCaptcha(RequestBuilder.buildDefaultBody()).enqueue(new RetrofitCallback<HttpResult<Captcha>>() {
                    @Override
                    public void onSuccess(HttpResult<Captcha> result) {
                        if (result.getCode() == 0) {
                            Captcha captchaData = result.getResult();
                            if (captchaData != null) {
                                captchaKey = captchaData.getKey();
                                captchaInput.setText("");
                                // This decodes the same way decodeBase64Bitmap does, but inline:
                                // the text after the first comma is Base64-decoded into a bitmap.
                                // The typed code is cleared first because it belonged to the
                                // previous image.
                                byte[] bytes = Base64.decode(captchaData.getData().split(",")[1], Base64.DEFAULT);
                                captchaImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                            }
                        } else if (messageDialog != null) {
                            messageDialog.showMessage("提示", result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<Captcha>> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
            }
        });
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = createLoginView();
                inflate.startAnimation(AnimationUtils.loadAnimation(activity, ResourceUtils.getAnimId("game_slide_in_right")));
                loginDialog.setContentView(inflate);
            }
        });
        phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = createPhoneRegisterView();
                inflate.startAnimation(AnimationUtils.loadAnimation(activity, ResourceUtils.getAnimId("game_slide_in_right")));
                loginDialog.setContentView(inflate);
            }
        });
        return inflate;
    }

    /**
     * Starts the QR status poll. Each tick runs on the Timer's own background thread and sends a
     * request only while pendingOrderId is set and the QR dialog reference is non-null. Clearing
     * either field therefore silences later ticks even before the Timer is cancelled. Example:
     * with a 2 ms delay and a 2000 ms interval, ticks fire at about 2 ms, 2002 ms, 4002 ms and so
     * on.
     */
    private void startPayPolling() {
        payPollTimer = new Timer();
        payPollTask = new TimerTask() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(pendingOrderId) && qrPayDialog != null) {
                    // pollPayResult reads pendingOrderId again when it builds the request; no
                    // value captured here is used.
                    pollPayResult("pay");
                }
            }
        };
        payPollTimer.schedule(payPollTask, POLL_DELAY_MILLIS, POLL_INTERVAL_MILLIS);
    }

    /**
     * Chooses between automatic and manual login. With auto-login on and a non-empty saved
     * password it goes to autoLogin. Otherwise the login form is shown, unless the game UI already
     * reports a logged-in state, in which case nothing happens. The dialog is made non-cancelable
     * so the back key can't close it, and it is fixed at 350 dp wide with wrap-content height.
     */
    public void showLoginDialog() {
        if (!UserManager.INSTANCE.getAutoLogin() || TextUtils.isEmpty(UserManager.INSTANCE.getPassword())) {
            if (!gameUi.getLoginState()) {
                View inflate = createLoginView();
                loginDialog.setContentView(inflate);
                loginDialog.setCancelable(false);
                Window window = loginDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ActivityHelper.dpToPx(activity, 350.0f);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
                loginDialog.show();
            }
            return;
        }
        autoLogin();
    }

    /**
     * Builds the account-deletion screen for the given phone number. The code is sent to the
     * number passed in, not to whatever is typed in the field. Deletion then needs the agreement
     * box and a non-empty code, and sends the current user's id with that code. On code "0" the
     * float view is hidden, the user is logged out locally and through the listener, and the
     * dialog closes; any other code is toasted.
     */
    private View createDestroyAccountView(final String phoneNumber) {
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId("layout", "game_destory_account"), null);
        TextView agreementText = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_protocol"));
        final EditText phoneInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_account"));
        final EditText codeInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_verification_code"));
        final TextView sendCodeButton = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_get_verification_code"));
        final CheckBox protocolCheckbox = (CheckBox) inflate.findViewById(ResourceUtils.getResourceId("id", "checkbox_registration_protocol"));
        Button destroyButton = (Button) inflate.findViewById(ResourceUtils.getResourceId("id", "btn_destory_account"));
        // Concatenating with "" turns a null number into the text "null" instead of throwing.
        phoneInput.setText(phoneNumber + "");
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phoneNumber)) {
                    if (messageDialog != null) {
                        messageDialog.showMessage("提示", "请输入正确的手机号");
                    }
                    return;
                }
                final VerifyCodeTimer timer = new VerifyCodeTimer(sendCodeButton);
                timer.start();
                ApiClient.getService().sendVerifyCode(RequestBuilder.buildSmsCodeBody(phoneNumber, "0")).enqueue(new RetrofitCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(SimpleBean result) {
                        if (!StringUtils.isEqual("0", result.getCode())) {
                            timer.onFinish();
                        }
                        if (messageDialog != null) {
                            messageDialog.showMessage("提示", result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleBean> call, Throwable t) {
                        super.onFailure(call, t);
                        timer.onFinish();
                    }
                });
            }
        });
        destroyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!protocolCheckbox.isChecked()) {
                    ToastUtils.show("请勾选注销协议");
                    return;
                }
                String code = EditTextUtils.getText(codeInput);
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码");
                } else {
                    // This call has no onFailure override, so a transport error gets only
                    // RetrofitCallback's default handling.
                    ApiClient.getService().destroyAccount(RequestBuilder.buildVerifyCodeBody(UserManager.INSTANCE.getUser().getUserID(), code)).enqueue(new RetrofitCallback<SimpleBean>() {
                        @Override
                        public void onSuccess(SimpleBean result) {
                            if (StringUtils.isEqual("0", result.getCode())) {
                                ToastUtils.show("注销账号成功");
                                gameUi.hideFloatView();
                                UserManager.INSTANCE.logout();
                                gameUiListener.logout();
                                loginDialog.dismiss();
                            } else {
                                ToastUtils.show(result.getMsg());
                            }
                        }
                    });
                }
            }
        });
        // The deletion agreement link is appended after any text the layout already holds; the
        // LinkMovementMethod set below is what lets the span receive taps.
        SpannableString spannable = new SpannableString("《注销协议》");
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sy.portal.example/api/articles/view/2")));
                } catch (ActivityNotFoundException ignored) {

                }
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(activity.getResources().getColor(ResourceUtils.getColorId("bg_procotol")));
            }
        }, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.append(spannable);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        return inflate;
    }

    /**
     * Decodes an image sent as text in the form "header,payload": only the part after the first
     * comma is Base64-decoded. Any exception, such as a missing comma or invalid Base64, is
     * printed and yields null. BitmapFactory also returns null for bytes it can't decode, so
     * callers get either a bitmap or null.
     */
    public static Bitmap decodeBase64Bitmap(String data) {
        Bitmap bitmap = null;
        try {
            byte[] qrBytes = Base64.decode(data.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(qrBytes, 0, qrBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Unlike the login screens, this dialog is cancelable, so the back key can close the deletion
     * screen.
     */
    public void showDestroyAccountDialog(String phoneOrAccount) {
        View inflate = createDestroyAccountView(phoneOrAccount);
        loginDialog.setContentView(inflate);
        loginDialog.setCancelable(true);
        Window window = loginDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ActivityHelper.dpToPx(activity, 350.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        loginDialog.show();
    }

    /**
     * 查询外部支付订单的状态并通知支付结果
     */
    void notifyExternalPay(String payMode) {
        // Asks the server about externalOrderId, the order of the last external payment, for the
        // current user. Code "0" reports paySuccess(1); any other reply reports userCancelPay and
        // shows a failure toast.
        UserBean user = UserManager.INSTANCE.getUser();
        ApiClient.getService().queryOrderStatus(RequestBuilder.buildOrderStatusBody(externalOrderId, user.getUserID(), payMode)).enqueue(new RetrofitCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean bean) {

                if (StringUtils.isEqual("0", bean.getCode())) {
                    gameUiListener.paySuccess(1);
                } else {
                    if (gameUiListener != null) {
                        gameUiListener.userCancelPay();
                    }
                    ToastUtils.show("支付失败");
                }
            }
        });
    }


    /**
     * Shows the post-login panel in the shared dialog. True opens the real-name form first; false
     * goes straight to the sub-account grid. The dialog is non-cancelable and 350 dp wide.
     */
    public void showRealNameOrSubAccountDialog(boolean needsRealName) {
        View inflate = createRealNameOrSubAccountView(needsRealName);
        loginDialog.setContentView(inflate);
        loginDialog.setCancelable(false);
        Window window = loginDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ActivityHelper.dpToPx(activity, 350.0f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        loginDialog.show();
    }

    /**
     * 使用保存的账号自动登录
     */
    private void autoLogin() {
        // This repeats the check from showLoginDialog, so a direct call with auto-login off or no
        // saved password only logs out. A loading indicator is shown before the login request is
        // sent with the saved account and password.
        if (UserManager.INSTANCE.getAutoLogin() && !TextUtils.isEmpty(UserManager.INSTANCE.getPassword())) {
            ActivityHelper.showLoading(activity);
            ApiClient.getService().login(RequestBuilder.buildAccountRegisterBody(UserManager.INSTANCE.getAccount(), UserManager.INSTANCE.getPassword())).enqueue(new RetrofitCallback<HttpResult<UserBean>>() {
                @Override
                public void onSuccess(HttpResult<UserBean> result) {
                    if (result != null) {
                        // A rejected login or an empty result drops the saved session and falls
                        // back to showLoginDialog before reporting loginFail.
                        if (result.getCode() != 0 || result.getResult() == null) {
                            UserManager.INSTANCE.logout();
                            showLoginDialog();
                            gameUiListener.loginFail(result.getMsg());
                            return;
                        }
                        UserBean user = result.getResult();
                        // Certified users are handled as in manual login and skip the real-name
                        // form. Unlike manual login, the account and password are not saved again,
                        // since they were read from storage.
                        if (user.isIscertify()) {
                            user.setAuthentication(false);
                        }
                        UserManager.INSTANCE.saveUser(user);
                        if (user.getAuthentication()) {
                            showRealNameOrSubAccountDialog(true);
                        } else {
                            showRealNameOrSubAccountDialog(false);
                        }
                    }
                }
            });
            return;
        }
        UserManager.INSTANCE.logout();
    }

    /**
     * Sends one order-status query for pendingOrderId. qrPayDialog doubles as the "still open"
     * flag, so success is reported at most once. Example: two polls sent 2 s apart both come back
     * with "0". The first reply calls paySuccess(1) and clears the dialog, order id and Timer. The
     * second finds qrPayDialog null and does nothing.
     */
    private void pollPayResult(String payMode) {
        UserBean user = UserManager.INSTANCE.getUser();
        ApiClient.getService().queryOrderStatus(RequestBuilder.buildOrderStatusBody(pendingOrderId, user.getUserID(), payMode)).enqueue(new RetrofitCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean bean) {

                // An earlier reply or the close button may have ended this payment already.
                if (StringUtils.isEqual("0", bean.getCode()) && qrPayDialog != null) {
                    gameUiListener.paySuccess(1);
                    qrPayDialog.dismiss();
                    qrPayDialog = null;
                    pendingOrderId = null;
                    if (payPollTimer != null) {
                        payPollTimer.cancel();
                    }
                }
            }
        });
    }


    /**
     * Appends two tappable links, registration agreement then privacy policy, to whatever text the
     * view already holds. Each opens its page through ACTION_VIEW. If no activity can handle the
     * intent, the tap is silently ignored. A second call on the same TextView would append the
     * links again; each screen inflates a fresh view, so each gets them once.
     */
    private void appendAgreementLinks(TextView textView) {
        SpannableString spannableString = new SpannableString("《注册协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sy.portal.example/api/articles/view/990")));
                } catch (ActivityNotFoundException e) {

                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the standard link style, and then the colour is replaced with the
                // bg_procotol resource colour.
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(ResourceUtils.getColorId("bg_procotol")));
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
        SpannableString spannableString2 = new SpannableString("《隐私政策》");
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sy.portal.example/api/articles/view/68")));
                } catch (ActivityNotFoundException e) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(ResourceUtils.getColorId("bg_procotol")));
            }
        }, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString2);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Prepares for an external payment: it records the order id, clears the pending flag and swaps
     * in a fresh resume listener. The status query then happens on the first resume of this same
     * activity after awaitingPayReturn turns true. Resumes of other activities fail the identity
     * check and are ignored.
     */
    final void registerPayReturnListener(String orderId) {
        externalOrderId = orderId;
        awaitingPayReturn = false;
        // One listener at a time: the last payment's goes before this one's comes.
        activity.getApplication().unregisterActivityLifecycleCallbacks(payReturnListener);
        payReturnListener = new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity act) {
                // The flag is cleared before the query, so a later resume does not query the same
                // order again.
                if (awaitingPayReturn && act == activity) {
                    awaitingPayReturn = false;
                    notifyExternalPay("pay");
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(payReturnListener);
    }

    /**
     * Builds the password reset form for the channel chosen on the method picker. The new-password
     * field is the reused account field, switched to password input here. The two entries must
     * match before the reset request is sent, and that request carries the confirmation, equal to
     * the new password, with the code. Back rebuilds the method picker from the same SafeBean.
     */
    private View createResetPasswordView(SafeBean res, final int chan) {
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId("layout", "game_dialog_login"), null);
        inflate.findViewById(ResourceUtils.getResourceId("id", "rl_login_title")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "rl_reset_passwords")).setVisibility(View.VISIBLE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "iv_acctount")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "iv_password")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "ll_verification_code")).setVisibility(View.VISIBLE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "rl_registration_protocol")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "tv_forget_password")).setVisibility(View.GONE);
        ((TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_top_title"))).setText("重置密码");
        final EditText newPasswordInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_account"));
        final EditText confirmPasswordInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_password"));
        final EditText codeInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_verification_code"));
        final TextView codeButton = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_get_verification_code"));
        FrameLayout backButton = (FrameLayout) inflate.findViewById(ResourceUtils.getResourceId("id", "fl_back"));
        newPasswordInput.setHint("请输入6-20位数字/字母新密码");
        confirmPasswordInput.setHint("确认密码");
        newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        Button confirmButton = (Button) inflate.findViewById(ResourceUtils.getResourceId("id", "btn_login"));
        confirmButton.setText("确认修改");
        UserManager.INSTANCE.getUser();
        int channelType = 0;
        final String target;
        if (chan == 1) {
            target = res.getPhone();
            channelType = 0;
        } else {
            target = res.getEmail();
            channelType = 1;
        }
        // Example: chan 1 gives target = phone and targetType "0"; chan 2 gives target = email and
        // targetType "1". The same pair goes to both sendVerifyCode and resetPassword, so the code
        // request and the reset name the same target.
        final String targetType = "" + channelType;
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newPassword = EditTextUtils.getText(newPasswordInput);
                String confirmPassword = EditTextUtils.getText(confirmPasswordInput);
                String code = EditTextUtils.getText(codeInput);
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.show("请输入6-20位数字/字母新密码");
                    return;
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtils.show("请输入确认密码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    if (messageDialog != null) {
                        messageDialog.showMessage("提示", "两次密码输入不一致");
                    }
                    return;
                }
                // The user id comes from the recovery lookup, so the reset applies to the account
                // typed on the login screen.
                ApiClient.getService().resetPassword(RequestBuilder.buildResetPasswordBody(res.getUserID(), confirmPassword, targetType, target, code)).enqueue(new RetrofitCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(SimpleBean result) {
                        // The server message is toasted for every reply. On failure it also
                        // appears in the message dialog, and only code "0" closes the dialog.
                        ToastUtils.show(result.getMsg());
                        if (StringUtils.isEqual("0", result.getCode())) {
                            loginDialog.dismiss();
                        } else if (messageDialog != null) {
                            messageDialog.showMessage("提示", result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleBean> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This send button needs no typed value, because the target was fixed when the
                // view was built. On a code other than "0" the message is toasted and the
                // countdown ends; on "0" the message goes to the message dialog.
                VerifyCodeTimer timer = new VerifyCodeTimer(codeButton);
                timer.start();
                ApiClient.getService().sendVerifyCode(RequestBuilder.buildSmsCodeBody(target, targetType)).enqueue(new RetrofitCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(SimpleBean result) {
                        if (!StringUtils.isEqual("0", result.getCode())) {
                            ToastUtils.show(result.getMsg());
                            timer.onFinish();
                        } else if (messageDialog != null) {
                            messageDialog.showMessage("提示", result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleBean> call, Throwable t) {
                        super.onFailure(call, t);
                        timer.onFinish();
                    }
                });
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View inflate = createRetrieveMethodView(res);
                inflate.startAnimation(AnimationUtils.loadAnimation(activity, ResourceUtils.getAnimId("game_slide_in_right")));
                loginDialog.setContentView(inflate);
            }
        });
        return inflate;
    }

    /**
     * Builds the recovery-method picker from the account's bound phone and email. The default
     * selection prefers the phone; email is chosen only when there is no phone. With neither,
     * retrieveChannel stays 0 and the button refuses with a toast. Example: an empty phone and a
     * set email give retrieveChannel 2 with the email icon checked. The selector for a missing
     * value is disabled, and a disabled view delivers no clicks, so it can't be chosen.
     */
    private View createRetrieveMethodView(SafeBean info) {
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId("layout", "game_dialog_login"), null);
        inflate.findViewById(ResourceUtils.getResourceId("id", "rl_login_title")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "rl_reset_passwords")).setVisibility(View.VISIBLE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "rl_registration_protocol")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "ll_login")).setVisibility(View.GONE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "ll_select_retrieve_model")).setVisibility(View.VISIBLE);
        inflate.findViewById(ResourceUtils.getResourceId("id", "tv_forget_password")).setVisibility(View.GONE);
        FrameLayout backButton = (FrameLayout) inflate.findViewById(ResourceUtils.getResourceId("id", "fl_back"));
        final LinearLayout mailboxSelector = (LinearLayout) inflate.findViewById(ResourceUtils.getResourceId("id", "ll_mailbox"));
        final LinearLayout phoneSelector = (LinearLayout) inflate.findViewById(ResourceUtils.getResourceId("id", "ll_phone"));
        final TextView phoneLabel = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_binding_phone"));
        final TextView mailLabel = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_mailbox"));
        ((TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_top_title"))).setText("选择找回方式");
        final ImageView mailSelectIcon = (ImageView) inflate.findViewById(ResourceUtils.getResourceId("id", "iv_binding_mailbox"));
        final ImageView phoneSelectIcon = (ImageView) inflate.findViewById(ResourceUtils.getResourceId("id", "iv_binding_phone"));
        Button retrieveButton = (Button) inflate.findViewById(ResourceUtils.getResourceId("id", "btn_login"));
        retrieveButton.setText("立即找回");
        retrieveChannel = 0;
        if (!TextUtils.isEmpty(info.getPhone())) {
            retrieveChannel = 1;
            phoneLabel.setText(info.getPhone());
            phoneSelectIcon.setImageResource(ResourceUtils.getDrawableId("game_register_check"));
        } else {
            phoneSelectIcon.setImageResource(ResourceUtils.getDrawableId("game_select_way_uncheck"));
            phoneSelector.setEnabled(false);
        }
        if (!TextUtils.isEmpty(info.getEmail())) {
            mailLabel.setText(info.getEmail());
            if (TextUtils.isEmpty(info.getPhone())) {
                retrieveChannel = 2;
                mailSelectIcon.setImageResource(ResourceUtils.getDrawableId("game_register_check"));
                phoneSelectIcon.setImageResource(ResourceUtils.getDrawableId("game_select_way_uncheck"));
            }
        } else {
            mailboxSelector.setEnabled(false);
        }

        // Tapping a selector only changes retrieveChannel and the two check icons; nothing is sent
        // until the retrieve button is pressed.
        phoneSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retrieveChannel = 1;
                phoneSelectIcon.setImageResource(ResourceUtils.getDrawableId("game_register_check"));
                mailSelectIcon.setImageResource(ResourceUtils.getDrawableId("game_select_way_uncheck"));
            }
        });


        mailboxSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retrieveChannel = 2;
                mailSelectIcon.setImageResource(ResourceUtils.getDrawableId("game_register_check"));
                phoneSelectIcon.setImageResource(ResourceUtils.getDrawableId("game_select_way_uncheck"));
            }
        });
        retrieveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The channel is read at tap time, so whichever selector was tapped last wins.
                if (retrieveChannel != 1 && retrieveChannel != 2) {
                    ToastUtils.show("请先绑定");
                    return;
                }
                View passwordReset = createResetPasswordView(info, retrieveChannel);
                passwordReset.startAnimation(AnimationUtils.loadAnimation(activity, ResourceUtils.getAnimId("game_slide_in_right")));
                loginDialog.setContentView(passwordReset);
            }
        });
        // Back leaves recovery entirely and rebuilds a fresh login form, so the typed account is
        // not kept.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View loginView = createLoginView();

                loginView.startAnimation(AnimationUtils.loadAnimation(activity,ResourceUtils.getAnimId("game_slide_in_right")));
                loginDialog.setContentView(loginView);
            }
        });
        return inflate;
    }

    /**
     * Entry point for a payment request from the game. Accounts flagged with isCoupon 1 first
     * fetch the coupons usable for this amount. Any reply, even one with an error code, continues
     * into submitOrder: the returned data is passed on success, and null is passed with the error
     * toasted otherwise. Other accounts go straight to submitOrder with no coupon. The coupon
     * screen's back button calls this again with the stored order fields.
     */
    public void startPayment(String amount, String serverId, String orderBody, String goodsName, String goodsDesc, String quantity, String unitPrice, String roleName, String roleLevel, String roleId, String cpOrderId, String extra) {
        UserBean user = UserManager.INSTANCE.getUser();
        if (user.getIsCoupon() == 1) {
            ApiClient.getService().getUserCoupons(RequestBuilder.buildGameUserAmountBody(user.getUserID(), user.getSubAccountId() + "", amount)).enqueue(new RetrofitCallback<UserCouponBean>() {
                @Override
                public void onSuccess(UserCouponBean result) {
                    if (StringUtils.isEqual("0", result.getCode())) {
                        if (result.getData() != null) {
                            submitOrder(amount, serverId, orderBody, goodsName, goodsDesc, quantity, unitPrice, roleName, roleLevel, roleId, cpOrderId, extra, result.getData());
                        } else {
                            submitOrder(amount, serverId, orderBody, goodsName, goodsDesc, quantity, unitPrice, roleName, roleLevel, roleId, cpOrderId, extra, null);
                        }
                    } else {
                        ToastUtils.show(result.getMsg());
                        submitOrder(amount, serverId, orderBody, goodsName, goodsDesc, quantity, unitPrice, roleName, roleLevel, roleId, cpOrderId, extra, null);
                    }
                }
            });
            return;
        }
        submitOrder(amount, serverId, orderBody, goodsName, goodsDesc, quantity, unitPrice, roleName, roleLevel, roleId, cpOrderId, extra, null);
    }

    /**
     * Stores every order field for later replay, then checks the totals before asking for the
     * available pay styles. amount must be positive and equal unitPrice times quantity. For
     * example, unitPrice "600", quantity "2" and amount "1200" pass, while amount "1000" or "0"
     * shows the mismatch toast and stops. All three must parse as integers, or Integer.valueOf
     * throws NumberFormatException.
     */
    public void submitOrder(String amount, String serverId, String orderBody, String goodsName, String goodsDesc, String quantity, String unitPrice, String roleName, String roleLevel, String roleId, String cpOrderId, String extra, UserCouponBean.DataBean selectedCoupon) {
        final UserBean user = UserManager.INSTANCE.getUser();
        this.amount = amount;
        this.serverId = serverId;
        this.orderBody = orderBody;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.quantity = quantity;
        this.unitPrice = unitPrice;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleId = roleId;
        this.cpOrderId = cpOrderId;
        this.extra = extra;
        if (Integer.valueOf(amount) > 0 && Integer.valueOf(amount) == Integer.valueOf(unitPrice) * Integer.valueOf(quantity)) {
            // PayStyleCallback receives this manager, the user, every order field and the selected
            // coupon, which may be null.
            ApiClient.getService().getPayStyles(RequestBuilder.buildGameVersionBody(user.getUserID(), "3.0")).enqueue(new PayStyleCallback(LoginPayDialogManager.this,user,amount, selectedCoupon, goodsName, unitPrice, quantity, serverId, orderBody, goodsDesc, roleName, roleLevel, roleId, cpOrderId, extra));
        } else {
            ToastUtils.show("请检查商品金额数量与订单金额是否一致");
        }
    }

    /**
     * Builds the post-login panel: a real-name form and a sub-account grid, one visible at a time.
     * The grid's list starts empty and is filled when getSubAccounts answers. The placeholder
     * entry (id -1, label "添加") opens the create panel, and a real entry opens its operation
     * panel. The adapter, this view's callbacks and the edit panels share one list object, which
     * the panels refill in place.
     */
    private View createRealNameOrSubAccountView(boolean needsRealName) {
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId("layout", "game_dialog_select_account"), null);
        final LinearLayout realNameLayout = (LinearLayout) inflate.findViewById(ResourceUtils.getResourceId("id", "ll_user_realname_auth"));
        final EditText realNameInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_game_user_real_name"));
        final EditText idNumberInput = (EditText) inflate.findViewById(ResourceUtils.getResourceId("id", "et_game_user_id_card"));
        TextView cancelLink = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "game_auth_cancel"));
        TextView confirmLink = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "game_auth_certain"));
        final LinearLayout subAccountLayout = (LinearLayout) inflate.findViewById(ResourceUtils.getResourceId("id", "game_select_subaccount_layout"));
        if (needsRealName) {
            realNameLayout.setVisibility(View.VISIBLE);
            subAccountLayout.setVisibility(View.GONE);
        } else {
            realNameLayout.setVisibility(View.GONE);
            subAccountLayout.setVisibility(View.VISIBLE);
        }
        GridView grid = (GridView) inflate.findViewById(ResourceUtils.getResourceId("id", "game_select_subaccount_gv"));
        final TextView tvSubaccountAccountname = (TextView) inflate.findViewById(ResourceUtils.getResourceId("id", "tv_subaccount_accountname"));
        List<SubAccountInfoBean.DataBean> accounts = new ArrayList<>();
        SubAccountAdapter adapter = new SubAccountAdapter(accounts);
        grid.setAdapter(adapter);
        UserBean user = UserManager.INSTANCE.getUser();
        cancelLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel skips real-name verification and shows the sub-account grid anyway.
                realNameLayout.setVisibility(View.GONE);
                subAccountLayout.setVisibility(View.VISIBLE);
            }
        });
        confirmLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = realNameInput.getText().toString();
                final String idNumber = idNumberInput.getText().toString();
                // Both fields only need to be non-empty; the ID number's format is left to the
                // server. On code "0" the name and number are stored, the user is marked certified
                // and the grid appears. Other codes toast the server message.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idNumber)) {
                    ApiClient.getService().verifyRealName(RequestBuilder.buildRealNameBody(user.getUserID(), name, idNumber)).enqueue(new RetrofitCallback<SimpleBean>() {
                        @Override
                        public void onSuccess(SimpleBean result) {
                            if (result != null) {
                                if (StringUtils.isEqual("0", result.getCode())) {
                                    ToastUtils.show("实名认证成功");
                                    UserManager.INSTANCE.setRealName(name, idNumber);
                                    UserManager.INSTANCE.markCertified();
                                    realNameLayout.setVisibility(View.GONE);
                                    subAccountLayout.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.show("" + result.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SimpleBean> call, Throwable t) {
                            super.onFailure(call, t);
                        }
                    });
                } else {
                    ToastUtils.show("请输入正确的信息");
                }
            }
        });
        // The sub-account list is requested as soon as the view is built, even while the real-name
        // form is showing, so the grid may already be filled when the form gives way.
        ApiClient.getService().getSubAccounts(RequestBuilder.buildAdminTokenBody(user.getUserID(), user.getAdminToken())).enqueue(new RetrofitCallback<SubAccountInfoBean>() {
            @Override
            public void onSuccess(SubAccountInfoBean result) {
                if (result != null) {
                    if (Integer.valueOf(result.getCode()) == 0) {
                        // The placeholder is added after the server's entries, so it sits in the
                        // last grid cell.
                        SubAccountInfoBean.DataBean virtualItem = new SubAccountInfoBean.DataBean();
                        virtualItem.setId(-1);
                        virtualItem.setAccount("添加");
                        accounts.addAll(result.getData());
                        accounts.add(virtualItem);
                        adapter.notifyDataSetChanged();
                    } else if (messageDialog != null) {
                        messageDialog.showMessage("提示", result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<SubAccountInfoBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list directly, because SubAccountAdapter.getItem
                // returns null.
                SubAccountInfoBean.DataBean account = accounts.get(position);
                if (account.getId() == -1) {
                    showSubAccountEditPanel(inflate, account, false, adapter, accounts);
                } else {
                    // The operation panel's title shows the tapped account's name.
                    tvSubaccountAccountname.setText(account.getAccount());
                    showSubAccountOperationPanel(inflate, account, adapter, accounts);
                }
            }
        });
        return inflate;
    }

    /**
     * Shows the rename and log-in overlay for one sub-account. The listeners are set again on each
     * call, so they act on the account tapped last. Tapping the overlay's background closes it.
     * Log-in binds the sub-account using the admin token. On code 0 it closes the dialog, stores
     * the sub-account and real-name data, shows the float view, and sends loginSuccess the
     * account, login token, sub-account user id, pi and message.
     */
    private void showSubAccountOperationPanel(final View parent, final SubAccountInfoBean.DataBean account, final SubAccountAdapter adapter, final List<SubAccountInfoBean.DataBean> accounts) {
        final RelativeLayout llOperate = parent.findViewById(ResourceUtils.getResourceId("id", "ll_operate_subaccount"));
        TextView btnRename = parent.findViewById(ResourceUtils.getResourceId("id", "tv_subaccount_changename"));
        TextView btnLogin = parent.findViewById(ResourceUtils.getResourceId("id", "tv_subaccount_login"));
        llOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llOperate.setVisibility(View.GONE);
            }
        });
        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llOperate.setVisibility(View.GONE);
                showSubAccountEditPanel(parent, account, true, adapter, accounts);
            }
        });
        final UserBean user = UserManager.INSTANCE.getUser();
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llOperate.setVisibility(View.GONE);
                ApiClient.getService().bindSubAccount(RequestBuilder.buildGameUserBindBody(user.getUserID(), account.getId() + "", account.getAccount() + "", user.getAdminToken()))
                        .enqueue(new RetrofitCallback<SubAccountBean>() {
                    @Override
                    public void onSuccess(SubAccountBean bean) {
                        if (Integer.valueOf(bean.getCode()) == 0) {
                            loginDialog.dismiss();
                            ToastUtils.show("登陆成功");
                            // The user bean takes the sub-account id and name from the server
                            // reply, while UserManager's setters take them from the tapped grid
                            // entry.
                            user.setSubAccountId(bean.getData().getUser_id());
                            user.setSubAccountName(bean.getData().getAccount());
                            UserManager.INSTANCE.setSubAccountName(account.getAccount());
                            UserManager.INSTANCE.setSubAccountId(account.getId());
                            UserManager.INSTANCE.setLoginFlag(true);
                            UserManager.INSTANCE.setRealName(bean.getData().getReal_name(), bean.getData().getId_card());
                            gameUi.showFloatView();
                            ExternalBean response = new ExternalBean();
                            response.account = user.getAccount();
                            response.token = bean.getData().getLogin_token();
                            response.userID = bean.getData().getUser_id() + "";
                            response.pi = bean.getData().getPi();
                            response.msg = bean.getMsg();
                            gameUiListener.loginSuccess(response);
                        } else if (messageDialog != null) {
                            messageDialog.showMessage("提示", bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SubAccountBean> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
            }
        });
        // The overlay is shown last, after its listeners are set.
        llOperate.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the create or rename overlay for a sub-account. With isRename, the field is prefilled
     * with the current name and the rename request carries that account's id. Otherwise an empty
     * id and the typed name go to bindSubAccount, and success is reported as creation. Names must
     * be 2 to 6 characters as counted by String.length. After a successful change the overlay
     * closes, the list is fetched again and refilled in place with the placeholder last, and the
     * adapter is notified.
     */
    private void showSubAccountEditPanel(final View parent, final SubAccountInfoBean.DataBean account, final boolean isRename, final SubAccountAdapter adapter, final List<SubAccountInfoBean.DataBean> accounts) {
        final LinearLayout llCreate = parent.findViewById(ResourceUtils.getResourceId("id", "ll_create_subaccount"));
        final LinearLayout llSubAccount = parent.findViewById(ResourceUtils.getResourceId("id", "game_select_subaccount_layout"));
        TextView tvRemind = parent.findViewById(ResourceUtils.getResourceId("id", "tv_create_remind"));
        final EditText etAccountName = parent.findViewById(ResourceUtils.getResourceId("id", "et_account_name"));
        TextView btnSubmit = parent.findViewById(ResourceUtils.getResourceId("id", "tv_subaccount_create"));
        ImageView btnBack = parent.findViewById(ResourceUtils.getResourceId("id", "iv_createsub_goback"));
        ImageView btnHelp = parent.findViewById(ResourceUtils.getResourceId("id", "iv_game_sub_account_answer"));
        final LinearLayout llHelp = parent.findViewById(ResourceUtils.getResourceId("id", "ll_create_sub_account_desc"));
        ImageView btnHelpBack = parent.findViewById(ResourceUtils.getResourceId("id", "iv_game_sub_answer_goback"));
        // The empty click listeners make the create and help panels clickable, so taps on them are
        // consumed and don't reach the grid underneath.
        llCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnHelpBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llHelp.setVisibility(View.GONE);
            }
        });
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llHelp.setVisibility(View.VISIBLE);
            }
        });
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCreate.setVisibility(View.GONE);
                llSubAccount.setVisibility(View.VISIBLE);
            }
        });
        if (isRename) {
            tvRemind.setText("修改昵称");
            btnSubmit.setText("确认修改");
            etAccountName.setText(account.getAccount() + "");
        } else {
            etAccountName.setText("");
            tvRemind.setText("创建小号");
            btnSubmit.setText("创建");
            etAccountName.setHint("请输入小号名称，2-6个字符");
        }
        final UserBean user = UserManager.INSTANCE.getUser();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check here runs before both branches; the 2-to-6 length check in each
                // branch repeats it.
                if (TextUtils.isEmpty(etAccountName.getText().toString())) {
                    ToastUtils.show("请输入正确的昵称");
                } else if (isRename) {
                    // if rename
                    if (TextUtils.isEmpty(etAccountName.getText().toString()) || etAccountName.getText().toString().length() < 2 || etAccountName.getText().toString().length() > 6) {
                        ToastUtils.show("请输入正确的小号昵称");
                    } else {
                        // Rename reuses the bind body builder, with the existing account id and
                        // the new name.
                        ApiClient.getService().renameSubAccount(RequestBuilder.buildGameUserBindBody(user.getUserID(), account.getId() + "", etAccountName.getText().toString(), user.getAdminToken()))
                                .enqueue(new RetrofitCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(SimpleBean bean) {
                                if (Integer.valueOf(bean.getCode()) == 0) {
                                    llCreate.setVisibility(View.GONE);
                                    ApiClient.getService().getSubAccounts(RequestBuilder.buildAdminTokenBody(user.getUserID(), user.getAdminToken()))
                                            .enqueue(new RetrofitCallback<SubAccountInfoBean>() {
                                        @Override
                                        public void onSuccess(SubAccountInfoBean listResult) {
                                            if (listResult != null) {
                                                if (listResult.getCode() == 0) {
                                                    accounts.clear();
                                                    SubAccountInfoBean.DataBean virtualItem = new SubAccountInfoBean.DataBean();
                                                    virtualItem.setId(-1);
                                                    virtualItem.setAccount("添加");
                                                    accounts.addAll(listResult.getData());
                                                    accounts.add(virtualItem);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    ToastUtils.show("" + listResult.getMsg());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<SubAccountInfoBean> call, Throwable t) {
                                            super.onFailure(call, t);
                                        }
                                    });
                                    // The success toast and the closed panel don't wait for the
                                    // list refresh; the grid updates when that second request
                                    // answers.
                                    ToastUtils.show("昵称修改成功");
                                } else if (messageDialog != null) {
                                    messageDialog.showMessage("提示", bean.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<SimpleBean> call, Throwable t) {
                                super.onFailure(call, t);
                            }
                        });
                    }
                } else if (TextUtils.isEmpty(etAccountName.getText().toString()) || etAccountName.getText().toString().length() < 2 || etAccountName.getText().toString().length() > 6) {
                    ToastUtils.show("请输入正确的小号昵称");
                } else {
                    // Creation sends an empty id with the new name through the same builder and
                    // the same bindSubAccount endpoint that logs in an existing sub-account.
                    ApiClient.getService().bindSubAccount(RequestBuilder.buildGameUserBindBody(user.getUserID(), "", etAccountName.getText().toString(), user.getAdminToken()))
                            .enqueue(new RetrofitCallback<SubAccountBean>() {
                        @Override
                        public void onSuccess(SubAccountBean bean) {
                            if (Integer.valueOf(bean.getCode()) == 0) {
                                ToastUtils.show("创建小号成功");
                                llCreate.setVisibility(View.GONE);
                                ApiClient.getService().getSubAccounts(RequestBuilder.buildAdminTokenBody(user.getUserID(), user.getAdminToken()))
                                        .enqueue(new RetrofitCallback<SubAccountInfoBean>() {
                                    @Override
                                    public void onSuccess(SubAccountInfoBean listResult) {
                                        if (listResult != null) {
                                            accounts.clear();
                                            SubAccountInfoBean.DataBean virtualItem = new SubAccountInfoBean.DataBean();
                                            virtualItem.setId(-1);
                                            virtualItem.setAccount("添加");
                                            if (listResult.getData() != null) {
                                                accounts.addAll(listResult.getData());
                                                accounts.add(virtualItem);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<SubAccountInfoBean> call, Throwable t) {
                                        super.onFailure(call, t);
                                    }
                                });
                            } else if (messageDialog != null) {
                                messageDialog.showMessage("提示", bean.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<SubAccountBean> call, Throwable t) {
                            super.onFailure(call, t);
                        }
                    });
                }
            }
        });
        // The overlay is made visible only after its text and listeners are set for this account.
        llCreate.setVisibility(View.VISIBLE);
    }

    /**
     * 创建二维码支付界面
     */
    final View createQrPayDialogView(String amount, String serverId, String orderBody, String goodsName, String goodsDesc, String quantity, String unitPrice, String roleName, String roleLevel, String roleId, String cpOrderId, String extra, UserCouponBean.DataBean selectedCoupon, String orderId) {
        // Opens a QR payment dialog separate from the login dialog and asks the server to create a
        // scan-code order at the discounted price. The coupon's money is scaled by 100, rounded
        // and subtracted from amount: money "5.5" gives 550, so amount "1200" is sent as "650".
        // With no coupon the deduction is 0 and the coupon id is empty, and an empty amount sends
        // "0". A code of 0 draws the QR image, stores the order id and starts polling; other codes
        // only toast.
        final Dialog qrDialog = new Dialog(activity, ResourceUtils.getStyleId("CommDialog"));
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId("layout", "game_dialog_paywithqrcode"), null);
        FrameLayout closeButton = (FrameLayout) inflate.findViewById(ResourceUtils.getResourceId("id", "fl_close"));
        final ImageView qrImage = (ImageView) inflate.findViewById(ResourceUtils.getResourceId("id", "iv_wechat_pay_qrcode"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing cancels the Timer and clears the order id and dialog reference before
                // dismissing, so a queued tick or a reply still in flight can't report success
                // afterwards. The game is then told the user cancelled.
                if (payPollTimer != null) {
                    payPollTimer.cancel();
                }
                pendingOrderId = null;
                qrPayDialog = null;
                qrDialog.dismiss();
                if (gameUiListener != null) {
                    gameUiListener.userCancelPay();
                }
            }
        });
        UserBean user = UserManager.INSTANCE.getUser();
        int deductionAmount = selectedCoupon != null && selectedCoupon.getMoney() != null ? Math.round(Float.valueOf(selectedCoupon.getMoney()) * 100.0f) : 0;
        String couponId = selectedCoupon != null && selectedCoupon.getId() != null ? selectedCoupon.getId() + "" : "";
        String discountedPrice = !TextUtils.isEmpty(amount) ? (Integer.parseInt(amount) - deductionAmount) + "" : "0";
        ApiClient.getService().generateOrder(RequestBuilder.buildFullOrderBody(user.getUserID(), serverId, discountedPrice, orderBody, goodsName, goodsDesc, quantity, unitPrice, user.getSubAccountId() + "", roleName, roleLevel, roleId, cpOrderId, extra, payType, couponId, "0", "scanCode", orderId)).enqueue(new RetrofitCallback<HttpResult<PayOrder>>() {
            @Override
            public void onSuccess(HttpResult<PayOrder> result) {
                if (result.getCode() == 0) {
                    qrImage.setImageBitmap(decodeBase64Bitmap(result.getResult().getOrderStr()));
                    // The poll queries the order id the server returned here, not the game's
                    // cpOrderId.
                    pendingOrderId = result.getResult().getOrderId();

                    startPayPolling();
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<PayOrder>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
        qrDialog.setContentView(inflate);
        qrDialog.setCancelable(false);
        Window window = qrDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ActivityHelper.dpToPx(activity, 350.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        qrDialog.show();
        // The poll task and pollPayResult read this reference as the "dialog still open" flag.
        qrPayDialog = qrDialog;
        return inflate;
    }

    /**
     * Scans the installed packages for one whose name exactly matches the hard-coded package name,
     * returning true on the first match. A null package list or no match gives false.
     */
    public static boolean isWeChatInstalled(Context context) {
        boolean isInstalled = false;
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            int i = 0;
            while (true) {
                if (i >= packageInfos.size()) {
                    break;
                } else if (packageInfos.get(i).packageName.equals("com.tencent.mm")) {
                    isInstalled = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        return isInstalled;
    }


    /**
     * 选择优惠券的界面
     */
    View createCouponSelectView(final Dialog couponDialog, String amountLimit) {
        // Builds the coupon picker inside the dialog passed in. Its rows come from promotionList
        // through paged loads. Tapping a row turns that promotion into a coupon record (id, money,
        // pay money and end date) and resubmits the stored order with it, while back restarts
        // startPayment from the stored fields. Both paths close the picker and rely on submitOrder
        // having stored the order first.
        View inflate = LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId("layout", "game_dialog_select_coupon"), null);
        ImageView backButton = inflate.findViewById(ResourceUtils.getResourceId("id", "iv_game_coupon_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment(amount, serverId, orderBody, goodsName, goodsDesc, quantity, unitPrice,
                        roleName, roleLevel, roleId, cpOrderId, extra);
                couponDialog.dismiss();
            }
        });
        final XListView couponList = inflate.findViewById(ResourceUtils.getResourceId("id", "game_select_subaccount_lv"));
        final PromotionAdapter couponAdapter = new PromotionAdapter(activity, promotionList, true, amountLimit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's tag is read as the row position in promotionList.
                int position = (int) view.getTag();
                PromotionBean.DataBean promotion = promotionList.get(position);
                UserCouponBean.DataBean couponData = new UserCouponBean.DataBean();
                couponData.setId(promotion.getGame_coupon_id());
                couponData.setMoney("" + promotion.getMoney());
                couponData.setPay_money("" + promotion.getPay_money());
                couponData.setEnd_date(promotion.getEnd_date());
                submitOrder(amount, serverId, orderBody, goodsName, goodsDesc, quantity, unitPrice, roleName,
                        roleLevel, roleId, cpOrderId, extra, couponData);
                couponDialog.dismiss();
            }
        });
        couponList.setAdapter(couponAdapter);
        couponList.setPullLoadEnable(true);
        couponList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                promotionPage++;
                loadPromotions(couponList, couponAdapter);
            }

            @Override
            public void onRefresh() {
                promotionPage = 1;
                loadPromotions(couponList, couponAdapter);
            }
        });
        // The page is reset before the first load, so a picker opened after earlier paging starts
        // from page 1 and replaces the old entries.
        promotionPage = 1;
        loadPromotions(couponList, couponAdapter);
        couponDialog.setContentView(inflate);
        return inflate;
    }

    /**
     * Requests one page of promotions for the current user and sub-account. Both pull indicators
     * are stopped first, so they end even when the reply carries an error code. Page 1 replaces
     * the shared list, and later pages append to it, so after one load-more the list holds pages 1
     * and 2. Error codes are toasted and leave the list unchanged.
     */
    private void loadPromotions(final XListView listView, final PromotionAdapter adapter) {
        ApiClient.getService().getPromotions(RequestBuilder.buildGameUserPageBody(UserManager.INSTANCE.getUser().getUserID(), UserManager.INSTANCE.getUser().getSubAccountId() + "", promotionPage + "")).enqueue(new RetrofitCallback<PromotionBean>() {
            @Override
            public void onSuccess(PromotionBean result) {
                listView.stopRefresh();
                listView.stopLoadMore();
                if (result.getCode() == 0) {
                    if (promotionPage == 1) {
                        promotionList.clear();
                        promotionList.addAll(result.getData());
                    } else {
                        promotionList.addAll(result.getData());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show("" + result.getMsg());
                }
            }
        });
    }

    /**
     * Grid adapter over the caller's own list object, so refilling that list and calling
     * notifyDataSetChanged updates the grid. getItem and getItemId return fixed values; clicks
     * look entries up in the list itself.
     */
    public class SubAccountAdapter extends BaseAdapter {
        private List<SubAccountInfoBean.DataBean> items;

        public SubAccountAdapter(List<SubAccountInfoBean.DataBean> data) {
            items = data;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The recycled row view is reused when one is given; a new row is inflated only when
            // it is null.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(ResourceUtils.getResourceId("layout", "game_subaccount_item_layout"), null);
            }
            TextView tvAccount = (TextView) view.findViewById(ResourceUtils.getResourceId("id", "tv_game_subaccount_account"));
            TextView tvLock = (TextView) view.findViewById(ResourceUtils.getResourceId("id", "tv_game_subaccount_lock"));
            // Status 2 shows the lock label and any other status hides it. Both cases are set
            // because a recycled row may still carry the label from an earlier item.
            if (items.get(i).getStatus() == 2) {
                tvLock.setVisibility(View.VISIBLE);
            } else {
                tvLock.setVisibility(View.GONE);
            }
            tvAccount.setText(items.get(i).getAccount());
            return view;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }


    /**
     * WebView client for a web payment page. Its constructor also sets externalOrderId, so the
     * later status query checks this page's order. Every URL is handled here: non-web schemes go
     * to another app through ACTION_VIEW, and the rest go to the Alipay SDK's PayTask interceptor.
     * The WebView loads a URL itself only when that interceptor doesn't take it.
     */
    class PayUrlWebViewClient extends WebViewClient {
        private String orderId;

        public PayUrlWebViewClient(String orderId) {
            this.orderId = orderId;
            externalOrderId = orderId;
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The "http" prefix also matches "https", so any web URL passes on, and any other
            // scheme is handed to the system.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                // A non-web scheme opens the payment app.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            // payInterceptorWithUrl returns whether the SDK took the URL; when it returns false
            // the page loads in this WebView. Result code "9000" leads to the server status query,
            // and any other code only shows a failure toast.
            if (!new PayTask(activity).payInterceptorWithUrl(url, true, new H5PayCallback() {

                @Override
                public void onPayResult(H5PayResultModel payResult) {
                    switch (payResult.getResultCode()) {
                        case "9000":
                            notifyExternalPay("pay");
                            return;
                        default:
                            ToastUtils.show("支付失败");
                            return;
                    }
                }
            })) {
                webView.loadUrl(url);
                return true;
            }
            // Every branch returns true, so the WebView never loads a URL on its own; the only
            // loading is the explicit loadUrl above.
            return true;
        }
    }
}
