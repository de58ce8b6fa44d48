// Stand-in for the Alibaba NUI speech SDK's AsrResult (com.alibaba.idst.nui, not served): the
// result JSON of one recognition event.
package com.alibaba.idst.nui;

public class AsrResult {
    public String asrResult;

    public AsrResult(String asrResult) {
        this.asrResult = asrResult;
    }
}
