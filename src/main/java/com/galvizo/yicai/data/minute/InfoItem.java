/*
 * Turns JSON returned by news commands into InfoItem lists, DataInfo lists or a paged table map,
 * and compares items by a string key built from their content fields. The parse methods print JSON
 * errors rather than throw, so a bad element ends the loop and the items read before it are still
 * returned. parseItems and parseDataInfos return null when the input is null, the module key is
 * missing or its array is empty, while parseJson returns an empty Vector instead. Equality,
 * isSameContent and toString all rest on the same key, so changing keyOf changes all three.
 */
package com.galvizo.yicai.data.minute;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.data.DataInfo;

import java.io.Serializable;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯子表单项
 */
public final class InfoItem implements Serializable
{
	private String url, title, subTitle, date, param, guid, lastTime, bk, dk;
	private String name = "";
	private String type = ""; // 用来区分模块的类型
	private int id;
	private boolean read;
	/**
	 * -1 means no category was sent, since the constructors never set it from input.
	 */
	private int category = -1;
	// Pinned to the top of its list (key "TOP", 1 = pinned).
	private boolean top;

	public InfoItem(String type)
	{
		id = 0;
		title = date = param = guid = lastTime = null;
		category = -1;
		this.type = type;
		name = "";
	}

	public final String getDisplayName()
	{
		// 分类代码21表示独家
		if (category == 21)
		{
			return "独家";
		}
		else
		{
			return name;
		}
	}

	public final void setTitle(String paramString)
	{
		this.title = paramString;
	}

	public final boolean isSameContent(InfoItem paramCInfoItem)
	{
		if (paramCInfoItem == null)
		{
			return false;
		}
		// Fields that are null take part as the text "null", so two items with the same null
		// fields still match.
		return keyOf(this).equals(keyOf(paramCInfoItem));
	}

