/*
 * Report fields: title, subtitle, link, item list and a level starting at 0.
 */
package com.galvizo.yicai.data;

import java.util.List;

public final class ReportInfo
{
	public List items = null;
	public String link = null;
	public String subtitle = null;
	public String title = null;
	public int level = 0;

	public ReportInfo() {

	}
}
