package com.garnera.u_smile_garnera.wbapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 接收微博客户端的分享回调。
 */
public class WBShareActivity extends WBShareCallBackActivity {

}
