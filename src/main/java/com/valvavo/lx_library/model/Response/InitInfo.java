/*
 * Holds the change_sdk value that Gson reads from an init response; as a primitive int it stays 0
 * when the key is absent.
 */
package com.valvavo.lx_library.model.Response;

import com.google.gson.annotations.SerializedName;

/**
 * 初始化信息，仅供内部使用
 */
public class InitInfo {
  @SerializedName("change_sdk")
  private int changeSdk;

  public int getChangeSdk() {
    return changeSdk;
  }

  public void setChangeSdk(int changeSdk) {
    this.changeSdk = changeSdk;
  }
}
