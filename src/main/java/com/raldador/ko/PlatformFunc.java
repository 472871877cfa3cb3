/*
 * Declares the native entry points through which Java hands platform SDK results, activity
 * lifecycle changes and extension-data requests to the native game code.
 */
package com.raldador.ko;

public class PlatformFunc {
	public static native void onPlatformInitSuccess(String data);

	public static native void onPlatformLoginSuccess(String data);

	public static native void onPlatformLoginFailed(String data);

	public static native void onPlatformLoginOut(String data);

	public static native String transformExtDataJ2C(int request, String data);

	public static native void onPlatformViewClose(int objectId);

	public static native void onActivityResume();

	public static native void onActivityPause();
}
