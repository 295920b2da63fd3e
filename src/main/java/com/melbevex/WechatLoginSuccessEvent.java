/*
 * Carries a WeChat login code through EventBus to RNModule.onWechatLoginSuccessEvent, which
 * forwards it to JS.
 */
package com.melbevex;

public class WechatLoginSuccessEvent {
  public String code;

  public WechatLoginSuccessEvent(String code) {
    this.code = code;
  }
}
