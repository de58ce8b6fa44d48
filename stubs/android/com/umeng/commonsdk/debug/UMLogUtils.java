// Stand-in for Umeng common SDK UMLogUtils (com.umeng.umsdk:common): makeUrl hands the text back
// unchanged.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String url) {
        return url;
    }
}
