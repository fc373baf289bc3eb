/*
 * Builds the request for one goods item's minute trend and merges the server's reply into that
 * item's stored minute data. writeData sends the local data version, user role, goods code,
 * current high, low, volume and amount, and the number of points already held. readData reads the
 * reply's goods code and version and drops the copied local points when the version differs. When
 * the code matches, it bit-decodes header fields and delta-coded points into that copy, merges
 * them by equality, publishes the list, and trims trailing points later than the newest time
 * received. The shared parameter's minuteIndex and minuteCount carry state from one reply into the
 * next request.
 */
package com.galvizo.http.pack.quote;

import com.galvizo.http.BitEncode.BitDecoder;
import com.galvizo.http.BitEncode.XInt32;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.quote.CGoodsInfo;
import com.galvizo.http.data.quote.CGoodsMinute;
import com.galvizo.http.data.quote.CGoodsMinuteData;
import com.galvizo.http.data.quote.DateUtil;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.PacketInputStream;
import com.galvizo.http.pack.PacketOutputStream;
import com.galvizo.http.pack.param.quote.YMGoodsDataParam;
import com.galvizo.http.pack.param.quote.YMGoodsMinuteParam;

import java.util.Vector;

/**
 * 数字简版走势图
 * <p>
 * 数字简版走势图包
 */
public class GoodsMinutePackage extends GoodsPackage
{
    private static final String TAG = GoodsMinutePackage.class.getSimpleName();
    /**
     * 走势图数据
     */
    CGoodsMinuteData minuteData = null;

    /**
     * 走势图参数
     */
    private YMGoodsMinuteParam minuteParam = null;

    /**
     * 构造函数
     */
    public GoodsMinutePackage()
    {
        // minuteParam stays null on this path, and both writeData and readData dereference it.
        initData();
    }

    /**
     * 构造函数
     *
     * @param param
     */
    public GoodsMinutePackage(YMGoodsDataParam param)
    {
        super(param);
        DebugLog.debug();

        // Only a YMGoodsMinuteParam is accepted, because its minuteIndex and minuteCount are read
        // and written later; any other subtype, or null, reaches the throw.
        if (param instanceof YMGoodsMinuteParam)
        {
            minuteParam = (YMGoodsMinuteParam) param;
        }
        else
        {
            throw new RuntimeException(" YMPicCurPackage creator param is invalidate.");
        }

        // initData dereferences goods, so goods must be set by the time the superclass constructor
        // returns.
        initData();
    }

    /**
     * 初始化本地数据
     */
    private void initData()
    {
        // 走势图数据
        minuteData = goods.getMinuteData();

        // 走势图数据尚未准备好..避免读取数据中绘图崩溃
        minuteData.ready = false;
    }

    /**
     * 获取该包的包头 ID
     *
     * @return 包头ID
     */
    @Override
    public final short getPackId()
    {
        // Fixed identifier, the same for every instance of this packet.
        return 0x5343;
    }

