/*
 * Shows one web page in a panel that can be closed. The constructor stores the URL and close
 * callback, loads the page with a bearer token from the current user, and keeps link navigation
 * inside the same WebView. The close icon only notifies the listener, so dismissing whatever hosts
 * this view is the listener's job.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.UserManager;

import java.util.HashMap;

/**
 * 网页查看详情
 */
public class ArticleDetailsView extends GameBaseView {

    private ImageView closeImage;
    private WebView webView;
    private String url, title;
    private ArticleDetailsCloseListener closeListener;

    public ArticleDetailsView(Context context, String url, String title, ArticleDetailsCloseListener closeListener) {
        super(context);
        this.url = url;
        this.title = title;
        this.closeListener = closeListener;
        // setupListeners uses webView and closeImage, so initViews must already have assigned them
        // when the constructor reaches this call.
        setupListeners();
    }

    @Override
    String getLayoutName() {
        return "game_articles_details";
    }

    @Override
    void initViews() {
        closeImage = findView(ResourceUtils.getViewId("game_articles_close"));
        webView = findView(ResourceUtils.getViewId("game_articles_web"));

        // 网页宽高为屏幕尺寸各减去 300 像素
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
        linearParams.width = screenWidth - 300;
        // The layout params object is changed in place. For example, a 1920x1080 screen gives a
        // 1620x780 web area.
        linearParams.height = screenHeight - 300;
    }

    private void setupListeners() {
        HashMap<String, String> extraHeaders = new HashMap<>();
        // The Authorization value is the word Bearer, a space, then the user's token. It is sent
        // only with this first load, because links followed below are loaded without extra
        // headers.
        extraHeaders.put("Authorization", new StringBuilder("Bearer ").append(UserManager.INSTANCE.getUser().getToken()).toString());
        webView.loadUrl(url, extraHeaders);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps clicked links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }


    public interface ArticleDetailsCloseListener {
        void onClose();
    }

}
