/*
 * A popup listing the user names of the given accounts, with an adapter that reads that same list
 * on every call. A row tap goes to the caller's OnItemClickListener. A tap on a row's clear area
 * passes that row's position to PopWindowClearCallback.result. The caller maps the position back
 * to its own list.
 */
package com.valvavo.lx_library.channel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvavo.lx_library.model.account.Account;
import com.valvavo.lx_library.utils.ResIdUtil;
import com.valvavo.lx_library.utils.ResUtil;

import java.util.List;

/**
 * The drop-down of remembered accounts under the login field: a tap on a row picks it, a tap on
 * its delete area reports the row's position.
 */
public class SpinerPopWindow extends PopupWindow {

    public SpinerPopWindow(final Context context, final List<Account> accounts,
                           AdapterView.OnItemClickListener itemClickListener,
                           final PopWindowClearCallback clearCallback) {
        super(context);
        View root = LayoutInflater.from(context).inflate(ResIdUtil.getLayoutId(context, "valvavo_spinner_layout"), null);
        setContentView(root);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ListView listView = ResUtil.getView(root, "lv_mch_spiner_window");
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return accounts.size();
            }

            @Override
            public Object getItem(int position) {
                return accounts.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, so ids change whenever rows shift.
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when one is given. Otherwise it inflates a new row
                // against parent without attaching it, so the list adds it.
                View item = convertView != null ? convertView : LayoutInflater.from(context)
                        .inflate(ResIdUtil.getLayoutId(context, "valvavo_item_spinner"), parent, false);
                ((TextView) ResUtil.getView(item, "tv_mch_spiner_window")).setText(accounts.get(position).getUserName());
                // Set on every bind, because a recycled row would otherwise keep the clear
                // listener, and the position, of the row it showed before.
                ResUtil.getView(item, "rl_mch_spiner_window_clear").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearCallback.result(position);
                    }
                });
                return item;
            }
        });
    }
}
