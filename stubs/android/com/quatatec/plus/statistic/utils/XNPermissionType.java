// Stand-in for the XNPlus statistics SDK's permission type (private SDK, no registry); the app
// names the type but no constant of it.
package com.quatatec.plus.statistic.utils;

public enum XNPermissionType {
}
