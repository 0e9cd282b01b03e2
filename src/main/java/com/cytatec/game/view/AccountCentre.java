package com.cytatec.game.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.cytatec.game.GameUI;
import com.cytatec.game.GameUIListener;
import com.cytatec.game.presenter.AccountPresenter;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.util.VerifyCodeTimer;

/**
 * The account centre: a dialog holding ParentView (tabs on the left, the current screen on the
 * right). It listens to every screen and passes server work to AccountPresenter.
 */
public class AccountCentre implements ParentView.ParentViewListener, AccountView.AccountActionListener,
        BindPhoneView.BindPhoneListener, BindEmailView.BindEmailListener, BindIdCardView.BindIdCardListener,
        ChangePswView.ChangePswListener, DelBindView.DelBindListener, GiftView.GiftClaimListener,
        PayRecordView.PayRecordBackListener, PromotionListView.PromotionListener, ArticlesView.ArticlesReadListener,
        ArticleDetailsView.ArticleDetailsCloseListener, WalletView.WalletListener, TopupView.TopupListener,
        GameDrawMoneyView.DrawMoneyListener, GameDrawSetAccountView.DrawAccountCloseListener,
        GameExpenseDetailsView.ExpenseDetailsCloseListener {

    private final Activity activity;
    private final AccountPresenter presenter;
    private Dialog dialog;
    private ParentView parentView;
    private GameBaseView current;
    private PhoneBindListener phoneBindListener;
    // The name and ID number sent for binding, stored locally once the server accepts them.
    private String pendingRealName, pendingIdNumber;

    public AccountCentre(GameUI gameUI, Activity activity, GameUIListener listener) {
        this.activity = activity;
        this.presenter = new AccountPresenter(this, gameUI, listener);
    }

    /**
     * Opens the centre on the account tab. The views are built on first show, not at init.
     */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(activity, ResourceUtils.getStyleId("CommDialog"));
            parentView = new ParentView(activity);
            parentView.setViewListener(this);
            dialog.setContentView(parentView);
        }
        dialog.show();
        parentView.refreshNoticeDot();
        // A tab left checked from the last visit would not fire again; checking the account tab
        // opens it through the tab listener.
        if (parentView.accountTab.isChecked()) {
            onTabSelected(1);
        } else {
            parentView.setBtnChecked(1);
        }
    }

    public void setPhoneBindListener(PhoneBindListener listener) {
        phoneBindListener = listener;
    }

    /**
     * A presenter request was accepted: the screen it came from is done.
     */
    public void onSuccess() {
        if (current instanceof BindIdCardView && pendingIdNumber != null) {
            UserManager.INSTANCE.setRealName(pendingRealName, pendingIdNumber);
            UserManager.INSTANCE.markCertified();
            pendingIdNumber = null;
        }
        if (dialog != null && dialog.isShowing()) {
            onTabSelected(1);
        }
    }

    public void onError(String msg) {
        ToastUtils.show("" + msg);
    }

    private void showSub(GameBaseView view) {
        current = view;
        parentView.showSubView(view);
    }

    @Override
    public void onIconClick() {
        dialog.dismiss();
    }

    @Override
    public void onTabSelected(int tabIndex) {
        switch (tabIndex) {
            case 1:
                AccountView accountView = new AccountView(activity, parentView.getRightView());
                accountView.setListener(this);
                showSub(accountView);
                break;
            case 2:
                GiftView giftView = new GiftView(activity, parentView.getRightView());
                giftView.setListener(this);
                showSub(giftView);
                giftView.refresh();
                break;
            case 3:
                ArticlesView articlesView = new ArticlesView(activity, parentView.getRightView(), this);
                showSub(articlesView);
                articlesView.reload();
                break;
            case 4:
                showSub(new WalletView(activity, this));
                break;
            case 5:
                // It loads the QQ number itself when built.
                showSub(new CustomerServiceView(activity, parentView.getRightView()));
                break;
        }
    }

    @Override
    public void onActionSelected(int resId) {
        String phone = UserManager.INSTANCE.getUser().getPhoneNum();
        String email = UserManager.INSTANCE.getUser().geteMail();
        if (resId == ResourceUtils.getViewId("game_account_record")) {
            PayRecordView recordView = new PayRecordView(activity, parentView.getRightView());
            recordView.setListener(this);
            showSub(recordView);
            recordView.refresh();
        } else if (resId == ResourceUtils.getViewId("game_change_psw")) {
            ChangePswView pswView = new ChangePswView(activity, parentView.getRightView());
            pswView.setListener(this);
            showSub(pswView);
            presenter.loadCaptcha(pswView);
        } else if (resId == ResourceUtils.getViewId("game_bind_phone")) {
            showBindOrUnbind(phone, "0");
        } else if (resId == ResourceUtils.getViewId("game_bind_email")) {
            showBindOrUnbind(email, "1");
        } else if (resId == ResourceUtils.getViewId("game_bind_id_card")) {
            BindIdCardView idCardView = new BindIdCardView(activity, parentView.getRightView());
            idCardView.setListener(this);
            showSub(idCardView);
            presenter.loadCaptcha(idCardView);
        } else if (resId == ResourceUtils.getViewId("game_destory_account")) {
            dialog.dismiss();
            if (phoneBindListener != null) {
                phoneBindListener.onBindRequested();
            }
        } else if (resId == ResourceUtils.getViewId("game_logout")) {
            dialog.dismiss();
            presenter.logout(UserManager.INSTANCE.getUser().getUserID());
        }
    }

    /**
     * A bound value ("0" phone, "1" email) opens the unbind screen, otherwise the bind screen.
     */
    private void showBindOrUnbind(String bound, String type) {
        if (!TextUtils.isEmpty(bound)) {
            DelBindView delBindView = new DelBindView(activity, parentView.getRightView());
            delBindView.setDelType(type);
            delBindView.setListener(this);
            showSub(delBindView);
        } else if ("0".equals(type)) {
            BindPhoneView phoneView = new BindPhoneView(activity, parentView.getRightView());
            phoneView.setListener(this);
            showSub(phoneView);
        } else {
            BindEmailView emailView = new BindEmailView(activity, parentView.getRightView());
            emailView.setListener(this);
            showSub(emailView);
        }
    }

    // Bind phone and bind email share these two signatures; the screen on show tells them apart.
    @Override
    public void onGetCode(VerifyCodeTimer countDownTimer, String target) {
        presenter.sendSmsCode(countDownTimer, target, "");
    }

    @Override
    public void onSubmit(String target, String code) {
        if (current instanceof BindPhoneView) {
            presenter.submitPhoneChange(target, code, "", "0");
        } else {
            presenter.saveSettings(UserManager.INSTANCE.getUser().getUserID(), target, code, "0");
        }
    }

    @Override
    public void onGetCode(VerifyCodeTimer timer, String value, String type) {
        presenter.sendSmsCode(timer, value, "");
    }

    @Override
    public void onSubmit(String value, String code, String type) {
        if ("0".equals(type)) {
            presenter.submitPhoneChange(value, code, "", "1");
        } else {
            presenter.saveSettings(UserManager.INSTANCE.getUser().getUserID(), value, code, "1");
        }
    }

    // No call in the tree changes the password or binds an ID card with a captcha; these go through
    // the presenter calls whose parameters fit. The password change is a login that sends the new
    // password with the old one, so the presenter saves the new one for the next auto-login.
    @Override
    public void onSubmit(String nameOrOldPsw, String idNumberOrNewPsw, String code, String captchaToken) {
        if (current instanceof ChangePswView) {
            presenter.login(captchaToken, UserManager.INSTANCE.getUser().getAccount(), idNumberOrNewPsw, nameOrOldPsw, code, parentView);
        } else {
            pendingRealName = nameOrOldPsw;
            pendingIdNumber = idNumberOrNewPsw;
            presenter.register(UserManager.INSTANCE.getUser().getUserID(), nameOrOldPsw, idNumberOrNewPsw, captchaToken, code);
        }
    }

    @Override
    public void onCheckCode() {
        if (current instanceof ChangePswView) {
            presenter.loadCaptcha((ChangePswView) current);
        } else if (current instanceof BindIdCardView) {
            presenter.loadCaptcha((BindIdCardView) current);
        }
    }

    @Override
    public void onBack() {
        // The coupon list is opened from the wallet; the other screens from the account tab.
        onTabSelected(current instanceof PromotionListView ? 4 : 1);
    }

    @Override
    public void onBack(int resId) {
        onTabSelected(1);
    }

    // Claiming a gift or a coupon has no call of its own either: the gift id goes as loadGift's
    // type and the coupon id as loadPromotion's code.
    @Override
    public void onClaim(int giftId) {
        presenter.loadGift(UserManager.INSTANCE.getUser().getUserID(), giftId, (GiftView) current);
    }

    @Override
    public void onPromotionGet(int promotionId) {
        presenter.loadPromotion(UserManager.INSTANCE.getUser().getUserID(), UserManager.INSTANCE.getUser().getToken(),
                promotionId + "", (PromotionListView) current);
    }

    @Override
    public void onReadStateChanged(boolean hasUnread) {
        parentView.setNoticeDot(hasUnread);
    }

    @Override
    public void onClose() {
        onTabSelected(4);
    }

    @Override
    public void onPromotionDetails() {
        PromotionListView promotionView = new PromotionListView(activity, parentView.getRightView(), this);
        showSub(promotionView);
        promotionView.refresh();
    }

    @Override
    public void onTopup() {
        showSub(new TopupView(activity, this));
    }

    @Override
    public void onExpenseDetails() {
        showSub(new GameExpenseDetailsView(activity, this));
    }

    @Override
    public void onDraw() {
        showSub(new GameDrawMoneyView(activity, this));
    }

    @Override
    public void onDrawAccountSetting() {
        showSub(new GameDrawSetAccountView(activity, this));
    }

    @Override
    public void onFinish() {
        onTabSelected(4);
    }

    @Override
    public void onDrawSuccess() {
        onTabSelected(4);
    }

    public interface PhoneBindListener {
        void onBindRequested();
    }
}
