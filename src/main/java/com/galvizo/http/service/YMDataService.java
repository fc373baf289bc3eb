/*
 * Background service that answers bound clients over Messenger IPC. onCreate puts it in the
 * foreground and sets up HttpDispatcher, storage and the repeat dispatcher, and onBind hands out
 * the Messenger that ServiceMessageHandler serves. The handle methods read a bundle, wrap the
 * sender's reply Messenger in a callback and pass the work to HttpDispatcher or DataManager;
 * handleCommand runs control commands. Replies go back as Messages whose what code marks the
 * payload: 0 for request bundles, 2 for command results, 3 for strings, 5 for ints and 6 for int
 * codes.
 */
package com.galvizo.http.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.DataUtils;
import com.galvizo.http.data.StorageUtils;
import com.galvizo.http.data.quote.CDayData;
import com.galvizo.http.data.quote.CDayData.IndParam;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.PacketHeader;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.YMLoginDataParam;
import com.galvizo.http.pack.param.json.YMHttpParam;
import com.galvizo.http.pack.param.json.YMJsonParam;
import com.galvizo.http.requestlog.RequestCache;

import java.util.List;

public class YMDataService extends Service {
    /**
     * Created in onCreate and set to null in onDestroy, so it is null whenever no service instance
     * is alive.
     */
    public static RequestCache cacheManager;
    private Handler handler = new ServiceMessageHandler(this);
    /**
     * Its binder is what onBind returns, so every client message lands on handler.
     */
    private Messenger messenger = new Messenger(handler);
    /**
     * Reply target that the updateglobalmessage command sets and quitapp clears; global_request
     * passes it to repeatManager.
     */
    Messenger globalMessenger = null;
    /**
     * Set in onCreate; the handle methods use it and so rely on onCreate having run.
     */
    private RequestDispatcher repeatManager = null;

    /**
     * Each reply helper puts its value under the key "message"; they differ only in the what code.
     */
    static void replyInt(int value, Messenger messenger) {
        Bundle bundle = new Bundle();
        bundle.putInt("message", value);
        sendReply(bundle, messenger, 5);
    }

    /**
     * Builds the data bundle for a param through DataManager and replies with what 0. When cache
     * is true, the param is also registered with trackGoodsParam. A null bundle means no reply is
     * sent.
     */
    final void handleRequest(YMDataParam paramBase, Messenger messenger, boolean cache) {
        Bundle bundle = DataManager.getInstance().buildBundle(paramBase, this);
        if (cache) {
            DataManager.getInstance().trackGoodsParam(paramBase);
        }
        if (bundle != null) {
            bundle.putBoolean("iscache", cache);
            // A param of data type 125 must be a YMLoginDataParam, or the cast below throws
            // ClassCastException. Pending repeat work is cleared first.
            if (paramBase.getDataType() == 125) {
                repeatManager.clearPending();
                YMLoginDataParam param = (YMLoginDataParam) paramBase;
                // A positive extraFlags posts a RequestRunnable after that many seconds; for
                // example, 3 gives 3000 ms. The bundle below is still sent at once, without
                // "requestdata". Zero or less marks the bundle with "requestdata" instead.
                if (param.extraFlags > 0) {
                    handler.postDelayed(new RequestRunnable(this, bundle, paramBase), param.extraFlags * 1000);
                } else {
                    bundle.putBoolean("requestdata", true);
                }
            }
            sendReply(bundle, messenger, 0);
        }
    }

    static void replyString(String text, Messenger messenger) {
        Bundle bundle = new Bundle();
        bundle.putString("message", text);
        sendReply(bundle, messenger, 3);
    }

    static void replyIntCode(int code, Messenger messenger) {
        Bundle bundle = new Bundle();
        bundle.putInt("message", code);
        sendReply(bundle, messenger, 6);
    }

