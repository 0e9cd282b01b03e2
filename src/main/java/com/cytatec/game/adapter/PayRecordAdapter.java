/*
 * Binds order records for a payment history list: the amount in yuan, the pay time, the order id
 * and a colored state label. Views are created once per row and cached in a holder in the tag. The
 * state text and its color are chosen together from the order status, with colors resolved by
 * resource name through ResourceUtils and the context's resources.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatec.game.bean.OrderList;
import com.cytatec.game.util.ResourceUtils;

import java.util.List;

public class PayRecordAdapter extends BaseListAdapter {

    public PayRecordAdapter(Context context, List<OrderList.DataBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        PayRecordHolder holder = null;
        if (null != convertView) { // 1.完成复用。2.提升效率
            holder = (PayRecordHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context,
                    ResourceUtils.getLayoutId("game_pay_record_item"), null);
            holder = new PayRecordHolder();
            convertView.setTag(holder);
            holder.money = convertView.findViewById(ResourceUtils
                    .getViewId("game_pay_record_item_money"));
            holder.time = convertView.findViewById(ResourceUtils
                    .getViewId("game_pay_record_item_time"));
            holder.no =  convertView.findViewById(ResourceUtils
                    .getViewId("game_pay_record_item_no"));
            holder.state = convertView.findViewById(ResourceUtils
                    .getViewId("game_pay_record_item_state"));
        }
        OrderList.DataBean ob = (OrderList.DataBean) list
                .get(position);
        // The yuan suffix is appended, so an amount of 6 displays as "6元".
        holder.money.setText(ob.getAmount() + "元");
        holder.time.setText(ob.getPayTime());
        holder.no.setText(ob.getOrderID());
        // Status 1 means paid and 2 means credited; every other value, including 0, gets the
        // unpaid text and color. The text color is set in each branch because a recycled row keeps
        // whatever color its previous item used.
        if (ob.getStatus() == 1) { // 已付款
            holder.state.setText("已付款");
            holder.state.setTextColor(context.getResources().getColor(
                    ResourceUtils.getColorId("money_payed")));
        } else if (ob.getStatus() == 2) { // 已到账
            holder.state.setText("已到账");
            holder.state.setTextColor(context.getResources().getColor(
                    ResourceUtils.getColorId("money_topup")));
        } else {
            holder.state.setText("未付款");
            holder.state.setTextColor(context.getResources().getColor(
                    ResourceUtils.getColorId("money_unpay")));
        }
        return convertView;
    }

    class PayRecordHolder {
        TextView money;
        TextView time;
        TextView no;
        TextView state;
    }
}
