/*
 * Parses an update-check reply: a result code and a message, followed only for code 0 by a long
 * versioned block. Besides filling its own fields, parse writes shared state: the feature flag,
 * the dispatcher's primary and backup hosts, the server list, the connection index and the backup
 * server URL. A local status records the outcome: 2 for negative codes, 1 for positive codes while
 * the feature flag is set, 0 for other positive codes, and 101 or 102 after a full read. When the
 * message is non-empty, status, reserved and data are copied into the last* fields.
 */
package com.galvizo.protocol;

import java.io.DataInputStream;
import java.util.Vector;

import com.galvizo.http.service.HttpDispatcher;
import com.galvizo.yicai.AppConfig;

public final class UpdateCheckResponse extends ResponseHandler {
  private boolean       hasData         = false;
  /**
   * Stays -1 until a parse finishes with a non-empty message.
   */
  private int           lastStatus      = -1;
  private String        lastMessage;
  private String        lastData;

  private String        message;
  private int           updateCode;
  private String        extraInfo;
  private short         phoneStatus;
  private String        serverAddress;
  private String        sessionId;

  private short         lastReserved;
  private int           pollInterval;
  /**
   * Created on the first code-0 reply and refilled with exactly two URLs each time; it stays null
   * otherwise, which skips the server-list sync in parse.
   */
  private Vector        serverUrls;
  private String        backupUrl;
  private int           serverDate;
  private int           latestVersion;
  private short         flags;
  private String        channel;
  private String        encodedParam;
  private short         mode;

  private boolean       updateAvailable = false;

  public final int getUpdateCode() {
    return updateCode;
  }

  public final void setUpdateCode( int updateCode ) {
    this.updateCode = updateCode;
  }

  public final void setServerAddress( String serverAddress ) {
    this.serverAddress = serverAddress;
  }

  /**
   * Stays -1 until parse runs; negative, zero and positive values select the branches in parse.
   */
  protected short       resultCode      = -1;

