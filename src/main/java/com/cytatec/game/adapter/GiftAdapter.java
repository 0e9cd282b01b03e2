/*
 * Binds gift rows and lets a caller-supplied click listener handle each row's action button. Each
 * row shows the gift name. A status of "1" switches the button to the copy style and shows the
 * gift code, while any other status shows the claim style with the code hidden. The button's tag
 * holds the row position, so one shared listener can tell which gift was pressed.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatec.game.bean.GiftBean;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.StringUtils;

import java.util.List;

public class GiftAdapter extends BaseListAdapter {

    private View.OnClickListener clickListener;

    public GiftAdapter(Context context, List list, View.OnClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        GiftHolder holder;
        if (convertView != null) {
            holder = (GiftHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, ResourceUtils.getLayoutId("game_gift_item"), null);
            holder = new GiftHolder();
            convertView.setTag(holder);
            holder.name = convertView.findViewById(ResourceUtils.getViewId("game_gift_name"));
            holder.code = convertView.findViewById(ResourceUtils.getViewId("game_gift_code"));
            holder.get = convertView.findViewById(ResourceUtils.getViewId("game_gift_get"));
        }
        GiftBean bean = (GiftBean) list.get(position);
        holder.name.setText(bean.getName());
        // Both branches set the background, text and code visibility, because a recycled row may
        // still carry the other branch's state.
        if (StringUtils.isEqual("1", bean.getStatus())) {
            holder.get.setBackgroundResource(ResourceUtils.getDrawableId("game_copy_gift_code"));
            holder.get.setText("复制礼包码");
            holder.code.setVisibility(View.VISIBLE);
            holder.code.setText(bean.getGiftCode());
        } else {
            holder.get.setBackgroundResource(ResourceUtils.getDrawableId("game_get_gift"));
            holder.get.setText("");
            holder.code.setVisibility(View.GONE);
        }
        holder.get.setOnClickListener(clickListener);
        // This is set on every bind because a recycled button would otherwise report the position
        // of its previous row.
        holder.get.setTag(position);
        return convertView;
    }

    class GiftHolder {
        TextView name;
        TextView code;
        TextView get;
    }
}
