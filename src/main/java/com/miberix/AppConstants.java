/*
 * Final class in the app package that declares no members.
 */
package com.miberix;

public final class AppConstants {
}
