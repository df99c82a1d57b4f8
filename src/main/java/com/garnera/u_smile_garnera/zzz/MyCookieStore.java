/*
 * Keeps one static Apache CookieStore, null until assigned and shared by every caller.
 */
package com.garnera.u_smile_garnera.zzz;

import org.apache.http.client.CookieStore;

public class MyCookieStore {
    private static final String TAG = "MyCookieStore";
    public static CookieStore cookieStore;
    public MyCookieStore(){
    }
}
