/*
 * Holds one string constant, SHOW_PRIME_VIEW, for other code to share.
 */
package com.base.common.utils;

public class CameraSAdUtils {

    public static final String SHOW_PRIME_VIEW = "show_prime_view";

}
