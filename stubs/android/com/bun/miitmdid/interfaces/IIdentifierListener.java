// Stand-in for the MSA OAID SDK's IIdentifierListener (local AAR, not on a registry).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
