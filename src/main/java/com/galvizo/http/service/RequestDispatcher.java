/*
 * Runs repeating JSON requests and applies each response's side effects before forwarding it to
 * one client Messenger. postTask turns a command bundle into a Runnable on handler. Each run
 * rebuilds its param through JsonParamFactory, sends the request while state is 0, and reposts
 * itself every param.interval. Responses come back through dispatchResult, which picks a branch by
 * the param's request class. The root response stores config and server URLs and queues follow-up
 * tasks, the BengBeng response updates timing and user fields, and several others are only
 * forwarded. The messenger, state and pendingTasks are shared by all these paths.
 */
package com.galvizo.http.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galvizo.http.data.COperationTipMsg;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.DataUtils;
import com.galvizo.http.data.DebugLog;
import com.galvizo.http.data.PageState;
import com.galvizo.http.data.ServerUrls;
import com.galvizo.http.data.StorageUtils;
import com.galvizo.http.data.json.AppDataHolder;
import com.galvizo.http.data.json.CAlertRegist;
import com.galvizo.http.data.json.CBengBengInfo;
import com.galvizo.http.data.json.CHDState;
import com.galvizo.http.data.json.CImageInfo;
import com.galvizo.http.data.json.CInfoRoot;
import com.galvizo.http.data.json.CInfoRootElement;
import com.galvizo.http.data.json.CJsonData;
import com.galvizo.http.data.json.CScrollInfoHolder;
import com.galvizo.http.data.json.CUpgradeInfoData;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.param.json.JsonParamFactory;
import com.galvizo.http.pack.param.json.YMJsonParam;
import com.galvizo.http.pack.request.AlertPullRequest;
import com.galvizo.http.pack.request.AlertRegistRequest;
import com.galvizo.http.pack.request.BengBengInfoRequest;
import com.galvizo.http.pack.request.HDStateRequest;
import com.galvizo.http.pack.request.ImageInfoRequest;
import com.galvizo.http.pack.request.InfoRootRequest;
import com.galvizo.http.pack.request.ScrollInfoListRequest;
import com.galvizo.http.pack.request.UpgradeInfoRequest;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

@SuppressLint({"DefaultLocale"})
public class RequestDispatcher
{
    // Ids matched against each URL-cache element in handleRoot. Each id picks which ServerUrls
    // entry receives that element's URL, and ids 91 and 7 also queue follow-up requests.
    private final int TYPE_USER_REFRESH = 7;
    private final int TYPE_PRIMARY = 1001;
    private final int TYPE_SECONDARY = 1003;
    private final int TYPE_GLOBAL_REQUEST = 91;
    private final int TYPE_CONFIG_A = 92;
    private final int TYPE_CONFIG_B = 93;
    private final int TYPE_CONFIG_C = 94;
    private final int TYPE_CONFIG_D = 95;
    private final int TYPE_CONFIG_E = 96;
    // Lazily created single instance, returned by getInstance.
    private static RequestDispatcher instance = null;
    // Used only for the two 10-second deferred deliveries in handleRoot. The polling tasks and the
    // other delayed work run on handler.
    private Handler uiHandler;
    // Every Runnable created by postTask is kept here so clearPending can pull it off handler.
    Vector pendingTasks;
    Handler handler;

    // Server clock readings as HHmmss integers, so 14:05:30 becomes 140530. Both are static and
    // updated by each BengBeng response.
    public static int previousTime=0;
    public static int currentTime=0;

    // Both handlers are built with no Looper argument, so they bind to the Looper of the thread
    // that first calls getInstance, and that thread must have one.
    private RequestDispatcher(Context context)
    {
        pendingTasks = new Vector();
        handler = new Handler();
        uiHandler = new Handler();
        this.context = null;
        this.messenger = null;
        this.state = 0;

        this.context = context;
    }

    // The Context from the first call is the one kept. Later calls return the same instance and
    // ignore their argument.
    public static RequestDispatcher getInstance(Context context1)
    {
        if (instance == null)
            instance = new RequestDispatcher(context1);

        return instance;
    }

