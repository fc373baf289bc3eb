/*
 * Turns home-page JSON text into recent-video and activity-share arrays plus a version string, and
 * keeps the original text so it can be written back unchanged. parse is the only place these
 * fields are filled, and the getters give bounds-checked, null-tolerant access to them. Each of
 * the three sections is read in its own try block. A malformed or missing section leaves that
 * field null without stopping the others.
 */
package com.galvizo.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 首页数据结构
 */
public final class HomePageData implements Serializable {
  private RecentVideo     featuredVideo   = null;

  private RecentVideo[]   recentVideos    = null;

  private ActivityShare[] activityShares  = null;

  private String          version         = null;

  private String          rawJson         = null;

  public static HomePageData parse( String jsonStr ) {
    HomePageData result = new HomePageData();
    // This is set even when the text cannot be parsed, so the codec can still store it.
    result.rawJson = jsonStr;

    JSONObject jsonObj = null;
    try {
      jsonObj = (JSONObject) new JSONTokener( jsonStr ).nextValue();
    }
    catch ( JSONException jse ) {
      // On a syntax error jsonObj stays null, and only rawJson is set on the result.
      jse.printStackTrace();
    }
    if ( jsonObj != null ) {
      try {
        // With org.json a missing key throws JSONException instead of returning null, and the
        // catch below absorbs it.
        JSONArray jsonArr = jsonObj.getJSONArray( "recentVideos" );
        if ( jsonArr != null ) {
          final int length = jsonArr.length();
          // An empty array leaves recentVideos null, so the count getter reports 0.
          if ( length > 0 ) {
            result.recentVideos = new RecentVideo[length];
          }
          for ( int i = 0; i < length; i++ ) {
            RecentVideo[] videos = result.recentVideos;
            JSONObject videoObj = jsonArr.getJSONObject( i );
            RecentVideo video = new RecentVideo();
            // Every key is required; if entry 2 of 5 lacks one, entries 0 and 1 stay filled,
            // entries 2 to 4 stay null, and the loop stops.
            video.trainId = videoObj.getString( "trainId" );
            video.title = videoObj.getString( "title" );
            video.summary = videoObj.getString( "summary" );
            video.teacher = videoObj.getString( "teacher" );
            video.imageUrl = videoObj.getString( "imageUrl" );
            video.trainUrl = videoObj.getString( "trainUrl" );
            videos[i] = video;
          }
        }
      }
      catch ( JSONException jse ) {
        // no handling
      }

      try {
        JSONArray jsonArr = jsonObj.getJSONArray( "activityShares" );
        if ( jsonArr != null ) {
          final int length = jsonArr.length();
          if ( length > 0 ) {
            // Same rules as the video array: empty leaves the field null, and a missing key stops
            // filling at that entry.
            result.activityShares = new ActivityShare[length];
          }
          for ( int i = 0; i < length; i++ ) {
            ActivityShare[] shares = result.activityShares;
            JSONObject shareObj = jsonArr.getJSONObject( i );
            ActivityShare as = new ActivityShare();
            as.typeName = shareObj.getString( "typeName" );
            as.title = shareObj.getString( "title" );
            as.url = shareObj.getString( "url" );
            shares[i] = as;
          }
        }
      }
      catch ( JSONException jsonex ) {
        // no handling
      }

      try {
        // A missing version leaves the field null.
        result.version = jsonObj.getString( "version" );
      }
      catch ( JSONException jse ) {
        // no handling
      }
    }

    return result;
  }

  public RecentVideo getFeaturedVideo() {
    return featuredVideo;
  }

  public RecentVideo getRecentVideo( int idx ) {
    // Out-of-range indexes and unfilled slots both give null, so callers must check the result.
    return ( recentVideos != null && idx >= 0 && idx < recentVideos.length ) ? recentVideos[idx] : null;
  }

  public int getRecentVideoCount() {
    return recentVideos != null ? recentVideos.length : 0;
  }

  public ActivityShare getActivityShare( int idx ) {
    return ( activityShares != null && idx >= 0 && idx < activityShares.length ) ? activityShares[idx] : null;
  }

  public int getActivityShareCount() {
    return activityShares != null ? activityShares.length : 0;
  }

  public String getVersion() {
    return version;
  }

  public String getRawJson() {
    return rawJson;
  }
}
