// Stands in for the analytics SDK's page statistics: the served package fails the JVM's bytecode verifier, so it cannot run in this host.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {AUTO}

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
