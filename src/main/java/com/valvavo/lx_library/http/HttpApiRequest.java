/*
 * Base ApiRequest that turns each SDK operation into a flat string map, signs it with
 * SignUtil.sign and sends it to one of the Api paths, leaving the transport methods request and
 * uploadFile to subclasses. Every operation except uploadRole goes through requestWithLoading,
 * which shows a progress dialog before the request and dismisses it when the response or error
 * arrives. The dialog lives in one field shared by all such requests on this instance.
 */
package com.valvavo.lx_library.http;

import android.content.Context;

import com.valvavo.lx_library.log.Logger;
import com.valvavo.lx_library.model.Response.HttpRequestListener;
import com.valvavo.lx_library.model.Response.RequestResult;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.role.RoleInfo;
import com.valvavo.lx_library.utils.SignUtil;
import com.valvavo.lx_library.widget.CommonProgressDialog;

import java.util.Map;

public abstract class HttpApiRequest implements ApiRequest, UltimatelyApiRequest {

    /**
     * Shared by the requests with loading that overlap; released when they end.
     */
    private CommonProgressDialog mProgressDialog;

    @Override
    public void commonInit(Context context, HttpRequestListener httpListener) {
        // Adds no fields of its own, so the request carries only what ParamMap and SignUtil.sign
        // supply.
        Map<String, String> params = new ParamMap();
        requestWithLoading(context, Api.API_COMMON_INIT, SignUtil.sign(params), httpListener);
    }

    @Override
    public void OfficialLogin(Context context, String account, String password, HttpRequestListener httpListener) {
        Map<String, String> params = new ParamMap();
        params.put("account", account);
        params.put("password", password);
        // The account and password are put in the map before signing, so they are part of what
        // SignUtil.sign receives.
        requestWithLoading(context, Api.API_OFFICIAL_LOGIN, SignUtil.sign(params), httpListener);
    }

    @Override
    public void OfficialRegister(Context context, String account, String password, HttpRequestListener httpListener) {
        Map<String, String> params = new ParamMap();
        params.put("account", account);
        params.put("password", password);
        requestWithLoading(context, Api.API_OFFICIAL_REGISTER, SignUtil.sign(params), httpListener);
    }

    @Override
    public void certification(Context context, String real_name, String id_card, HttpRequestListener httpListener) {
        Map<String, String> params = new ParamMap();
        params.put("real_name", real_name);
        params.put("id_card", id_card);
        requestWithLoading(context, Api.API_CERTIFICATION, SignUtil.sign(params), httpListener);
    }

    @Override
    public void channelLogin(Context context, String parm, HttpRequestListener httpListener) {
        Map<String, String> params = new ParamMap();
        // The channel's string is sent under the key "param", not under the argument's name.
        params.put("param", parm);
        requestWithLoading(context, Api.API_CHANNEL_LOGIN, SignUtil.sign(params), httpListener);
    }

    @Override
    public void commonLogin(Context context, HttpRequestListener httpListener) {
        Map<String, String> params = new ParamMap();
        requestWithLoading(context, Api.API_COMMON_LOGIN, SignUtil.sign(params), httpListener);
    }

    @Override
    public void pay(Context context, PayInfo payInfo, HttpRequestListener httpListener) {
        Map<String, String> params = new ParamMap();
        params.put("cp_order", payInfo.getCpOrder());
        params.put("amount", payInfo.getAmount());
        // The user id is converted to a string because the map holds only String values.
        params.put("user_play_id", String.valueOf(payInfo.getUserId()));
        params.put("play_role_id", payInfo.getPlayRoleId());
        params.put("play_role_name", payInfo.getPlayRoleName());
        params.put("good_name", payInfo.getGoodName());
        params.put("good_desc", payInfo.getGoodDesc());
        requestWithLoading(context, Api.API_PAY, SignUtil.sign(params), httpListener);
    }

    @Override
    public void uploadRole(Context context, RoleInfo roleInfo, HttpRequestListener httpListener) {
        Map<String, String> params = new ParamMap();
        params.put("user_play_id", String.valueOf(roleInfo.getUserId()));
        params.put("server_id", roleInfo.getServerId());
        params.put("server_name", roleInfo.getServerName());
        params.put("role_id", roleInfo.getRoleId());
        params.put("role_name", roleInfo.getRoleName());
        params.put("role_level", roleInfo.getRoleLevel());
        params.put("role_power", roleInfo.getRolePower());
        // Sent through request rather than requestWithLoading, so uploading a role shows no
        // dialog.
        request(context, Api.API_UPLOAD_ROLE, SignUtil.sign(params), httpListener);
    }

    @Override
    public void requestWithLoading(Context context, String url, Map<String, String> paramMap,
                          HttpRequestListener httpListener) {
        // The dialog is shown before the request starts, and the caller's listener is wrapped so
        // the dialog closes before that listener runs.
        start(context);
        request(context, url, paramMap, new ProgressHttpListener(httpListener));
    }

    protected void start(Context context) {
        // Built with the context of the call that finds none, so a request after the last one
        // ended gets a dialog on its own screen.
        if (mProgressDialog == null) {
            mProgressDialog = new CommonProgressDialog
                    .Builder(context).setCanceledOnTouchOutside(false).create();
        }
        mProgressDialog.show();
    }

    /**
     * With overlapping requests, each start shows the same dialog. For example, if A and B both
     * start, A's reply dismisses the dialog and clears the field, and B's end then finds null and
     * does nothing.
     */
    private void end() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        // Not kept for the next request, which may come from another screen after this one closed.
        mProgressDialog = null;
    }

    /**
     * Wraps the caller's listener so that both outcomes, response and error, close the dialog.
     */
    private class ProgressHttpListener implements HttpRequestListener {

        private final HttpRequestListener mListener;

        ProgressHttpListener(HttpRequestListener httpListener) {
            mListener = httpListener;
        }

        @Override
        public <T> void onResponse(RequestResult<T> result) {
            // end runs before the listener, so the dialog is gone by the time callers react; a
            // null listener is allowed.
            end();
            if (mListener != null) {
                mListener.onResponse(result);
            }
        }

        @Override
        public void onError(String message) {
            end();
            if (mListener != null) {
                mListener.onError(message);
            }
        }
    }
}
