/*
 * Lets the user pick an amount and a payment channel, creates a recharge order on the server,
 * hands it to WeChat or Alipay, then asks the server for the order's status. onInit loads the
 * available channels and reveals their radio buttons. For channel 1 the order string is opened
 * through an intent, and a lifecycle watcher queries the order when this activity resumes. For
 * channel 0 the order string is loaded as HTML into a hidden WebView whose client lets the Alipay
 * PayTask intercept the payment page. In both routes a completed payment leads to getOrder.
 */
package com.cytatec.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBPayStatusBean;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.bean.PayStyleBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.util.ActivityHelper;
import com.cytatec.game.util.ActivityLifecycleAdapter;
import com.cytatec.game.util.EditTextUtils;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.StringUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;

public class TopupView extends GameBaseView {
  private ImageView backButton;
  private RadioGroup payWayGroup;
  private RadioButton wechatRadio;
  private RadioButton alipayRadio;
  private TextView topup10Text;
  private TextView topup30Text;
  private TextView topup50Text;
  private TextView topup100Text;
  private TextView topup500Text;
  private TextView topup1000Text;
  private EditText moneyInput;
  private Button payButton;

  private TopupListener listener;

  public TopupView(Context context, TopupListener listener) {
    super(context);
    this.context = context;
    this.listener = listener;
  }

  /**
   * The order getOrder queries; set by watchPayReturn for channel 1 and by the PayWebViewClient
   * constructor for channel 0, so it holds the most recently launched order.
   */
  private String orderId = "";

  /**
   * Queries the status of orderId. The pay button is made clickable again whatever the reply code.
   * Code 0 shows the success text and closes the view through onFinish; any other code shows the
   * server's message.
   */
  private void getOrder() {
    UserBean userBean = UserManager.INSTANCE.getUser();
    ApiClient.getService()
        .getPayStatus(RequestBuilder.buildOrderUserBody(orderId, userBean.getUserID()))
        .enqueue(
            new RetrofitCallback<HttpResult<PTBPayStatusBean>>() {
              @Override
              public void onSuccess(HttpResult<PTBPayStatusBean> result) {
                payButton.setClickable(true);
                if (result.getCode() == 0) {
                  ToastUtils.show("充值成功");
                  if (listener != null) {
                    listener.onFinish();
                  }
                } else {
                  ToastUtils.show(result.getMsg());
                }
              }
            });
  }

  /**
   * Only fills the input; the text watcher then updates the pay button's label.
   */
  private void setTopupMoney(String money) {
    moneyInput.setText(money);
  }

  private void loadPayStyles() {
    UserBean userBean = UserManager.INSTANCE.getUser();
    ApiClient.getService()
        .getPayStyles(RequestBuilder.buildUserIdBody(userBean.getUserID()))
        .enqueue(
            new RetrofitCallback<HttpResult<PayStyleBean>>() {
              @Override
              public void onSuccess(HttpResult<PayStyleBean> result) {
                if (result.getCode() == 0) {
                  PayStyleBean payStyle = result.getResult();
                  // Channel 0 shows the Alipay button and 1 the WeChat one, the same codes
                  // submitPay sends; a channel absent from the list leaves its button at the
                  // layout's visibility.
                  if (payStyle.getChannels().contains(0)) {
                    alipayRadio.setVisibility(View.VISIBLE);
                  }
                  if (payStyle.getChannels().contains(1)) {
                    wechatRadio.setVisibility(View.VISIBLE);
                  }

                } else {
                  ToastUtils.show(result.getMsg());
                }
              }
            });
  }

