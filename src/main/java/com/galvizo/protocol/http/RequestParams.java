package com.galvizo.protocol.http;

import com.galvizo.http.pack.param.json.YMHttpRequestParams;

/** @file Http请求的参数表
 * 与 YMHttpRequestParams 相同: addParam 加入参数, getValues 取参数表.
 */
public class RequestParams extends YMHttpRequestParams
{
}
