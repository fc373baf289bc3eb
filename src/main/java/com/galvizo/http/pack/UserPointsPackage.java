/*
 * Requests the current user's points with only the encoded user name, then fills the user's points
 * data in place on the shared user info, creating it on first use.
 */
package com.galvizo.http.pack;

import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.DataUtils;
import com.galvizo.http.data.quote.DateUtil;
import com.galvizo.http.data.user.CPointsUse;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.data.user.CUserPointsData;
import com.galvizo.http.pack.param.YMDataParam;

import java.util.Vector;

/**
 * 获取用户积分信息。
 */
public class UserPointsPackage extends DataPackage 
{
	protected static final String TAG = UserPointsPackage.class.getSimpleName();
	
	/**
	 * 构造函数。
	 * 
	 * @param dataParam	请求包
	 */
	public UserPointsPackage(YMDataParam dataParam)
	{
		super(dataParam);
	}

	@Override
	public final void writeData(PacketOutputStream out)
	{	
		CUserInfo userInfo = DataManager.getInstance().getUserInfo();
		try 
		{
			out.writeEncodedString(userInfo.userName, userInfo.sessionId);

		} 
		catch (Exception ex) 
		{		
			// Any write failure is rethrown unchecked, so buildEntity does not go on with a
			// partial body.
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public final synchronized boolean readData(PacketInputStream in)
	{
		boolean ok = false;
		try 
		{
			DataManager dm = DataManager.getInstance();
			CUserInfo userInfo = dm.getUserInfo();

			CUserPointsData points = userInfo.pointsData;
			if (points == null)
			{
				userInfo.pointsData = new CUserPointsData();
				points = userInfo.pointsData;
			}
			// This first int is stored as used points and also decides the layout: only a value of
			// 0 is followed by the total, the usage list and the level, otherwise just the remark
			// is read.
			final int usedPoints = in.readInt();
			points.setUsedPoints(usedPoints);
			points.setRemark(in.readString());
			if (usedPoints == 0)
			{
				points.setTotalPoints(in.readInt());

				int len = in.readInt();
				Vector pointUses = points.getPointsUses();
				// The list is cleared first, so each reply replaces the previous entries instead
				// of adding to them.
				pointUses.clear();
				for (int i = 0; i < len; i++)
				{
					CPointsUse puse = new CPointsUse();
					puse.pointsType = in.readShort();
					puse.pointsName = DataUtils.readShortString(in);
					puse.points = in.readInt();
					// 日期格式 yyyyMMdd
					final int date = in.readInt();
					// The int is split by digits with no range check: 12345678 gives year 1234,
					// month 56 and day 78.
					final int y = date / 10000;
					final int m = (date % 10000) / 100;
					final int d = date % 100;
					puse.pointsRemark = y + "-" + DateUtil.padToTwoDigits(m) + "-" + DateUtil.padToTwoDigits(d);
					pointUses.addElement(puse);
				}
				points.setPointsLevel(in.readShort());
			}
			ok = true;
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		return ok;
	}
}