  private void submitPay() {
    String amountText = EditTextUtils.getText(moneyInput);
    // Digits with at most one point; anything else, a lone point say, would not parse.
    if (TextUtils.isEmpty(amountText) || !amountText.matches("\\d+\\.?\\d*|\\.\\d+")
        || Double.valueOf(amountText) <= 0) {
      ToastUtils.show("请输入正确的充值金额");
      return;
    }
    // The WeChat test runs second, so if both buttons report checked the channel is "1"; with
    // neither checked no order is sent.
    String channel = null;
    if (alipayRadio.isChecked()) {
      channel = "0";
    }
    if (wechatRadio.isChecked()) {
      channel = "1";
    }
    if (channel == null) {
      ToastUtils.show("请选择支付方式");
      return;
    }
    // Yuan text becomes a whole number of hundredths, rounded. For example "30.0" gives "3000",
    // and "19.99" gives "1999".
    String amount = "" + Math.round(Double.valueOf(amountText) * 100);
    // Clicks stay blocked until the server answers, so a second tap cannot create a second order
    // meanwhile; either reply code turns them back on.
    payButton.setClickable(false);
    UserBean userBean = UserManager.INSTANCE.getUser();
    final String selectedChannel = channel;
    ApiClient.getService()
        .generateOrder(RequestBuilder.buildRechargeBody(userBean.getUserID(), amount, channel))
        .enqueue(
            new RetrofitCallback<HttpResult<PayOrder>>() {
              @Override
              public void onSuccess(HttpResult<PayOrder> result) {
                if (result.getCode() == 0) {
                  payButton.setClickable(true);
                  PayOrder payOrder = result.getResult();
                  if (StringUtils.isEqual("1", selectedChannel)) {
                    // The resume watcher is registered only once startActivity returns normally,
                    // as no return would ever remove it after a failed launch. payLaunched then
                    // turns true, so the status check runs on the next resume of this activity.
                    try {
                      // For channel 1 the order string is a URI for ACTION_VIEW; a throwing
                      // startActivity, such as when no app can handle it, lands in the catch.
                      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payOrder.getOrderStr()));
                      context.startActivity(intent);
                      watchPayReturn(payOrder.getOrderId());
                      payLaunched = true;
                    } catch (Exception ex) {
                      payLaunched = false;
                      ToastUtils.show("未安装微信");
                    }
                  } else {
                    // For channel 0 a WebView hidden with GONE is attached to the activity's root
                    // layout to load the order's HTML; context must be an Activity here or the
                    // cast fails.
                    FrameLayout frameLayout = ActivityHelper.getRootLayout((Activity) context);
                    WebView webView = new WebView(context.getApplicationContext());
                    webView.setVisibility(View.GONE);
                    frameLayout.addView(webView);
                    webView.getSettings().setJavaScriptEnabled(true);

                    // The client's constructor also records the order id in the outer orderId
                    // before any page loads, so getOrder can query it once PayTask reports a
                    // result.
                    webView.setWebViewClient(new PayWebViewClient(payOrder.getOrderId()));
                    webView.loadDataWithBaseURL(null, payOrder.getOrderStr(), "text/html", "utf-8", null);
                  }
                } else {
                  ToastUtils.show(result.getMsg());
                  payButton.setClickable(true);
                }
              }
            });
  }

  /**
   * Handles navigations of the hidden payment page: http and https URLs go to the Alipay PayTask,
   * which either takes over and later reports a result code or declines, and then the URL loads in
   * the same WebView; every other scheme is swallowed by returning true.
   */
  private class PayWebViewClient extends WebViewClient {
    private String orderId;

    public PayWebViewClient(String orderEntryId) {
      this.orderId = orderEntryId;
      TopupView.this.orderId = orderEntryId;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (url.startsWith("http") || url.startsWith("https")) {
        PayTask alipay = new PayTask((Activity) context);
        boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
          @Override
          public void onPayResult(H5PayResultModel payResult) {
            String resultStatus = payResult.getResultCode();
            // Only result code "9000" leads to the status query; any other code shows the
            // payment-failed message and no query is made.
            switch (resultStatus) {
              case "9000":
                getOrder();
                break;
              default:
                ToastUtils.show("支付失败");
                break;
            }
          }
        });
        if (isIntercepted) {
          return true;
        } else {
          view.loadUrl(url);
          return true;
        }
      } else {
        return true;
      }
    }
  }

  @Override
  void initViews() {
    backButton = findView(ResourceUtils.getViewId("game_promotion_back"));
    payWayGroup = findView(ResourceUtils.getViewId("game_rg_pay_way"));
    wechatRadio = findView(ResourceUtils.getViewId("game_rb_pay_wexin"));
    alipayRadio = findView(ResourceUtils.getViewId("game_rb_pay_alipay"));
    topup10Text = findView(ResourceUtils.getViewId("tv_ptb_topup_10"));
    topup30Text = findView(ResourceUtils.getViewId("tv_ptb_topup_30"));
    topup50Text = findView(ResourceUtils.getViewId("tv_ptb_topup_50"));
    topup100Text = findView(ResourceUtils.getViewId("tv_ptb_topup_100"));
    topup500Text = findView(ResourceUtils.getViewId("tv_ptb_topup_500"));
    topup1000Text = findView(ResourceUtils.getViewId("tv_ptb_topup_1000"));
    moneyInput = findView(ResourceUtils.getViewId("et_topup_money"));
    payButton = findView(ResourceUtils.getViewId("btn_pay"));

    backButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onFinish();
            }
          }
        });
    topup10Text.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Presets are written as decimal text such as "10.0", which passes submitPay's pattern
            // and gives 1000 hundredths.
            setTopupMoney("10.0");
          }
        });
    topup30Text.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            setTopupMoney("30.0");
          }
        });
    topup50Text.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            setTopupMoney("50.0");
          }
        });
    topup100Text.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            setTopupMoney("100.0");
          }
        });

    topup500Text.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            setTopupMoney("500.0");
          }
        });
    topup1000Text.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            setTopupMoney("1000.0");
          }
        });
    payButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            submitPay();
          }
        });
    moneyInput.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            payButton.setText(
                new StringBuilder("立即支付¥")
                    .append(moneyInput.getText().toString().trim())
                    .append("元")
                    .toString());
          }
        });
  }

  @Override
  void onInit() {
    super.onInit();
    loadPayStyles();
  }

  /**
   * Records the order and registers an application-wide lifecycle callback that waits for this
   * view's activity to resume. payLaunched is reset here and set true by submitPay only after this
   * call, so a resume before the flag is set is ignored.
   */
  private void watchPayReturn(String orderEntryId) {
    orderId = orderEntryId;
    TopupView.payLaunched = false;
    ((Activity) context)
        .getApplication()
        .registerActivityLifecycleCallbacks(
            new ActivityLifecycleAdapter() {
              @Override
              public void onActivityResumed(Activity activity) {
                // Callbacks arrive for every activity in the application, so the identity check
                // keeps other activities' resumes from triggering the query.
                if (payLaunched && activity == context) {
                  // The flag is cleared first, so a later resume does not query the order again;
                  // the watcher goes too, or it would query its own order on the next payment.
                  payLaunched = false;
                  activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                  getOrder();
                }
              }
            });
  }

  /**
   * Static, so it is shared by all TopupView instances; it is the only signal that the WeChat
   * launch went through.
   */
  public static boolean payLaunched = false;

  @Override
  String getLayoutName() {
    return "game_topup_view";
  }

  public interface TopupListener {
    void onFinish();
  }
}
