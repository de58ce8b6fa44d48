// Stand-in for the XNPlus statistics SDK's event API base class (private SDK, no registry): the
// event methods the app's subclass calls; events are dropped, nothing is sent.
package com.quatatec.plus.statistic.plus;

import com.quatatec.plus.statistic.utils.XNPermissionType;
import java.util.HashMap;

public class XNPlusApi {
    public XNPlusTag getTag() { return XNPlusTag.TAG_BIG_DATA; }

    public void onRegister(HashMap<String, Object> params) { }

    public void onLogin(HashMap<String, Object> params) { }

    public void onViewPageStart(String page) { }

    public void onViewPageEnd(String page, String pageId, HashMap<String, Object> params) { }

    public void onClick(String code, HashMap<String, Object> params) { }

    public void onCustom(String code, HashMap<String, Object> params) { }

    public void onGrand(HashMap<String, Object> params) { }

    public void onGrand(XNPermissionType type, boolean granted, HashMap<String, Object> params) { }

    public void onSlide(String code, HashMap<String, Object> params) { }

    public void onPaySuccess(float amount, HashMap<String, Object> params) { }
}
