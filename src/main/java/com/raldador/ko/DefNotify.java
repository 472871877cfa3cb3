/*
 * One push definition, filled from assets/notify.json by DefNotifyManager.init().
 */
package com.raldador.ko;

// 推送定义
public class DefNotify
{
	public int _id;
	public int _interval; // 重复间隔（小时），0为只推送一次
	public String _title;
	public String _text;
}
