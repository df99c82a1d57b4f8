// PLAIN stand-in for Umeng share's com.umeng.socialize.UMShareConfig (not on Maven Central): share
// settings; only kept, since no share service runs here.
package com.umeng.socialize;

public class UMShareConfig {
    private int sinaAuthType;

    public void setSinaAuthType(int authType) {
        sinaAuthType = authType;
    }
}
