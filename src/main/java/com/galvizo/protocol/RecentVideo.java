package com.galvizo.protocol;

import java.io.Serializable;

/**
 * 首页数据-最新视频数据
 */
public final class RecentVideo implements Serializable {
  /**
   * Filled by HomePageData.parse from the item keys of the same names.
   */
  public String trainId;

  public String title;

  public String summary;

  public String imageUrl;

  public String teacher;

  public String trainUrl;
}
