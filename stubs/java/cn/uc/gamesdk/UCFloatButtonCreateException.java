/* Stand-in for UC's game SDK (sign-in and billing service): thrown when the float button can't be made. */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
}
