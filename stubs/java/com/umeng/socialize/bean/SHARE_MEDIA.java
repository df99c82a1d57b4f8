// PLAIN stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (not on Maven Central):
// the share platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
