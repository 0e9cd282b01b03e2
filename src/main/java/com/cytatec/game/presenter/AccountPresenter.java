/*
 * Sends account requests through the shared Retrofit service and routes each asynchronous reply
 * back to the UI. These cover registration, login, logout, phone and email changes, captcha and
 * SMS codes, gifts and promotions. Each method builds its body with RequestBuilder, enqueues the
 * call, and in the callback treats a code of zero as success. On success it notifies the
 * AccountCentre view or a view passed in, and updates the UserManager singleton that holds the
 * signed-in user's state. Server refusals mostly surface as a toast of the message or through
 * view.onError. Login and logout also toggle the GameUI float view and notify GameUIListener.
 */
package com.cytatec.game.presenter;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.cytatec.game.GameUI;
import com.cytatec.game.GameUIListener;
import com.cytatec.game.bean.Captcha;
import com.cytatec.game.bean.ExternalBean;
import com.cytatec.game.bean.GiftF1Bean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.util.StringUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.util.VerifyCodeTimer;
import com.cytatec.game.view.AccountCentre;
import com.cytatec.game.view.BindIdCardView;
import com.cytatec.game.view.ChangePswView;
import com.cytatec.game.view.GiftView;
import com.cytatec.game.view.ParentView;
import com.cytatec.game.view.PromotionListView;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;
import retrofit2.Call;

public class AccountPresenter {
    /**
     * Used only by login and logout to show or hide the float view.
     */
    private GameUI gameUI;
    /**
     * Receives onSuccess or onError for requests that report back to the account screen rather
     * than to a view passed in as an argument.
     */
    private AccountCentre view;
    /**
     * Notified by login (only when the stored user is authenticated) and by logout, after local
     * state has already been updated.
     */
    private GameUIListener listener;

    public AccountPresenter(AccountCentre view, GameUI gameUI, GameUIListener listener) {
        this.gameUI = gameUI;
        this.view = view;
        this.listener = listener;
    }

