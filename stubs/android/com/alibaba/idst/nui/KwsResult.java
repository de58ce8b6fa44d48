// Stand-in for the Alibaba NUI speech SDK's KwsResult (com.alibaba.idst.nui, not served): the
// wake-word result, which this stand-in never produces.
package com.alibaba.idst.nui;

public class KwsResult {
}
