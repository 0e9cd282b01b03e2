/*
 * Shows the user's PTB balance and withdrawal accounts and routes taps on its entries to a
 * WalletListener. onInit starts both server requests, and their replies fill the balance and
 * account text and store the account list. The draw entry reads that stored list, so it stays
 * blocked until a reply with at least one account arrives. The account-setting entry requires the
 * user to have a phone number.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBBalanceBean;
import com.cytatec.game.bean.PTBDrawAccountBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;

import java.util.List;

public class WalletView extends GameBaseView {
  private TextView promotionDetailsText;
  private TextView topupText;
  private TextView expenseText;
  private TextView drawPlatformText;
  private TextView drawSettingText;
  private TextView balanceText;
  private TextView drawAccountsText;
  /**
   * Null until loadDrawAccounts gets a code-0 reply, then whatever list the server sent, possibly
   * null or empty; the draw click checks it.
   */
  private List<PTBDrawAccountBean> drawAccounts;

  private WalletListener listener;

  public WalletView(Context context, WalletListener listener) {
    super(context);
    this.listener = listener;
  }

  private void loadDrawAccounts() {
    UserBean userBean = UserManager.INSTANCE.getUser();
    ApiClient.getService()
        .getPtbDrawAccounts(RequestBuilder.buildUserIdBody(userBean.getUserID()))
        .enqueue(
            new RetrofitCallback<HttpResult<List<PTBDrawAccountBean>>>() {
              @Override
              public void onSuccess(HttpResult<List<PTBDrawAccountBean>> result) {
                // A null reply or a non-zero code leaves the view and drawAccounts untouched, with
                // no message.
                if (result == null) {
                  return;
                }
                if (result.getCode() == 0) {
                  List<PTBDrawAccountBean> drawAccountBeans = result.getResult();
                  drawAccounts = drawAccountBeans;
                  // Null and empty lists both show the placeholder text.
                  if (drawAccountBeans == null || drawAccountBeans.size() < 1) {
                    drawAccountsText.setText("暂无");
                  } else {
                    String drawAccountsString = "";
                    // Each account is followed by a newline, so accounts "a" and "b" give
                    // "a\nb\n"; the text is set on every pass and holds the full list after the
                    // last one.
                    for (PTBDrawAccountBean accountBean : drawAccountBeans) {
                      drawAccountsString =
                          new StringBuilder(drawAccountsString).append(accountBean.getAccount()).append("\n").toString();
                      drawAccountsText.setText(drawAccountsString);
                    }
                  }
                }
              }
            });
  }

  private void loadBalance() {
    UserBean userBean = UserManager.INSTANCE.getUser();
    ApiClient.getService()
        .getPtbBalance(RequestBuilder.buildUserIdBody(userBean.getUserID()))
        .enqueue(
            new RetrofitCallback<HttpResult<PTBBalanceBean>>() {
              @Override
              public void onSuccess(HttpResult<PTBBalanceBean> result) {
                if (result == null) {
                  return;
                }
                if (result.getCode() == 0) {
                  PTBBalanceBean ptbBalanceBean = result.getResult();
                  // The balance appears as the label text followed by getPtb's value with no
                  // formatting; as with the account request, any other code is ignored.
                  balanceText.setText(new StringBuilder("平台币：").append(ptbBalanceBean.getPtb()).toString());
                }
              }
            });
  }

  @Override
  void onInit() {
    super.onInit();
    // Both requests are enqueued asynchronously and may answer in either order; neither reads the
    // other's result.
    loadBalance();
    loadDrawAccounts();
  }

  @Override
  void initViews() {
    promotionDetailsText = findView(ResourceUtils.getViewId("tv_wallat_promotion_details"));
    topupText = findView(ResourceUtils.getViewId("tv_game_topup"));
    expenseText = findView(ResourceUtils.getViewId("tv_game_expense_details"));
    drawPlatformText = findView(ResourceUtils.getViewId("tv_draw_platform_money"));
    drawSettingText = findView(ResourceUtils.getViewId("tv_draw_account_setting"));
    balanceText = findView(ResourceUtils.getViewId("tv_PTB_balabce"));
    drawAccountsText = findView(ResourceUtils.getViewId("tv_PTB_draw_accounts"));
    promotionDetailsText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onPromotionDetails();
            }
          }
        });

    topupText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onTopup();
            }
          }
        });

    expenseText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onExpenseDetails();
            }
          }
        });
    drawPlatformText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Without a loaded, non-empty account list the tap shows a prompt to set an account,
            // and onDraw is not called.
            if (drawAccounts == null || drawAccounts.size() < 1) {
              ToastUtils.show("请先设置提现账号");
              return;
            }
            if (listener != null) {
              listener.onDraw();
            }
          }
        });
    drawSettingText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // TextUtils.isEmpty treats both a null and an empty phone number as unbound, which
            // stops the account-setting callback.
            String phoneNum = UserManager.INSTANCE.getUser().getPhoneNum();
            if (TextUtils.isEmpty(phoneNum)) {
              ToastUtils.show("设置提现账号需先绑定手机号哟");
              return;
            }
            if (listener != null) {
              listener.onDrawAccountSetting();
            }
          }
        });
  }

  @Override
  String getLayoutName() {
    return "game_wallat_view";
  }

  public interface WalletListener {
    void onPromotionDetails();

    void onTopup();

    void onExpenseDetails();

    void onDraw();

    void onDrawAccountSetting();
  }
}
