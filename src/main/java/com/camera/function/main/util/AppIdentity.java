/*
 * Holds the package name constant and compares a given name against it; a null name compares
 * unequal.
 */
package com.camera.function.main.util;

/**
 * The package name the app is published under; the utility checks of a repackaged copy compare
 * against it.
 */
final class AppIdentity {
    static final String PACKAGE_NAME = "nice.video.editor";

    private AppIdentity() {
    }

    static boolean isOwnPackage(String packageName) {
        return PACKAGE_NAME.equals(packageName);
    }
}
