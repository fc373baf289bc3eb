package com.galvizo.http.pack.quote;

import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.pack.DataPackage;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;

/**
 * 从DataPackage继承，所有与商品相关的数据包都从本类继承，本类中添加了与商品相关的通用数据成员和函数成员.
 */
public class GoodsPackage extends DataPackage {
	/**
	 * 商品编号。
	 */
	private int goodsId = 0;

	/**
	 * 所引用的具体商品内容。
	 */
	public CGoods goods = null;

	/**
	 * The no-arg form leaves goods null and goodsId 0.
	 */
	public GoodsPackage() {
	}

	/**
	 * 构造函数。
	 * 
	 * @param packIdIn
	 *            数据包编号。
	 * @param idIn
	 *            所要查看的商品编号。
	 */
	private GoodsPackage(int packIdIn, int idIn) {
		this.packId = packIdIn;
		goodsId = idIn;
		// from table in manager
		goods = DataManager.getInstance().getGoods(goodsId);
	}

	/**
	 * 构造函数。
	 * 
	 * @param param
	 *            数据请求的抽象类。
	 */
	public GoodsPackage(YMGoodsDataParam param) {
		// Argument order matters: getDataType becomes packId, and getGoodsType becomes the goods
		// id looked up in DataManager.
		this(param.getDataType(), param.getGoodsType());
	}
}
