/*
 * Shows a paged list of the user's top-up records or withdrawal records, switched by two tabs.
 * Both tabs share one XListView, one page counter and tabType. switchTab swaps the adapter, resets
 * page to 1 and loads, while pull-to-refresh and load-more move page and reload through
 * loadCurrentPage. Each loader fills its own list and adapter, clearing it for page 1 and
 * appending for later pages. onInit creates the adapters and opens the top-up tab.
 */
package com.cytatec.game.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;

import com.cytatec.game.adapter.DrawDetailsAdapter;
import com.cytatec.game.adapter.PayDetailsAdapter;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBDrawDetailsBean;
import com.cytatec.game.bean.PTBPayDetailsBean;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.view.xlistview.XListView;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class GameExpenseDetailsView extends GameBaseView {
    private ExpenseDetailsCloseListener closeListener;
    private ImageView backButton;
    private XListView listView;
    private TextView topupRemindText;
    private TextView drawRemindText;
    private TextView ptbTopupTab;
    private TextView ptbDrawTab;


    /**
     * The backing lists are handed to the adapters in onInit and afterwards only changed in place,
     * so each adapter keeps seeing its list.
     */
    private List<PTBDrawDetailsBean> drawList = new ArrayList<>();
    private List<PTBPayDetailsBean> payList = new ArrayList<>();
    private PayDetailsAdapter payAdapter;
    private DrawDetailsAdapter drawAdapter;

    /**
     * Shared by both tabs as the page to request for the current tab. It is reset to 1 by refresh
     * and by every tab switch.
     */
    private int page = 1;
    private int tabType = 0;// 0: top-up details, otherwise draw details

    public interface ExpenseDetailsCloseListener {
        void onClose();
    }

    public GameExpenseDetailsView(Context context, ExpenseDetailsCloseListener listener) {
        super(context);
        this.context = context;
        closeListener = listener;
    }

    /**
     * Page 1 replaces drawList, later pages append. stopRefresh and stopLoadMore run on both success
     * and failure so neither the header nor the footer stays spinning.
     */
    private void loadDrawDetails(final int page) {
        String userID = UserManager.INSTANCE.getUser().getUserID();
        // The page goes as a decimal string, so page 3 becomes "3". The parameter shadows the
        // field, so the reply is handled against the page that was requested even if the field has
        // moved on.
        ApiClient.getService().getDrawDetails(RequestBuilder.buildUserListPageBody(userID, page + "")).enqueue(new RetrofitCallback<HttpResult<List<PTBDrawDetailsBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<PTBDrawDetailsBean>> httpResult) {
                listView.stopRefresh();
                listView.stopLoadMore();
                if (httpResult.getCode() == 0) {
                    if (page == 1) {
                        drawList.clear();
                    }
                    drawList.addAll(httpResult.getResult());
                    drawAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(httpResult.getMsg());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<List<PTBDrawDetailsBean>>> call, Throwable t) {
                super.onFailure(call, t);
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    /**
     * Dispatches on tabType: 0 loads top-up details, and any other value (the draw tab passes 2)
     * loads draw details, both using the current page.
     */
    private void loadCurrentPage() {
        if (tabType == 0) {

            loadPayDetails(page);
        } else {
            loadDrawDetails(page);
        }
    }

    @Override
    String getLayoutName() {
        return "game_expensive_details_view";
    }

    @Override
    void initViews() {
        backButton = findView(ResourceUtils.getViewId("game_promotion_back"));
        listView = findView(ResourceUtils.getViewId("lv_expensive_details"));
        ptbTopupTab = findView(ResourceUtils.getViewId("tv_ptb_topup"));
        topupRemindText = findView(ResourceUtils.getViewId("tv_remind_topup"));
        ptbDrawTab = findView(ResourceUtils.getViewId("tv_ptb_draw"));
        drawRemindText = findView(ResourceUtils.getViewId("tv_remind_draw"));


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        // Enables the load-more footer. Load-more adds 1 to page, for example 1 to 2, and requests
        // page 2 for the current tab; refresh goes back to 1 so that its reply replaces the list.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadCurrentPage();
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadCurrentPage();
            }
        });

        ptbTopupTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
            }
        });
        ptbDrawTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-zero value selects draw details; 2 is the value this tab uses.
                switchTab(2);
            }
        });
    }

    @Override
    void onInit() {
        super.onInit();
        // The adapters must exist before switchTab, which attaches one of them to the list and
        // starts the first load.
        drawAdapter = new DrawDetailsAdapter(context, drawList);
        payAdapter = new PayDetailsAdapter(context, payList);
        switchTab(0);
    }

    /**
     * Follows the same flow as loadDrawDetails for top-up records: it stops both indicators, then
     * on a zero code clears payList for page 1 and appends the result; other codes show the
     * server's message.
     */
    private void loadPayDetails(final int page) {
        String userID = UserManager.INSTANCE.getUser().getUserID();
        ApiClient.getService().getPayDetails(RequestBuilder.buildUserListPageBody(userID, page + "")).enqueue(new RetrofitCallback<HttpResult<List<PTBPayDetailsBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<PTBPayDetailsBean>> httpResult) {
                listView.stopRefresh();
                listView.stopLoadMore();
                if (httpResult.getCode() == 0) {
                    if (page == 1) {
                        payList.clear();
                    }
                    payList.addAll(httpResult.getResult());
                    payAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(httpResult.getMsg());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<List<PTBPayDetailsBean>>> call, Throwable t) {
                super.onFailure(call, t);
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    private void switchTab(int tab) {
        // Ends any refresh indicator left over from the other tab before the adapters are swapped.
        listView.stopRefresh();
        // Both hints are hidden first so that only the one for the chosen tab ends up visible.
        topupRemindText.setVisibility(View.GONE);
        drawRemindText.setVisibility(View.GONE);
        this.tabType = tab;
        if (tab == 0) {
            topupRemindText.setVisibility(View.VISIBLE);
            listView.setAdapter(payAdapter);
        } else {
            drawRemindText.setVisibility(View.VISIBLE);
            listView.setAdapter(drawAdapter);
        }
        // page is reset to 1 so the first load for the new tab replaces that tab's list.
        this.page = 1;
        loadCurrentPage();
    }
}
