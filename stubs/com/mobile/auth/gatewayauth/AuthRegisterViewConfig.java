// Stands in for the one-key sign-in SDK's AuthRegisterViewConfig: a custom view for the auth page (no page here).
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    public static class Builder {
        public Builder setView(View view) { return this; }
        public Builder setRootViewId(int id) { return this; }
        public Builder setCustomInterface(CustomInterface customInterface) { return this; }
        public AuthRegisterViewConfig build() { return new AuthRegisterViewConfig(); }
    }
}
