/*
 * Binds coupon rows in one of two modes chosen at construction. When amountCheck is on, each
 * coupon's spend threshold is compared with amountLimit, and the button either offers use or shows
 * the coupon as unavailable. When it is off, the button offers claiming unless the coupon is
 * finished or past its claim deadline. Dates are parsed as "yyyy-MM-dd HH:mm:ss" and shown as
 * "yyyy-MM-dd".
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.util.ActivityHelper;
import com.cytatec.game.util.ResourceUtils;

import java.util.List;

public class PromotionAdapter extends BaseListAdapter {

    private View.OnClickListener clickListener;
    private boolean amountCheck;
    private String amountLimit;


    public PromotionAdapter(Context context, List list, boolean amountCheck, String amountLimit, View.OnClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
        this.amountCheck = amountCheck;
        this.amountLimit = amountLimit;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        PromotionHolder holder;
        if (convertView != null) {
            holder = (PromotionHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, ResourceUtils.getLayoutId("game_promotion_item"), null);
            holder = new PromotionHolder();
            convertView.setTag(holder);
            holder.money = convertView.findViewById(ResourceUtils.getViewId("game_coupon_money"));
            holder.limit = convertView.findViewById(ResourceUtils.getViewId("game_coupon_limit"));
            holder.name = convertView.findViewById(ResourceUtils.getViewId("game_promotion_name"));
            holder.time = convertView.findViewById(ResourceUtils.getViewId("game_promotion_time"));
            holder.get = convertView.findViewById(ResourceUtils.getViewId("game_promotion_get"));
        }

        PromotionBean.DataBean bean = (PromotionBean.DataBean) list.get(position);
        holder.money.setText(new StringBuilder("¥").append(bean.getMoney()).toString());
        holder.limit.setText(new StringBuilder("满").append(bean.getPay_money()).append("可用").toString());
        String endTime = ActivityHelper.formatDate(ActivityHelper.parseDate(bean.getEnd_date(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
        holder.name.setText(endTime + "过期");
        // The row position in the button tag lets the shared listener find the coupon that was
        // pressed.
        holder.get.setTag(position);
        // An empty stop_get_date clears the deadline text, so a recycled row does not keep the
        // previous coupon's deadline.
        if (!TextUtils.isEmpty(bean.getStop_get_date())) {
            String get = ActivityHelper.formatDate(ActivityHelper.parseDate(bean.getStop_get_date(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
            holder.time.setText("截止领取：" + get);
        } else {
            holder.time.setText("");
        }
        if (amountCheck) {
            // amountLimit is divided by 100 before the comparison. A limit of "5000" becomes 50.0,
            // so a coupon with pay_money 50 is usable and one with 60 is not.
            if (bean.getPay_money().intValue() <= Float.valueOf(amountLimit).floatValue() / 100.0) {
                holder.get.setBackgroundResource(ResourceUtils.getDrawableId("game_copy_gift_code"));
                holder.get.setText("去使用");
                // The unavailable branch clears the listener, so only usable coupons react to
                // taps, even when the row view is reused.
                holder.get.setOnClickListener(clickListener);
            } else {
                holder.get.setBackgroundResource(ResourceUtils.getDrawableId("game_copy_gift_code"));
                holder.get.setText("暂不可用");// 暂时不可用
                holder.get.setOnClickListener(null);
            }
        } else {
            // A coupon counts as fully claimed when is_finish is 1 or the current time is past its
            // claim deadline. Otherwise the claim style is shown with an empty label and the
            // listener attached.
            if (bean.getIs_finish() == 1 || ActivityHelper.currentTime() > ActivityHelper.parseDate(bean.getStop_get_date(), "yyyy-MM-dd HH:mm:ss")) {
                holder.get.setBackgroundResource(ResourceUtils.getDrawableId("game_copy_gift_code"));
                holder.get.setText("已领完");
                holder.get.setOnClickListener(null);
            } else {
                holder.get.setBackgroundResource(ResourceUtils.getDrawableId("game_get_gift"));
                holder.get.setText("");
                holder.get.setOnClickListener(clickListener);
            }
        }
        return convertView;
    }

    class PromotionHolder {
        TextView money;
        TextView limit;
        TextView name;
        TextView time;
        TextView get;
    }
}
