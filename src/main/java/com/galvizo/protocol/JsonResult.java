/*
 * Turns a JSON text into a login-day balance and an array of products, and keeps the raw text so
 * JsonCodec can write it back unchanged. parse catches each JSONException separately, so a missing
 * or malformed part leaves its default value (0 days, null products, or a null array slot) while
 * the other parts are still read. getBalance then looks up the day count of product 1.
 */
package com.galvizo.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON转换结果。
 * 
 */
public final class JsonResult implements Serializable {
    private int loginDays = 0;

    private ProductItem[] products = null;

    private String json = null;

    public static JsonResult parse(String json) {
        JSONObject jsonObj = null;
        JSONTokener jsonTokener = new JSONTokener(json);
        JsonResult result = new JsonResult();
        result.json = json;
        try {
            // A top-level value that is not an object (an array, a string, or invalid text) leaves
            // jsonObj null, and the result carries only the raw text.
            Object value = jsonTokener.nextValue();
            if (value instanceof JSONObject) {
                jsonObj = (JSONObject) value;
            }
        } catch (JSONException e) {
        }
        if (null != jsonObj) {
            try {
                result.loginDays = jsonObj.getInt("loginDaysBalance");
            } catch (JSONException e1) {
            }
            try {
                // getJSONArray throws when "productList" is absent or not an array; the outer
                // catch then leaves products null.
                JSONArray array = jsonObj.getJSONArray("productList");
                if (null == array) {
                    return result;
                }
                int length = array.length();
                // An empty array leaves products null rather than creating a zero-length array,
                // and the method returns early.
                if (length > 0) {
                    result.products = new ProductItem[length];
                }
                if (null == result.products) {
                    return result;
                }
                for (int i = 0; i < length; i++) {
                    // A bad element, or one missing "day" or "id", leaves a null slot at that
                    // index, and the loop goes on with the next element.
                    try {
                        JSONObject obj = array.getJSONObject(i);
                        ProductItem pi = new ProductItem();
                        pi.day = obj.getInt("day");
                        pi.productId = obj.getInt("id");
                        result.products[i] = pi;
                    } catch (JSONException e) {
                    }
                }
            } catch (JSONException e1) {
            }
        }
        return result;
    }

    /**
     * @return 登录天数余额。
     */
    public final int getLoginDays() {
        return loginDays;
    }

    /**
     * @return ID为1的产品的天数。
     */
    public final int getBalance() {
        // Returns the day count of the first non-null product whose id is 1, or 0 when there is
        // none. For example, [{id:2,day:5},{id:1,day:30}] gives 30.
        if (null == products) {
            return 0;
        }
        for (int i = 0, length = products.length; i < length; i++) {
            ProductItem item = products[i];
            if (null != item && item.productId == 1) {
                return item.day;
            }
        }
        return 0;
    }

    /**
     * 获取JSON。
     * 
     * @return JSON字符串。
     */
    public final String getJson() {
        return json;
    }
}
