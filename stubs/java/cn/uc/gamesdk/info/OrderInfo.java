/* Stand-in for UC's game SDK (sign-in and billing service): a paid order; this stand-in never pays. */
package cn.uc.gamesdk.info;

public class OrderInfo {
}
