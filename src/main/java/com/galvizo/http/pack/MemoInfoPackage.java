/*
 * Requests a memo or notice text chosen by memoType and memoId and turns the reply into a
 * COperationTipMsg cached in DataManager under the param's hashCode. writeData picks the request
 * layout through an ordered chain of type checks, and for pack id 1305 it rewrites memoType.
 * readData branches on the possibly rewritten type to parse the matching reply. Some branches also
 * update CUserInfo flags or the remark. Replies that echo a type are ignored when the echo does
 * not match the request.
 */
package com.galvizo.http.pack;

import com.galvizo.http.data.COperationTipMsg;
import com.galvizo.http.data.DataManager;
import com.galvizo.http.data.user.CUserInfo;
import com.galvizo.http.pack.param.YMDataParam;
import com.galvizo.http.pack.param.YMMemoInfoParam;

public class MemoInfoPackage extends DataPackage {

    protected static final String tag = MemoInfoPackage.class.getSimpleName();
    
    /**
     * writeData may overwrite memoType on this param, and readData branches on the updated value,
     * so a request and its reply must go through the same instance, write first.
     */
    private YMMemoInfoParam memoParam = null;
    
    public MemoInfoPackage(YMDataParam param) {
        super(param);
        if (param instanceof YMMemoInfoParam) {
            memoParam = (YMMemoInfoParam)param;
        } else {
            throw new RuntimeException("YMMemoInfoPackage.creator param is invalide.");
        }
    }

    @Override
    public final void writeData(PacketOutputStream out) {
        if (memoParam == null) {
            throw new RuntimeException("YMMemoInfoPackage.creator param is invalide.");
        }
        CUserInfo ui = DataManager.getInstance().getUserInfo();
        try{
            int mem_type = memoParam.memoType;
            int mem_id = memoParam.memoId;
            int sessionId = ui.sessionId;
            short loginType = ui.loginType;
            
            // Branches are tested in order, so type -1 with id 201, types 209 to 224 and type 102
            // are handled before the pack id 1305 check. Type 0 outside pack id 1305 writes
            // nothing.
            if (mem_type == -1 && mem_id == 201) {
                out.writeEncodedString(ui.userName, sessionId);
            } else if (mem_type >= 209 && mem_type <= 224) {
                out.writeInt(ui.clientVersion);
                out.writeInt(mem_type);
            } else if (mem_type == 102) {
                out.writeShort(ui.clientVersion);
                out.writeShort(10);
            } else if (getPackId() == 1305) {
                switch (ui.loginType) {
                    case 0 :
                        memoParam.memoType = 601;
                    break;
                    default :
                        memoParam.memoType = 600;
                    break;
                }
                mem_type = memoParam.memoType;
                
                out.writeInt(mem_type);
                // The identifier follows the login type: imei for 0, user name for 1 or 2,
                // question for 3, serialNumber for 4, and nothing for any other type.
                if (loginType == 0) {
                    out.writeEncodedString(ui.imei, sessionId);
                } else if (loginType == 2 || loginType == 1) {
                    out.writeEncodedString(ui.userName, sessionId);
                } else if (loginType == 3) {
                    out.writeEncodedString(ui.question, sessionId);
                } else if (loginType == 4) {
                    out.writeEncodedString(ui.serialNumber, sessionId);
                }
                // The pack id was just matched as 1305 in this branch, so both gated blocks are
                // written while getPackId returns the same value.
                if (getPackId() >= 1303) {
                    out.writeShort(loginType);
                    out.writeShort(ui.screenMode);
                }
                if (getPackId() >= 1305) {
                    // Bit 1 is forced on: pointsUsed 0 sends 2, 1 sends 3, and 2 still sends 2.
                    out.writeShort(2 | ui.pointsUsed);
                }
            } else if (mem_type == 207 || mem_type == 208) {
                // Types 207 and 208 send 0 in place of the memo id.
                out.writeInt(mem_type);
                out.writeInt(0);
            } else if (mem_type != 0) {
                out.writeInt(mem_type);
                out.writeInt(mem_id);
            }

        } catch(Exception e) {
            
        }
        
    }

