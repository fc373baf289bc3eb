/*
 * Plain holder for one activity or share entry read from home-page JSON.
 */
package com.galvizo.protocol;

import java.io.Serializable;

/**
 * 首页数据-活动与分享数据
 */
public final class ActivityShare implements Serializable {
  public String typeName;

  public String title;

  public String url;
}
