/*
 * Sends a grid (column or code list) request built from a YMGridDataParam, then decodes the
 * bit-packed reply into shared CGoods objects from DataManager. The same param object also
 * receives results: trade state, record total, page size, the extra code list and the received
 * codes. The pack id selects which fields exist on both the write and read side, with thresholds
 * at 21411, 21413, 21415, 21417, 21419, 21423 and 21425, and with 22009 using its own shorter
 * layout. Writing and reading must follow the same thresholds as the peer, or every later bit is
 * misaligned.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.DataUtils;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.quote.CGoods;
import com.galvizo.http.data.quote.DateUtil;
import com.galvizo.http.data.quote.StockMarketType;
import com.galvizo.http.pack.DataPackage;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.quote.YMGridDataParam;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 栏目/指定代码 数据包 */
public final class GridDataPack extends DataPackage {

  /**
   * Record total decoded by the last readData; it is also shown by toString.
   */
  public int total = 0;

  /**
   * Upper bound on goods decoded per reply; larger counts are cut to this value.
   */
  private static byte maxGoods = 100;

  /**
   * Left null when the constructor's param is not a YMGridDataParam. writeData then throws, and
   * readData returns false through its catch once it touches the param.
   */
  private YMGridDataParam gridParam = null;

  /**
   * Codes of the goods received in the last reply, in wire order, replaced on each decode.
   */
  private int[] goodsCodes;

  /** 构造函数 */
  public GridDataPack(YMDataParam param) {
    super(param);

    if (param instanceof YMGridDataParam) {
      gridParam = (YMGridDataParam) param;
    }
  }

  /**
   * Linear scan that returns the first entry with a matching key, or null when none matches or the
   * array is null.
   */
  private static GridIndexEntry findEntry(GridIndexEntry[] entries, int key) {
    for (int i = 0; entries != null && i < entries.length; i++) {
      if (entries[i].key == key) {
        return entries[i];
      }
    }
    return null;
  }

  @Override
  public final void writeData(PacketOutputStream stream) {
    try {
      // Thrown inside the try block, so it reaches the caller wrapped again by the catch below.
      if (gridParam == null) {
        throw new RuntimeException("YMGridPackage param is invalide.");
      }
      stream.writeInt(gridParam.getSortIndex());
      // The order of the writes is the wire layout; each pack id guard must match the one the
      // reader expects.
      if (this.getPackId() >= 21423) {
        stream.writeByte(gridParam.isReversed() ? 1 : 0); // 是否反向栏目
        stream.writeByte(gridParam.isPaged() ? 1 : 0); // 是否分页
        stream.writeInt(gridParam.getTotal()); // 总数量
      }
      // The ready byte is sent from 21419 on, except for 22009. readData later checks isReady to
      // decide whether an extra block follows.
      if (22009 != this.getPackId() && this.getPackId() >= 21419) {
        if (gridParam.isReady()) {
          stream.writeByte(1);
        } else {
          stream.writeByte(0);
        }
      }

      byte gridGourp = gridParam.getGroup();
      stream.writeByte(gridGourp);
      // A negative group id means a custom group, identified by the name string that follows.
      if (gridGourp < 0) {
        stream.writeString(gridParam.getGroupName());
      }
      stream.writeByte(gridParam.getMode());
      if (this.getPackId() >= 21425) {
        stream.writeByte(gridParam.getKind());
        stream.writeInt(gridParam.getPosition());
      }
      stream.writeByte(gridParam.getDirection());
      stream.writeByte(gridParam.getCount());

      stream.writeShort(gridParam.getOffset());
      int[] valueList = gridParam.getValues();
      // The value count goes out as a short, followed by that many ints; a null list is sent as
      // zero values.
      short size = (short) (valueList != null ? valueList.length : 0);
      stream.writeShort(size);
      for (short i = 0; i < size; i++) {
        stream.writeInt(valueList[i]);
      }
      byte mark = gridParam.getMark();
      stream.writeByte(mark);
      // Writes mark zero ints after the mark byte, so the byte announces how many ints follow.
      for (int i = 0; i < mark; i++) {
        stream.writeInt(0);
      }
    } catch (Exception err) {
      // Write failures are rethrown unchecked, unlike readData, which reports failure as false.
      throw new RuntimeException(err);
    }
  }

