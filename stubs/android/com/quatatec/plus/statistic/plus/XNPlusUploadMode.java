// Stand-in for the XNPlus statistics SDK's upload mode (private SDK, no registry).
package com.quatatec.plus.statistic.plus;

public enum XNPlusUploadMode {
    MODE_RELEASE,
    MODE_DEBUG
}
