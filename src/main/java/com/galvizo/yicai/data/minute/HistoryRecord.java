/*
 * Holds one history entry; the public constructor sets extra only after the chained private
 * constructors trim the text, strip carriage returns from both strings and fix limit at 500 and
 * flag at 0.
 */
package com.galvizo.yicai.data.minute;

import java.io.Serializable;

public final class HistoryRecord implements Serializable
{
	public short limit;
	public int index, flag;
	public long time;
	public String text = "", extraText = "", subText = "";
	public int extra = 0;

	public HistoryRecord(int index, long time, int extra, String text, String subText)
	{
		this(index, time, text, subText);
		this.extra = extra;
	}

	private HistoryRecord(int index, long time, String text, String subText)
	{
		this(index, time, text, subText, (byte) 0);
	}

	private HistoryRecord(int index, long time, String text, String subText, byte b)
	{
		if (text != null && text.length() > 0)
		{
			// 去掉结尾的日期部分，如 "(5月" 或 "(12月"
			int p = text.indexOf("月", text.length() - 15);
			// Only the last 15 characters are searched, a negative start counts as 0, and p is -1
			// when no 月 is found, which fails both tests. For "新闻 (5月", p is 5 and '(' sits at 3,
			// so substring(0, 2) gives "新闻", dropping the character before '(' too.
			if (p - 2 > 0 && text.charAt(p - 2) == '(')
			{
				text = text.substring(0, p - 3);
			}
			else if (p - 3 > 0 && text.charAt(p - 3) == '(')
			{
				text = text.substring(0, p - 4);
			}
		}
		this.limit = 500;
		this.index = index;
		this.time = time;
		this.flag = 0;
		if (text != null)
		{
			this.text = text.replace("\r", "");
		}
		if (subText != null)
		{
			subText = subText.replace("\r", "");
			this.subText = subText;
		}
	}
}
