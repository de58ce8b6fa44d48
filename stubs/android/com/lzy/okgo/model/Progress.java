// Stand-in for OkGo's Progress (com.lzy.net:okgo 3.0.4, not served): how far a download has got;
// fraction runs from 0 to 1.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
}
