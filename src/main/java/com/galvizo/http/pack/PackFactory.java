/*
 * Maps a request parameter to the packet class that builds and parses it. The parameter's class is
 * checked first and its data type second, so the same type number can lead to different packets.
 * Goods parameters use their own table. Login parameters copy the account and password into the
 * shared user info before a LoginPackage is made. Other parameters use a general table in which
 * type 1305 is split by class, and a null parameter or an unmatched type yields null.
 */
package com.galvizo.http.pack;

import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.YMLoginDataParam;
import com.galvizo.http.pack.param.YMMemoInfoParam;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.http.pack.quote.GoodsBargainPackage;
import com.galvizo.http.pack.quote.GoodsDPTJPackage;
import com.galvizo.http.pack.quote.GoodsDataPackage;
import com.galvizo.http.pack.quote.GoodsFinancialPackage;
import com.galvizo.http.pack.quote.GoodsInfoTextPackage;
import com.galvizo.http.pack.quote.GoodsInfoTitlePackage;
import com.galvizo.http.pack.quote.GoodsMinutePackage;
import com.galvizo.http.pack.quote.GoodsOrderCountPack;
import com.galvizo.http.pack.quote.GoodsPicHisPackage;
import com.galvizo.http.pack.quote.GoodsQuote10Package;
import com.galvizo.http.pack.quote.GoodsTipPackage;
import com.galvizo.http.pack.quote.GridBigAmtPackage;
import com.galvizo.http.pack.quote.GridDataPack;
import com.galvizo.http.pack.quote.GridMinutePackage;
import com.galvizo.http.pack.quote.ReadZxgPackage;
import com.galvizo.http.pack.quote.SyntheticDataPackage;
import com.galvizo.http.pack.quote.UpdateZxgPackage;
import com.galvizo.http.pack.quote.CapitalDataPackage;

/**
 * http包工厂。
 */
public final class PackFactory {
    private PackFactory() {
    }

    /**
     * The instance is created when the class loads, but create is static and does not use it.
     */
    private static PackFactory instance = new PackFactory();
    
    public static PackFactory getInstance() {
        return instance;
    }
    
	public static DataPackage create(YMDataParam dataParam)
	{
		// This branch is tested first, so a goods parameter never reaches the login or general
		// tables, even when its type also appears there.
		if (dataParam instanceof YMGoodsDataParam)
		{
			YMGoodsDataParam pack = (YMGoodsDataParam)dataParam;
			DataPackage dp = null;
			switch(dataParam.getDataType())
			{
			case 909:
			{
				dp =  new GoodsInfoTitlePackage(pack);
			}
			break;
			case 1005:
			{
				dp =  new GoodsInfoTextPackage(pack);
			}
			break;
			case 809:
			{
				dp =  new GoodsTipPackage(pack);
			}
			break;

			// Both type numbers produce the same packet class, which has to handle either type.
			case 21107:
			case 21111:
			{
				dp = new GoodsDataPackage(pack);
			}
			break;

			case 21217:
			{
				dp = new GoodsPicHisPackage(pack);
			}
			break;
			case 25101:
			{
				dp = new GridMinutePackage(pack);
			}
			break;
			case 21315:
			{
				dp = new GoodsMinutePackage(pack);
			}
			break;

			case 21505:
			{
				dp = new GoodsBargainPackage(pack);
			}
			break;
			case 21601:
			{
				dp = new GoodsFinancialPackage(pack);
			}
			break;
			case 21703:
			{
				dp = new GoodsDPTJPackage(pack);
			}
			break;
			case 21803:
			{
				dp = new GoodsQuote10Package(pack);
			}
			break;
			case 21901:
			{
				dp = new GoodsOrderCountPack(pack);
			}
			break;
			}
			// A goods parameter whose type is not in this table returns null.
			return dp;
		}
		else if (dataParam instanceof YMLoginDataParam)
		{
			YMLoginDataParam pack = (YMLoginDataParam)dataParam;
			// 设置登录用户信息
			CUserInfo ui = DataManager.getInstance().getUserInfo();
			// The credentials are stored before the packet exists, so its writeData can read them
			// from the shared user info.
			ui.userName = pack.account;
			ui.password = pack.password;
			return new LoginPackage(dataParam);
		}
		
		else if (dataParam != null)
		{
			// 非 YMMemoInfoParam 的1305走登录报文
			if (1305 == dataParam.getDataType() && !(dataParam instanceof YMMemoInfoParam))
			{
				return new LoginPackage2(dataParam);
			}
			
			// A YMMemoInfoParam with type 1305 skips the login branch above and gets a
			// MemoInfoPackage here, while any other 1305 parameter has already returned a
			// LoginPackage2.
			switch (dataParam.getDataType())
			{
			case 1305:
			case 1101:
			case 9901:
			case 201:
			case 3301:
			case 24001:
				return new MemoInfoPackage(dataParam);

			case 1903:
				return new SuggestFriendsPackage(dataParam);

			case 2101:
				return new ChangeAwardPackage(dataParam);

			case 2003:
				return new UserPointsPackage(dataParam);

			case 1205:
				return new YearCardPackage(dataParam);

			case 2803:
				return new ChangePwdPackage(dataParam);

			case 3007:
				return new UpdateZxgPackage(dataParam);

			case 2907:
				return new ReadZxgPackage(dataParam);

			case 3203:
				return new GridBigAmtPackage(dataParam);

			case 21425:
			case 22009:
				return new GridDataPack(dataParam);

			case 25201:
				return new SyntheticDataPackage(dataParam);

			case 2703:
			case 2505:
			case 2405:
			case 2605:
				return new BrokerListPackage(dataParam);

			case 25301:
				return new CapitalDataPackage(dataParam);	
			}
		}
		// Reached for a null parameter or for a type that neither table lists.
		return null;
	}
}
