/* Stand-in for UC's game SDK (sign-in and billing service): the SDK's log level. */
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