  @Override
  public final synchronized boolean readData(PacketInputStream dataStream) {
    try {
      // Bit 0x02 marks trading hours and bit 0x01 marks that grid data follows. Without 0x01
      // nothing more is decoded and true is returned.
      byte flag = dataStream.readByte();

      boolean isTradeTime = (flag & 0x02) != 0; // 是否交易时间
      int time = 0;
      if (isTradeTime) {
        try {
          Date date = new Date();
          // The local time becomes an HHmmss integer, for example 14:30:05 gives 143005. getDay
          // returns 6 for Saturday and 0 for Sunday, which force 0, and any parse error also
          // leaves 0.
          SimpleDateFormat format = new SimpleDateFormat("HHmmss");
          String dateString = format.format(date);
          // 周六、周日不计时间
          time = (date.getDay() == 6 || date.getDay() == 0) ? 0 : Integer.parseInt(dateString);
        } catch (Exception err) {}
      }

      // 说明：栏目列表数据
      if ((flag & 0x01) != 0) {
        BitDecoder decoder = new BitDecoder(dataStream);
        if (22009 != this.getPackId()) {
          int extraSize = 0;
          if (this.getPackId() >= 21419) {
            extraSize = decoder.readBits(32, true); // 额外实现需要组装的大小
          }
          // The extra block is decoded only when the request announced ready; otherwise extraSize
          // is read but no extra data is consumed.
          if (this.getPackId() >= 21419 && extraSize > 0 &&
              gridParam.isReady()) {
            // 说明：额外实现数据
            int[] extraValues = new int[extraSize];
            // First comes a table of groupSize entries, each with an 8-bit key and a 16-bit
            // prefix. Then two bit widths, then extraSize pairs packed at those widths. Each value
            // is the table prefix times 10000 plus the packed suffix, so prefix 60 with suffix
            // 1234 gives 601234. Unknown keys give 0.
            int groupSize = decoder.readBits(8, true); // 分组个数
            GridIndexEntry[] entries = new GridIndexEntry[groupSize];
            for (int i = 0; i < groupSize; i++) {
              int key = decoder.readBits(8, true);
              int prefix = decoder.readBits(16, true);
              entries[i] = new GridIndexEntry(this, key, prefix);
            }
            int keyBit = decoder.readBits(8, true);
            int prefixBit = decoder.readBits(8, true);
            for (int i = 0; i < extraSize; i++) {
              int key = decoder.readBits(keyBit, true);
              int prefix = decoder.readBits(prefixBit, true);
              GridIndexEntry entry = GridDataPack.findEntry(entries, key);
              if (entry != null) {
                extraValues[i] = (entry.prefix * 10000) + prefix;
              } else {
                extraValues[i] = 0;
              }
            }
            // 说明：写入到参数列表
            gridParam.setExtra(extraValues);
          }
        }

        // 说明：数据
        byte dataType = (byte) decoder.readBits(
            22009 == this.getPackId() ? 2 : 4, true);
        // This 18-bit state is stored on the param and copied into every decoded goods item's
        // timeCode.
        int chinaKindState = decoder.readBits(18, true);
        gridParam.setTradeState(chinaKindState);

        total = decoder.decodeInt(BitDecoder.COUNT, null, false); // 总记录数量
        gridParam.setRecordTotal(total); // 赋值总记录数量

        // 说明：当offset大于或者等于total的时候重设offset
        short offset = gridParam.getOffset();
        // An offset past the end is moved to the first row of the last page, and false is returned
        // without decoding any goods. With total 45 and count 20, index is 44/20 = 2, so the new
        // offset is 40.
        if (total > 0 && offset >= total) {
          int count = gridParam.getCount();
          int index = (total - 1) / count; // 总区域数量
          short reOffset = (short) (count * index); // 重设offset
          gridParam.setOffset(reOffset);
          return false;
        }
        // 系统最大支持100个商品
        byte codeSize = (byte) decoder.decodeInt(BitDecoder.COUNT, null, false); // 本次收到的商品数量
        if (codeSize > maxGoods) {
          codeSize = maxGoods;
        }
        gridParam.setPageSize(codeSize);

        int[] extraValues = gridParam.getExtra();
        DataManager dataManager = DataManager.getInstance();
        goodsCodes = new int[codeSize];
        for (int i = 0; i < codeSize; i++) {
          int goodsCode = decoder.readBits(32, true);
          CGoods goodsData = dataManager.getGoods(goodsCode);
          // From 21423 on, each goods item starts with a validity bit and then a bit for linked
          // codes. Each linked entry has its own validity bit, a precision bit (multiplier 1 or
          // 10), a 32-bit code, price and close, and a name only for paged requests. Invalid
          // entries leave 0 in their slot of rawData.
          if (this.getPackId() >= 21423 && decoder.readBits(1, true) == 1) { // 有效性
            if (decoder.readBits(1, true) == 1) { // 是否有关联代码
              int extraCodeSize = decoder.readBits(8, true); // 额外关联代码个数
              if (extraCodeSize > 0) {
                int[] extraCodes = new int[extraCodeSize];
                for (int j = 0; j < extraCodeSize; j++) {
                  // 有效性
                  if (decoder.readBits(1, true) == 1) {
                    int temp = 1;
                    if (decoder.readBits(1, true) != 0) { // 关联报价精度
                      temp = 10;
                    }
                    extraCodes[j] = decoder.readBits(32, true); // 关联代码
                    CGoods extraGoods = dataManager.getGoods(extraCodes[j]);
                    extraGoods.price = temp * decoder.readBits(32, true);
                    extraGoods.close = temp * decoder.readBits(32, true);
                    if (gridParam.isPaged()) {
                      int nameLength = decoder.decodeInt(BitDecoder.LENGTH, null, false); // 代码名称长度
                      char[] chars = new char[nameLength];
                      for (int k = 0; k < nameLength; k++) {
                        chars[k] = (char) decoder.readBits(16, true);
                      }
                      extraGoods.name = new String(chars);
                    }
                  }
                }
                goodsData.rawData = extraCodes;
              }
            }
          }
          // 设置额外保存的数据
          if (!gridParam.isGroupTwelve() && extraValues != null && extraValues.length > 0 &&
              extraValues.length > gridParam.getOffset() + i &&
              goodsCode != extraValues[gridParam.getOffset() + i]) {
            extraValues[gridParam.getOffset() + i] = goodsCode;
          }

          this.goodsCodes[i] = goodsCode;
          // During trading hours, futures codes are checked against the time minus 1500, for
          // example 93000 becomes 91500, clamped at 0. A time of 0 (weekend or parse failure)
          // counts as trading. Codes that are neither futures nor stock/fund always get flag 16,
          // and outside trading hours it is cleared.
          if (isTradeTime == true) { // 交易时间
            boolean isTradeCode = true;
            if (DateUtil.isFuturesCode(goodsCode) || DateUtil.isStockOrFundCode(goodsCode)) {
              int tempTime = 0;
              if (DateUtil.isFuturesCode(goodsCode)) { // 期货
                tempTime = time - 1500;
              } else {
                tempTime = time;
              }

              if (tempTime < 0) {
                tempTime = 0;
              }
              isTradeCode = (tempTime != 0 ? !DataUtils.isOutOfTradeTimeForCode(tempTime, goodsCode,
                  (short) gridParam.getGroup()) : true);
            }
            if (isTradeCode) {
              goodsData.setFlag((short) 16);
            } else {
              goodsData.clearFlag((short) 16);
            }
          } else { // 非交易时间,删除接收状态标记
            goodsData.clearFlag((short) 16);
          }
          // The paused bit exists from 21419 and the fast-trade bit from 21415 for fund groups,
          // neither for 22009. Reading them out of order would shift the fields that follow.
          if (22009 != this.getPackId()) {
            if (this.getPackId() >= 21419) {
              goodsData.paused = (byte) decoder.readBits(1, true) != 0;
            }
            if (this.getPackId() >= 21415 &&
                StockMarketType.isFundType((short) gridParam.getGroup())) {
              goodsData.fastTrade = (byte) decoder.readBits(1, true) != 0; // 是否快速成交标识
            }
          }

          // 供客户端点亮标记暂停表达式解析时间
          goodsData.timestamp = decoder.decodeXInt32(BitDecoder.LONG_VALUE, null).toLong();
          // 说明：设置数据
          goodsData.timeCode = chinaKindState; // 最后交易日标识

          // Groups of category eighteen carry an extra 16-bit sub type before the precision bit.
          if (StockMarketType.isCategoryEighteen((short) gridParam.getGroup())) {
            goodsData.subType = (short) decoder.readBits(16, true);
          }
          // Price precision is 1 or 10. Decoded prices below are scaled by it, and the year high
          // and low are divided by it.
          byte dataFlag = (byte) decoder.readBits(1, true); // 价格精度标识
          if (dataFlag == 0) {
            goodsData.precision = 1;
          } else {
            goodsData.precision = 10;
          }
          // When the name bit is set, the payload carries the close price, a previous close for
          // types 0 and 1, the name, and from 21413 (not 22009) a short name. Otherwise these
          // fields keep their earlier values.
          dataFlag = (byte) decoder.readBits(1, true); // 是否名称
          if (dataFlag != 0) {
            int price = decoder.decodeInt(BitDecoder.UNIT_PRICE, null, false);
            goodsData.close = price;
            if (DateUtil.isStockOrFundCode(goodsData.code)) {
              goodsData.extraLong = price;
            }
            // Close over precision is the reference that previous-close decoding is relative to;
            // for example close 12340 with precision 10 gives 1234.
            int precision = goodsData.close / goodsData.precision; // 精度
            if ((dataType == 1) || (dataType == 0)) {
              goodsData.prevClose = decoder.decodeInt(BitDecoder.PRICE, new Integer(precision), false) * goodsData.precision; // 合约单位
            }
            int strLen = decoder.decodeInt(BitDecoder.LENGTH, null, false); // 名称长度
            char[] name = new char[strLen];
            for (int j = 0; j < strLen; j++) {
              name[j] = (char) decoder.readBits(16, true);
            }
            goodsData.name = new String(name);
            if (22009 != this.getPackId() &&
                this.getPackId() >= 21413) {
              strLen = decoder.decodeInt(BitDecoder.LENGTH, null, false);
              char[] tc_name = new char[strLen];
              for (int j = 0; j < strLen; j++) {
                tc_name[j] = (char) decoder.readBits(16, true);
              }
              goodsData.shortName = new String(tc_name);
            }
          }
          // Recomputed because the block above may have replaced close; it is the reference price
          // for the branches below.
          int precision = goodsData.close / goodsData.precision; // 精度
          if (22009 != this.getPackId()) {
            // Type 1 carries price, volume, change, and depending on the pack id an update time,
            // the year and day/month extremes, and the history position differences.
            if (dataType == 1) {
              goodsData.price = decoder.decodeInt(BitDecoder.PRICE, new Integer(precision), false) *
                                goodsData.precision;
              goodsData.volume = decoder.decodeXInt32(BitDecoder.VOLUME, null); // 成交量
              goodsData.change = decoder.decodeInt(BitDecoder.VOLUME, null, false); // 涨跌
              if (this.getPackId() >= 21415) {
                goodsData.updateTime = decoder.decodeXInt32(BitDecoder.VALUE, null); // 更新时间
              }
              if (this.getPackId() >= 21419) { // 额外助记符的突破情况
                goodsData.yearHigh = decoder.decodeXInt32(BitDecoder.VALUE, null).toLong() / goodsData.precision; // 年内最高
                goodsData.yearLow = decoder.decodeXInt32(BitDecoder.VALUE, null).toLong() / goodsData.precision; // 年内最低
                goodsData.dayHighDays = (int) decoder.decodeXInt32(BitDecoder.DAYS, null).toLong(); // 日最高距离当前价的天数
                goodsData.dayLowDays = (int) decoder.decodeXInt32(BitDecoder.DAYS, null).toLong(); // 日最低距离当前价的天数
                goodsData.monthHighDays = (int) decoder.decodeXInt32(BitDecoder.DAYS, null).toLong(); // 月最高距离当前价的天数
                goodsData.monthLowDays = (int) decoder.decodeXInt32(BitDecoder.WIDE_DAYS, null).toLong(); // 月最低距离当前价的天数
              }
              // 自定义数据标记 添加盘手历史仓差和金额仓差标识
              if (this.getPackId() >= 21425) {
                int extraFlag = (byte) decoder.readBits(1, true);
                if (extraFlag > 0) {
                  goodsData.historyAmountPositionDiff = decoder.decodeInt(BitDecoder.COUNT, Integer.valueOf(0), false); // 历史金额仓差的绝对变化值
                  goodsData.historyPositionDiff = decoder.decodeInt(BitDecoder.COUNT, Integer.valueOf(0), false); // 历史仓差的绝对变化值
                }
              }
            } else if (dataType == 3) {
              int referencePrice = decoder.decodeInt(BitDecoder.PRICE, new Integer(precision), false);
              goodsData.price = decoder.decodeInt(BitDecoder.PRICE_DIFF, new Integer(referencePrice), false) *
                                goodsData.precision;
              goodsData.avgPrice = referencePrice * goodsData.precision;
              goodsData.riseRate = decoder.decodeXInt32(BitDecoder.CHANGE, null); // 涨幅
              goodsData.amount = decoder.decodeXInt32(BitDecoder.VALUE, null); // 总额
              goodsData.threeMonthRise = decoder.decodeInt(BitDecoder.PERCENT, null, false); // 近3月
              goodsData.sixMonthRise = decoder.decodeInt(BitDecoder.PERCENT, null, false); // 近6月
              goodsData.oneYearRise = decoder.decodeInt(BitDecoder.PERCENT, null, false); // 近1年

              goodsData.periodHigh = decoder.decodeInt(BitDecoder.PERCENT, null, false); // 内最高
              goodsData.periodLow = decoder.decodeInt(BitDecoder.PERCENT, null, false); // 内最低

              goodsData.extraLong = decoder.decodeInt(BitDecoder.CHANGE, null, false);

              goodsData.extendedRise = decoder.decodeInt(BitDecoder.CHANGE, null, false); // 扩展涨幅

            } else if (dataType == 4) {
              goodsData.price = decoder.decodeInt(BitDecoder.PRICE, new Integer(precision), false) *
                                goodsData.precision;
              goodsData.extraAttribute = decoder.readBits(32, true);
              goodsData.prices[15] = decoder.readBits(32, true); // 热启动卖六价
              goodsData.prices[14] = decoder.readBits(32, true); // 热启动卖五价
              goodsData.prices[13] = decoder.readBits(32, true); // 热启动卖四价
              goodsData.prices[12] = decoder.readBits(32, true); // 热启动卖三价
              goodsData.prices[11] = decoder.readBits(32, true); // 热启动卖二价
            } else {
              int referencePrice = decoder.decodeInt(BitDecoder.PRICE, new Integer(precision), false);
              goodsData.price = decoder.decodeInt(BitDecoder.PRICE_DIFF, new Integer(referencePrice), false) *
                                goodsData.precision;
              goodsData.avgPrice = referencePrice * goodsData.precision;
              goodsData.riseRate = decoder.decodeXInt32(BitDecoder.CHANGE, null); // 涨幅
              goodsData.amount = decoder.decodeXInt32(BitDecoder.VALUE, null); // 总额
              goodsData.rank = decoder.decodeXInt32(BitDecoder.RATIO, null); // 日委比
              goodsData.volume = decoder.decodeXInt32(BitDecoder.VOLUME, null); // 成交总量
              goodsData.cached91 = decoder.decodeInt(BitDecoder.RATE, null, false); // 换手率
              if (dataType == 0) {
                goodsData.change = decoder.decodeInt(BitDecoder.VOLUME, null, false); // 日涨跌
              }
              if (this.getPackId() >= 21411) {
                goodsData.productAttribute = decoder.readBits(32, true);
                int preClose = decoder.decodeInt(BitDecoder.PRICE, new Integer(precision), false);
                // Close is overwritten with the decoded previous close. The next price field is
                // decoded relative to the raw previous close, before scaling.
                goodsData.close = goodsData.precision * preClose; // 昨收
                goodsData.v16 = decoder.decodeInt(BitDecoder.PRICE, new Integer(preClose), false) *
                                      goodsData.precision; // 昨结
                goodsData.open = decoder.decodeInt(BitDecoder.PRICE, new Integer(precision), false) * goodsData.precision;
                DebugLog.log();
                goodsData.updateTime = decoder.decodeXInt32(BitDecoder.VALUE, null); // 更新时间
                goodsData.v12 = decoder.decodeXInt32(BitDecoder.CHANGE, null).toLong(); // 持仓增加量
                goodsData.priceChange = decoder.decodeXInt32(BitDecoder.CHANGE, null); // 价格变化量
                // 叫卖叫买信息
                int askPrice = goodsData.prices[10] = decoder.decodeInt(BitDecoder.PRICE, null, false);
                XInt32 askVolume = goodsData.volumes[10] = decoder.decodeXInt32(BitDecoder.CHANGE, null);
                goodsData.prices[9] = decoder.decodeInt(BitDecoder.PRICE, new Integer(askPrice), false);
                XInt32 bidVolume = goodsData.volumes[9] = decoder.decodeXInt32(BitDecoder.CHANGE, askVolume);
                goodsData.amountChange = decoder.decodeXInt32(BitDecoder.LONG_VALUE, bidVolume); // 金额涨跌
                int strLen = decoder.decodeInt(BitDecoder.LENGTH, null, false); // 名称长度
                char[] name = new char[strLen];
                for (int j = 0; j < strLen; j++) {
                  name[j] = (char) decoder.readBits(16, true);
                }
                goodsData.remark = new String(name);

                // 自定义数据标记 添加品种金额仓差值 和 金额仓差比率
                if (this.getPackId() >= 21415) {
                  goodsData.amountPositionDiff = decoder.decodeXInt32(BitDecoder.PRICE_DIFF, null); // 品种盘口金额仓差值
                  goodsData.amountPositionRate = decoder.decodeXInt32(BitDecoder.VALUE, null); // 品种盘口金额仓差率
                  goodsData.positionPushed = decoder.readBits(1, true) != 0; // 盘口是否已取得推送新仓差数据
                }

                // 自定义数据标记 添加突破情况 额外助记符的推送
                if (this.getPackId() >= 21417) {
                  goodsData.yearHigh = decoder.decodeXInt32(BitDecoder.VALUE, null).toLong() / goodsData.precision; // 年内最高
                  goodsData.yearLow = decoder.decodeXInt32(BitDecoder.VALUE, null).toLong() / goodsData.precision; // 年内最低
                  goodsData.dayHighDays = (int) decoder.decodeXInt32(BitDecoder.DAYS, null).toLong(); // 日最高距离当前价的天数
                  goodsData.dayLowDays = (int) decoder.decodeXInt32(BitDecoder.DAYS, null).toLong(); // 日最低距离当前价的天数
                  goodsData.monthHighDays = (int) decoder.decodeXInt32(BitDecoder.DAYS, null).toLong(); // 月最高距离当前价的天数
                  goodsData.monthLowDays = (int) decoder.decodeXInt32(BitDecoder.WIDE_DAYS, null).toLong(); // 月最低距离当前价的天数
                }

                // 自定义数据标记 添加盘手历史仓差和金额仓差标识
                if (this.getPackId() >= 21425) {
                  int extraFlag = (byte) decoder.readBits(1, true);
                  if (extraFlag > 0) {
                    goodsData.historyAmountPositionDiff = decoder.decodeInt(BitDecoder.COUNT, Integer.valueOf(0), false); // 历史金额仓差的绝对变化值
                    goodsData.historyPositionDiff = decoder.decodeInt(BitDecoder.COUNT, Integer.valueOf(0), false); // 历史仓差的绝对变化值
                  }
                }
              }
            }
          } else if (22009 == this.getPackId()) { // 指数
            int referencePrice = decoder.decodeInt(BitDecoder.PRICE, new Integer(precision), false);
            goodsData.price = decoder.decodeInt(BitDecoder.PRICE_DIFF, new Integer(referencePrice), false) * goodsData.precision;
            goodsData.avgPrice = referencePrice * goodsData.precision;
            goodsData.change = decoder.decodeInt(BitDecoder.VOLUME, null, false); // 涨跌
            goodsData.yearHigh = decoder.decodeXInt32(BitDecoder.VALUE, null).toLong() / goodsData.precision; // 年内最高
            goodsData.yearLow = decoder.decodeXInt32(BitDecoder.VALUE, null).toLong() / goodsData.precision; // 年内最低
            goodsData.dayHighDays = (int) decoder.decodeXInt32(BitDecoder.DAYS, null).toLong(); // 日最高距离当前价的天数
            goodsData.dayLowDays = (int) decoder.decodeXInt32(BitDecoder.DAYS, null).toLong(); // 日最低距离当前价的天数
            goodsData.monthHighDays = (int) decoder.decodeXInt32(BitDecoder.DAYS, null).toLong(); // 月最高距离当前价的天数
            goodsData.monthLowDays = (int) decoder.decodeXInt32(BitDecoder.WIDE_DAYS, null).toLong(); // 月最低距离当前价的天数
          }
        }
        // Received codes are stored as the param's secondary list. The default type takes them as
        // the extra list when they outnumber the current extra list, and group twelve takes a copy
        // when the count equals the requested values.
        this.gridParam.setSecondary(goodsCodes);
        if (gridParam.isTypeDefault()) {
          int valueLength = gridParam.getExtraLength();
          if (goodsCodes.length > valueLength) {
            gridParam.setExtra(goodsCodes);
          }
        }
        if (gridParam.isGroupTwelve() &&
            gridParam.getValues().length == goodsCodes.length) {
          int[] temp = new int[goodsCodes.length];
          System.arraycopy(goodsCodes, 0, temp, 0, temp.length);
          gridParam.setExtra(temp);
        }
      }
    } catch (Exception err) {
      // Any decoding error returns false. Goods objects already updated keep their new values, and
      // the param may be partly updated.
      err.printStackTrace();
      return false;
    }

    return true;
  }

  @Override
  public final String toString() {
    DataManager dataManager = DataManager.getInstance();
    StringBuffer message = new StringBuffer();
    int[] goodsCodes = this.goodsCodes != null ? this.goodsCodes : new int[0];
    message.append("[ total : ");
    message.append(total);
    message.append(",");
    message.append(" receive length : ");
    message.append(goodsCodes.length);
    message.append(" receive data : { ");
    for (int i = 0; i < goodsCodes.length; i++) {
      message.append(dataManager.getGoods(goodsCodes[i]).toString());
      if (i != goodsCodes.length - 1) {
        message.append("\n");
      }
    }
    message.append("} ]");
    return message.toString();
  }
}
