/* Stand-in for UC's game SDK (sign-in and billing service): thrown when a call is given no listener. */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
