/*
 * Shows a customer-service QQ number fetched from the server and lets the user copy it or open a
 * chat with it. The constructor uses the one-argument base constructor, which inflates the layout
 * and calls initViews. initViews finds the three text views, starts loadQqNumber and wires the
 * copy and contact clicks. Both clicks read the qqNumber field that the request callback fills, so
 * they do nothing until a non-empty number has arrived.
 */
package com.cytatec.game.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.QQServicesBean;
import com.cytatec.game.util.ResourceUtils;
import com.cytatec.game.util.ToastUtils;

import api.ApiClient;
import api.RequestBuilder;
import api.RetrofitCallback;
import retrofit2.Call;

public class CustomerServiceView extends GameBaseView {

    private TextView qqNumberText;
    private String qqNumber;

    public CustomerServiceView(Context context, ViewGroup container) {
        super(context);

    }

    /**
     * Posts the default request body. On code 0 it takes the first entry of the returned QQ list
     * as the number and shows it on the label; on any other code it shows the server message as a
     * toast. Later entries in the list are ignored.
     */
    public void loadQqNumber() {
        ApiClient.getService().getQqServices(RequestBuilder.buildDefaultBody()).enqueue(new RetrofitCallback<HttpResult<QQServicesBean>>() {
            @Override
            public void onSuccess(HttpResult<QQServicesBean> result) {
                if (result.getCode() == 0) {
                    QQServicesBean qqNum = result.getResult();
                    if (qqNum.getQq() != null && qqNum.getQq().size() > 0) {
                        // A null or empty list leaves qqNumber unset, so both buttons stay
                        // inactive.
                        qqNumber = qqNum.getQq().get(0);
                        if (!TextUtils.isEmpty(qqNumber)) {
                            qqNumberText.setText(new StringBuilder().append("客服QQ：").append(qqNumber).toString());
                        }
                    }
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<QQServicesBean>> call, Throwable t) {
                // Adds nothing beyond the base callback, so after a failed call the label keeps
                // its layout text.
                super.onFailure(call, t);
            }
        });
    }

    @Override
    void initViews() {
        qqNumberText = findView(ResourceUtils.getViewId("tv_qq_number"));
        TextView copy = findView(ResourceUtils.getViewId("tv_copy_qq_number"));
        TextView contract = findView(ResourceUtils.getViewId("tv_contract_qq"));
        // Runs only after qqNumberText has been assigned, because the success callback writes to
        // it.
        loadQqNumber();
        contract.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(qqNumber)) {
                    openQqChat(context, qqNumber);
                }

            }
        });
        copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like contact, it does nothing until a non-empty number has loaded.
                if (!TextUtils.isEmpty(qqNumber)) {
                    copyQqNumber(context, qqNumber, "客服qq");
                }
            }
        });
    }

    /**
     * Builds an mqqwpa chat URI with the number as uin and starts an ACTION_VIEW activity for it.
     * Any exception, such as no activity being able to handle the URI, is caught and shown as a
     * toast asking the user to install QQ.
     */
    public static void openQqChat(Context context, String qqNumber) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("您还没有安装QQ，请先安装软件");
        }
    }

    /**
     * Puts the number on the system clipboard as plain text under the given label, then toasts
     * success. Any exception is only printed, so in that case the user sees no toast.
     */
    public static void copyQqNumber(Context context, String qq, String title) {
        try {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText(title, qq);
            myClipboard.setPrimaryClip(myClip);
            ToastUtils.show("客服QQ复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    String getLayoutName() {
        return "game_customer_service_view";
    }
}