  public final void setResultCode( short resultCode ) {
    this.resultCode = resultCode;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final boolean parse( DataInputStream dis ) {
    try {
      int status = 1;
      resultCode = dis.readShort();
      message = DataUtil.readString( dis );
      short reserved;
      String data;

      if ( resultCode < 0 ) {
        hasData = false;
        sessionId = "";
        extraInfo = "";
        status = 2;
        reserved = 0;
        data = null;
      }
      else if ( ( resultCode > 0 ) && ( AppConfig.enableFeature ) ) {
        hasData = false;
        sessionId = "";
        extraInfo = "";
        data = null;
        reserved = 0;
      }
      else if ( resultCode == 0 ) {
        reserved = dis.readShort();
        // Both 1 and -1 turn the shared feature flag on, which changes how later positive codes
        // are handled.
        if ( reserved == 1 || reserved == -1 ) {
          AppConfig.enableFeature = true;
        }
        data = DataUtil.readString( dis );
        pollInterval = dis.readInt();

        String primaryUrl = DataUtil.readString( dis );
        if ( serverUrls == null ) {
          serverUrls = new Vector(  );
        }
        serverUrls.clear();
        serverUrls.add( primaryUrl );
        // The dispatcher hosts are overwritten as soon as each URL is read, even if a later read
        // fails.
        HttpDispatcher.primaryHost = "http://" + primaryUrl;

        String secondaryUrl = DataUtil.readString( dis );
        serverUrls.add( secondaryUrl );
        HttpDispatcher.backupHost = "http://" + secondaryUrl;
        serverDate = dis.readInt();

        // These three numbers are used only in the version comparison below.
        int MajorVer = dis.readInt();
        int MinorVer = dis.readInt();
        int Build = dis.readInt();

        String address = DataUtil.readString( dis );
        if ( address.length() > 0 ) {
          serverAddress = address;
        }
        // Each block below is present only for a high enough server version, and the blocks must
        // be read in this order because the stream is sequential; e.g. at version 117 the
        // updateCode and latestVersion ints are read, and the 121 and 123 blocks are not.
        if(this.getServerVersion()>=113){
          this.updateCode = dis.readInt();
        }

        if ( this.getServerVersion() >= 117 ) {
          latestVersion = dis.readInt();
        }
        if ( this.getServerVersion() >= 121 ){
          // Of these two strings, only the second is kept, as backupUrl.
          address = DataUtil.readString( dis );
          address = DataUtil.readString( dis );
          this.backupUrl = address;
        }
        if(this.getServerVersion()>=123){
        	flags = dis.readShort();
        	// This string is read only to advance the stream.
        	address = DataUtil.readString( dis );
        	channel = DataUtil.readString( dis );
        	encodedParam = DataUtil.readString( dis );
        	// Each space becomes the literal text %2B.
        	encodedParam = encodedParam.replaceAll(" ", "%2B");
        	mode = dis.readShort();
        }

        // A value of -1 with a session id present is lowered to 0, which lets hasData be set
        // below.
        if ( reserved == -1 && sessionId != null && sessionId.length() > 0 ) {
          reserved = 0;
        }
        if ( reserved != -1 ) {
          hasData = true;
        }
        // A null sessionId skips the phone status check.
        if ( sessionId != null && sessionId.length() == 11 ) {
          if ( serverAddress.length() > 0 ) {
            // Status 1 moves to 2 only with an 11-character session id and a non-empty server
            // address.
            if ( phoneStatus == 1 ) {
              phoneStatus = 2;
            }
          }
        }

        if ( !AppConfig.autoLogin ) {
          extraInfo = "";
        }

        // E.g. 4.1.2 gives 40102, which is above 40101, so an update is offered; the message shows
        // the major number minus 2, so 6.1.2 appears as v4.1.2.
        int version1 = MajorVer * 10000 + MinorVer * 100 + Build;
        if(version1>40101){
          this.updateAvailable = true;
          this.message = "\n目前服务器已有更新版本"+"v"+(MajorVer - 2) +"."+MinorVer+"."+Build +"，下载新版?";
          status = 102;
        }else {
          status = 101;
        }
      }
      else {
        data = null;
        status = 0;
        reserved = 0;
      }
      // Runs after every successful read, but serverUrls is non-null only once this object has
      // seen a code-0 reply.
      if ( AppConfig.serverList != null && serverUrls != null ) {
        AppConfig.serverList.removeAllElements();
        AppConfig.serverList.addAll( serverUrls );
        // The index is clamped to the list; with 2 URLs, 5 becomes 1 and -3 becomes 0.
        if ( AppConfig.connectCount < 0 ) {
          AppConfig.connectCount = 0;
        }
        else if ( AppConfig.connectCount >= AppConfig.serverList.size() ) {
          AppConfig.connectCount = AppConfig.serverList.size() - 1;
          if ( AppConfig.connectCount < 0 ) {
            AppConfig.connectCount = 0;
          }
        }
        if ( ( (String)serverUrls.get( AppConfig.connectCount ) ).startsWith( "http://" ) ) {
          AppConfig.serverUrlBackup = (String) serverUrls.elementAt( AppConfig.connectCount );
        }
        else {
          AppConfig.serverUrlBackup = "http://" + (String) serverUrls.elementAt( AppConfig.connectCount );
        }
      }
      // An empty message leaves the last* values from before this parse in place.
      if ( message.length() > 0 ) {
        lastStatus = status;
        lastReserved = reserved;
        lastMessage = message;
        lastData = data;
      }
      return true;
    }
    catch ( Exception E ) {

    }

    // A read failure returns false and leaves the fields updated up to that point.
    return false;
  }

  public final short getResultCode() {
    return resultCode;
  }

  public final void setPollInterval( int pollInterval ) {
    this.pollInterval = pollInterval;
  }

  public final void setExtraInfo( String extraInfo ) {
    this.extraInfo = extraInfo;
  }

  public final void setPhoneStatus( short phoneStatus ) {
    this.phoneStatus = phoneStatus;
  }

  public final String getServerAddress() {
    return serverAddress;
  }

  public final void setMessage( String message ) {
    this.message = message;
  }

  public final short getPhoneStatus() {
    return phoneStatus;
  }

  public final void setSessionId( String sessionId ) {
    this.sessionId = sessionId;
  }

  public final String getExtraInfo() {
    return extraInfo;
  }

  public final void setBackupUrl( String backupUrl ) {
    this.backupUrl = backupUrl;
  }

  public final int getPollInterval() {
    return pollInterval;
  }

  public final String getMessage() {
    return message;
  }

  public final String getSessionId() {
    return sessionId;
  }

  public final String getBackupUrl() {
    return backupUrl;
  }

  /** The account's expiry date as the login reply sent it (yyyyMMdd) */
  public final int getDeadline() {
    return serverDate;
  }
}
