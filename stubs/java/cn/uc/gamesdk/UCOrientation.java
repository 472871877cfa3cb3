/* Stand-in for UC's game SDK (sign-in and billing service): the screen orientation of its views. */
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT
}
