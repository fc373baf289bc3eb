/*
 * Sends the member's name and a list of suggested names, then turns the reply into a readable
 * result. The text is stored in a tip message that DataManager keeps under the parameter's hash
 * code. The constructor accepts only a YMSuggestFriendsParam, so writeData and readData can rely
 * on the parameter being set.
 */
package com.galvizo.http.pack;

import com.galvizo.http.data.COperationTipMsg;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.YMSuggestFriendsParam;

import java.util.List;

/**
 * 会员介绍朋友
 */
public class SuggestFriendsPackage extends DataPackage
{
	protected static final String TAG = SuggestFriendsPackage.class.getSimpleName();
	
	private YMSuggestFriendsParam suggestParam = null;
	
	/**
	 * 构造函数
	 * @param dataParam	请求包
	 */
	public SuggestFriendsPackage(YMDataParam dataParam)
	{
		super(dataParam);
		
		if (dataParam instanceof YMSuggestFriendsParam)
		{
			suggestParam = (YMSuggestFriendsParam)dataParam;
		}
		else
		{
			// Any other parameter type fails here, so a packet with the wrong parameter is never
			// built.
			throw new RuntimeException("YMSuggestFriendsPackage.creator param is invalide.");
		}
	}

	/*
	 *(non-Javadoc)
	 * @see com.galvizo.http.pack.DataPackage#writeData(com.galvizo.http.pack.PacketOutputStream)
	 */
	@Override
	public final void writeData(PacketOutputStream out)
	{
		if (suggestParam == null)
		{
			throw new RuntimeException("YMSuggestFriendsPackage.writeData param is invalide.");
		}
		
		CUserInfo userInfo = DataManager.getInstance().getUserInfo();
		try 
		{
			final int sessionId = userInfo.sessionId;
			out.writeEncodedString(userInfo.userName, sessionId);
			final List suggestedFriends = suggestParam.suggestedFriends;
			// A null list is sent as a count of 0 followed by no names.
			final int count = (suggestedFriends == null) ? 0 : suggestedFriends.size();
			out.writeInt(count);
			for (int i = 0; i < count; i++)
			{
				// Each element is cast to String, and a non-String element throws, which is
				// rethrown as a RuntimeException.
				out.writeEncodedString((String)suggestedFriends.get(i), sessionId);
			}
			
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
			// The caller finds the result under the parameter's hash code: an existing tip message
			// is reused, otherwise a new one is stored first.
			Object obj = dm.peekObject(suggestParam.hashCode());
			COperationTipMsg tipMsg = (obj instanceof COperationTipMsg) ? (COperationTipMsg)obj : null;
			
			if (tipMsg == null)
			{
				tipMsg = new COperationTipMsg();
				dm.putObject(suggestParam.hashCode(), tipMsg);
			}
			tipMsg.code = in.readInt();
			
			final StringBuffer result = new StringBuffer();
			result.append(in.readString());
			result.append("\n推荐结果:\n");
			
			// 跳过三个整数字段
			in.readInt();
			in.readInt();
			in.readInt();
			
			// Each entry is a name, a skipped int and a remark: a name a with remark ok adds "推荐a:
			// ok" and a line break, and a length of zero or below adds nothing.
			final int len = in.readInt();

			for (int i = 0; i < len; i++)
			{
				 final String suggestName = in.readString();
				 in.readInt();
				 final String stateRemark = in.readString();
				 result.append("推荐");
				 result.append(suggestName);
				 result.append(": ");
				 result.append(stateRemark);
				result.append("\r\n");
			}
			// Content changes only after the whole reply is read, but if reading fails part way
			// the code field may already be updated.
			tipMsg.content = result.toString();
			
			ok = true;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		return ok;
	}
}
