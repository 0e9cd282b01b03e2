/*
 * Hosts a column of tabs and a right-hand container that shows the page for the selected tab. Tab
 * changes in the RadioGroup are turned into indexes 1 to 5 for ParentViewListener, except the
 * app-download tab, which fetches a download URL and opens it. showSubView swaps the page shown in
 * the container, and setBtnChecked selects a tab by the same index. The notice tab gets a dot and
 * a shake animation when page 1 of the article list contains an unread item.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;

import com.cytatec.game.bean.AppDownloadUrlBean;
import com.cytatec.game.bean.ArticlesBean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.StringUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;

import retrofit2.Call;

public class ParentView extends GameBaseView {
    RadioButton accountTab;
    RadioButton giftTab;
    RadioButton promotionTab;
    RadioButton appDownloadTab;
    /**
     * Typed as AppRadioButton because setNoticeDot calls its setShowSmallDot.
     */
    AppRadioButton noticeTab;
    private TextView versionText;
    private LinearLayout rightContainer;
    private RadioGroup tabGroup;
    /**
     * Must be set through setViewListener before the icon is clicked or any tab other than app
     * download is checked, because those handlers call it directly.
     */
    private ParentViewListener listener;

    interface ParentViewListener {
        void onIconClick();

        void onTabSelected(int tabIndex);
    }

    public ParentView(Context context) {
        super(context);
    }

    /**
     * Asks for the download URL and, on a zero code with a non-empty app URL, opens it through
     * openUrl. The server's message is shown on every reply, whatever the code.
     */
    private void openAppDownload() {
        ApiClient.getService().getAppDownloadUrl(RequestBuilder.buildDefaultBody()).enqueue(new RetrofitCallback<HttpResult<AppDownloadUrlBean>>() {


            @Override
            public void onSuccess(HttpResult<AppDownloadUrlBean> appDownloadUrlBeanHttpResult) {
                if (appDownloadUrlBeanHttpResult.getCode() == 0) {
                    AppDownloadUrlBean urlBean = appDownloadUrlBeanHttpResult.getResult();
                    if (!TextUtils.isEmpty(urlBean.getApp())) {
                        openUrl(context, urlBean.getApp());
                    }
                }
                ToastUtils.show(appDownloadUrlBeanHttpResult.getMsg());
            }

            @Override
            public void onFailure(Call<HttpResult<AppDownloadUrlBean>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Reads page 1 of the user's articles and turns the dot on at the first one with haveRead 0,
     * then stops looking. A non-"0" code leaves the dot unchanged, and this method never turns the
     * dot off; only setNoticeDot(false) does.
     */
    private void checkNotices() {
        ApiClient.getService().getArticles(RequestBuilder.buildUserListPageBody(UserManager.INSTANCE.getUser().getUserID(), "1")).enqueue(new RetrofitCallback<ArticlesBean>() {
            @Override
            public void onSuccess(ArticlesBean articles) {
                if (StringUtils.isEqual("0", articles.getCode())) {
                    for (int i = 0; i < articles.getData().size(); i++) {
                        ArticlesBean.ArticlesInfo info = articles.getData().get(i);
                        if (info.getHaveRead() == 0) {
                            setNoticeDot(true);
                            break;
                        }
                    }
                }
            }
        });
    }

    public void refreshNoticeDot() {
        checkNotices();
    }


    @Override
    String getLayoutName() {
        return "game_pop_parent_view";
    }

    public ViewGroup getRightView() {
        return rightContainer;
    }

    /**
     * For example, index 3 reads tabs[2], the notice tab; an index of 0 or above 5 falls outside
     * the array. Checking a tab that was not already checked fires the group's listener, so
     * onTabSelected is called with that same index.
     */
    public void setBtnChecked(int index) {
        // The tab indexes of onTabSelected; the group unchecks the tab checked before.
        String[] tabs = {"game_rb_account", "game_rb_gift", "game_rb_noti", "game_rb_promotion", "game_rb_service"};
        ((RadioButton) findView(ResourceUtils.getViewId(tabs[index - 1]))).setChecked(true);
    }


    public void setViewListener(ParentViewListener listener) {
        this.listener = listener;
    }

    /**
     * Swings ±30 degrees about the view's centre for 1000 ms; an INFINITE repeat count repeats
     * until clearAnimation.
     */
    private AnimationSet createShakeAnimation() {
        AnimationSet set = new AnimationSet(true);
        set.setRepeatMode(AnimationSet.RESTART);
        Animation rotateAnimation = new RotateAnimation(-30f, 30f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);// 设置动画持续时间
        rotateAnimation.setInterpolator(new AccelerateInterpolator());// 加速
        rotateAnimation.setRepeatMode(AnimationSet.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        set.addAnimation(rotateAnimation);
        return set;
    }

    @Override
    void initViews() {
        rightContainer = findView(ResourceUtils.getViewId("game_right_view"));
        tabGroup = findView(ResourceUtils.getViewId("game_parent_rg"));
        accountTab = findView(ResourceUtils.getViewId("game_rb_account"));
        giftTab = findView(ResourceUtils.getViewId("game_rb_gift"));
        noticeTab = findView(ResourceUtils.getViewId("game_rb_noti"));
        appDownloadTab = findView(ResourceUtils.getViewId("game_rb_appdownload"));
        promotionTab = findView(ResourceUtils.getViewId("game_rb_promotion"));
        versionText = findView(ResourceUtils.getViewId("game_tv_sdk_version"));
        versionText.setText("v3.0.6");


        ImageView icon = findView(ResourceUtils.getViewId("game_icon"));
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClick();
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The account, gift and notice tabs clear the container before notifying.
                // Promotion and service leave the clearing to showSubView, which clears the
                // container before adding a page.
                if (checkedId == ResourceUtils.getViewId("game_rb_account")) {
                    rightContainer.removeAllViews();
                    listener.onTabSelected(1);
                } else if (checkedId == ResourceUtils.getViewId("game_rb_gift")) {
                    rightContainer.removeAllViews();
                    listener.onTabSelected(2);
                } else if (checkedId == ResourceUtils.getViewId("game_rb_noti")) {
                    rightContainer.removeAllViews();
                    listener.onTabSelected(3);
                } else if (checkedId == ResourceUtils.getViewId("game_rb_promotion")) {
                    listener.onTabSelected(4);

                } else if (checkedId == ResourceUtils.getViewId("game_rb_appdownload")) {
                    openAppDownload();
                } else if (checkedId == ResourceUtils.getViewId("game_rb_service")) {
                    listener.onTabSelected(5);
                }
            }
        });
    }

    /**
     * Showing the dot starts a fresh shake on each call. Hiding it removes the dot and calls
     * clearAnimation, which ends the infinite repeat.
     */
    public void setNoticeDot(boolean isShow) {
        if (isShow) {
            noticeTab.setShowSmallDot(true);
            noticeTab.startAnimation(createShakeAnimation());
        } else {
            noticeTab.setShowSmallDot(false);
            noticeTab.clearAnimation();
        }
    }


    /**
     * Changes every child of the group, not only the radio buttons, so while disabled none of them
     * takes clicks.
     */
    public void setTabsEnabled(boolean enable) {
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            tabGroup.getChildAt(i).setEnabled(enable);
        }
    }


    /**
     * The page fills the container, and onInit runs only after the page has been added, so the
     * page already has its parent when it loads data.
     */
    public void showSubView(GameBaseView view) {
        rightContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rightContainer.addView(view, params);
        view.onInit();
    }

    /**
     * Opens the URL with ACTION_VIEW. Any exception from starting the activity, such as no app
     * handling the URI, is caught and shown as a prompt instead of propagating.
     */
    public static void openUrl(Context ctx, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ctx.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("您还没有安装软件，请先安装软件");
        }
    }


}
