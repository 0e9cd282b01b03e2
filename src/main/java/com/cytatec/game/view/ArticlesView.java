/*
 * Lists the user's articles in a pull-to-refresh, load-more list fetched page by page, and opens a
 * tapped article in a shared dialog. page is the shared cursor: refresh and reload set it to 1,
 * load-more increments it, and getData sends it and merges the reply into the list. The adapter
 * holds that same list. Opening an article marks it read locally and tells ArticlesReadListener
 * whether any article is still unread.
 */
package com.cytatec.game.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.cytatec.game.adapter.ArticlesAdapter;
import com.cytatec.game.bean.ArticlesBean;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.StringUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.view.xlistview.XListView;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class ArticlesView extends GameBaseView {

    private XListView listView;
    /**
     * The adapter displays this same list instance, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<ArticlesBean.ArticlesInfo> articles;
    /**
     * Starts at 0, so a refresh or reload sets it to 1 before the first fetch. A load-more from 0
     * also requests page 1.
     */
    private int page;
    private ArticlesAdapter articlesAdapter;
    private ArticlesReadListener readListener;
    /**
     * Created on the first article tap and reused afterwards; each tap gives it new content.
     */
    private Dialog detailDialog;

    public ArticlesView(Context context, ViewGroup parentView, ArticlesReadListener listener) {
        super(context, parentView);
        this.readListener = listener;
    }

    @Override
    String getLayoutName() {
        return "game_pop_articles_view";
    }

    @Override
    void initViews() {
        articles = new ArrayList<>();
        articlesAdapter = new ArticlesAdapter(context, articles);
        listView = findView(ResourceUtils.getViewId("game_articles_rv"));
        listView.setAdapter(articlesAdapter);
        listView.setPullLoadEnable(true);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showArticle(i);
            }
        });
    }


    /**
     * 显示文章
     *
     * @param i 点击的列表位置（含头部）
     */
    private void showArticle(int i) {
        // Position 0 is the list header, so position i maps to index i - 1. Tapping the first
        // article gives i = 1 and index 0.
        ArticlesBean.ArticlesInfo articlesInfo = articles.get(i - 1);
        articlesInfo.setIs_have_read(1);
        // The user id is appended with '&' as an extra query parameter.
        String url = articlesInfo.getUrl() + "&userId=" + UserManager.INSTANCE.getUser().getUserID();
        ArticleDetailsView articleDetailsView = new ArticleDetailsView(context, url, articlesInfo.getTitle(), new ArticleDetailsView.ArticleDetailsCloseListener() {
            @Override
            public void onClose() {
                // detailDialog may still be null while this callback is built, but it is assigned
                // before show(), so it is set by the time close can be tapped.
                if (detailDialog.isShowing()) {
                    detailDialog.dismiss();
                }
            }
        });
        if (detailDialog == null) {
            detailDialog = new Dialog(context, ResourceUtils.getStyleId("CommDialog"));
            detailDialog.setCancelable(false);
            Window window = detailDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();

            window.setAttributes(lp);
        }
        // The new details view replaces whatever the reused dialog showed last.
        detailDialog.setContentView(articleDetailsView);
        detailDialog.show();

        // The dot stays while any article is unread.
        boolean unHaveRead = false;
        for (ArticlesBean.ArticlesInfo ai : articles) {
            // The |= keeps the flag true once any unread article is found. An empty list leaves it
            // false.
            unHaveRead |= ai.getHaveRead() == 0;
        }
        if (readListener != null) {
            readListener.onReadStateChanged(unHaveRead);
        }
    }

    private void getData() {
        // The page number is sent as a string together with the user id.
        ApiClient.getService().getArticles(RequestBuilder.buildUserListPageBody(UserManager.INSTANCE.getUser().getUserID(), page + "")).enqueue(new RetrofitCallback<ArticlesBean>() {
            @Override
            public void onSuccess(ArticlesBean content) {
                // Both loading indicators are stopped on every reply, whether the request came
                // from a refresh or a load-more.
                listView.stopRefresh();
                listView.stopLoadMore();
                if (StringUtils.isEqual("0", content.getCode())) {
                    // Page 1 replaces the list contents, and later pages append to it.
                    if (page == 1) {
                        articles.clear();
                        articles.addAll(content.getData());
                    } else {
                        articles.addAll(content.getData());
                    }
                    // A reply with fewer than 10 items is treated as the last page. For example, a
                    // page of 7 turns load-more off, while a full page of 10 keeps it on.
                    if (content.getData().size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    articlesAdapter.notifyDataSetChanged();
                } else {
                    // Concatenating "" turns a null message into the text "null" instead of
                    // passing null.
                    ToastUtils.show(content.getMsg() + "");
                }
            }

            @Override
            public void onFailure(Call<ArticlesBean> call, Throwable t) {
                // On a failed request only the indicators stop; the list contents are left as they
                // were.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    /**
     * 从第一页重新加载数据
     */
    public void reload() {
        page = 1;
        getData();
    }


    /**
     * 是否已读
     */
    public interface ArticlesReadListener {
        void onReadStateChanged(boolean hasUnread);
    }

}
