/*
 * Shows a non-cancelable dialog with two tabs, member login and quick registration, that share one
 * confirm button; select_flag records the active tab and picks which request the button sends. On
 * creation it prefills the last login account, and the dropdown arrow reloads saved accounts from
 * AccountManager into a SpinerPopWindow whose item, clear and dismiss listeners write back into
 * the login fields and the arrow state. Confirm first requires the agreement checkbox. On success
 * the space-stripped credentials are saved through AccountManager.addAccount and the result goes
 * to OfficialSdk's loginSuccess callback. Failures and errors only show a toast, and the
 * forgot-password action is supplied by the caller through setOnclickListener.
 */
package com.valvavo.lx_library.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.text.InputType;
import android.text.Selection;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvavo.lx_library.account.AccountManager;
import com.valvavo.lx_library.channel.OfficialSdk;
import com.valvavo.lx_library.channel.view.PopWindowClearCallback;
import com.valvavo.lx_library.channel.view.SpinerPopWindow;
import com.valvavo.lx_library.http.CommonApiRequest;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.model.Response.HttpRequestListenerHelper;
import com.valvavo.lx_library.model.Response.RequestResult;
import com.valvavo.lx_library.model.account.Account;
import com.valvavo.lx_library.utils.ResIdUtil;
import com.valvavo.lx_library.utils.ResUtil;
import com.valvavo.lx_library.utils.ToastUtils;

import java.util.List;

public class LoginDialog extends Dialog {
    private Context context;
    private LinearLayout userLoginLayout;
    private View userLoginImg;
    private TextView userLoginText;
    private LinearLayout registerLayout;
    private TextView registerText;
    private View registerImg;
    private LinearLayout userLogin;
    private EditText userLoginNum;//账号
    private EditText userloginPwd;//密码
    private ImageView userloginEye;//密码是否可见
    private LinearLayout register;
    private EditText registerNum;//账号
    private EditText registerPwd;//密码
    private ImageView userSelectImg;//账号下拉
    private ImageView register_eye;//密码是否可见
    private TextView mLoginBtn;//登录
    private TextView forgetPwd;//忘记密码

    private ImageView selectPrivacy;
    private TextView tvSelectPrivacy;//政策选择
    private TextView user_web;//政策跳转

    /**
     * Toggled by the shared privacy listener and starts false; the confirm button refuses to send
     * anything while it is false.
     */
    private Boolean agreement_selected = false;
    /**
     * True while the login password is shown as plain text; registerIsClose plays the same role
     * for the registration password.
     */
    private boolean userIsClose = false;
    private boolean registerIsClose = false;
    /**
     * True while the account dropdown counts as open; it is reset both by dismissListener and by a
     * second click on the arrow.
     */
    private boolean userSelectFlag = false;

    /**
     * Only the two tab listeners set it, and confirm handles just 1 and 2.
     */
    private int select_flag = 1;  //1 会员登录   2 快速注册

    /**
     * Null until the arrow is first clicked and reloaded from AccountManager on each click; both
     * popup listeners index into it by the popup position.
     */
    private List<Account> userList; // 数据源
    /**
     * A new popup is built on each opening with a non-empty list, so this holds only the most
     * recent one.
     */
    private SpinerPopWindow mSpinerPopWindow;// popwindow


    /**
     * Fills the login fields from the picked account and puts the cursor after the username;
     * position i indexes userList because the popup was built from that same list.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            mSpinerPopWindow.dismiss();
            if (userList != null && userList.size() > 0) {
                userLoginNum.setText(userList.get(i).getUserName());
                userLoginNum.setSelection(userList.get(i).getUserName().length());
                userloginPwd.setText(userList.get(i).getPassword());
            }
        }
    };
    /**
     *  接口 来自View
     */
    private final PopWindowClearCallback itemClearListener = new PopWindowClearCallback() {
        // If the removed entry is the username currently typed, the fields fall back to the first
        // remaining account, or are cleared when none is left. For example, with list [a, b] and
        // "a" typed, clearing position 0 leaves [b] and shows b. The popup is then closed and the
        // stored account at the same position is removed.
        @Override
        public void result(int position) {
            if (userLoginNum.getText().toString().trim().equals(userList.get(position).getUserName())) {
                userList.remove(position);
                if (userList.size() > 0) {
                    userLoginNum.setText(userList.get(0).getUserName());
                    userLoginNum.setSelection(userList.get(0).getUserName().length());
                    userloginPwd.setText(userList.get(0).getPassword());
                } else {
                    userLoginNum.setText("");
                    userloginPwd.setText("");
                }
            }
            mSpinerPopWindow.dismiss();
            AccountManager.getInstance().removeAccount(context,position);
        }
    };

