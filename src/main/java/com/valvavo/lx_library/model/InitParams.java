package com.valvavo.lx_library.model;

/**
 * 初始化参数
 */
public class InitParams {
  //appId
  public String appId;
  //appKey
  public String appKey;
  //退出帐号后自动调起帐号登录，默认为false
  public boolean logoutAccountAutoLogin;
}
