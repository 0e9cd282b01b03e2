/*
 * Abstract dialog that shows a WebView loading the bundle's "url" and registers itself with page
 * script under the name and_valvavo. The page can read app and user values through getData, open
 * links in an outside app, report a payment result (which calls the SDK pay callbacks and
 * dismisses the dialog) and close LxActivity. Links on the start page's host load inside the
 * WebView, while other web links and non-web schemes are handed to outside apps. Subclasses supply
 * only the window layout, through getLayoutParams, which the constructor calls.
 */
package com.valvavo.lx_library.channel.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvavo.lx_library.channel.OfficialSdk;
import com.valvavo.lx_library.channel.activity.LxActivity;
import com.valvavo.lx_library.config.AppConfig;
import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.utils.ResIdUtil;
import com.valvavo.lx_library.utils.ResUtil;
import com.valvavo.lx_library.utils.ToastUtils;

import java.net.URISyntaxException;
import java.util.Objects;

public abstract class WebDialog extends Dialog {
    /**
     * Holds "url", which is both the start page and the host that decides which links stay inside,
     * and "pay_order_number", which is handed to the page.
     */
    private final Bundle bundle;
    public WebDialog(final Context context, final Bundle bundle) {
        super(context);
        this.bundle = bundle;

        // The layout must contain the view named "webview", which is looked up below.
        setContentView(View.inflate(context, ResIdUtil.getLayoutId(context, "valvavo_dialog_webview"), null));
        // Back key and outside touches do not close the dialog; it closes through GetPayResult's
        // dismiss.
        setCancelable(false);
        Window window = getWindow();
        // getLayoutParams runs during this constructor, before a subclass's own fields are set, so
        // an override must not rely on them; a missing window throws NullPointerException here.
        Objects.requireNonNull(window).setAttributes(getLayoutParams(window));

        window.setBackgroundDrawableResource(ResIdUtil.getDrawableId(context, "valvavo_shape_login_bg_white"));

        // 初始化 WebView
        WebView webView = ResUtil.getView(this, "webview");
        webView.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE makes every page load go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Web contents are open to a debugger only in a debuggable build.
        webView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.getSettings().setDatabaseEnabled(true);


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Every @JavascriptInterface method of this dialog becomes callable from page script as
        // and_valvavo.name; WebView runs these calls on its own background thread, not the UI
        // thread.
        webView.addJavascriptInterface(this, "and_valvavo");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("webView url:"+url);
                // isNetworkUrl is true for http and https links.
                if (URLUtil.isNetworkUrl(url)) {
                    // Only the SDK's own host stays beside the bridge; other pages open in the browser.
                    String host = Uri.parse(bundle.getString("url", "")).getHost();
                    if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                        // Returning false lets the WebView load the link itself.
                        return false;
                    }
                    OpenWebviewToBrowser(url);
                    return true;
                } else {
                    try {
                        // URI_INTENT_SCHEME parses "intent:" links. Clearing component and
                        // selector, and adding BROWSABLE, means the link can only reach activities
                        // matched by normal intent resolution.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        context.startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showToast(context, "未安装指定应用");
                        Logger.e("未安装指定应用");
                    }
                    return true;
                }

            }
        });

        // Starts loading the page; an empty string is loaded when "url" is absent.
        webView.loadUrl(bundle.getString("url", ""));
    }

    /**
     * 获取数据
     */
    @JavascriptInterface
    public String getData(String name) {
        // Unknown names and "change_sdk" give ""; "pay_order_number" gives null when the bundle
        // lacks it; a null name throws NullPointerException from the String switch.
        String result = "";
        switch (name) {
            case "app_id":
                result = AppConfig.getAppId();
                break;
            case "app_key":
                result = AppConfig.getAppKey();
                break;
            case "uid":
                result = String.valueOf(AppConfig.getUid());
                break;
            case "token":
                result = AppConfig.getToken();
                break;
            case "pay_order_number":
                result = bundle.getString("pay_order_number");
                break;
            case "change_sdk":
                result = "";
                break;
            default:
                break;
        }

        return result;
    }
    // 打开浏览器
    @JavascriptInterface
    public void OpenWebviewToBrowser(String Url) {
        Logger.e("OpenWebviewToBrowser", Url);
        try {
            // Opens the link with ACTION_VIEW. A missing handler shows a toast, and any other
            // exception is only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(Url);
            intent.setData(content_url);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(getContext(), "未安装指定应用");
            Logger.e("未安装指定应用");
        } catch (Exception e) {
            Logger.e("OpenWebviewToBrowser", e.getMessage());
        }

    }

    /**
     * 获取结果 0失败 -1取消, 其他成功
     */
    @JavascriptInterface
    public void GetPayResult(int result, String msg) {
        // -1 reports cancel and 0 reports failure with a fixed message, ignoring msg. Any other
        // value reports success with msg. The dialog is dismissed in all three cases.
        if (result == -1) {
            OfficialSdk.getInstance().getSdkCallbacks().payCancel();
        } else if (result == 0) {
            OfficialSdk.getInstance().getSdkCallbacks().payFailure("支付失败");
        } else {
            OfficialSdk.getInstance().getSdkCallbacks().paySuccess(msg);
        }
        dismiss();
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closeActivity() {
        // Acts only while LxActivity.instance exists and is not finishing; the dialog itself stays
        // open.
        if (LxActivity.instance != null && !LxActivity.instance.isFinishing()) {
            LxActivity.instance.closeActivity();
        }
    }
     /**
      * Package-private, so implementations must live in this package; the constructor applies the
      * returned parameters to the window.
      */
     abstract WindowManager.LayoutParams getLayoutParams(Window window);
}
