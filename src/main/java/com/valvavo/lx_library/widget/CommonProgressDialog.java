/*
 * A progress dialog whose layout, transparent background and message view are all found by
 * resource name through ResIdUtil when the dialog is created. The message text is kept in a field
 * until onCreate runs initView, and setMessage also updates the view once it exists. The nested
 * Builder wraps one dialog instance, forwards each setting to it, and triggers onCreate through
 * create() or show().
 */
package com.valvavo.lx_library.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvavo.lx_library.utils.ResIdUtil;

/**
 * Message size and colour are read only once, in onCreate via initView. Set them before create()
 * or show().
 */
public class CommonProgressDialog extends Dialog {

    /**
     * Null until onCreate runs; setMessage checks it to decide whether to touch the view.
     */
    private TextView mMessageTv;
    private String mMessage;
    /**
     * Zero, the default, keeps the layout's own size; any positive value goes to
     * TextView.setTextSize, which reads it as sp.
     */
    private int mMessageTextSize;
    private int mMessageTextColor;

    public CommonProgressDialog(Context context) {
        super(context);
    }

    public CommonProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResIdUtil.getLayoutId(getContext(), "valvavo_view_common_progress_dialog"));

        // A transparent window background keeps the dialog's default frame from showing around the
        // layout.
        getWindow().setBackgroundDrawableResource(ResIdUtil.getColorId(getContext(), "valvavo_transparent"));

        initView();
    }

    private void initView() {
        mMessageTv = findViewById(ResIdUtil.getViewId(getContext(), "valvavo_common_progress_dialog_msg_tv"));
        // Size and colour are applied only when a message is set. With an empty message the view
        // is hidden and both are ignored.
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTv.setText(mMessage);
            if (mMessageTextSize > 0) {
                mMessageTv.setTextSize(mMessageTextSize);
            }
            // 0 means no color was set; opaque ARGB colors are negative ints
            if (mMessageTextColor != 0) {
                mMessageTv.setTextColor(mMessageTextColor);
            }
        } else{
            mMessageTv.setVisibility(View.GONE);
        }
    }

    /**
     * Once the view exists, the text goes to it at once; an empty one hides it, as in initView.
     */
    public void setMessage(String message) {
        mMessage = message;
        if(mMessageTv != null) {
            mMessageTv.setText(message);
            if(TextUtils.isEmpty(message)) {
                mMessageTv.setVisibility(View.GONE);
            } else if(mMessageTv.getVisibility() != View.VISIBLE) {
                mMessageTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMessageTextSize(int size) {
        mMessageTextSize = size;
    }

    public void setMessageTextColor(int color) {
        mMessageTextColor = color;
    }

    /**
     * Holds a single dialog, so repeated create or show calls return the same instance with every
     * setting made so far.
     */
    public static class Builder {
        private final CommonProgressDialog mCommonProgressDialog;

        public Builder(Context context) {
            mCommonProgressDialog = new CommonProgressDialog(context);
        }

        public Builder setMessage(String message) {
            mCommonProgressDialog.setMessage(message);
            return this;
        }

        public Builder setMessageTextSize(int size) {
            mCommonProgressDialog.setMessageTextSize(size);
            return this;
        }

        public Builder setMessageTextColor(int color) {
            mCommonProgressDialog.setMessageTextColor(color);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCommonProgressDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Builder setCancelable(boolean flag) {
            mCommonProgressDialog.setCancelable(flag);
            return this;
        }

        public CommonProgressDialog build() {
            // build is the same as create.
            return create();
        }

        public CommonProgressDialog create() {
            // Dialog.create runs onCreate without showing the dialog, which applies the stored
            // message settings.
            mCommonProgressDialog.create();
            return mCommonProgressDialog;
        }

        public CommonProgressDialog show() {
            // Dialog.show creates the dialog first if needed, so create does not have to be called
            // before it.
            mCommonProgressDialog.show();
            return mCommonProgressDialog;
        }

    }

}
