// Stands in for the one-key sign-in SDK's AuthUIConfig: the auth page's looks (no page here, so nothing is kept).
package com.mobile.auth.gatewayauth;

/**
 * Every setter ignores its argument and returns the same builder, and create() gives an empty
 * AuthUIConfig, unlike the SDK's builder, which keeps each value for styling its auth page.
 */
public class AuthUIConfig {
    public static class Builder {
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int base, int color) { return this; }
        public Builder setSwitchAccHidden(boolean b) { return this; }
        public Builder setLogBtnToastHidden(boolean b) { return this; }
        public Builder setStatusBarColor(int color) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setLightColor(boolean b) { return this; }
        public Builder setWebNavTextSize(int size) { return this; }
        public Builder setVendorPrivacyPrefix(String s) { return this; }
        public Builder setVendorPrivacySuffix(String s) { return this; }
        public Builder setPageBackgroundPath(String path) { return this; }
        public Builder setLogoImgPath(String path) { return this; }
        public Builder setLogBtnBackgroundPath(String path) { return this; }
        public Builder setScreenOrientation(int orientation) { return this; }
        public Builder setCheckBoxHeight(int h) { return this; }
        public Builder setCheckBoxWidth(int w) { return this; }
        public Builder setPrivacyAlertIsNeedShow(boolean b) { return this; }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean b) { return this; }
        public Builder setPrivacyAlertAlignment(int gravity) { return this; }
        public Builder setPrivacyAlertBackgroundColor(int color) { return this; }
        public Builder setPrivacyAlertMaskAlpha(float alpha) { return this; }
        public Builder setPrivacyAlertWidth(int w) { return this; }
        public Builder setPrivacyAlertHeight(int h) { return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] radii) { return this; }
        public Builder setPrivacyAlertTitleTextSize(int size) { return this; }
        public Builder setPrivacyAlertTitleColor(int color) { return this; }
        public Builder setPrivacyAlertContentTextSize(int size) { return this; }
        public Builder setPrivacyAlertContentColor(int color) { return this; }
        public Builder setPrivacyAlertContentBaseColor(int color) { return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int m) { return this; }
        public Builder setPrivacyAlertContentVerticalMargin(int m) { return this; }
        public Builder setPrivacyAlertBtnTextColor(int color) { return this; }
        public Builder setPrivacyAlertBtnHeigth(int h) { return this; }
        public Builder setPrivacyAlertBtnTextColorPath(String path) { return this; }
        public Builder setPrivacyAlertBtnBackgroundImgPath(String path) { return this; }
        public AuthUIConfig create() { return new AuthUIConfig(); }
    }
}
