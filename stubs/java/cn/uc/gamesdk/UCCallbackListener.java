/* Stand-in for UC's game SDK (sign-in and billing service): a listener of the SDK's answers. */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int statuscode, T data);
}
