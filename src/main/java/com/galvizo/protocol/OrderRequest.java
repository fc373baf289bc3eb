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
    private Indicator orderData;

    private byte orderKind;

    private short orderPrice;

    public OrderRequest()
    {
        parser = new KlineDataParser();

        resetRequestData();
    }

    public OrderRequest(Indicator dataK, short price)
    {
        parser = new KlineDataParser();

        resetRequestData();

        orderData = dataK;
        orderKind = 2; // k.
        orderPrice = price;
    }

    private StockQuote getQuote()
    {
        return ((KlineDataParser) parser).getStock();
    }

    public final void setQuote(StockQuote quote)
    {
        if (null != parser)
            ((KlineDataParser) parser).setStock(quote);
    }

    public final void setOrderList(Vector kseries)
    {
        if (null != orderData)
            orderData.setSeries(kseries);
    }

    public final short getCommandCode()
    {
        return 21211;
    }

    final String getRequestTag()
    {
        int kcount = 0, macount = 0;

        Indicator dataK = orderData;
        MovingAverageIndicator dataMA = ((KlineDataParser) parser).getDataModel();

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
               ((KlineDataParser) parser).getPeriodType() + orderKind + kcount + macount;
    }

    public final void sendOrder()
    {
        try
        {
            StockQuote stock = ((KlineDataParser) parser).getStock();
            requestData.write(stock.code);

            byte mode = ((KlineDataParser) parser).getMode();
            byte status = ((KlineDataParser) parser).getStatus();
            requestData.write(mode);
            requestData.write(status);
            requestData.write(stock.totalVolume.getRawValue());
            requestData.write(stock.totalAmount.getRawValue());

            byte zeroTag = ((KlineDataParser) parser).getZeroTag();
            byte cycleType = ((KlineDataParser) parser).getPeriodType();
            requestData.write(zeroTag);
            requestData.write(cycleType);
            requestData.write(orderPrice);

            int firstOfDate = 0, lastOfDate = 0;
            Vector records = ((KlineDataParser) parser).getItems();
            if (records.size() > 0)
            {
                firstOfDate = ((StockRecord) records.firstElement()).time;
                lastOfDate = ((StockRecord) records.lastElement()).time;
            }

            requestData.write(firstOfDate);
            requestData.write(lastOfDate);

            requestData.write((byte) 0);

            MovingAverageIndicator dataMA = ((KlineDataParser) parser).getDataModel();
            VolumeAmountIndicator dataV = ((KlineDataParser) parser).getDataK();

            if (0 == zeroTag)
            {
                dataMA.write(requestData.getStream());

                if (AppConfig.isAllDigits(((KlineDataParser) parser).getCode()))
                {
                    dataV.write(requestData.getStream());
                }

                requestData.write(orderKind);

                if (null != orderData)
                {
                    orderData.write(requestData.getStream());
                }

                int zoom = ((KlineDataParser) parser).getMinValue();
                int zoomMax = ((KlineDataParser) parser).getMaxValue();

                requestData.write(zoom);
                requestData.write(zoomMax);
            }
        }
        catch (Exception e)
        {
        }
    }

    public final void onParsed()
    {
        resetRequestData();
        sendOrder();
    }
}
