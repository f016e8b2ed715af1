package com.zenverio.tahiti.qupai.common;

/**
 * 页面回传请求码
 *
 */
public class RequestCode {
    /** 视频演示 Activity Code */
    public static int RECORDE_SHOW = 10001;
}
