package com.nortetix.sdk;

/** 登录方式；NortetixSDK 以它的类名作日志标签 */
public class YWLoginType {
}
