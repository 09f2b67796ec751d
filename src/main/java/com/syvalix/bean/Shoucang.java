package com.syvalix.bean;

/**
 * The server's reply to a collect request; msg "1" means the user is not logged in.
 */
public class Shoucang
{
	/**
	 * Has no setter; nothing in this class assigns it.
	 */
	private String msg;

	public String getMsg()
	{
		return msg;
	}
}
