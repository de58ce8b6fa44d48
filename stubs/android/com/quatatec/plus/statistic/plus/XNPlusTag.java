// Stand-in for the XNPlus statistics SDK's event channel tag (private SDK, no registry).
package com.quatatec.plus.statistic.plus;

public enum XNPlusTag {
    TAG_BIG_DATA
}