    /**
     * 打包数据
     *
     * @param output 数据输出流
     */
    @Override
    public final void writeData(PacketOutputStream output)
    {
        // 用户信息
        CUserInfo userInfo = DataManager.getInstance().getUserInfo();
        // 走势图数据
        CGoodsMinuteData goodsMinuteData = goods.getMinuteData();
        // 数据
        Vector<CGoodsMinute> minutes = goodsMinuteData.minutes;

        // Field order and widths here form the request layout, so reordering them changes what is
        // sent. Any exception is printed and swallowed, leaving whatever was already written in
        // the output.
        try
        {
            // 版本号
            output.writeInt(goodsMinuteData.count);

            // 用户权限
            output.writeInt(userInfo.userRole);

            // 商品代码
            output.writeInt(goods.code);

            // A positive close asks with minuteIndex 0 and otherwise 1; for example, close 0 sends
            // 1. The result is stored back into minuteParam, overriding any value readData left
            // there.
            if (goods.close > 0)
            {
                minuteParam.minuteIndex = 0;
            }
            else
            {
                minuteParam.minuteIndex = 1;
            }

            output.writeByte(minuteParam.minuteIndex);

            // minuteCount is 0 or 1 as set from the 0x10 bit of the last reply, or the parameter's
            // prior value before any reply.
            output.writeByte(minuteParam.minuteCount);

            // 高价
            output.writeInt(goods.high);

            // 低价
            output.writeInt(goods.low);

            // Volume and amount are sent as the raw bits of their XInt32 values, not as converted
            // numbers.
            output.writeInt(goods.volume.getBits());

            output.writeInt(goods.amount.getBits());

            // lastAmount is narrowed to int by the cast.
            output.writeInt((int) goods.lastAmount);

            // 本地走势图点数
            output.writeShort((short) minutes.size());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 解包数据
     *
     * @param input 数据输入流
     * @return 是否是最后一包
     */
    @Override
    public final synchronized boolean readData(PacketInputStream input)
    {
        // Values that parsing may change before a decode error, restored if one occurs.
        int oldCount = minuteData.count;
        boolean oldExtraFlag = goods.firstExtraFlag;
        String oldExtraText = goods.extraText;
        int oldClose = goods.close;
        String oldName = goods.name;
        CGoodsInfo oldGoodsInfo = minuteData.goodsInfo;
        boolean oldReady = minuteData.ready;
        int oldPrecision = goods.precision;
        int oldHigh = goods.high;
        int oldLow = goods.low;
        // Only the references are kept; the catch puts these same objects back.
        XInt32 oldVolume = goods.volume;
        XInt32 oldAmount = goods.amount;
        int oldType = minuteData.type;

        // A decode error is logged. minuteData.minutes keeps its old list because it is only
        // replaced after parsing, and the version, goods fields and flags already read are restored.
        try
        {
            DebugLog.info();

            // 根据服务器应答判断实际商品代码
            int responseMarket = input.readInt();

            // 更新数据集合
            Vector<CGoodsMinute> updateMinutes = new Vector<CGoodsMinute>();
            // 先复制本地已有数据
            updateMinutes.addAll(minuteData.getMinutes());

            // 数据版本
            int version = input.readInt();
            // An equal version keeps the copied local points so the reply merges into them, and
            // any other value empties the copy first. Either way the new version is stored, and
            // the next writeData sends it.
            if (version != minuteData.count)
            {
                // 新版本,需要重新构造
                updateMinutes.removeAllElements();
            }
            minuteData.count = version;

            // 是否附带额外信息
            goods.firstExtraFlag = !(input.readByte() == 0);

            // The extra text is on the stream only when the flag byte is nonzero; otherwise
            // extraText keeps its previous value.
            if (goods.firstExtraFlag)
            {
                goods.extraText = input.readString();
            }

            // 应答的商品与当前商品一致
            if (responseMarket == goods.code)
            {
                // 数据标志
                byte graph = input.readByte();
                // updateLastTime collects the largest point time in this reply and stays 0 when no
                // point is decoded, which skips the trimming at the end.
                short updateLastTime = 0;
                // A zero flag byte carries no header, points or 0x10/0x02 bits, so only the
                // version and extra text change, and the copy is published as it stands.
                if (graph != 0)
                {
                    // Bit 0x04 gates the whole bit-coded block, both point sections included.
                    // Without it, only the 0x10 and 0x02 bits below are used.
                    if ((graph & 0x04) != 0)
                    {
                        // Bit 0x08 carries the close price and name as plain stream fields, ahead
                        // of the bit-coded part.
                        if ((graph & 0x08) != 0)
                        {
                            minuteParam.minuteIndex = 0;
                            // close must be read before the base is computed below. Once it
                            // arrives, the next request asks with minuteIndex 0.
                            goods.close = input.readInt();
                            goods.name = input.readString();
                        }

                        // 商品信息
                        if ((graph & 0x20) != 0)
                        {
                            // Both fields are read even when they are then ignored, which keeps
                            // the stream aligned. A new goodsInfo is built only when both are
                            // nonzero; otherwise the previous one stays.
                            int marketCode = input.readInt();
                            long serialNo = input.readLong();

                            if (goods != null && serialNo != 0 && marketCode != 0)
                            {
                                // 商品信息
                                this.minuteData.goodsInfo = new CGoodsInfo(goods.code, serialNo, marketCode, "", "");
                            }
                        }

                        // Bit 0x40 set marks the data ready and means the amount section is
                        // absent; clear means a second section follows the points.
                        if ((graph & 0x40) != 0)
                        {
                            this.minuteData.ready = true;
                        }
                        else
                        {
                            this.minuteData.ready = false;
                        }

                        // 价格比例因子
                        BitDecoder bit = new BitDecoder(input);
                        // From here on the stream is read as bits. Every readBits and decode call
                        // consumes bits, so their order must match the reply exactly.
                        byte no = (byte) bit.readBits(1, true);

                        // This one-bit factor, 1 or 10, applies only to decoding high and low; the
                        // 8-bit field read after them replaces it.
                        if (no == 0x00)
                        {
                            // 比例因子
                            goods.precision = 1;
                        }
                        else
                        {
                            // 比例因子
                            goods.precision = 10;
                        }

                        // 高低价的解码基准
                        int size = goods.close / goods.precision;

                        // Each of high, low and the volume/amount pair is preceded by a presence
                        // bit, and a 0 keeps the previous goods value. Example: close 25680 with
                        // factor 10 gives base 2568, and if decodeInt yields 2575, high becomes
                        // 25750.
                        no = (byte) bit.readBits(1, true);
                        if (no == 0x01)
                        {
                            goods.high = bit.decodeInt(BitDecoder.HIGH_LOW_PRICE, size, false);
                            goods.high = goods.high * goods.precision;
                            DebugLog.debug();
                        }

                        no = (byte) bit.readBits(1, true);
                        if (no == 0x01)
                        {
                            goods.low = bit.decodeInt(BitDecoder.HIGH_LOW_PRICE, size, false);
                            goods.low = goods.low * goods.precision;
                        }
                        no = (byte) bit.readBits(1, true);

                        if (no == 0x01)
                        {
                            // Both decodes take the current goods value as their second argument,
                            // and amount follows volume under the same presence bit.
                            goods.volume = bit.decodeXInt32(BitDecoder.TOTAL_VOLUME, goods.volume);
                            goods.amount = bit.decodeXInt32(BitDecoder.AMOUNT, goods.amount);
                        }

                        // 价格比例因子
                        goods.precision = bit.readBits(8, true);

                        // 本次走势图点数
                        int allCount = bit.decodeInt(BitDecoder.COUNT, null, false);

                        // 是否包含多空强弱数据
                        minuteData.type = (byte) bit.readBits(1, true);
                        DebugLog.info();

                        // These are running values for delta decoding: the last price, last
                        // average price and last strength. Each starts at 0 and carries from one
                        // point to the next.
                        int datHead = 0;
                        int datAvgHead = 0;
                        int strong = 0;

                        // tempTime holds the previous point's time, so the first point's time is
                        // its diff added to 0.
                        short tempTime = 0;

                        // Each point's fields arrive in a fixed order: time diff, price, average,
                        // volume, then strength when type is nonzero.
                        for (int i = 0; i < allCount; i++)
                        {
                            CGoodsMinute minute = new CGoodsMinute();
                            // 时间
                            minute.time = DateUtil.addMinutesToTime(tempTime, (short) bit.decodeInt(BitDecoder.TIME_DIFF, null, false));

                            // The maximum time is kept, not the last one, so it holds whatever
                            // order the points arrive in.
                            tempTime = minute.time;
                            if (minute.time > updateLastTime)
                            {
                                updateLastTime = minute.time;
                            }

                            // 价格,均价
                            if (i == 0)
                            {
                                // Only the first price is coded absolutely, and its average is
                                // coded against that price. Later prices and averages are each
                                // coded against their own previous value.
                                datHead = bit.decodeInt(BitDecoder.FIRST_PRICE, null, false);
                                datAvgHead = bit.decodeInt(BitDecoder.PRICE_DIFF, datHead, false);
                            }
                            else
                            {
                                datHead = bit.decodeInt(BitDecoder.PRICE_DIFF, datHead, false);
                                datAvgHead = bit.decodeInt(BitDecoder.PRICE_DIFF, datAvgHead, false);

                            }

                            // 价格,均价
                            minute.price = datHead * goods.precision;
                            // The stored value is the decoded one times the 8-bit factor; for
                            // example, 2568 with factor 10 gives 25680.
                            minute.avgPrice = datAvgHead * goods.precision;

                            // 成交量
                            minute.volume = bit.decodeXInt32(BitDecoder.VOLUME, null).toLong();
                            // 多空强弱
                            if (minuteData.type != 0)
                            {
                                // 多空强弱
                                if (i == 0)
                                {
                                    // Strength follows the same pattern: absolute on the first
                                    // point, then coded against the previous strength.
                                    minute.strongValue = bit.decodeInt(BitDecoder.STRENGTH_FIRST, null, false);
                                }
                                else
                                {
                                    minute.strongValue = bit.decodeInt(BitDecoder.STRENGTH_DIFF, strong, false);
                                }
                                strong = minute.strongValue;
                            }

                            // 更新或追加
                            int localIndex = updateMinutes.indexOf(minute);
                            // indexOf relies on CGoodsMinute equality. An equal local point is
                            // replaced whole by the new one, and any other point is appended at
                            // the end.
                            if (localIndex >= 0)
                            {
                                updateMinutes.setElementAt(minute, localIndex);
                            }
                            else
                            {
                                updateMinutes.addElement(minute);
                            }
                        }

                        // This amount section is present only when bit 0x40 was clear, and its
                        // points carry no price or volume.
                        if (!minuteData.ready)
                        {
                            // minuteVolumeHead carries the last total amount, and volumeHead the
                            // last value of each of the four sample slots, for delta decoding.
                            XInt32 minuteVolumeHead = new XInt32();
                            XInt32[] volumeHead = new XInt32[4];
                            // Time is decoded from 0 again, independently of the first section.
                            tempTime = 0;
                            // 本次走势图点数
                            allCount = bit.decodeInt(BitDecoder.COUNT, null, false);
                            for (int i = 0; i < allCount; i++)
                            {
                                CGoodsMinute minute = new CGoodsMinute();
                                minute.time = DateUtil.addMinutesToTime(tempTime, (short) bit.decodeInt(BitDecoder.TIME_DIFF, null, false));
                                tempTime = minute.time;
                                if (minute.time > updateLastTime)
                                {
                                    updateLastTime = minute.time;
                                }
                                // 总金额
                                if (i == 0)
                                {
                                    // The first amount is coded absolutely, and later ones against
                                    // the previous amount.
                                    minuteVolumeHead = bit.decodeXInt32(BitDecoder.AMOUNT, null);
                                }
                                else
                                {
                                    minuteVolumeHead = bit.decodeXInt32(BitDecoder.AMOUNT_DELTA, minuteVolumeHead);
                                }
                                minute.amount = minuteVolumeHead.toLong();
                                // Each of the four slots is delta-coded against its own previous
                                // value, not against the other slots.
                                for (int j = 0; j < 4; j++)
                                {
                                    XInt32 unInt32 = new XInt32();
                                    if (i == 0)
                                    {
                                        unInt32 = bit.decodeXInt32(BitDecoder.AMOUNT, null);
                                        volumeHead[j] = new XInt32();
                                    }
                                    else
                                    {
                                        unInt32 = bit.decodeXInt32(BitDecoder.AMOUNT_DELTA, volumeHead[j]);
                                    }

                                    minute.sampleValues[j] = unInt32.toLong();
                                    volumeHead[j] = unInt32;
                                }

                                // 更新或追加
                                int localIndex = updateMinutes.indexOf(minute);
                                if (localIndex >= 0)
                                {
                                    // For an equal existing point, only the amount and the four
                                    // samples are copied in, so its price, volume and strength
                                    // stay as they were.
                                    CGoodsMinute item = updateMinutes.elementAt(localIndex);
                                    item.amount = minute.amount;
                                    for (int k = 0; k < 4; k++)
                                    {
                                        item.sampleValues[k] = minute.sampleValues[k];
                                    }
                                }
                                else
                                {
                                    // A point not yet held is appended with only its time, amount
                                    // and samples decoded.
                                    updateMinutes.addElement(minute);
                                }
                            }
                        }
                    }

                    // Bit 0x10 sets minuteCount to 0 for the next request. Clear sets it to 1,
                    // mirrors the reply's 0x02 bit into goods flag 0x02, and refreshes from the
                    // last point.
                    if ((graph & 0x10) != 0)
                    {
                        minuteParam.minuteCount = 0;
                    }
                    else
                    {
                        minuteParam.minuteCount = 1;
                        if ((graph & 0x02) != 0)
                        {
                            goods.setFlag((short) 0x02);
                        }
                        else
                        {
                            goods.clearFlag((short) 0x02);
                        }

                        CGoodsMinute minute = null;
                        // The last element in list order is used; trimming of later points happens
                        // only afterwards.
                        if (updateMinutes.size() > 0)
                        {
                            // 走势图数据
                            minute = (CGoodsMinute) updateMinutes.lastElement();
                        }

                        if (minute != null)
                        {
                            // The last point's price is used only while the goods price is still unset.
                            // Its amount always replaces lastAmount.
                            if (goods.price == 0)
                            {
                                goods.price = minute.price;
                            }

                            // 总金额
                            goods.lastAmount = minute.amount;
                        }
                    }
                }
                // 更新走势图数据
                minuteData.minutes = updateMinutes;
                // The list is published before trimming, so the removals below act on the
                // published list itself. Trimming runs only when a point was decoded.
                if (updateLastTime > 0)
                {
                    // 去掉时间晚于本次最新时间的旧数据
                    int i = updateMinutes.size() - 1;
                    // The walk returns at the first point from the end whose time is not after
                    // updateLastTime, and index 0 is never examined. Example: times 5, 6, 7, 8
                    // with latest received 6 remove 8 and 7, then stop at 6.
                    while (i > 0)
                    {
                        CGoodsMinute minute = (CGoodsMinute) updateMinutes.elementAt(i);
                        if (minute != null)
                        {
                            if (minute.time <= updateLastTime)
                            {
                                return true;
                            }
                            else
                            {
                                // remove(Object) drops the first element equal to this point.
                                updateMinutes.remove(minute);
                            }
                        }
                        --i;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The saved version, flags, text and goods fields go back to their snapshot values.
            // minuteParam, goods.price, goods.lastAmount and goods flag 0x02 are not part of the
            // snapshot.
            e.printStackTrace();
            minuteData.count = oldCount;
            goods.firstExtraFlag = oldExtraFlag;
            goods.extraText = oldExtraText;
            goods.close = oldClose;
            goods.name = oldName;
            minuteData.goodsInfo = oldGoodsInfo;
            minuteData.ready = oldReady;
            goods.precision = oldPrecision;
            goods.high = oldHigh;
            goods.low = oldLow;
            goods.volume = oldVolume;
            goods.amount = oldAmount;
            minuteData.type = (byte) oldType;
        }
        // Every path returns true, including after a decode error and when the reply's goods code
        // does not match.
        return true;
    }
}
