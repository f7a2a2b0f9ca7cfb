// Stands in for the OAID SDK's JLibrary: nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
