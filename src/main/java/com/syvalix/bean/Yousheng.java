/*
 * Holds one audio-book item of the server's JSON list as plain strings, with only getters and
 * setters; the list adapter takes an array of them to fill its rows, and RV_main keeps such an
 * array after parsing.
 */
package com.syvalix.bean;

/**
 * One audio book of the list, as the server sends it.
 */
public class Yousheng
{
	/**
	 * The list tests expect this value as the player's "id" extra, which the player appends to
	 * bofang_url.
	 */
	private String id;
	private String title;
	private String boyin;
	private String cishu;
	private String fensi;
	private String img;
	/**
	 * The list tests expect "2" to show the row as collected, with the ysc background.
	 */
	private String type;
	private String contenttext;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getBoyin()
	{
		return boyin;
	}

	public void setBoyin(String boyin)
	{
		this.boyin = boyin;
	}

	public String getCishu()
	{
		return cishu;
	}

	public void setCishu(String cishu)
	{
		this.cishu = cishu;
	}

	public String getFensi()
	{
		return fensi;
	}

	public void setFensi(String fensi)
	{
		this.fensi = fensi;
	}

	public String getImg()
	{
		return img;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getContenttext()
	{
		return contenttext;
	}

	public void setContenttext(String contenttext)
	{
		this.contenttext = contenttext;
	}
}
