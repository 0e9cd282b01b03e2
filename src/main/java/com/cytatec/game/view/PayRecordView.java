/*
 * Shows the user's payment orders in a paged pull-to-refresh list with an empty-state view.
 * initViews sets page to 1, wires the back button and builds the list; refresh or the list's
 * gestures then load the page held in page. Page 1 replaces records and later pages append to it.
 * A failed later page rolls page back by one, and the empty view follows the record count after
 * each successful load.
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

import com.cytatec.game.adapter.PayRecordAdapter;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.OrderList;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.ToastUtils;
import com.cytatec.game.util.UserManager;
import com.cytatec.game.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class PayRecordView extends GameBaseView implements View.OnClickListener {
    private ImageView backButton;
    private XListView recordList;

    private List<OrderList.DataBean> records;
    private PayRecordAdapter recordAdapter;
    private PayRecordBackListener listener;
    /**
     * Set to 1 in initViews. Each reply reads this field when it arrives, not the page that was
     * requested.
     */
    private int page;

    interface PayRecordBackListener {
        void onBack();
    }

    public PayRecordView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    private void getData() {
        ApiClient.getService().getOrderList(RequestBuilder.buildUserListPageBody(UserManager.INSTANCE.getUser().getUserID(), page + "")).enqueue(new RetrofitCallback<HttpResult<OrderList>>() {
            @Override
            public void onSuccess(HttpResult<OrderList> orderListHttpResult) {
                recordList.stopRefresh();
                recordList.stopLoadMore();
                if (orderListHttpResult.getCode() == 0) {
                    OrderList result = orderListHttpResult.getResult();
                    // For example, a refresh that loads page 1 with 10 orders replaces the list,
                    // and a load-more then moves page to 2 and appends, giving 20.
                    if (page == 1) {
                        records.clear();
                        records.addAll(result.getData());
                    } else {
                        records.addAll(result.getData());
                    }
                    recordAdapter.notifyDataSetChanged();
                    // The empty view shows when no orders are held after the load, for example
                    // after a page-1 reply with an empty list. A later empty page leaves it hidden
                    // if earlier orders remain.
                    if (records.size() == 0) {
                        findView(ResourceUtils.getViewId("game_pay_record_empty")).setVisibility(View.VISIBLE);
                    } else {
                        findView(ResourceUtils.getViewId("game_pay_record_empty")).setVisibility(View.GONE);
                    }
                } else {
                    // A page that did not load is asked for again by the next load-more.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.show(orderListHttpResult.getMsg());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<OrderList>> call, Throwable t) {
                recordList.stopRefresh();
                recordList.stopLoadMore();
                // For example, if page 2 fails, page returns to 1, so the next load-more asks for
                // 2 again. Page 1 itself is never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    String getLayoutName() {
        return "game_pay_record_view";
    }

    @Override
    public void onClick(View v) {
        listener.onBack();
    }

    /**
     * Needs recordList already looked up, which is why initViews calls this after findView.
     */
    private void initList() {
        records = new ArrayList<>();
        recordAdapter = new PayRecordAdapter(context, records);
        recordList.setAdapter(recordAdapter);
        recordList.setPullLoadEnable(true);
        recordList.setFooterDividersEnabled(false);
        recordList.setXListViewListener(new XListView.IXListViewListener() {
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

    @Override
    void initViews() {
        page = 1;
        backButton = findView(ResourceUtils.getViewId("game_pay_record_back"));
        backButton.setOnClickListener(this);
        recordList = findView(ResourceUtils.getViewId("game_pay_record_rv"));
        initList();
    }

    public void setListener(PayRecordBackListener listener) {
        this.listener = listener;
    }

}
