// Stands in for the one-key sign-in SDK's TokenResultListener: gets the SDK's JSON result.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String s);

    void onTokenFailed(String s);
}
