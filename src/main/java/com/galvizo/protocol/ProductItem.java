package com.galvizo.protocol;

/**
 * 产品类。
 * 
 */
public final class ProductItem {
    /** 产品ID。 */
    public int productId;

    /** 天数。 */
    public int day;
}
