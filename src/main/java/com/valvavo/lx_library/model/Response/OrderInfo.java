/*
 * Order response with the pay_order string and the channel_pay number, mapped by Gson; channelPay
 * is boxed, so an absent key leaves it null rather than 0.
 */
package com.valvavo.lx_library.model.Response;

import com.google.gson.annotations.SerializedName;

/**
 * 订单信息，仅供内部使用
 */
public class OrderInfo {
  /**
   * 支付订单信息
   */
  @SerializedName("pay_order")
  private String payOrder;
  /**
   * 支付通道
   */
  @SerializedName("channel_pay")
  private Integer channelPay;

  public Integer getChannelPay() {
    return channelPay;
  }

  public void setChannelPay(Integer channelPay) {
    this.channelPay = channelPay;
  }

  public String getPayOrder() {
    return payOrder;
  }

  public void setPayOrder(String payOrder) {
    this.payOrder = payOrder;
  }
}
