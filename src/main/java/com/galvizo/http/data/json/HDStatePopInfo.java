/*
 * Fills a pop-up record from a JSON object and keeps a reference to the owning CHDState. Each of
 * the seven keys is optional: a missing key leaves its field at 0, false or null. The two colour
 * fields are read with getInt, so their JSON values must be numbers or numeric text.
 */
package com.galvizo.http.data.json;

import org.json.JSONObject;

/**
 * 活动中心状态对象中的弹出框信息对象
 *
 */
public final class HDStatePopInfo
{
    final CHDState hdState;
    public int popId;
    public boolean open;
    public int miniPopColor;
    public int miniPopTitleColor;
    public String adUrl;
    public String title;
    public String url;
    
	public HDStatePopInfo(CHDState hdState, JSONObject popObj)
	{
		this.hdState = hdState;
        // With a null object nothing is read and every field keeps its default.
        if (popObj != null)
        {
            // All reads share one try, so the first key that cannot be converted ends parsing; for
            // example, a non-numeric miniPopColor leaves miniPopColor, miniPopTitleColor, adUrl,
            // title and url unset, while popId and open keep the values already read.
            try
            {
                if (popObj.has("id"))
                {
                	this.popId = popObj.getInt("id");
                }
                if (popObj.has("open"))
                {
                	this.open = popObj.getBoolean("open");
                }
                if (popObj.has("miniPopColor"))
                {
                	this.miniPopColor = popObj.getInt("miniPopColor");
                }
                if (popObj.has("miniPopTitleColor"))
                {
                	this.miniPopTitleColor = popObj.getInt("miniPopTitleColor");
                }
                if (popObj.has("adUrl"))
                {
                	this.adUrl = popObj.getString("adUrl");
                }
                if (popObj.has("title"))
                {
                	this.title = popObj.getString("title");
                }
                if (popObj.has("url"))
                {
                	this.url = popObj.getString("url");
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
