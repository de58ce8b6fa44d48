// Stand-in for Umeng share SHARE_MEDIA (com.umeng.umsdk:share-core): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
