/*
 * Fills a button record from a JSON object and keeps a reference to the CHDState it belongs to.
 * Each of the six keys is optional, so a missing key leaves its field at the Java default of 0,
 * false or null.
 */
package com.galvizo.http.data.json;

import org.json.JSONObject;

/**
 * 活动中心状态对象中的按钮信息对象
 *
 */
public final class HDStateButtonInfo
{
	final CHDState hdState;
    public int buttonId;
    public boolean open;
    public String title;
    public String buttonTitle;
    public String iconUrl;
    public String url;
    
    public HDStateButtonInfo(CHDState hdState, JSONObject buttonObj)
    {
    	this.hdState = hdState;
        // A null object leaves every field at its default.
        if (buttonObj != null)
        {
            // The keys are read one after another inside one try, so a failure stops at the
            // failing key: if "open" holds "yes", getBoolean throws, buttonId stays set, and
            // title, buttonTitle, iconUrl and url stay null.
            try
            {
                if (buttonObj.has("id"))
                {
                	this.buttonId = buttonObj.getInt("id");
                }
                if (buttonObj.has("open"))
                {
                    this.open = buttonObj.getBoolean("open");
                }
                if (buttonObj.has("title"))
                {
                    this.title = buttonObj.getString("title");
                }
                if (buttonObj.has("buttonTitle"))
                {
                    this.buttonTitle = buttonObj.getString("buttonTitle");
                }
                if (buttonObj.has("iconUrl"))
                {
                    this.iconUrl = buttonObj.getString("iconUrl");
                }
                if (buttonObj.has("url"))
                {
                    this.url = buttonObj.getString("url");
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
