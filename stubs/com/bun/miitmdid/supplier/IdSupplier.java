// Stands in for the OAID SDK's IdSupplier: the device ids it can give.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
