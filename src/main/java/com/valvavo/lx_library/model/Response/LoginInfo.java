/*
 * Login response read by Gson: a uid and token, plus three anti-addiction values under age_status,
 * force_age and change_age. Only getters and setters follow, with no checks or derived values.
 */
package com.valvavo.lx_library.model.Response;

import com.google.gson.annotations.SerializedName;

/**
 * 登录信息，仅供内部使用
 */
public class LoginInfo {
  /**
   * 用户UID
   */
  @SerializedName("uid")
  private Integer uid;
  /**
   * 登录token
   */
  @SerializedName("token")
  private String token;
  /**
   * 防沉迷状态
   */
  @SerializedName("age_status")
  private Integer ageStatus;
  /**
   * 强制执行防沉迷
   */
  @SerializedName("force_age")
  private Integer forceAge;
  /**
   * 修改防沉迷
   */
  @SerializedName("change_age")
  private Integer changeAge;

  public Integer getUid() {
    return uid;
  }

  public void setUid(Integer uid) {
    this.uid = uid;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  /**
   * Like every numeric field here, this is boxed: it is null when the key is missing, so unboxing
   * a getter's result to int would throw NullPointerException.
   */
  public Integer getAgeStatus() {
    return ageStatus;
  }

  public void setAgeStatus(Integer ageStatus) {
    this.ageStatus = ageStatus;
  }

  public Integer getForceAge() {
    return forceAge;
  }

  public void setForceAge(Integer forceAge) {
    this.forceAge = forceAge;
  }

  public Integer getChangeAge() {
    return changeAge;
  }

  public void setChangeAge(Integer changeAge) {
    this.changeAge = changeAge;
  }
}
