/*
 * Computes a lowercase hex MD5 fingerprint of an installed package's signing certificate, choosing
 * the platform API by SDK level.
 */
package com.galrarel.plancat.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

public class SignUtil {
    // lowercase hex MD5 of the package's signing certificate; "" when it cannot be read
    public static String getAppSignatureMD5(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // API 28 and up read signingInfo, while older releases use the signatures field. Only
            // the first signer is hashed in both cases.
            Signature[] signatures = Build.VERSION.SDK_INT >= 28
                    ? pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners()
                    : pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                // Each byte becomes exactly two hex digits, negative bytes included: 10 gives 0a
                // and -1 gives ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure lands here, such as an unknown package, an empty signer array or a
            // missing digest.
            return "";
        }
    }
}