	/**
	 * 解析资讯命令返回的json数组
	 */
	public static Vector parseItems(String type, JSONObject result)
	{
		// A missing key makes getJSONArray throw; the exception is printed and module stays null,
		// so the method returns null.
		Vector vInfoItems = null;
		JSONArray module = null;
		if (result != null)
		{
			try
			{
				// 获取模块数组
				module = result.getJSONArray(type);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			if (module != null && module.length() != 0)
			{
				vInfoItems = parseArray(type, module);
			}
		}

		return vInfoItems;
	}

	public static Vector parseArray(String type, JSONArray array)
	{
		// Fields whose keys are absent stay null here, unlike parseJson, which fills them with "".
		Vector vInfoItems = new Vector();

		try
		{
			for (int j = 0; j < array.length(); ++j)
			{
				JSONObject obj = array.getJSONObject(j);
				InfoItem infoItem = new InfoItem(type);
				if (obj.has("I"))
				{
					infoItem.id = obj.getInt("I");
				}
				if (obj.has("T"))
				{
					infoItem.title = obj.getString("T");
				}
				if (obj.has("ST"))
				{
					infoItem.subTitle = obj.getString("ST");
				}
				if (obj.has("guid"))
				{
					infoItem.guid = obj.getString("guid");
				}
				if ("M".equals(type)
						&& obj.has("P"))
				{
					infoItem.param = obj.getString("P");
				}
				if (obj.has("D"))
				{
					infoItem.date = obj.getString("D");
				}
				if (obj.has("U"))
				{
					infoItem.url = obj.getString("U");
				}
				if (obj.has("LT"))
				{
					infoItem.lastTime = obj.getString("LT");
				}
				if (obj.has("BK"))
				{
					infoItem.bk = obj.getString("BK");
				}
				if (obj.has("DK"))
				{
					infoItem.dk = obj.getString("DK");
				}
				if (obj.has("NT"))
				{
					infoItem.name = obj.getString("NT");
				}
				if (obj.has("CC"))
				{
					infoItem.category = obj.getInt("CC");
				}
				// Any P value is stored here whatever the type, after the M-only read above.
				if (obj.has("P"))
				{
					infoItem.param = obj.getString("P");
				}
				if (obj.has("TOP"))
				{
					// Only the value 1 pins an item; any other number leaves top false.
					infoItem.top = obj.getInt("TOP") == 1;
				}
				vInfoItems.add(infoItem);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return vInfoItems;
	}

	public static Vector parseDataInfos(String type, JSONObject result)
	{

		Vector vDataInfos = null;
		JSONArray module = null;
		if (result != null)
		{
			try
			{
				// 获取模块数组
				module = result.getJSONArray(type);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			if (module != null && module.length() != 0)
			{
				vDataInfos = new Vector();
				try
				{
					for (int i = 0; i < module.length(); ++i)
					{
						// Each element is handed whole to DataInfo; a non-object element throws
						// and ends the loop with the items read so far.
						DataInfo info = new DataInfo(module.getJSONObject(i));
						vDataInfos.add(info);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		return vDataInfos;
	}

	/**
	 * 解析表单信息
	 */
	public static TreeMap parseTable(String type, String result)
	{
		// Anything shorter than 5 characters is treated as no table and returns null.
		if (result == null || result.length() < 5)
			return null;

		TreeMap infoMap = null;
		JSONObject table;
		String more_info = "";
		try
		{
			table = new JSONObject(result);
			JSONArray array = table.getJSONArray("Table");
			// The map is created before the rows are read, so a row missing any of U, T, ST or D
			// makes the caller get an empty map with neither key.
			infoMap = new TreeMap();
			Vector infoVector = new Vector();
			for (int i = 0; i < array.length(); i++)
			{
				InfoItem item = new InfoItem(type);
				JSONObject obj = array.getJSONObject(i);
				if (obj == null)
				{
					continue;
				}
				item.url = obj.getString("U");
				item.title = obj.getString("T");
				item.subTitle = obj.getString("ST");
				item.date = obj.getString("D");
				infoVector.add(item);
			}
			// isNull is true both when PgDn is absent and when it is JSON null, so more_info
			// becomes "" in either case.
			if (table.isNull("PgDn"))
			{
				more_info = "";
			}
			else
			{
				more_info = table.getString("PgDn");
			}
			// The map holds "content", the Vector of rows, and "more_info", the next-page value.
			infoMap.put("content", infoVector);
			infoMap.put("more_info", more_info);
		}
		catch (Exception e)
		{
			System.out.println(">>>>股市直击解释出错!!" + e.getMessage());
		}
		return infoMap;
	}

	/**
	 * 解析资讯json数组
	 */
	public static Vector parseJson(String result)
	{
		Vector vInfoItem = new Vector();
		if (result != null && result.length() > 0)
		{
			try
			{
				JSONArray array = new JSONArray(result);
				// Items built here keep type "" and category -1 from the field initialisers, since
				// this constructor sets neither.
				if (array.length() > 0)
				{
					for (int i = 0; i < array.length(); ++i)
					{
						JSONObject obj = (JSONObject) array.get(i);
						if (obj == null)
						{
							continue;
						}

						String bk = "";
						String dk = "";
						String url = "";
						int id = 0;
						String guid = "";
						String title = "";
						String date = "";
						String lastTime = "";
						if (obj.has("BK"))
						{
							bk = obj.getString("BK");
						}
						if (obj.has("DK"))
						{
							dk = obj.getString("DK");
						}
						if (obj.has("U"))
						{
							url = obj.getString("U");
						}
						if (obj.has("I"))
						{
							id = obj.getInt("I");
						}
						if (obj.has("guid"))
						{
							guid = obj.getString("guid");
						}
						if (obj.has("T"))
						{
							title = obj.getString("T");
						}
						if (obj.has("D"))
						{
							date = obj.getString("D");
						}
						if (obj.has("LT"))
						{
							lastTime = obj.getString("LT");
						}
						InfoItem item = new InfoItem(bk, dk, url, id, guid,
								title, date, lastTime);
						vInfoItem.add(item);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		return vInfoItem;
	}

	private static String keyOf(InfoItem infoItem)
	{
		// Fields are joined with no separator, so the key is title, subTitle, url, dk, bk, id,
		// guid and category in that order; read, top, date, name and param do not affect it.
		return new StringBuffer("").append(infoItem.title)
				.append(infoItem.subTitle).append(infoItem.url)
				.append(infoItem.dk).append(infoItem.bk).append(infoItem.id)
				.append(infoItem.guid).append(infoItem.category).toString();
	}

	public final boolean isSameId(InfoItem infoItem)
	{
		if (infoItem == null)
		{
			return false;
		}
		return this.id == infoItem.id;
	}

	public final String getTitle()
	{
		return title;
	}

	public final String getSubTitle()
	{
		return subTitle;
	}

	public final String getUrl()
	{
		return url;
	}

	public final String getDate()
	{
		return date;
	}

	public final int getId()
	{
		return id;
	}

	public final String getGuid()
	{
		return guid;
	}

	public final String getLastTime()
	{
		return lastTime;
	}

	public final String getBk()
	{
		return bk;
	}

	public final String getDk()
	{
		return dk;
	}

	public final String getNewsUrl()
	{
		return AppConfig.newsBaseUrl + param;
	}

	public final int getCategory()
	{
		return category;
	}

	public final InfoItem copy()
	{
		// Every field is carried over, and the Strings are shared because they are immutable.
		InfoItem newItem = new InfoItem(type, id, title, date, guid);
		newItem.lastTime = lastTime;
		newItem.param = param;
		newItem.url = url;
		newItem.read = read;
		newItem.name = name;
		newItem.bk = bk;
		newItem.dk = dk;
		newItem.subTitle = subTitle;
		newItem.category = category;
		newItem.top = top;
		return newItem;
	}

	public final void markRead()
	{
		this.read = true;
	}

	public final boolean isRead()
	{
		return read;
	}

	public final void markNew()
	{
		this.read = false;
	}

	public final boolean isTop()
	{
		return top;
	}

	private InfoItem(String type, int id, String title, String date, String guid)
	{
		this.type = type;
		this.id = id;
		this.title = title;
		this.date = date;
		this.guid = guid;
	}

	private InfoItem(String bk, String dk, String url, int id, String guid,
			String title, String date, String lastTime)
	{
		this.bk = bk;
		this.dk = dk;
		this.url = url;
		this.id = id;
		this.guid = guid;
		this.title = title;
		this.date = date;
		this.lastTime = lastTime;
	}

	@Override
	public String toString()
	{
		return keyOf(this);
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public final boolean equals(Object obj)
	{
		// Compares any object by its toString, so a non-InfoItem whose text equals this item's key
		// also counts as equal.
		if (obj == null)
		{
			return false;
		}
		else if (toString().equals(obj.toString()))
		{
			return true;
		}
		else
		{
			// Reached only when the keys differ, so this is the identity test from Object.
			return super.equals(obj);
		}
	}

}
