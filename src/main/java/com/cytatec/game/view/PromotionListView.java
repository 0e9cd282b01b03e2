/*
 * Shows a paged list of promotions fetched from the server and passes user actions out through a
 * PromotionListener. initViews must run before any request, because getData's callbacks use the
 * list, adapter and list view it creates. Pull-to-refresh and refresh both reset page to 1, so the
 * reply replaces the list. Load-more increments page, so its reply is appended. Each reply,
 * success or failure, stops both the refresh and load-more indicators.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;
import retrofit2.Call;

import com.cytatec.game.adapter.PromotionAdapter;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class PromotionListView extends GameBaseView {
  private XListView listView;
  private ImageView backButton;
  private PromotionAdapter adapter;
  /**
   * The one list object handed to the adapter; getData only clears and appends to it, never
   * reassigning it, and then calls notifyDataSetChanged.
   */
  private List<PromotionBean.DataBean> promotions;
  /**
   * Starts at 0, so a load-more before any refresh requests page 1 and replaces the list rather
   * than appending.
   */
  private int page;

  private PromotionListener listener;

  public PromotionListView(Context context, ViewGroup parent, PromotionListener listener) {
    super(context, parent);
    this.listener = listener;
  }

  private void getData() {
    ApiClient.getService()
        .getPromotions(
            RequestBuilder.buildGameUserPageBody(
                UserManager.INSTANCE.getUser().getUserID(),
                "" + UserManager.INSTANCE.getUser().getSubAccountId(),
                "" + page))
        .enqueue(
            new RetrofitCallback<PromotionBean>() {
              @Override
              public void onSuccess(PromotionBean t) {
                listView.stopRefresh();
                listView.stopLoadMore();
                // Only code 0 changes the list; any other code shows the server's message and
                // keeps the current items on screen.
                if (t.getCode() == 0) {
                  if (page == 1) {
                    promotions.clear();
                    promotions.addAll(t.getData());
                  } else {
                    promotions.addAll(t.getData());
                  }
                  adapter.notifyDataSetChanged();
                } else {
                  ToastUtils.show("" + t.getMsg());
                }
              }

              @Override
              public void onFailure(Call<PromotionBean> call, Throwable t) {
                listView.stopRefresh();
                listView.stopLoadMore();
              }
            });
  }

  @Override
  void initViews() {
    promotions = new ArrayList<>();
    listView = findView(ResourceUtils.getViewId("game_promotion_rv"));
    backButton = findView(ResourceUtils.getViewId("game_promotion_back"));
    adapter =
        new PromotionAdapter(
            context,
            promotions,
            false,
            "0",
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The clicked view's tag holds the item's position in promotions; onPromotionGet
                // receives that item's id only when the clicked view is the get button.
                int position = (int) v.getTag();
                PromotionBean.DataBean dataBean = promotions.get(position);

                if (v.getId() == ResourceUtils.getViewId("game_promotion_get")) {
                  if (listener != null) {
                    listener.onPromotionGet(dataBean.getId());
                  }
                }
              }
            });
    listView.setAdapter(adapter);
    listView.setPullLoadEnable(true);
    listView.setFooterDividersEnabled(false);
    listView.setXListViewListener(
        new XListView.IXListViewListener() {
          @Override
          public void onLoadMore() {
            page++;
            getData();
          }

          @Override
          public void onRefresh() {
            page = 1;
            getData();
          }
        });
    backButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onBack();
            }
          }
        });
  }

  /**
   * Reloads from the first page; the earlier items stay visible until the reply replaces them.
   */
  public void refresh() {
    page = 1;
    getData();
  }

  /**
   * promotionId must be decimal text, since Integer.valueOf throws NumberFormatException
   * otherwise; each promotion whose id matches triggers one full redraw, and no match leaves the
   * list as it is.
   */
  public void refreshItem(String promotionId) {
    for (PromotionBean.DataBean d : promotions) {
      if (Integer.valueOf(promotionId).equals(d.getId())) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  String getLayoutName() {
    return "game_pop_promotion_view";
  }

  /**
   * The server has accepted the code: a coupon taken in the account centre (AccountCentre). The
   * reloaded list shows the coupon as the server now has it.
   */
  public void showInviteCode(String inviteCode) {
    refresh();
  }

  public void setListener(PromotionListener listener) {
    this.listener = listener;
  }

  interface PromotionListener {
    void onBack();

    void onPromotionGet(int promotionId);
  }
}