    public void register(String userId, String pwd, String pwd2, String invitationCode, String smsCode) {
        ApiClient.getService().register(RequestBuilder.registerParams(userId, pwd, pwd2, invitationCode, smsCode)).enqueue(new RetrofitCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                if (StringUtils.isEqual("0", response.getCode())) {
                    view.onSuccess();
                } else {
                    view.onError(response.getMsg());
                }
                // The server message is toasted in both branches, so on failure it reaches the
                // user twice: once here and once through view.onError.
                ToastUtils.show(response.getMsg());
            }
        });
    }

    public void submitPhoneChange(String phone, final String smsCode, String oldPassword, final String action) {
        ApiClient.getService().changePhone(RequestBuilder.changePhoneParams(phone, smsCode, oldPassword, action)).enqueue(new RetrofitCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                ToastUtils.show(response.getMsg());
                if (StringUtils.isEqual("0", response.getCode())) {
                    view.onSuccess();
                    // The action string chooses the local update: "0" stores the new phone number,
                    // and any other value clears the stored one. The same rule is applied only
                    // after the server accepts the change.
                    if (StringUtils.isEqual("0", action)) {
                        UserManager.INSTANCE.setPhoneNum(phone);
                    } else {
                        UserManager.INSTANCE.clearPhoneNum();
                    }
                } else {
                    view.onError(response.getMsg());
                }
            }
        });
    }

    /**
     * BindIdCardView and ChangePswView each get an identical overload, because the two views share
     * no captcha type here.
     */
    public void loadCaptcha(final BindIdCardView captchaView) {
        ApiClient.getService().getCaptcha(RequestBuilder.buildDefaultBody()).enqueue(new RetrofitCallback<HttpResult<Captcha>>() {
            @Override
            public void onSuccess(HttpResult<Captcha> response) {
                // Captcha replies wrap an integer code in HttpResult, unlike the string code of
                // SimpleBean, so success is tested with == 0.
                if (response.getCode() == 0) {
                    Captcha result = response.getResult();
                    if (result != null) {
                        String data = result.getData();
                        // The data is expected in the form header,payload. The segment after the
                        // first comma is Base64-decoded into image bytes. For example, "x,AAAA"
                        // decodes "AAAA". Data without a comma fails at index 1.
                        byte[] decode = Base64.decode(data.split(",")[1], Base64.DEFAULT);
                        // The key is passed along with the bitmap so the caller can send it back
                        // with the typed answer, as login does with its key argument.
                        captchaView.setCaptcha(result.getKey(), BitmapFactory.decodeByteArray(decode, 0, decode.length));
                    }
                } else {
                    ToastUtils.show("" + response.getMsg());
                }
            }
        });
    }

    public void loadCaptcha(final ChangePswView captchaView) {
        ApiClient.getService().getCaptcha(RequestBuilder.buildDefaultBody()).enqueue(new RetrofitCallback<HttpResult<Captcha>>() {
            @Override
            public void onSuccess(HttpResult<Captcha> response) {
                if (response.getCode() == 0) {
                    Captcha result = response.getResult();
                    if (result != null) {
                        String data = result.getData();
                        byte[] decode = Base64.decode(data.split(",")[1], Base64.DEFAULT);
                        captchaView.setCaptcha(result.getKey(), BitmapFactory.decodeByteArray(decode, 0, decode.length));
                    }
                } else {
                    ToastUtils.show("" + response.getMsg());
                }

            }
        });
    }

    public void logout(String userId) {
        ApiClient.getService().logout(RequestBuilder.buildUserIdBody(userId)).enqueue(new RetrofitCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                // The order matters: the float view is hidden and the user's local data cleared
                // before the listener hears of the logout, so the listener sees a signed-out
                // state.
                if (StringUtils.isEqual("0", response.getCode())) {
                    gameUI.hideFloatView();
                    UserManager.INSTANCE.logout();

                    listener.logout();
                } else {
                    ToastUtils.show("" + response.getMsg());
                }
            }
        });
    }

    /**
     * The key pairs the typed captcha with the image that loadCaptcha delivered. The external
     * login result is built from the user already held by UserManager when the reply arrives.
     */
    public void login(String key, String userId, String pwd, String pwd2, String captcha, final ParentView parentView) {
        ApiClient.getService().login(RequestBuilder.loginParams(key, userId, pwd, pwd2, captcha)).enqueue(new RetrofitCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                ToastUtils.show(response.getMsg());
                if (StringUtils.isEqual("0", response.getCode())) {
                    // When the stored user is not authenticated, the listener is skipped. The
                    // account is still saved, the login flag set and the tabs enabled.
                    if (UserManager.INSTANCE.getUser().getAuthentication()) {//用户身分验证
                        UserBean userBean = UserManager.INSTANCE.getUser();
                        ExternalBean bean = new ExternalBean();
                        bean.account = userBean.getAccount();
                        bean.token = userBean.getToken();
                        bean.userID = userBean.getUserID();
                        bean.msg = response.getMsg();

                        listener.loginSuccess(bean);
                    }
                    // The credentials are stored only after the server accepts the login, so a
                    // rejected attempt leaves the saved account untouched.
                    UserManager.INSTANCE.saveAccount(userId, pwd);
                    UserManager.INSTANCE.setLoginFlag(true);
                    gameUI.showFloatView();
                    parentView.setTabsEnabled(true);
                    view.onSuccess();
                }
            }
        });
    }

    public void saveSettings(String userId, final String value, String captcha, final String action) {
        ApiClient.getService().saveSettings(RequestBuilder.settingsParams(userId, value, captcha, action)).enqueue(new RetrofitCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                ToastUtils.show(response.getMsg());
                if (StringUtils.isEqual("0", response.getCode())) {
                    view.onSuccess();
                    // Same action rule as the phone change: "0" stores the value as the email, and
                    // anything else clears it.
                    if (StringUtils.isEqual("0", action)) {
                        UserManager.INSTANCE.setEmail(value);
                    } else {
                        UserManager.INSTANCE.clearEmail();
                    }
                }
            }
        });
    }

    public void sendSmsCode(final VerifyCodeTimer timer, String phone, String captcha) {
        // The countdown starts before the request is sent, which disables the button at once and
        // blocks repeat taps while the call is in flight.
        timer.start();
        ApiClient.getService().sendVerifyCode(RequestBuilder.smsCodeParams(phone, captcha)).enqueue(new RetrofitCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                if (!StringUtils.isEqual("0", response.getCode())) {
                    // A refused send or a network failure calls onFinish directly. That restores
                    // the button and cancels the running countdown, so the user can retry at once.
                    timer.onFinish();
                    ToastUtils.show("" + response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SimpleBean> call, Throwable t) {
                timer.onFinish();
            }
        });
    }

    public void loadGift(String userId, final int giftType, final GiftView giftView) {
        ApiClient.getService().getGiftList(RequestBuilder.giftParams(userId, giftType)).enqueue(new RetrofitCallback<GiftF1Bean>() {
            @Override
            public void onSuccess(GiftF1Bean response) {
                ToastUtils.show(response.getMsg());
                // The gift type is passed back to showGifts so the view knows which list the data
                // fills, since several loads may be in flight.
                if (response.getCode().equals("0")) {
                    giftView.showGifts(giftType, response.getData());
                }
            }
        });
    }

    public void loadPromotion(String userId, String accessToken, final String inviteCode, final PromotionListView listView) {
        ApiClient.getService().submitPromotion(RequestBuilder.promotionParams(userId, accessToken, inviteCode)).enqueue(new RetrofitCallback<SimpleBean>() {
            @Override
            public void onSuccess(SimpleBean response) {
                ToastUtils.show(response.getMsg());
                if (response.getCode().equals("0")) {
                    // The view shows the invite code the caller sent, not a value from the reply,
                    // and only once the server accepts it.
                    listView.showInviteCode(inviteCode);
                }
            }
        });
    }
}
