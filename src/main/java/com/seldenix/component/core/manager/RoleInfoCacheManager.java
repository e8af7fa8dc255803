/*
 * Keeps the current role of each account in a uid-keyed map backed by the SDK string cache. Saving
 * writes both; reading tries the map first, falls back to the cache, then keeps what it found in
 * memory. Both methods lock the instance, so a read never sees a half-finished save.
 */
package com.seldenix.component.core.manager;

import com.alibaba.fastjson.JSON;
import com.branefen.sdk.common.utils.CacheUtils;
import com.branefen.sdk.common.utils.JsonUtil;
import com.seldenix.component.bean.RoleCacheInfo;
import com.seldenix.component.bean.RoleInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The current role of each account, by uid; kept in memory and in the SDK cache.
 */
public class RoleInfoCacheManager {
    /**
     * The cache key is this prefix plus the uid, so uid 1001 is stored under xsdk_role_1001.
     */
    private static final String KEY_PREFIX = "xsdk_role_";

    private static RoleInfoCacheManager mInstance;

    private final Map<String, RoleCacheInfo> mRoles = new HashMap<>();

    private RoleInfoCacheManager() {
    }

    public static RoleInfoCacheManager getInstance() {
        if (mInstance == null) {
            synchronized (RoleInfoCacheManager.class) {
                if (mInstance == null) {
                    mInstance = new RoleInfoCacheManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized void saveCurrentRoleInfo(RoleCacheInfo info) {
        // A null role or uid is ignored, since the uid is the key in both stores.
        if (info == null || info.getUid() == null) {
            return;
        }
        mRoles.put(info.getUid(), info);
        CacheUtils.putString(KEY_PREFIX + info.getUid(), JSON.toJSONString(info));
    }

    /**
     * The role last saved for the uid, or null.
     */
    public synchronized RoleInfo getRoleInfo(String uid) {
        if (uid == null) {
            return null;
        }
        RoleCacheInfo info = mRoles.get(uid);
        if (info == null) {
            info = JsonUtil.parseObject(CacheUtils.getString(KEY_PREFIX + uid), RoleCacheInfo.class);
            if (info != null) {
                mRoles.put(uid, info);
            }
        }
        return info == null ? null : info.getRoleInfo();
    }
}
