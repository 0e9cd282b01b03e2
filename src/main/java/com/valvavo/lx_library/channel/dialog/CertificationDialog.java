/*
 * Real-name verification dialog: the user enters a name and an ID card number, the input is
 * checked locally, and it is then sent through CommonApiRequest.certification. The result goes to
 * OfficialSdk's callbacks as success or failure. The back key cannot close it; the close button,
 * shown or hidden by showClose, reports a cancel and dismisses. The window is transparent,
 * undimmed and sized to a share of the screen width.
 */
package com.valvavo.lx_library.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavo.lx_library.channel.OfficialSdk;
import com.valvavo.lx_library.http.CommonApiRequest;
import com.valvavo.lx_library.model.Response.HttpRequestListenerHelper;
import com.valvavo.lx_library.model.Response.RequestResult;
import com.valvavo.lx_library.utils.ResIdUtil;
import com.valvavo.lx_library.utils.ResUtil;
import com.valvavo.lx_library.utils.ToastUtils;

public class CertificationDialog extends Dialog {

    ImageView close;
    TextView desc_msg;
    private String strIdCard;
    private String strName;

    public CertificationDialog(final Context context) {
        super(context);

        View CertificationDialogView = View.inflate(context, ResIdUtil.getLayoutId(context, "valvavo_dialog_certification"), null);
        setContentView(CertificationDialogView);
        // With back disabled, the only way out is the close button and its cancel callback.
        setCancelable(false);

        Window window = getWindow();
        if (window == null) {
            throw new AssertionError();
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        lp.dimAmount = 0f;
        display.getSize(point);
        // 判断横竖屏
        int orientation = context.getResources().getConfiguration().orientation;
        // Width is 90% of the screen in portrait and 50% otherwise: 972 on a portrait screen 1080
        // pixels wide, and 1170 on a landscape screen 2340 wide.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = (int) (point.x * 0.9);
        } else {
            lp.width = (int) (point.x * 0.5);
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);


        //获取控件
        close = ResUtil.getView(this, "real_close");
        desc_msg = ResUtil.getView(this, "desc_msg");
        EditText name = ResUtil.getView(this, "real_name");
        EditText real_id_card = ResUtil.getView(this, "real_id_card");

        TextView submit = ResUtil.getView(this, "real_submit");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfficialSdk.getInstance().getSdkCallbacks().certificationCancel();
                CertificationDialog.this.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both checks use the raw text; trimming happens only when the values are stored
                // below.
                if (name.getText().toString().isEmpty()) {
                    ToastUtils.showToast(context, "请输入姓名");
                    return;
                }
                String id_card = real_id_card.getText().toString();
                // Any text of at least 18 characters passes here, whatever its characters or extra
                // length.
                if (id_card.isEmpty() || id_card.length() < 18) {
                    ToastUtils.showToast(context, "身份证号码格式不正确");
                    return;
                }
                strIdCard = real_id_card.getText().toString().trim();
                strName = name.getText().toString().trim();
                // The dialog stays open after submit. A failure and an error response both go to
                // certificationFailure with their message.
                CommonApiRequest.getDefault().certification(context, strName, strIdCard, new HttpRequestListenerHelper() {

                    @Override
                    public <T> void onSuccess(RequestResult<T> requestResult) {
                        OfficialSdk.getInstance().getSdkCallbacks().certificationSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        OfficialSdk.getInstance().getSdkCallbacks().certificationFailure(msg);
                    }

                    @Override
                    public void onError(String msg) {
                        OfficialSdk.getInstance().getSdkCallbacks().certificationFailure(msg);
                    }
                });
            }
        });
    }

    /**
     * 0 shows the close button and any other value hides it; returns this so the caller can chain
     * show().
     */
    public Dialog showClose(int show_close) {
        if (show_close == 0) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }
        return this;
    }
}