    /**
     * A RemoteException, such as one from a client whose process has died, is printed and the
     * reply is dropped.
     */
    static void sendReply(Bundle bundle, Messenger messenger, int msgType) {
        Message message = Message.obtain(null, msgType);
        message.setData(bundle);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理控制命令
     */
    public final void handleCommand(Bundle bundle, Messenger messenger) {
        // The bundle must carry "cmd"; without it getString returns null and the call below
        // throws.
        String cmd = bundle.getString("cmd");
        // updateuistate and global_request are tested by separate ifs outside the else-if chain
        // below, and neither matches anything in that chain.
        if (cmd.equalsIgnoreCase("updateuistate")) {
            int state = bundle.getInt("state");
            repeatManager.setState(state);
        }
        if (cmd.equalsIgnoreCase("global_request")) {
            // The messenger passed here may be null after quitapp.
            repeatManager.setMessenger(globalMessenger);
            repeatManager.postTask(bundle);
        }

        if (cmd.equalsIgnoreCase("quitapp")) {
            globalMessenger = null;
            repeatManager.setMessenger(null);
        } else if (cmd.equalsIgnoreCase("updateglobalmessage")) {
            globalMessenger = messenger;
            repeatManager.setMessenger(globalMessenger);
        } else if (cmd.equalsIgnoreCase("resetgoodsopen")) {
            boolean isOpen = bundle.getBoolean("openstatus");
            // Only true triggers a refresh; false leaves the cache as it is.
            if (isOpen) {
                DataManager.getInstance().refreshCache(isOpen, -1);
            }
        } else if (cmd.equalsIgnoreCase("getgoods")) {
            int id = bundle.getInt("goodsId");
            // An id of 0 is treated as absent and gets no reply.
            if (id != 0) {
                Bundle dataBundle = new Bundle();
                dataBundle.putParcelable("goods", DataManager.getInstance().getGoods(id));
                sendReply(dataBundle, messenger, 2);
            }
        } else if (cmd.equalsIgnoreCase("stoprepeat")) {
            RequestDispatcher.getInstance(this).clearPending();
        } else if (cmd.equalsIgnoreCase("cancel")) {
            HttpDispatcher.cancelRequest(bundle.getString("uiname"));
        } else if (cmd.equalsIgnoreCase("clear")) {
            DataManager.getInstance().clearAll();
            if (bundle.containsKey("hint")) {
                Toast.makeText(this, bundle.getString("hint"), Toast.LENGTH_SHORT).show();
            }
        } else if (cmd.equalsIgnoreCase("status")) {
            Bundle statusBundle = new Bundle();
            statusBundle.putString("current_ds", HttpDispatcher.getCurrentHost());
            statusBundle.putString("current_ds1", HttpDispatcher.primaryHost);
            statusBundle.putString("Channel", DataManager.getInstance().getUserInfo().clientVersion + "");
            statusBundle.putString("current_ds2", HttpDispatcher.backupHost);
            statusBundle.putString("IMEI", DataManager.getInstance().getUserInfo().imei);
            // Byte counters are shown as megabytes with three decimals; for example, 3,145,728
            // bytes gives "3.000MB".
            statusBundle.putString("traffic_in", String.format("%.3fMB", new Object[]{Double.valueOf(HttpDispatcher.downloadedBytes / 1048576.0d)}));
            statusBundle.putString("traffic_out", String.format("%.3fMB", new Object[]{Double.valueOf(HttpDispatcher.uploadedBytes / 1048576.0d)}));
            statusBundle.putString("heap_size", String.format("%.3fMB", new Object[]{Double.valueOf(Debug.getNativeHeapSize() / 1048576.0d)}));
            statusBundle.putString("allocated_size", String.format("%.3fMB", new Object[]{Double.valueOf(Debug.getNativeHeapAllocatedSize() / 1048576.0d)}));
            statusBundle.putString("free_size", String.format("%.3fMB", new Object[]{Double.valueOf(Debug.getNativeHeapFreeSize() / 1048576.0d)}));
            sendReply(statusBundle, messenger, 2);
        } else if (cmd.equalsIgnoreCase("readzxg")) {
            Bundle zxglist = new Bundle();
            zxglist.putParcelableArrayList("zxglist", DataUtils.migrateOptionalStocks(getApplicationContext()));
            sendReply(zxglist, messenger, 2);
        } else if (cmd.equalsIgnoreCase("save_ind_params")) {
            // Null entries and entries with indicatorId 0 are skipped. A later entry with the same
            // id replaces an earlier one in CDayData.indParams. A missing list merges nothing, but
            // the save and release below still run.
            List<IndParam> indArray = bundle.getParcelableArrayList("ind_array");
            int size = indArray == null ? 0 : indArray.size();
            SparseArray<IndParam> synIndParms = CDayData.indParams;
            for (int i = 0; i < size; i++) {
                IndParam ip = indArray.get(i);
                if (ip != null && ip.indicatorId != 0) {
                    synIndParms.put(ip.indicatorId, ip);
                }
            }
            // After the merge, a fresh CDayData is passed to saveToPrefs and DataManager's day
            // data is released.
            CDayData daydata = new CDayData();
            StorageUtils.getInstance().saveToPrefs("EStockPreferences", daydata);
            DataManager.getInstance().releaseDayData();
        }
    }

    /**
     * 处理业务数据
     */
    public final void handleDataRequest(Bundle bundle, Messenger messenger) {
        // The class loader must be set before getParcelable so that the param's own class can be
        // rebuilt from the parcel.
        bundle.setClassLoader(YMDataParam.class.getClassLoader());
        CUserInfo userinfo = DataManager.getInstance().getUserInfo();
        YMDataParam param = bundle.getParcelable("param");
        // A nonzero session in the user info wins and is copied into PacketHeader. Otherwise a
        // nonzero PacketHeader session is copied back into the user info. When both are zero,
        // nothing changes.
        if (userinfo.sessionId != 0) {
            PacketHeader.session = userinfo.sessionId;
        } else if (PacketHeader.session != 0) {
            userinfo.sessionId = PacketHeader.session;
        }
        // Login params only refresh the user info and skip handleRequest; every other param is
        // answered through handleRequest with cache true.
        if (!(param instanceof YMLoginDataParam)) {
            handleRequest(param, messenger, true);
        } else {
            DataUtils.fillUserInfo(this, userinfo);
        }
        // When the param asks for it, a binary request is made whose callback carries the cache
        // key and cache name as its primary and secondary texts.
        if (param.shouldUseCache()) {
            EmptyCallback callback = new DataRequestCallback(this, param, messenger);
            callback.setPrimaryText(param.buildCacheKey());
            callback.setSecondaryText(param.getCacheName());
            HttpDispatcher.requestBinary(param, bundle.getInt("requestType"), callback);
        }
    }

    /**
     * 处理HTTP业务数据（字节结果）
     */
    public final void handleHttpRequest(Bundle bundle, Messenger messenger) {
        bundle.setClassLoader(YMHttpParam.class.getClassLoader());
        YMHttpParam param = bundle.getParcelable("param");
        // The URL and cookie become the callback's primary and secondary texts, which the response
        // handlers return from getRequestTag() and getRequestSource().
        ByteCallback callback = new ImageCallback(this, messenger);
        callback.setPrimaryText(param.getRequestUrl());
        callback.setSecondaryText(param.getCookie());
        HttpDispatcher.requestText(param, bundle.getInt("requestType"), callback);
    }

    /**
     * 处理Json业务数据
     */
    public final void handleJsonRequest(Bundle bundle, Messenger messenger) {
        bundle.setClassLoader(YMJsonParam.class.getClassLoader());
        YMJsonParam param = bundle.getParcelable("param");
        JsonCallback callback = new MessengerJsonCallback(this, messenger);
        callback.setPrimaryText(param.getRequestUrl());
        callback.setSecondaryText(param.getCookie());
        // requestType comes from the sender's bundle and is 0 when absent.
        HttpDispatcher.requestJson(param, bundle.getInt("requestType"), callback);
    }

    /**
     * 处理HTTP业务数据（文本结果）
     */
    public final void handleLegacyHttpRequest(Bundle bundle, Messenger messenger) {
        bundle.setClassLoader(YMHttpParam.class.getClassLoader());
        YMHttpParam param = bundle.getParcelable("param");
        TextCallback callback = new MessengerTextCallback(this, messenger);
        callback.setPrimaryText(param.getRequestUrl());
        callback.setSecondaryText(param.getCookie());
        // Same shape as handleHttpRequest, but results go to a TextCallback through requestForm.
        HttpDispatcher.requestForm(param, bundle.getInt("requestType"), callback);
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        Log.i("YMDATA", "MessengerService.onBind()...");
        return messenger.getBinder();
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        // A notification flagged no-clear lets the service run in the foreground from creation.
        Notification notification = new Notification(0, null, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(42, notification);
        // HttpDispatcher and StorageUtils are set up here, before onBind can hand out the
        // messenger, so no request reaches them earlier.
        HttpDispatcher.init(this);
        StorageUtils.initContext(getApplicationContext());
        repeatManager = RequestDispatcher.getInstance(this);
        Log.i("YMDATA", "MessengerService.onCreate()...pid: " + android.os.Process.myPid());
        cacheManager = new RequestCache(this);
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        // Stops HttpDispatcher's monitor before the request cache is dropped.
        HttpDispatcher.stopMonitor();
        Log.i("YMDATA", "MessengerService.onDestroy()...");
        cacheManager = null;
    }
}