    /**
     * Runs however the popup closes, including an item pick or the clear callback, so the flag and
     * the down arrow match again and the next arrow click opens it.
     */
    private final PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            userSelectFlag = false;
            userSelectImg.setImageResource(ResUtil.getMipmap(context, "valvavo_login_img_down"));
        }
    };

    /**
     * The layout is found by resource name, and setCancelable(false) keeps back presses and
     * outside taps from closing the dialog.
     */
    public LoginDialog(Context context) {
        super(context);
        this.context = context;
        final View view = View.inflate(context, ResIdUtil.getLayoutId(context, "valvavo_dialog_login"), null);
        setContentView(view);
        setCancelable(false);

        final Window window = getWindow();
        if (window == null) {
            throw new AssertionError();
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // A dim amount of 0 leaves whatever is behind the dialog undimmed.
        lp.dimAmount = 0.0f;

        display.getSize(point);

        // Only the width is set, as a share of the display width: for example 1080 px in portrait
        // gives 972, and 2340 px in landscape gives 1170.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            lp.width = (int)(point.x * 0.90);
            Logger.e("NewLoginDialog","竖屏");
        }else{//横屏
            lp.width = (int)(point.x * 0.50);
            Logger.e("NewLoginDialog","横屏");
        }
        window.setAttributes(lp);
        // The transparent window background lets the layout's own background show at its edges.
        window.setBackgroundDrawableResource(android.R.color.transparent);


        // The lookups search this dialog's content, so they must run after setContentView; every
        // field used by initViewEvent is assigned here.
        userLoginLayout = ResUtil.getView(this, "user_login_layout");
        userLoginImg = ResUtil.getView(this, "user_login_img");
        userLoginText = ResUtil.getView(this, "user_login_text");
        registerLayout = ResUtil.getView(this, "quick_register_layout");
        registerText = ResUtil.getView(this, "quick_register_text");
        registerImg = ResUtil.getView(this, "quick_register_img");

        userLogin = ResUtil.getView(this, "user_login");
        userLoginNum = ResUtil.getView(this, "user_login_num");
        userloginPwd = ResUtil.getView(this, "user_login_pwd");
        userloginEye = ResUtil.getView(this, "user_login_eye");

        register = ResUtil.getView(this, "quick_register");
        registerNum = ResUtil.getView(this, "register_num");
        registerPwd = ResUtil.getView(this, "register_pwd");

        userSelectImg = ResUtil.getView(this, "user_select_img");
        register_eye = ResUtil.getView(this, "register_eye");
        mLoginBtn = ResUtil.getView(this, "enter");
        forgetPwd = ResUtil.getView(this, "forget_pwd");

        selectPrivacy = ResUtil.getView(this, "selector_check_order");
        tvSelectPrivacy = ResUtil.getView(this, "tv_check_order");
        user_web = ResUtil.getView(this, "order_web");

        initViewEvent();
    }

    private void initViewEvent() {
        // The prefill happens only when at least one saved account exists.
        if (AccountManager.getInstance().getAccounts().size() > 0){
            userLoginNum.setText(AccountManager.getInstance().getLastLoginAccount().getUserName());
            userloginPwd.setText(AccountManager.getInstance().getLastLoginAccount().getPassword());
        }

        //官服登录
        userLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the login tab active: dark text at the larger size, its indicator and form
                // shown, and the registration tab dimmed and hidden. Forgot-password is visible
                // only on this tab.
                select_flag = 1;
                forgetPwd.setVisibility(View.VISIBLE);
                userLoginText.setTextColor(Color.parseColor("#1D2129"));
                userLoginText.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(ResIdUtil.getDimenId(context,"valvavo_sp_15")));
                userLoginImg.setVisibility(View.VISIBLE);
                userLogin.setVisibility(View.VISIBLE);

                registerText.setTextColor(Color.parseColor("#A5ADB7"));
                registerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(ResIdUtil.getDimenId(context,"valvavo_sp_13")));
                registerImg.setVisibility(View.GONE);
                register.setVisibility(View.GONE);
            }
        });

        //快速注册
        registerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the login tab: registration is highlighted, and the login form and
                // forgot-password link are hidden.
                select_flag = 2;
                forgetPwd.setVisibility(View.GONE);
                userLoginText.setTextColor(Color.parseColor("#A5ADB7"));
                userLoginText.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(ResIdUtil.getDimenId(context,"valvavo_sp_13")));
                userLoginImg.setVisibility(View.GONE);
                userLogin.setVisibility(View.GONE);

                registerText.setTextColor(Color.parseColor("#1D2129"));
                registerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(ResIdUtil.getDimenId(context,"valvavo_sp_15")));
                registerImg.setVisibility(View.VISIBLE);
                register.setVisibility(View.VISIBLE);
            }
        });

        //服务协议选择
        View.OnClickListener privacy = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreement_selected) {
                    agreement_selected = false;
                    selectPrivacy.setImageResource(ResUtil.getMipmap(context, "valvavo_un_selector_img"));
                } else {
                    agreement_selected = true;
                    selectPrivacy.setImageResource(ResUtil.getMipmap(context, "valvavo_selector_img"));
                }
            }
        };
        tvSelectPrivacy.setOnClickListener(privacy);
        selectPrivacy.setOnClickListener(privacy);

        //账户下拉
        userSelectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reloading on each click makes accounts added or removed since the last opening
                // appear in the list.
                userList = AccountManager.getInstance().getAccounts();
                Logger.e("user_select_img:" + userList.toString());
                Selection.setSelection(userLoginNum.getText(), userLoginNum.length());//让光标始终保持在文字的后面
                // With an empty list the arrow still flips up but no popup appears, and the next
                // click just flips it back down.
                if (!userSelectFlag) {
                    userSelectFlag = true;
                    userSelectImg.setImageResource(ResUtil.getMipmap(context, "valvavo_login_img_up"));
                    if (userList != null && userList.size() > 0) {
                        mSpinerPopWindow = new SpinerPopWindow(context, userList, itemClickListener, itemClearListener);
                        mSpinerPopWindow.setBackgroundDrawable(ResUtil.getDrawable(context,"valvavo_shape_user_login_pop_bg"));
                        mSpinerPopWindow.setOnDismissListener(dismissListener);
                        // The popup matches the username field's width and opens 10 px below it.
                        mSpinerPopWindow.setWidth(userLoginNum.getWidth());
                        mSpinerPopWindow.showAsDropDown(userLoginNum, 0, 10);

                    }
                } else {
                    userSelectFlag = false;
                    userSelectImg.setImageResource(ResUtil.getMipmap(context, "valvavo_login_img_down"));
                    // The null check covers the case where the flag is set but no popup was ever
                    // created because the list was empty.
                    if (mSpinerPopWindow != null) mSpinerPopWindow.dismiss();
                }
            }
        });

        //官服登录密码可见
        userloginEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Switches between the visible-password and password input variations and swaps
                // the eye icon, then puts the cursor back at the end of the text.
                if (!userIsClose){
                    userloginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//让密码可见
                    userloginEye.setImageResource(ResUtil.getMipmap(context,"valvavo_user_login_pwd_open"));
                    userIsClose = true;
                }else {
                    userloginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userloginEye.setImageResource(ResUtil.getMipmap(context,"valvavo_user_login_pwd_close"));
                    userIsClose = false;
                }
                Selection.setSelection(userloginPwd.getText(), userloginPwd.length());
            }
        });

        //快速注册密码可见
        register_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same toggle as the login eye, applied to the registration password field.
                if (!registerIsClose){
                    registerPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//让密码可见
                    register_eye.setImageResource(ResUtil.getMipmap(context,"valvavo_user_login_pwd_open"));
                    registerIsClose = true;
                }else {
                    registerPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    register_eye.setImageResource(ResUtil.getMipmap(context,"valvavo_user_login_pwd_close"));
                    registerIsClose = false;
                }
                Selection.setSelection(registerPwd.getText(), registerPwd.length());
            }
        });

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The agreement check comes before both branches, so neither login nor
                // registration can be sent without it.
                if (!agreement_selected) {
                    ToastUtils.showToast(context, "请同意用户协议");
                    return;
                }

                switch (select_flag) {
                    case 1:

                        // Spaces are removed anywhere in the text, not only at the ends, so " ab c
                        // " is sent as "abc"; both fields must still be non-empty after that.
                        if (!userLoginNum.getText().toString().replace(" ","").isEmpty() && !userloginPwd.getText().toString().replace(" ","").isEmpty()) {
                            CommonApiRequest.getDefault().OfficialLogin(context, userLoginNum.getText().toString().replace(" ","")
                                    , userloginPwd.getText().toString().replace(" ",""), new HttpRequestListenerHelper() {
                                        @Override
                                        public <T> void onSuccess(RequestResult<T> result) {
                                            // The saved account reads the fields again when the
                                            // response arrives, so it holds whatever they contain
                                            // at that moment.
                                            Account account = new Account();
                                            account.setUserName(userLoginNum.getText().toString().replace(" ",""));
                                            account.setPassword(userloginPwd.getText().toString().replace(" ",""));
                                            AccountManager.getInstance().addAccount(context,account);
                                            //登录成功的回调
                                            OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            ToastUtils.showToast(context, msg);
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            ToastUtils.showToast(context, msg);
                                        }
                                    });
                        } else {
                            ToastUtils.showToast(context, "请输入账号密码登录！");
                        }
                        break;

                    case 2:

                        String registerAccount = registerNum.getText().toString().replace(" ","");
                        // The isEmpty test runs first so charAt(0) is never reached on an empty
                        // string; "a1" passes, while "1abc" and "" both get this toast.
                        if (registerAccount.isEmpty() || !Character.isAlphabetic(registerAccount.charAt(0))){
                            ToastUtils.showToast(context,"账号首位必须为字母");
                            return;
                        }

                        // The password is only checked for being non-empty after spaces are
                        // removed.
                        if (registerPwd.getText().toString().replace(" ","").isEmpty()){
                            ToastUtils.showToast(context,"密码不能为空");
                            return;
                        }

                        // A successful registration is handled like a login: the credentials are
                        // saved and loginSuccess is called with the result.
                        CommonApiRequest.getDefault().OfficialRegister(context,registerNum.getText().toString().replace(" ","")
                                ,registerPwd.getText().toString().replace(" ",""), new HttpRequestListenerHelper() {
                            @Override
                            public <T> void onSuccess(RequestResult<T> result) {
                                Account account = new Account();
                                account.setUserName(registerNum.getText().toString().replace(" ",""));
                                account.setPassword(registerPwd.getText().toString().replace(" ",""));
                                AccountManager.getInstance().addAccount(context,account);
                                //登录成功的回调
                                OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(context, msg);
                            }

                            @Override
                            public void onError(String msg) {
                                ToastUtils.showToast(context, msg);
                            }
                        });
                        break;
                }
            }
        });
    }


    /**
     * 忘记密码
     */
    public Dialog setOnclickListener(View.OnClickListener showForgetPwdClick) {
        // Replaces any earlier listener on the forgot-password view and returns this dialog so the
        // call can be chained.
        forgetPwd.setOnClickListener(showForgetPwdClick);
        return this;
    }

}
