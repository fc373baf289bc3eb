/*
 * Builds the binary body of request 21211 from the state held in a KlineDataParser. Each
 * constructor creates the parser. The parser supplies the stock, mode, period, existing records
 * and moving-average settings, and an optional indicator adds its own parameters. onParsed resets
 * the body and writes it again, so the rebuilt body reflects the parser's current records.
 */
package com.galvizo.protocol;

import com.galvizo.yicai.AppConfig;
import com.galvizo.yicai.StockQuote;
import com.galvizo.yicai.data.StockRecord;
import com.galvizo.yicai.data.Indicator;
import com.galvizo.yicai.data.MovingAverageIndicator;
import com.galvizo.yicai.data.VolumeAmountIndicator;

import java.util.Vector;

/** @file
* @ingroup protocol
* @brief 实时数据请求.
*/
public class OrderRequest
        extends HttpRequestTask
{
    private Indicator indicator;

    /**
     * 2 when built with an indicator and 0 otherwise. It is written into both the request body and
     * the request tag.
     */
    private byte indicatorKind;

    private short barCount;

    public OrderRequest()
    {
        data = new KlineDataParser();

        resetRequestData();
    }

    /**
     * The indicator's parameters are written after the moving-average block, and count is sent as
     * the bar count.
     */
    public OrderRequest(Indicator dataK, short count)
    {
        data = new KlineDataParser();

        resetRequestData();

        indicator = dataK;
        indicatorKind = 2; // k.
        barCount = count;
    }

    private StockQuote getQuote()
    {
        return ((KlineDataParser) data).getStock();
    }

    public final void setQuote(StockQuote quote)
    {
        if (null != data)
            ((KlineDataParser) data).setStock(quote);
    }

    public final void setOrderList(Vector kseries)
    {
        if (null != indicator)
            indicator.setSeries(kseries);
    }

    public final short getCommandCode()
    {
        return 21211;
    }

    /**
     * The concatenation is left to right on a String, so the parts run together as text. For
     * example, code 1, mode 0, period 5, kind 2, three indicator parameters and four averages give
     * "OrderRequest105234".
     */
    final String getRequestTag()
    {
        int kcount = 0, macount = 0;

        Indicator dataK = indicator;
        MovingAverageIndicator dataMA = ((KlineDataParser) data).getDataModel();

        if (null != dataK && null != dataK.getParamValues())
        {
            kcount = dataK.getParamValues().length;
        }

        if (null != dataMA && null != dataMA.getParamValues())
        {
            macount = dataMA.getParamValues().length;
        }

        return this.getClass().getSimpleName() +
               (null != getQuote() ? getQuote().code : 0) +
               KlineDataParser.getGlobalMode() +
               ((KlineDataParser) data).getPeriodType() + indicatorKind + kcount + macount;
    }

    public final void sendOrder()
    {
        try
        {
            // The order of writes is fixed: code, mode, status, the raw bits of total volume and
            // amount, zero tag, period, bar count, first and last record times, and a zero byte.
            StockQuote stock = ((KlineDataParser) data).getStock();
            requestData.writeInt(stock.code);

            byte mode = ((KlineDataParser) data).getMode();
            byte status = ((KlineDataParser) data).getStatus();
            requestData.writeByte(mode);
            requestData.writeByte(status);
            requestData.writeInt(stock.totalVolume.getBits());
            requestData.writeInt(stock.totalAmount.getBits());

            byte zeroTag = ((KlineDataParser) data).getZeroTag();
            byte cycleType = ((KlineDataParser) data).getPeriodType();
            requestData.writeByte(zeroTag);
            requestData.writeByte(cycleType);
            requestData.writeShort(barCount);

            int firstOfDate = 0, lastOfDate = 0;
            Vector records = ((KlineDataParser) data).getItems();
            // With no records, both times are sent as 0.
            if (records.size() > 0)
            {
                firstOfDate = ((StockRecord) records.firstElement()).time;
                lastOfDate = ((StockRecord) records.lastElement()).time;
            }

            requestData.writeInt(firstOfDate);
            requestData.writeInt(lastOfDate);

            requestData.writeByte((byte) 0);

            MovingAverageIndicator dataMA = ((KlineDataParser) data).getDataModel();
            VolumeAmountIndicator dataV = ((KlineDataParser) data).getDataK();

            // Only a zero tag adds the settings block. It holds the moving averages, the volume
            // indicator when AppConfig.isVersionAtLeast accepts the parser's code, the indicator
            // kind, the optional indicator, and the min and max values.
            if (0 == zeroTag)
            {
                dataMA.write(requestData.getOutput());

                if (AppConfig.isVersionAtLeast(((KlineDataParser) data).getCode()))
                {
                    dataV.write(requestData.getOutput());
                }

                requestData.writeByte(indicatorKind);

                if (null != indicator)
                {
                    indicator.write(requestData.getOutput());
                }

                int zoom = ((KlineDataParser) data).getMinValue();
                int zoomMax = ((KlineDataParser) data).getMaxValue();

                requestData.writeInt(zoom);
                requestData.writeInt(zoomMax);
            }
        }
        catch (Exception e)
        {
            // Any failure falls back to resetRequestData, the same call the constructors make
            // before any writing.
            resetRequestData();
        }
    }

    public final void onParsed()
    {
        // The body is reset before sendOrder writes it anew from the parser's current records and
        // settings.
        resetRequestData();
        sendOrder();
    }
}
