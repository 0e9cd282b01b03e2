/*
 * Fills rows of a platform-currency top-up history with the order number, creation time, amount
 * with a plus sign and payment status. Rows are inflated once and their text views cached in a
 * holder kept in the view tag, so recycled rows skip the lookups.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatec.game.bean.PTBPayDetailsBean;
import com.cytatec.game.util.ResourceUtils;

import java.util.List;

/**
 * 平台币充值明细adapter
 */
public class PayDetailsAdapter extends BaseListAdapter {

    public PayDetailsAdapter(Context context, List<?> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        PayDetailsHolder holder = null;
        if (null == convertView) {// 1.完成复用。2.提升效率
            convertView = View.inflate(context, ResourceUtils.getLayoutId("game_ptb_pay_details_item"), null);
            holder = new PayDetailsHolder();
            convertView.setTag(holder);
            holder.orderNo = convertView.findViewById(ResourceUtils.getViewId("game_pay_no"));
            holder.time = convertView.findViewById(ResourceUtils.getViewId("game_pay_time"));
            holder.money = convertView.findViewById(ResourceUtils.getViewId("game_pay_money"));
            holder.status = convertView.findViewById(ResourceUtils.getViewId("game_pay_status"));
        } else {
            holder = (PayDetailsHolder) convertView.getTag();
        }
        PTBPayDetailsBean bean = (PTBPayDetailsBean) list.get(position);
        holder.orderNo.setText(bean.getOrder_no());
        holder.time.setText(bean.getCreated_at());
        // Top-ups are shown as credits, so an amount of 30 appears as "+30".
        holder.money.setText(new StringBuilder("+").append(bean.getMoney()).toString());
        // Only pay status 1 gives the paid label. Status 0 and any other value, such as 3, show
        // 待支付 because the default branch leaves the initial value in place.
        int status = bean.getPay_status();
        String statusString = "待支付";
        switch (status) {
            case 0:// 待支付
                statusString = "待支付";
                break;
            case 1:// 已支付
                statusString = "已支付";
                break;
            default:
                break;
        }
        holder.status.setText(statusString);
        return convertView;
    }

    /**
     * Caches the row's four text views so that a reused row avoids repeated findViewById calls.
     */
    class PayDetailsHolder {
        TextView orderNo; // 订单号
        TextView time; // 充值时间
        TextView money; // 充值金额
        TextView status;
    }
}
