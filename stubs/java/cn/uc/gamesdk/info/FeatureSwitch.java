/* Stand-in for UC's game SDK (sign-in and billing service): the game's feature switches. */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	public FeatureSwitch(boolean payHistory, boolean logout) {
	}
}
