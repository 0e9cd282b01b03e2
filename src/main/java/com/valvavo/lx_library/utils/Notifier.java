/*
 * Delivers SDK results (init, login, pay, account logout, exit) as messages to LxSdk.handler
 * through one shared instance. Each builder method creates a result object, sets its result code
 * and message, and passes it to the matching dispatcher, which posts it with a per-kind message
 * type. No-argument variants first fetch a default message by resource name from WrapStringUtil.
 * LxSdk.handler is dereferenced on every call, so it must be set before any method here runs.
 */
package com.valvavo.lx_library.utils;

import com.valvavo.lx_library.common.LxSdk;
import com.valvavo.lx_library.common.LxSdk.ResultCode;
import com.valvavo.lx_library.model.Response.CommonLoginInfo;
import com.valvavo.lx_library.model.result.ExitResult;
import com.valvavo.lx_library.model.result.InitResult;
import com.valvavo.lx_library.model.result.LoginResult;
import com.valvavo.lx_library.model.result.LogoutAccountResult;
import com.valvavo.lx_library.model.result.PayResult;

/**
 * 回调ui线程工具类
 */
public class Notifier {

  private Notifier() {
  }

  /**
   * The nested holder creates the instance only on the first getInstance call, and class
   * initialisation makes sure a single instance is built even when threads race.
   */
  private static class Holder {
    private static final Notifier INSTANCE = new Notifier();
  }

  public static Notifier getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * obtainMessage stores msgType as the message's what and the result as its obj; sendToTarget
   * only queues it, so the caller returns before the handler processes the result on its own
   * thread.
   */
  public void sendMessage(int msgType, Object obj) {
    LxSdk.handler.obtainMessage(msgType, obj).sendToTarget();
  }

  ////////sdk callback////////
  public void initResult(InitResult result) {
    sendMessage(LxSdk.HANDLER_INIT_RESULT, result);
  }

  /**
   * Each no-argument variant looks up its default text and then delegates to its String overload,
   * so both forms build identical results apart from the message.
   */
  public void initSuccess() {
    initSuccess(WrapStringUtil.getString("valvavo_msg_init_success"));
  }

  /**
   * Success and failure for one kind share a message type; the receiver tells them apart only by
   * the result code set here.
   */
  public void initSuccess(String msg) {
    InitResult initResult = new InitResult();
    initResult.setResultCode(ResultCode.INIT_SUCCESS);
    initResult.setMsg(msg);
    initResult(initResult);
  }

  public void initFailure() {
    initFailure(WrapStringUtil.getString("valvavo_msg_init_failure"));
  }

  public void initFailure(String msg) {
    InitResult initResult = new InitResult();
    initResult.setResultCode(ResultCode.INIT_FAILURE);
    initResult.setMsg(msg);
    initResult(initResult);
  }

  public void loginResult(LoginResult loginResult) {
    sendMessage(LxSdk.HANDLER_LOGIN_RESULT, loginResult);
  }

  /**
   * Unlike the other builders, this sets no message, only the code, token and uid taken from
   * commonLoginInfo, which must be non-null.
   */
  public void loginSuccess(CommonLoginInfo commonLoginInfo) {
    LoginResult loginResult = new LoginResult();
    loginResult.setResultCode(ResultCode.LOGIN_SUCCESS);
    loginResult.setToken(commonLoginInfo.getGameToken());
    loginResult.setUid(commonLoginInfo.getGameUid());
    loginResult(loginResult);
  }

  public void loginFailure() {
    loginFailure(WrapStringUtil.getString("valvavo_msg_login_failure"));
  }

  /**
   * Failure and cancel results carry a message but leave the token and uid unset.
   */
  public void loginFailure(String msg) {
    LoginResult loginResult = new LoginResult();
    loginResult.setResultCode(ResultCode.LOGIN_FAILURE);
    loginResult.setMsg(msg);
    loginResult(loginResult);
  }

  public void loginCancel() {
    loginCancel(WrapStringUtil.getString("valvavo_msg_login_cancel"));
  }

  public void loginCancel(String msg) {
    LoginResult loginResult = new LoginResult();
    loginResult.setResultCode(ResultCode.LOGIN_CANCEL);
    loginResult.setMsg(msg);
    loginResult(loginResult);
  }

  public void payResult(PayResult payResult) {
    sendMessage(LxSdk.HANDLER_PAY_RESULT, payResult);
  }

  public void paySuccess() {
    paySuccess(WrapStringUtil.getString("valvavo_msg_pay_success"));
  }

  public void paySuccess(String msg) {
    PayResult payResult = new PayResult();
    payResult.setResultCode(ResultCode.PAY_SUCCESS);
    payResult.setMsg(msg);
    payResult(payResult);
  }

  public void payFailure() {
    payFailure(WrapStringUtil.getString("valvavo_msg_pay_failure"));
  }

  public void payFailure(String msg) {
    PayResult payResult = new PayResult();
    payResult.setResultCode(ResultCode.PAY_FAILURE);
    payResult.setMsg(msg);
    payResult(payResult);
  }

  public void payCancel() {
    payCancel(WrapStringUtil.getString("valvavo_msg_pay_cancel"));
  }

  public void payCancel(String msg) {
    PayResult payResult = new PayResult();
    payResult.setResultCode(ResultCode.PAY_CANCEL);
    payResult.setMsg(msg);
    payResult(payResult);
  }

  public void logoutAccountResult(LogoutAccountResult logoutAccountResult) {
    // Logout success and logout cancel both go out under HANDLER_LOGOUT_ACCOUNT; only ResultCode
    // distinguishes them.
    sendMessage(LxSdk.HANDLER_LOGOUT_ACCOUNT, logoutAccountResult);
  }

  public void logoutAccountSuccess() {
    logoutAccountSuccess(WrapStringUtil.getString("valvavo_msg_logout_success"));
  }

  public void logoutAccountSuccess(String msg) {
    LogoutAccountResult logoutAccountResult = new LogoutAccountResult();
    logoutAccountResult.setResultCode(ResultCode.LOGOUT_ACCOUNT_SUCCESS);
    logoutAccountResult.setMsg(msg);
    logoutAccountResult(logoutAccountResult);
  }

  public void logoutAccountCancel() {
    logoutAccountCancel(WrapStringUtil.getString("valvavo_msg_logout_cancel"));
  }

  public void logoutAccountCancel(String msg) {
    LogoutAccountResult logoutAccountResult = new LogoutAccountResult();
    logoutAccountResult.setResultCode(ResultCode.LOGOUT_ACCOUNT_CANCEL);
    logoutAccountResult.setMsg(msg);
    logoutAccountResult(logoutAccountResult);
  }

  public void exitResult(ExitResult exitResult) {
    sendMessage(LxSdk.HANDLER_EXIT_RESULT, exitResult);
  }

  /**
   * Exit success and cancel share HANDLER_EXIT_RESULT and differ only by code and message.
   */
  public void exitSuccess() {
    exitSuccess(WrapStringUtil.getString("valvavo_msg_exit_success"));
  }

  public void exitSuccess(String msg) {
    ExitResult exitResult = new ExitResult();
    exitResult.setResultCode(ResultCode.EXIT_SUCCESS);
    exitResult.setMsg(msg);
    exitResult(exitResult);
  }

  public void exitCancel() {
    exitCancel(WrapStringUtil.getString("valvavo_msg_exit_cancel"));
  }

  public void exitCancel(String msg) {
    ExitResult exitResult = new ExitResult();
    exitResult.setResultCode(ResultCode.EXIT_CANCEL);
    exitResult.setMsg(msg);
    exitResult(exitResult);
  }
}
