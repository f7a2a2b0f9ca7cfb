// Stands in for the OAID SDK's MdidSdkHelper: no device id here, so it reports an unsupported supplier.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {
    public static void InitSdk(Context context, boolean log, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return "";
            }
        });
    }
}
