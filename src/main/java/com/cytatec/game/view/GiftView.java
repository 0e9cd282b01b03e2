/*
 * Shows the user's gift packs in a paged pull-to-refresh list. getData loads the page held in
 * page, replacing the list for page 1 and appending for later pages, and it rolls page back when a
 * later page fails. A row click copies the code of a claimed gift or asks claimListener to claim
 * it. After a claim, markClaimed records the code so the row can be copied. showGifts lets a
 * caller replace the list directly.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;
import retrofit2.Call;

import com.cytatec.game.adapter.GiftAdapter;
import com.cytatec.game.bean.GiftBean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.util.ActivityHelper;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.StringUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class GiftView extends GameBaseView {
    private XListView giftList;
    private List<GiftBean> gifts;
    private GiftAdapter giftAdapter;
    private GiftClaimListener claimListener;
    /**
     * Starts at 0, and refresh and pull-to-refresh set it to 1. A load-more before either of those
     * moves it from 0 to 1, and that reply then replaces the list.
     */
    private int page;

    interface GiftClaimListener {
        void onClaim(int giftId);
    }

    public GiftView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    String getLayoutName() {
        return "game_pop_gift_view";
    }

    private void getData() {
        // A refresh can reset page before this reply comes, so the reply goes by its own page.
        final int requestedPage = page;
        ApiClient.getService().getGiftList(RequestBuilder.buildUserListPageBody(UserManager.INSTANCE.getUser().getUserID(), requestedPage + "")).enqueue(new RetrofitCallback<HttpResult<List<GiftBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<GiftBean>> httpResult) {
                giftList.stopRefresh();
                giftList.stopLoadMore();
                if (httpResult.getCode() == 0) {
                    List<GiftBean> result = httpResult.getResult();
                    if (requestedPage == 1) {
                        gifts.clear();
                        gifts.addAll(result);
                    } else {
                        gifts.addAll(result);
                    }
                    giftAdapter.notifyDataSetChanged();
                } else {
                    // A page that did not load is asked for again by the next load-more.
                    if (page == requestedPage && page > 1) {
                        page--;
                    }
                    ToastUtils.show("" + httpResult.getMsg());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<List<GiftBean>>> call, Throwable t) {
                giftList.stopRefresh();
                giftList.stopLoadMore();
                // For example, if page 3 fails while page is still 3, page goes back to 2 and the
                // next load-more asks for 3 again. If a refresh has set page to 1 in the meantime,
                // page is left alone.
                if (page == requestedPage && page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    void initViews() {
        // The list is created here and passed to the adapter, and later changes are made in place
        // so the adapter keeps the same reference.
        gifts = new ArrayList<>();

        giftList = findView(ResourceUtils.getViewId("game_gift_rv"));

        giftAdapter = new GiftAdapter(context, gifts, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read as the row's position in gifts. Status "1" means the gift
                // already holds a code, so the code is copied; otherwise claiming goes to
                // claimListener, which must have been set through setListener before such a click.
                int index = (int) v.getTag();
                GiftBean gift = gifts.get(index);
                if (v.getId() == ResourceUtils.getViewId("game_gift_get")) {
                    if (StringUtils.isEqual("1", gift.getStatus())) {
                        ActivityHelper.copyText(context, gift.getGiftCode());
                        ToastUtils.show("礼包码已复制");
                    } else {
                        claimListener.onClaim(gift.getGiftid());
                    }
                }
            }
        });
        giftList.setAdapter(giftAdapter);
        giftList.setPullLoadEnable(true);
        giftList.setFooterDividersEnabled(false);
        giftList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getData();
            }
        });
    }

    public void refresh() {
        page = 1;
        getData();
    }

    /**
     * Every gift with a matching id gets status "1" and the code, and the adapter is notified each
     * time. After that, a click on the row copies the code instead of claiming.
     */
    public void markClaimed(int giftId, String giftCode) {
        for (GiftBean gift :
                gifts) {
            if (gift.getGiftid() == giftId) {
                gifts.get(gifts.indexOf(gift)).setStatus("1");
                gifts.get(gifts.indexOf(gift)).setGiftCode(giftCode);
                giftAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the list with gifts the presenter loaded.
     */
    public void showGifts(int giftType, List<GiftBean> list) {
        gifts.clear();
        gifts.addAll(list);
        giftAdapter.notifyDataSetChanged();
    }

    public void setListener(GiftClaimListener claimListener) {
        this.claimListener = claimListener;
    }
}
