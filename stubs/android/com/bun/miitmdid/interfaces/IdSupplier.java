// Stand-in for the MSA OAID SDK's IdSupplier (local AAR, not on a registry).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
