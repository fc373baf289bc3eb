/*
 * Sends a card top-up request for the current user and records the server's answer. The answer is
 * stored as a tip message that DataManager keeps under the parameter's hash code, titled by its
 * result code. The constructor accepts only a YMYearCardParam, so both methods can rely on the
 * parameter being set.
 */
package com.galvizo.http.pack;

import com.galvizo.http.data.COperationTipMsg;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.YMYearCardParam;

/**
 * 年卡充值。
 */
public class YearCardPackage extends DataPackage
{
	protected static final String TAG = YearCardPackage.class.getSimpleName();
	
	private YMYearCardParam yearCardParam = null;
	
	/**
	 * 构造函数
	 * @param dataParam	请求包
	 */
	public YearCardPackage(YMDataParam dataParam)
	{
		super(dataParam);
		
		if (dataParam instanceof YMYearCardParam)
		{
			yearCardParam = (YMYearCardParam)dataParam;
		}
		else
		{
			// Any other parameter type fails at construction, so the packet is never built with
			// the wrong parameter.
			throw new RuntimeException("YMYearCardPackage.creator param is invalide.");
		}
	}

	/*
	 *(non-Javadoc)
	 * @see com.galvizo.http.pack.DataPackage#writeData(com.galvizo.http.pack.PacketOutputStream)
	 */
	@Override
	public final void writeData(PacketOutputStream out)
	{
		if (yearCardParam == null)
		{
			throw new RuntimeException("YMYearCardPackage.creator param is invalide.");
		}
		CUserInfo userInfo = DataManager.getInstance().getUserInfo();
		try 
		{
			// Only the user name is encoded with the session id, while the card fields after it
			// are written with plain writeString.
			out.writeEncodedString(userInfo.userName, userInfo.sessionId);

			out.writeString(yearCardParam.cardNumber);

			String pw = yearCardParam.cardPassword;
			
			out.writeString(pw);
			
			// The fixed value 5 sits between the password and the card code, so the field order
			// has to stay as written.
			final int opt = 5;
			
			out.writeInt(opt);
			
			out.writeString(yearCardParam.cardCode);
			out.writeString(yearCardParam.cardRemark);
		} 
		catch (Exception ex) 
		{		
			throw new RuntimeException(ex);
		}
	}

	/*
	 *(non-Javadoc)
	 * @see com.galvizo.http.pack.DataPackage#readData(com.galvizo.http.pack.PacketInputStream)
	 */
	@Override
	public final synchronized boolean readData(PacketInputStream in) 
	{
		boolean ok = false;
		try 
		{
			DataManager	dm = DataManager.getInstance();
			// The caller finds the answer under the parameter's hash code: an existing tip message
			// is reused, otherwise a new one is stored before any field is read.
			Object obj = dm.peekObject(yearCardParam.hashCode());
			COperationTipMsg tipMsg = (obj instanceof COperationTipMsg) ? (COperationTipMsg)obj : null;
			
			if (tipMsg == null)
			{
				tipMsg = new COperationTipMsg();
				dm.putObject(yearCardParam.hashCode(), tipMsg);
			}
			tipMsg.code = in.readInt();
			tipMsg.content = in.readString();
			// Code 0 gets the top-up title and any other code gets the error title, while the
			// content is always the server's string.
			if (tipMsg.code == 0)
			{
				tipMsg.title = "年卡充值";
			}
			else
			{
				tipMsg.title = "错误提示";
			}
			ok = true;
		} 
		catch (Exception ex) 
		{
			// On failure false is returned, but the code and content fields may already have been
			// changed.
			ex.printStackTrace();
		}
		return ok;
	}
}