    @Override
    public final synchronized boolean readData(PacketInputStream in) {

        CUserInfo ui = DataManager.getInstance().getUserInfo();
        
        try{
            DataManager dm = DataManager.getInstance();
            COperationTipMsg ot = null;
            Object obj = dm.peekObject(memoParam.hashCode());
            if ((obj instanceof COperationTipMsg)) {
                ot = (COperationTipMsg)obj;
            }
            if (ot == null) {
                ot = new COperationTipMsg();
                dm.putObject(memoParam.hashCode(), ot);
            }
            
            // Read after writeData, so a type rewritten to 600 or 601 for pack id 1305 lands in
            // that branch.
            int mem_type = memoParam.memoType;
            int mem_id = memoParam.memoId;
            if (mem_type == -1 && mem_id == 201) {
                ot.code = in.readShort();
                // Only a 0 code turns pushes on; a non-zero code leaves the flag unchanged.
                if (ot.code == 0) {
                    ui.pushEnabled = true;
                }
                ot.title = "交易提示";
                ot.content = in.readString();
            } else if (mem_type >= 209 && mem_type <= 224) {
                ot.version = in.readShort();
                ot.extra = in.readString();
                ot.content = in.readString();
                ot.code = 0;
                ot.title = "温馨提示";
            } else if (mem_type == 102) {
                int serverVersion = 0;
                int currentVersion = 0;
                // A zero flag byte skips the version fields and leaves serverVersion at 0, so the
                // up-to-date message is shown.
                if (in.readByte() != 0) {
                    short major = in.readShort();
                    short minor = in.readShort();
                    short patch = in.readShort();
                    // built-in client version
                    currentVersion = 5600;
                    // For example, 5.6.1 gives 5000 + 600 + 1 = 5601, which exceeds 5600 and
                    // disables trading. 5.6.0 gives 5600, so the notice text is replaced by the
                    // up-to-date message.
                    serverVersion = major * 1000 + minor * 100 + patch;
                    ot.extra = in.readString();
                    ot.content = in.readString();
                    ot.content = "目前服务器已有更新版本v" + major + "." + minor + "." + patch + "，" + ot.content;
                }
                
                if (serverVersion > currentVersion) {
                    ui.tradeEnabled = false;
                } else {
                    ot.content = "您的版本已是最新版本。";
                }
                
            } else if (mem_type == 600 || mem_type == 601) {
                int type = in.readInt();
                ot.code = in.readInt();
                // The remark is taken only when the server echoes the requested type; otherwise
                // only the code is set.
                if (type == mem_type) {
                    ui.remark = in.readString();
                    ot.content = ui.remark;
                    ot.title = "温馨提示";
                }
            } else if (mem_type != 207 && mem_type != 208) {
                if (mem_type != 0) {
                    int mem_type_res = in.readInt();
                    // A mismatched echo returns true without touching title or content, so a
                    // reused message keeps its earlier text.
                    if (mem_type_res != mem_type) {
                        return true;
                    }
                    if (mem_type == 206) {
                        ot.title = "积分规则";
                    } else {
                        ot.title = "温馨提示";
                        if (mem_type == 201) {
                            ot.title = "短信缴费";
                        } else if (mem_type == 202) {
                            ot.title = "购买年卡";
                        } else if (mem_type == 203) {
                            ot.title = "邮局汇款";
                        } else if (mem_type == 204) {
                            ot.title = "银行付款";
                        } else if (mem_type == 205) {
                            ot.title = "网上银行";
                        }            
                    }
                    
                    String info = in.readString();
                    if (info != null) {
                        // Carriage returns become newlines, then one pass halves runs of blank
                        // lines: a\r\n\r\nb becomes a\n\n\n\nb and then a\n\nb.
                        ot.content = info.replace("\r", "\n");
                        ot.content = ot.content.replace("\n\n", "\n");
                        ot.content = ot.content.replace("-'年卡缴费'-", "-");    
                    }
                }
                
            } else {
                // Only 207 and 208 reach here; the echoed type must match, or the message is left
                // as it was.
                if (mem_type != in.readInt()) {
                    return true;
                }
                String mobile = in.readString();
                String cmobile = in.readString();
                ot.extra =  mobile;
                ot.secondExtra = cmobile;
                
                // Two equal numbers give a text naming one number, and two different ones name
                // both. A single non-empty number names that one, and two empty numbers give empty
                // content.
                String r2 = (mobile.length() != 0 && cmobile.length() != 0) ? 
                    (mobile.equals(cmobile) ? 
                    ("欢迎使用操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到" 
					+ mobile + "（不收取服务费,只收取基本通信费，由移动或联通收取）， 获取密码后，您可用手机号和密码进行登录。")
					: 
                    "欢迎使用操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到" 
					+ mobile + "或" + cmobile + "（不收取服务费,只收取基本通信费，由移动或联通收取），" + " 获取密码后，您可用手机号和密码进行登录。")
                    : (mobile.length() != 0) ? 
					"欢迎使用操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到" + mobile + "（不收取服务费,只收取基本通信费，由移动或联通收取），" + " 获取密码后，您可用手机号和密码进行登录。"
                    : (cmobile.length() != 0) ? 
					"欢迎使用操盘手手机L2主力版软件，如果您还未注册，请点击\"马上注册\"或手动编辑短信内容A发送到" + cmobile + "（不收取服务费,只收取基本通信费，由移动或联通收取），" + " 获取密码后，您可用手机号和密码进行登录。"
                    : "";

                ot.content = r2;
                ot.title = "温馨提示";
                if (mem_type == 207) {
                    ot.title = "用户注册";
                } else if (mem_type == 208) {
                    ot.title = "查询密码";
                }
            }
 
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
