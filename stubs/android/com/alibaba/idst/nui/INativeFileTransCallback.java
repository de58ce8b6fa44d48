// Stand-in for the Alibaba NUI speech SDK's INativeFileTransCallback (com.alibaba.idst.nui, not
// served): what a file recognition reports to.
package com.alibaba.idst.nui;

public interface INativeFileTransCallback {
    void onFileTransEventCallback(Constants.NuiEvent event, int resultCode, int finish, AsrResult asrResult, String taskId);
}
