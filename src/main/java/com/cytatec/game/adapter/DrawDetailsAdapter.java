/*
 * Fills rows of a withdrawal history list with the account, creation time, amount as a negative
 * value and a status label. The first bind of a row inflates the layout and caches its four text
 * views in a holder stored in the tag, and later binds reuse that holder. The numeric status of
 * each bean is mapped to a fixed Chinese label before display.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatec.game.bean.PTBDrawDetailsBean;
import com.cytatec.game.util.ResourceUtils;

import java.util.List;

/**
 * 提现明细adapter
 */
public class DrawDetailsAdapter extends BaseListAdapter {

    public DrawDetailsAdapter(Context context, List<?> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        DrawDetailsHolder holder = null;
        if (null == convertView) {// 1.完成复用。2.提升效率
            convertView = View.inflate(context, ResourceUtils.getLayoutId("game_draw_details_item"),
                    null);
            holder = new DrawDetailsHolder();
            convertView.setTag(holder);
            holder.account = (TextView) convertView.findViewById(ResourceUtils
                    .getViewId("game_draw_account"));
            holder.time = (TextView) convertView.findViewById(ResourceUtils
                    .getViewId("game_draw_time"));
            holder.money = (TextView) convertView.findViewById(ResourceUtils
                    .getViewId("game_draw_money"));
            holder.status = (TextView) convertView.findViewById(ResourceUtils
                    .getViewId("game_draw_status"));
        } else
            holder = (DrawDetailsHolder) convertView.getTag();
        PTBDrawDetailsBean bean = (PTBDrawDetailsBean) list.get(position);
        holder.account.setText(bean.getAccount());
        holder.time.setText(bean.getCreated_at());
        // The amount is shown as a deduction, so a money value of 100 becomes "-100".
        holder.money.setText(new StringBuilder("-").append(bean.getMoney()).toString());
        // Status codes 0, 1, 2 and 99 each get their own label. Any other code goes to the default
        // branch and keeps the initial pending-review text, so an unknown code 5 displays as 待审核.
        int status = Integer.valueOf(bean.getStatus());
        String statusString = "待审核";
        switch (status) {
            case 0:// 待审核
                statusString = "待审核";
                break;
            case 1:// 审核通过
                statusString = "审核通过";
                break;
            case 2:// 提现完成
                statusString = "提现完成";
                break;
            case 99:// 审核不通过
                statusString = "审核不通过";
                break;
            default:
                break;
        }
        holder.status.setText(statusString);
        return convertView;
    }

    class DrawDetailsHolder {
        TextView account; // 账号
        TextView time; // 提现时间
        TextView money; // 提现金额
        TextView status;
    }
}
