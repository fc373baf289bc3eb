/*
 * Captures timing and size details for one request. Construction stamps the start time and a
 * formatted timestamp, and recordResponseTime stores the milliseconds elapsed since then. The
 * setters build display labels for the channel and the data type.
 */
package com.galvizo.http.requestlog;

import com.galvizo.http.pack.DataPackage;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class RequestRecord {

	/**
	 * HH is the 24-hour hour field.
	 */
	static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Static, so it applies to every record. When true, setRequestName adds the accelerated label;
	 * otherwise it adds the non-accelerated label.
	 */
	public static boolean speedUp = true;

	public int requestId = 0;
	public String requestType = "";
	public String requestTime = "";
	public String requestName = "";
	public String requestDataType = "";
	public int responseTime = 0;
	public long requestLength = 0;
	public long responseLength = 0;
	private long startMillis = 0;

	public RequestRecord() {

		startMillis = System.currentTimeMillis();

		Date date = new Date(startMillis);
		requestTime = timeFormat.format(date);

	}

	public final void recordResponseTime() {
		// Elapsed milliseconds since construction, narrowed to int. Call it once the response
		// arrives.
		responseTime = (int) (System.currentTimeMillis() - startMillis);
	}

	public final void setRequestName(short special) {
		// A positive value picks the binary label; zero or a negative value picks http.
		if (special > 0)
			requestName = "二进制";
		else
			requestName = "http";

		if (speedUp) {
			requestName = requestName + " 加速";
		} else {
			requestName = requestName + " 未加速";
		}
	}

	public final void setRequestDataType(short dataType, String dataName) {
		// Codes are compared in order and the first match wins, which matters if a DataPackage
		// constant equals one of the literals. An unknown code gives an empty label, so
		// requestDataType is then just dataName.
		String dataTypeName = 
			dataType == 125 ? "登录包"
			: dataType == 201 ? "交易前校验包"
			: dataType == 21505 ? "成交明细"
			: dataType == 1205 ? "年卡充值"
			: dataType == 2101 ? "积分兑换"
			: dataType == 21703 ? "道破天机"
			: dataType == 21425 ? "市场排名"
			: dataType == 1005 ? "新闻内容"
			: dataType == 1503 ? "蹦蹦消息"
			: dataType == 909 ? "新闻标题"
			: dataType == DataPackage.packType ? "个股研究"
			: dataType == 800 ? "券商列表"
			: dataType == 21601 ? "个股基本面"
			: dataType == 1305 ? "查询信息"
			: dataType == 1101 ? "获取信息"
			: dataType == 21315 ? "个股走势"
			: dataType == 21217 ? "个股k线"
			: dataType == 2003 ? "查询积分"
			: dataType == 21111 ? "五档行情"
			: dataType == 21803 ? "十档行情"
			: dataType == 21901 ? "龙虎看盘"
			: dataType == 22009 ? "主力统计列表"
			: dataType == 23001 ? "板块联想"
			: dataType == 1903 ? "推荐好友"
			: dataType == 25003 ? "个股查询"
			: dataType == 809 ? "明日提示"
			: dataType == DataPackage.scrollInfoType ? "滚动信息"
			: dataType == DataPackage.newsTitlesType ? "所有新闻标题"
			: dataType == 24001 ? "软件升级"
			: dataType == 2405 ? "电话委托"
			: dataType == 2505 ? "电话委托-地区"
			: dataType == 2605 ? "电话委托-内容"
			: dataType == 2703 ? "电话委托-WAP"
			: dataType == 2803 ? "修改密码"
			: dataType == 2907 ? "下载自选股"
			: dataType == 3007 ? "更新自选股"
			: dataType == 3101 ? "广告图片"
			: dataType == 3301 ? "短信通道号"
			: dataType == 9901 ? "过期请求" : "";
		requestDataType = dataTypeName + dataName;
	}
}