    // json must be a CInfoRoot or null, since any other type fails the cast. A null root does
    // nothing at all.
    private void handleRoot(YMJsonParam param, CJsonData json)
    {
        CInfoRoot root;
        root=(CInfoRoot)json;
        if(root!=null)
        {

            DebugLog.a();
            AppDataHolder.setInfoRoot(root);

            int version = root.getVersion();
            PageState.setPageIndex(version);

            StorageUtils.getInstance().saveToPrefs("EStockPreferences", root);

            // Handle tip message
            final COperationTipMsg msg=root.getTipMsg();
            final CAlertRegist regist=root.getAlertRegist();

            final CUpgradeInfoData updateVersion=root.getUpgradeInfo();
            // result0 goes out right away. The tip message and upgrade info are delayed 10 seconds
            // in their own bundles, and each bundle carries param so the client can match it.
            Bundle result0 = new Bundle();
            result0.putParcelable("param", param);
            result0.putInt("ub", root.getUb());
            if(msg!=null)
              uiHandler.postDelayed(new Runnable() {
                @Override
                public void run()
                {

                    Bundle bundle4 = new Bundle();
                    bundle4.putParcelable("param", param);
                    bundle4.putParcelable("logintip", msg);
                    // messenger is read when the delayed run fires, not when it was scheduled, so
                    // a messenger set or cleared in between decides whether the notice is
                    // delivered.
                    if(messenger != null)
                      sendBundle(bundle4, messenger);

                }
            }, 10000L);

            if(regist!=null)
            {
                // Registration data rides in the immediate bundle. It is also checked below before
                // the id-91 global request is queued.
                result0.putParcelable("alertregist", regist);
            }

            if(updateVersion!=null)
            {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        Bundle bundle4 = new Bundle();
                        bundle4.putParcelable("param", param);
                        bundle4.putParcelable("updateVersion", updateVersion);
                        if(messenger != null)
                          sendBundle(bundle4, messenger);

                    }
                }, 10000L);

            }

            if(messenger!=null)
            {
                sendBundle(result0, messenger);
            }

            // The picture path is wrapped as a one-field JSON object, so a path p becomes
            // {picPath:"p"}. It then goes through the same avatar handling as an ImageInfoRequest
            // response.
            String tempUrl=root.getPicPath();
            if(tempUrl!=null)
            {
                StringBuilder stringbuilder=new StringBuilder();
                String temp2=stringbuilder.append("{picPath:\"").append(tempUrl).append("\"}").toString();
                CImageInfo info=new CImageInfo(temp2);
                handleUserInfo(info);
            }


            if (root.getUrlCache() != null) {
                // Only the "urls" entry of the cache map is read. Each element is cast to
                // CInfoRootElement, and ids not listed below are skipped.
                Vector vector = (Vector)root.getUrlCache().get("urls");
                if(vector!=null)
                {
                    for(int k=0;k<vector.size();++k)
                    {
                        CInfoRootElement element=(CInfoRootElement)vector.get(k);
                        int Id = element.getId();

                        switch(Id)
                        {
                        case TYPE_GLOBAL_REQUEST:
                            ServerUrls.setUserAddUrl(element.getUrl());
                            // The type-0 global request is queued when there is no registration
                            // info or the registration reports registered. It goes through
                            // postTask, so it repeats if its param has an interval.
                            if(regist==null || regist.isRegistered())
                            {
                                Bundle bundle3=new Bundle();
                                bundle3.putString("cmd", "global_request");
                                bundle3.putInt("global_request_type", 0);
                                bundle3.putInt("requestType", 3);
                                postTask(bundle3);
                            }

                            break;
                        case TYPE_CONFIG_A:
                            ServerUrls.setAlarmAddUrl(element.getUrl());
                            break;
                        case TYPE_CONFIG_B:
                            ServerUrls.setAlarmGetUrl(element.getUrl());
                            break;
                        case TYPE_CONFIG_C:
                            ServerUrls.setAlarmDeleteUrl(element.getUrl());
                            break;
                        case TYPE_CONFIG_D:
                            ServerUrls.setAlarmLogUrl(element.getUrl());
                            break;
                        case TYPE_CONFIG_E:
                            ServerUrls.setWsUrl(element.getUrl());
                            break;

                        case TYPE_USER_REFRESH:
                            ServerUrls.pendingUrl=element.getUrl();

                            CUserInfo userInfo=DataManager.getInstance().getUserInfo();
                            // The type-5 request is scheduled 15 seconds out only when there is no
                            // user info yet or its doubleInfo is non-empty.
                            if((userInfo==null || !TextUtils.isEmpty(userInfo.doubleInfo)) && handler!=null)
                            {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle4 = new Bundle();
                                        bundle4.putString("cmd", "global_request");
                                        bundle4.putInt("global_request_type", 5);
                                        bundle4.putInt("requestType", 3);

                                        postTask(bundle4);

                                        handler.removeCallbacks(this);
                                    }
                                }, 15000L);

                            }

                            break;

                        case TYPE_PRIMARY:
                            ServerUrls.bootImageUrl=element.getUrl();
                            break;
                        case TYPE_SECONDARY:
                            ServerUrls.mobileUpdateUrl=element.getUrl();
                            break;
                        default:
                            break;

                        }
                    }
                }
            }


        }

    }

    // Needs a non-null user info from DataManager and a CImageInfo. avatarUrl is overwritten and
    // saved even when the new path equals the old one. Only a present, changed path triggers the
    // download 30 seconds later, which decodes the bytes to a Bitmap and saves it in the ad-image
    // cache directory.
    private void handleUserInfo(CJsonData json)
    {
        CUserInfo userInfo = DataManager.getInstance().getUserInfo();
        final CImageInfo imageInfo = (CImageInfo)json;
        String s1 = userInfo.avatarUrl;
        String picPath = imageInfo.getPicPath();
        userInfo.avatarUrl = picPath;

        StorageUtils.getInstance().saveToPrefs("EStockPreferences", userInfo);
        if(imageInfo.hasPicPath() &&    !picPath.equals(s1))
        {
            if(handler!=null)
            {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YMJsonParam ymjsonparam=new YMJsonParam(imageInfo.getPicPath());
                        if(ymjsonparam!=null)
                        {
                            // Uses request type 3 with a byte callback. A null body is ignored and
                            // nothing is saved.
                            HttpDispatcher.requestText(ymjsonparam, 3, new ByteCallback() {
                                @Override
                                public void onBytes(byte[] bs) {
                                    if(bs!=null)
                                    {
                                        Bitmap bitmap=BitmapFactory.decodeStream(new ByteArrayInputStream(bs));
                                        StorageUtils.getInstance().saveBitmap(DataUtils.getCachePath(context, DataUtils.getAdImageDir()), bitmap);
                                    }

                                }
                            });
                        }
                    }
                }, 30000L);
            }

        }


    }

    // Wraps the bundle in a Message with what 1, the code ResultHandler routes to handleData. A
    // RemoteException, such as one from a dead receiving process, is printed and the result is
    // dropped.
    private static void sendBundle(Bundle bundle, Messenger messenger)
    {
        Message message = Message.obtain(null, 1);
        message.setData(bundle);
        try
        {
            messenger.send(message);
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    // Does nothing when no messenger is set. The client gets the request param back together with
    // the parsed json, so it can tell results apart.
    private void sendResult(YMJsonParam ymjsonparam, CJsonData cjsondata)
    {
        if(messenger != null)
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("param", ymjsonparam);
            bundle.putParcelable("json", cjsondata);
            sendBundle(bundle, messenger);
        }
    }

    // Cancels every queued run of every tracked task and forgets them all. Tasks added later by
    // postTask are not affected.
    public final void clearPending()
    {
        int i = pendingTasks.size();
        for(int j = 0; j < i; j++)
        {
            Runnable runnable = (Runnable)pendingTasks.elementAt(j);
            handler.removeCallbacks(runnable);
        }

        pendingTasks.clear();
    }

    // True for any nonzero state. postTask's runnables issue their request only while this returns
    // false.
    public final boolean isEnabled()
    {
        boolean flag = true;
        if(state == 0)
            flag = false;
        return flag;
    }

    public final void setState(int i)
    {
        state = i;
    }

    // param must be non-null. Request classes not listed here are ignored.
    protected final void dispatchResult(final YMJsonParam param, CJsonData json)
    {
        DebugLog.a();
        // Each branch compares the fully qualified class name stored in param.requestClass, and
        // the first match wins.
        if(param.requestClass.equals(ImageInfoRequest.class.getName()))
        {
            handleUserInfo(json);
        }
        else if(param.requestClass.equals(AlertRegistRequest.class.getName()))
        {
            // A null result sends nothing. userInfo is dereferenced below, so it must exist here.
            if (json != null) {
                CUserInfo userInfo = DataManager.getInstance().getUserInfo();

                // The auth uid is stored and persisted before the client sees the result.
                userInfo.authUid=((CAlertRegist)json).getAuthUid();
                StorageUtils.getInstance().saveToPrefs("EStockPreferences", userInfo);

                if(messenger!=null)
                    sendResult(param, json);
            }


        }
        else if(param.requestClass.equals(AlertPullRequest.class.getName()))
        {
            sendResult(param, json);
        }
        else if(param.requestClass.equals(InfoRootRequest.class.getName()))
        {
            //--------------Handle root-----------------------------------
            handleRoot(param, json);

            // Runs after handleRoot returns, so it happens even when the root was null.
            StorageUtils.clearInfoTypeIds(context);
            //------------------------------------------------------------
        }
        else if(param.requestClass.equals(ScrollInfoListRequest.class.getName()))
        {
            sendResult(param, json);
        }
        else if(param.requestClass.equals(BengBengInfoRequest.class.getName()))
        {
            //----------handle bengben-------------------------------
            DebugLog.c();
            // The whole update block is skipped for a null or non-BengBeng result, but the result
            // is still forwarded below.
            if(json != null && (json instanceof CBengBengInfo))
            {
                CUserInfo cuserinfo = DataManager.getInstance().getUserInfo();
                CBengBengInfo cbengbeninfo = (CBengBengInfo)json;
                AppDataHolder.setDetailData(new CScrollInfoHolder(cbengbeninfo));
                int version = cbengbeninfo.getVersion();
                PageState.setSubIndex(version);
                Vector vector = cbengbeninfo.getBengBengList();
                int i = cbengbeninfo.getInterval();
                // The interval sent by the server is copied both into the factory's static timeout
                // and onto this param.
                JsonParamFactory.timeout = i;
                param.interval = i;
                // getBengBengList must return non-null here, since size() is called on it.
                if(vector.size() > 0)
                {
                    String s4 = ((CBengBengInfo)vector.elementAt(0)).getDate();
                    // Reloading from preferences overwrites the in-memory user fields with the
                    // stored ones before infoTime is compared.
                    StorageUtils.getInstance().loadFromPrefs(cuserinfo, "EStockPreferences");
                    // A stored non-empty infoTime is replaced only by a non-null date. An empty
                    // one becomes the date, or the empty string when the date is null.
                    if(cuserinfo.infoTime != null && cuserinfo.infoTime.length() != 0)
                    {
                        if(s4 != null)
                            cuserinfo.infoTime = s4;
                    } else
                    {
                        cuserinfo.infoTime = s4 == null ? "" : s4;
                    }
                }
                String s7 = cbengbeninfo.getServerTime();
                if(s7 != null)
                {
                    try
                    {
                        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = simpledateformat.parse(s7);
                        try
                        {
                            // Only the clock part is kept, so a server time ending 09:35:01 gives
                            // 93501.
                            int type = Integer.parseInt(new SimpleDateFormat("HHmmss").format(date));
                            previousTime = currentTime;
                            currentTime = type;
                            // On the first reading previousTime is 0, so it is set equal to
                            // currentTime and both sides of the trade-time test agree.
                            if(previousTime == 0)
                                previousTime = currentTime;

                            boolean lastnewdata = !DataUtils.isOutOfTradeTime(previousTime);
                            boolean nownewdata = !DataUtils.isOutOfTradeTime(currentTime);
                            // When the trade-time state flips, previousTime catches up so the next
                            // reading compares against this one. The two flags were already
                            // computed and keep their values.
                            if(lastnewdata != nownewdata)
                                previousTime = currentTime;

                            // After this step, lastnewdata is true only when the previous reading
                            // was inside trade time and the current one is outside. The other
                            // three combinations (in and in, out and out, out then in) give false.
                            if(!lastnewdata || nownewdata)
                            {
                                lastnewdata=false;
                            }
                            else
                            {
                                lastnewdata=true;
                            }
                            DataManager.getInstance().refreshCache(lastnewdata, currentTime);

                        }
                        catch(Exception exception){exception.printStackTrace();}

                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // stockListTime is set from the server time when it is empty. It is
                            // also set when its month or day of month differs from the server's
                            // and the server clock is past 93500. The year is not compared.
                            if (cuserinfo.stockListTime != null && cuserinfo.stockListTime.length() != 0) {
                                Date date1 = format.parse(cuserinfo.stockListTime);
                                if ((date1.getMonth() != date.getMonth() || date1.getDate() != date.getDate())
                                        && Integer.parseInt(new SimpleDateFormat("HHmmss").format(date)) > 93500) {
                                    cuserinfo.stockListTime = format.format(date);
                                    StorageUtils.getInstance().saveToPrefs("EStockPreferences", cuserinfo);
                                }
                            } else {
                                cuserinfo.stockListTime = format.format(date);
                                StorageUtils.getInstance().saveToPrefs("EStockPreferences", cuserinfo);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    catch(ParseException parseexception)
                    {
                        parseexception.printStackTrace();
                    }
                }

                // Saved again in every case, so the infoTime change made above is persisted.
                StorageUtils.getInstance().saveToPrefs("EStockPreferences", cuserinfo);
            }//----------------------------------------------------------

            sendResult(param, json);
        }
        else if(param.requestClass.equals(UpgradeInfoRequest.class.getName()))
        {
            sendResult(param, json);
        }
        else if(param.requestClass.equals(HDStateRequest.class.getName()))
        {
            //----------Handle HD State---------------------------
            CHDState hdState;
            boolean newData;
            hdState=(CHDState)json;

            if(hdState!=null)
            {
                String newVersion=hdState.getVersion();
                SharedPreferences preferences = context.getSharedPreferences("System_HD", Context.MODE_PRIVATE);
                String localHDState = preferences.getString("hdState", "");
                CHDState localHDStateObj = new CHDState(localHDState);

                // The stored state is parsed back from the saved JSON string, which defaults to
                // empty when nothing was saved. Only a non-empty version that differs from the
                // stored one counts as new.
                newData=!TextUtils.isEmpty(newVersion) && !newVersion.equals(localHDStateObj.getVersion());
                if(newData)
                {
                    final String jsonStr = hdState.getJson().toString();
                    SharedPreferences.Editor editor = context.getSharedPreferences("System_HD", Context.MODE_PRIVATE).edit();
                    if (editor != null) {
                        // commit writes synchronously on this thread. The result is forwarded
                        // below whether or not anything changed.
                        editor.putString("hdState", jsonStr);

                        editor.commit();
                    }

                }

            }

            sendResult(param, json);
        }
        else
        {
            // Unknown request classes are dropped without a reply.
            return;
        }

    }

    // A null bundle is ignored. The task is tracked and then run at once on handler. Each run
    // rebuilds its param from the same bundle through JsonParamFactory.
    public final void postTask(Bundle bundle)
    {
        if(bundle != null)
        {
            final Bundle params=bundle;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    /**
                     * This will run based on the interval time
                     */
                    final YMJsonParam param=JsonParamFactory.createParam(params);
                    // A null param ends the task, since it is never reposted.
                    if (param != null) {
                        if (!isEnabled()) {
                            if (param != null) {
                                // The bundle's requestType int, 0 when absent, is passed as the
                                // request type. Only a JSON result is acted on, and the other
                                // callbacks ignore their input.
                                HttpDispatcher.requestJson(param,
                                        params.getInt("requestType"), new JsonCallback() {
                                            @Override
                                            public void onIntCode(int i) {
                                            }

                                            @Override
                                            public void onJson(CJsonData cjsondata) {
                                                String s2 = "onRequestSuccess   =======" + cjsondata;
                                                DebugLog.c();
                                                dispatchResult(param, cjsondata);
                                            }

                                            @Override
                                            public void onString(String s) {

                                            }

                                            @Override
                                            public void onInt(int i) {
                                            }
                                        });
                            }

                        }
                        // Removing queued copies before reposting keeps at most one pending run of
                        // this task.
                        if (pendingTasks.contains(this))
                            handler.removeCallbacks(this);

                        // A positive interval, in handler milliseconds, reposts the task. Zero or
                        // less makes it run only this once.
                        if (param.interval > 0)
                            handler.postDelayed(this, param.interval);
                    } else {
                        handler.removeCallbacks(this);
                    }

                }
            };


            pendingTasks.add(runnable);
            handler.post(runnable);
        }
    }

    public final void setMessenger(Messenger messenger)
    {
        // With a null messenger, every result and deferred notice is dropped.
        this.messenger=messenger;
    }

  // Set in the constructor from the first getInstance caller.
  Context context;
  Messenger messenger;

  // Starts at 0, and any nonzero value makes isEnabled return true.
  private int state;

}
