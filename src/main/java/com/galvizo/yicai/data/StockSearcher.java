package com.galvizo.yicai.data;

import android.content.Context;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.CodeMessage;
import com.galvizo.yicai.service.StockBKUpdateService;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Local index of stock codes and names over the stock index that StockBKUpdateService keeps (not
 * the watchlist). The rows are read once, when the searcher is made.
 */
public final class StockSearcher
{
	private Vector goods;

	public StockSearcher(Context context)
	{
		goods = StockBKUpdateService.readIndex(context);
		// the update service has not run yet: fill the index the same way
		if (goods.isEmpty() && StockBKUpdateService.update(context) > 0)
			goods = StockBKUpdateService.readIndex(context);
	}

	/**
	 * At most max CodeMessage items, in three groups: codes shown as the quote pages show them
	 * (600000, IF0001, HK0700) that start with text, or whose number equals it; names that contain
	 * text, ignoring case; and, for a text of digits, names whose letters keyed on a phone pad
	 * (AppConfig.t9Letters, "ABC" on 2) start with it. Each stock comes once, in its first group.
	 */
	public ArrayList search(String text, int max)
	{
		ArrayList result = new ArrayList();
		if (text == null || goods == null)
			return result;
		String key = text.trim().toUpperCase();
		if (key.length() == 0)
			return result;

		ArrayList byName = new ArrayList();
		ArrayList byKeys = new ArrayList();
		boolean digits = AppConfig.isAllDigits(key);
		QuoteValueRenderer codeText = new QuoteValueRenderer(null);
		codeText.type = -2;
		for (int i = 0; i < goods.size(); i++)
		{
			CodeMessage item = (CodeMessage) goods.elementAt(i);
			codeText.value = item.code;
			String name = item.message == null ? "" : item.message.toUpperCase();
			if (codeText.buildText().startsWith(key) || String.valueOf(item.code).equals(key))
				result.add(item);
			else if (name.indexOf(key) >= 0)
				byName.add(item);
			else if (digits && toKeys(name).startsWith(key))
				byKeys.add(item);
		}
		result.addAll(byName);
		result.addAll(byKeys);
		while (result.size() > max && max >= 0)
			result.remove(result.size() - 1);
		return result;
	}

	/**
	 * The keys a name is typed with: letters become their pad digit, digits stay, anything else
	 * is left out.
	 */
	private static String toKeys(String name)
	{
		StringBuffer keys = new StringBuffer();
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (c >= '0' && c <= '9')
				keys.append(c);
			for (int k = 0; k < AppConfig.t9Letters.length; k++)
			{
				if (AppConfig.t9Letters[k].indexOf(c) >= 0)
					keys.append((char) ('2' + k));
			}
		}
		return keys.toString();
	}

	public void close()
	{
		goods = null;
	}
}
