/*
 * Holds the UC SDK login flag and a GameParamInfo built from the static CPID, GAMEID and SERVERID
 * values, with both feature switches enabled and isDebug off.
 */
package com.raldador.ko.uc;

import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;

public class UCConstant {

	/**
	 * cpId：UC平台的cp标示
	 */
	public static int CPID = 42705;

	/**
	 * gameId：UC平台的game标示
	 */
	public static int GAMEID = 555740;

	/**
	 * serverId
	 */
	public static int SERVERID = 0;

	/**
	 * 是否已登录
	 */
	boolean isLogin = false;

	/**
	 * 游戏参数信息，包含cpId，gameId，serverId等参数
	 */
	public GameParamInfo gpi = new GameParamInfo();
	/**
	 * 是否使用UC SDK的测试环境
	 */
	public boolean isDebug;
	
	/**
	 * The static IDs are read only here, so later changes do not affect instances already built.
	 */
	public UCConstant(){
		
		gpi.setCpId(CPID);
		gpi.setGameId(GAMEID);
		gpi.setServerId(SERVERID);
		gpi.setServerName("正式环境参数");
		gpi.setFeatureSwitch(new FeatureSwitch(true, true));
		isDebug = false;
	}
}
