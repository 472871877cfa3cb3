/* Stand-in for UC's game SDK (sign-in and billing service): the game's parameters given to init. */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int cpId;
	private int gameId;

	public int getCpId() {
		return cpId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setServerId(int serverId) {
	}

	public void setServerName(String serverName) {
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
	}
}
