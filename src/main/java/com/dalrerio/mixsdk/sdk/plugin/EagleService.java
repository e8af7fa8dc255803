/*
 * Opens the customer-service chat for a given app id by gathering channel, device, login and role
 * details from the SDK singletons into a ServiceEntity. That entity and the configured host go to
 * RalneRexService, which initialises and shows the chat screen. Login and role fields are filled
 * only when present, and the outcome of init is only logged.
 */
package com.dalrerio.mixsdk.sdk.plugin;

import android.text.TextUtils;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IServicePlugin;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.did.RalneRexUtils;
import com.dalrerio.mixsdk.sdk.log.Log;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.ralnerex.customservice.ServiceEntity;
import com.ralnerex.customservice.RalneRexService;

/**
 * 客服聊天
 */
public class EagleService implements IServicePlugin {

    /**
     * Reports every method name as supported, whatever is passed in.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void openCustomerService(String appid) {
        // A null or empty app id makes the call a silent no-op: no entity is built and no listener
        // fires.
        if (!TextUtils.isEmpty(appid)) {
            ServiceEntity entity = new ServiceEntity();
            // Channel values become strings by concatenation with an empty string, so a channel of
            // 3 is sent as "3".
            entity.setC("" + EagleSDK.getInstance().getCurrChannel());
            entity.setSc("" + EagleSDK.getInstance().getSubChannel());
            entity.setExtc(EagleSDK.getInstance().getExtChannel());
            entity.setDeviceId(RalneRexUtils.getDeviceID(EagleSDK.getInstance().getContext()));
            //用户参数
            EagleToken token = EagleSDK.getInstance().getUToken();
            // Without a login token the uid and login token stay unset, and the chat is still
            // opened without them.
            if (null != token) {
                entity.setUid(""+token.getUserID());
                entity.setLoginToken(token.getToken());
            }
            //额外角色数据参数
            UserExtraData userExtraData = EagleUser.getInstance().getUserExtraData();
            if (null != userExtraData) {
                if (!isNull(userExtraData.getServerName())) {
                    entity.setRegionServer(userExtraData.getServerName());
                }
                if (!isNull(userExtraData.getRoleLevel())) {
                    entity.setCharLevel(userExtraData.getRoleLevel());
                }
                if (!isNull(userExtraData.getRoleName())) {
                    entity.setCharName(userExtraData.getRoleName());
                }
                if (!isNull(userExtraData.getVip())) {
                    entity.setVipLevel(userExtraData.getVip());
                }
                if (!isNull(userExtraData.getRoleID())) {
                    entity.setCharId(userExtraData.getRoleID());
                }
            }
            //请求参数
            String host = EagleSDK.getInstance().getSDKParams().getString("SERVICE_HOST");
            //初始化并打开客服界面
            RalneRexService.getInstance().init(
                    EagleSDK.getInstance().getContext(),
                    appid,
                    host,
                    entity, new RalneRexService.OnServiceInitListener() {
                        @Override
                        public void onSuccess() {
                            Log.d("EagleSDK", "客服系统打开成功");
                        }

                        @Override
                        public void onFailure(String err) {
                            Log.d("EagleSDK", err);
                        }
                    }
            );
        }
    }


    /**
     * Treats both an empty string and the literal text "null" as missing, so a role name of "null"
     * is not copied into the entity.
     */
    private boolean isNull(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

}
