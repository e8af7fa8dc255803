/*
 * Loads and updates red-packet data for two kinds of screen: a RedPkgView with role info, tasks,
 * rules and payout history, and a TaskBonusView with a task-bonus list and claims. The role comes
 * from UserManager, each request goes through UserNetwork, and the parsed results are pushed back
 * into whichever view this presenter was built with. Each constructor sets only one view field, so
 * doInitDataInfo and getRecordDetail need the RedPkgView constructor, while the bonus methods
 * null-check mBonusView. A successful claim edits the list held by the view and sets it back.
 * Claim success and claim failure each post tracking event 8224.
 */
package com.seldenix.component.mvp.presenter.impl;

import com.alibaba.fastjson.JSONObject;
import com.doraemon.eg.CheckUtils;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.user.network.UserNetwork;
import com.seldenix.component.bean.RoleCacheInfo;
import com.seldenix.component.bean.RoleInfo;
import com.seldenix.component.bean.TrackReceiverAmountBean;
import com.seldenix.component.core.api.SDKEventPost;
import com.seldenix.component.core.manager.RoleInfoCacheManager;
import com.seldenix.component.mvp.model.RedPkgDetailResult;
import com.seldenix.component.mvp.model.RedPkgTaskResult;
import com.seldenix.component.mvp.model.TaskBonusResult;
import com.seldenix.component.mvp.presenter.RedPackagePresenter;
import com.seldenix.component.mvp.view.RedPkgView;
import com.seldenix.component.mvp.view.TaskBonusView;

import java.math.BigDecimal;
import java.util.List;

public class RedPackagePresenterImpl implements RedPackagePresenter {
    /**
     * Only the field matching the constructor used is set; the other stays null for the life of
     * the presenter.
     */
    private RedPkgView mRedPkgView;
    private TaskBonusView mBonusView;

    public RedPackagePresenterImpl(RedPkgView view) {
        this.mRedPkgView = view;
    }

    public RedPackagePresenterImpl(TaskBonusView bonusView) {
        this.mBonusView = bonusView;
    }

    @Override
    public void doInitDataInfo() {
        // getUser() is dereferenced directly, so a user must exist before this runs; a missing
        // role or empty ids are sent to the server as empty strings.
        XUser user = UserManager.getInstance().getUser();
        RoleInfo userRoleInfo = user.getRoleInfo();
        String serverID = "";
        String roleID = "";
        if (userRoleInfo != null) {
            if (!CheckUtils.isNullOrEmpty(userRoleInfo.getServerID())) {
                serverID = userRoleInfo.getServerID();
            }
            if (!CheckUtils.isNullOrEmpty(userRoleInfo.getRoleID())) {
                roleID = userRoleInfo.getRoleID();
            }
        }
        // The dialog opened here is closed at the start of both callbacks.
        mRedPkgView.doShowLoadingDialog();
        UserNetwork.getInstance().doGetRoleInfo(serverID, roleID, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String message) {
                mRedPkgView.closeLoadingDialog();
                // The response is wrapped as an org.json object so optString can supply defaults:
                // any missing key becomes "" instead of null.
                org.json.JSONObject jsonData = new org.json.JSONObject(succ);
                RoleInfo roleInfo = new RoleInfo();
                roleInfo.setRoleID(jsonData.optString("role_id", ""));
                roleInfo.setRoleName(jsonData.optString("role_name", ""));
                roleInfo.setServerID(jsonData.optString("server_id", ""));
                roleInfo.setServerName(jsonData.optString("server_name", ""));
                roleInfo.setRoleCreateTime(jsonData.optString("role_create_time", ""));
                roleInfo.setRoleLevel(jsonData.optString("role_level", ""));
                // The parsed role is cached under the login user's uid and name only when
                // getLoginUser returns non-null; the view is updated either way.
                XUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null) {
                    RoleCacheInfo roleCacheInfo = new RoleCacheInfo();
                    roleCacheInfo.setUid(loginUser.getUid());
                    roleCacheInfo.setUserName(loginUser.getUserName());
                    roleCacheInfo.setRoleInfo(roleInfo);
                    RoleInfoCacheManager.getInstance().saveCurrentRoleInfo(roleCacheInfo);
                }
                // A response without "prize" shows "0"; the value is passed on as a string without
                // being parsed.
                String bonusSum = jsonData.optString("prize", "0");
                mRedPkgView.setRoleInfo(roleInfo, bonusSum);
                if (succ.containsKey("task_type")) {
                    // The array is serialized back to text and parsed into RedPkgTaskResult
                    // objects.
                    List<RedPkgTaskResult> taskResults = JSONObject.parseArray(succ.getJSONArray("task_type").toJSONString(), RedPkgTaskResult.class);
                    // An empty task list leaves the empty page; the activity rules are still read.
                    if (taskResults != null && taskResults.size() > 0)
                        mRedPkgView.setPageData(taskResults);
                }
                // Rules reach the view only when the key exists and its text is non-empty.
                if (succ.containsKey("activity_rules")) {
                    String activityRules = succ.getString("activity_rules");
                    if (!CheckUtils.isNullOrEmpty(activityRules))
                        mRedPkgView.setActivityRulesInfo(activityRules);
                }
            }

            @Override
            public void onFail(String message, int code) {
                // On failure the server message is shown and the view is reset to its default
                // state.
                mRedPkgView.closeLoadingDialog();
                mRedPkgView.showToastMessage(false, message);
                mRedPkgView.initDefaultInfo();
            }
        });
    }

    @Override
    public void getRecordDetail() {
        mRedPkgView.doShowLoadingDialog();
        UserNetwork.getInstance().doGetRedPkgDetailData(new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String message) {
                mRedPkgView.closeLoadingDialog();
                // A missing or empty "list" falls through to initDefaultInfo, the same reset as on
                // failure but without a toast.
                if (succ.containsKey("list")) {
                    List<RedPkgDetailResult> detailResults = JSONObject.parseArray(succ.getJSONArray("list").toJSONString(), RedPkgDetailResult.class);
                    if (null != detailResults && detailResults.size() > 0) {
                        mRedPkgView.setRedPackageDetailData(detailResults);
                        return;
                    }
                }
                mRedPkgView.initDefaultInfo();
            }

            @Override
            public void onFail(String message, int code) {
                mRedPkgView.closeLoadingDialog();
                mRedPkgView.showToastMessage(false, message);
                mRedPkgView.initDefaultInfo();
            }
        });
    }

    @Override
    public void getTaskBonusData(int type) {
        XUser user = UserManager.getInstance().getUser();
        RoleInfo userRoleInfo = user.getRoleInfo();
        // No request is made unless the role has both a server id and a role id; otherwise the
        // empty view is shown, if a bonus view exists.
        if (userRoleInfo == null || CheckUtils.isNullOrEmpty(userRoleInfo.getServerID()) || CheckUtils.isNullOrEmpty(userRoleInfo.getRoleID())) {
            if (mBonusView != null) {
                mBonusView.setEmptyView();
            }
            return;
        }
        // The type is sent unchanged; SharePolitePresenterImpl calls this with 3.
        UserNetwork.getInstance().doGetRedPkgTaskListData(userRoleInfo.getServerID(), type, userRoleInfo.getRoleID(), new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String message) {
                if (succ.containsKey("list")) {
                    List<TaskBonusResult> taskBonusResults = JSONObject.parseArray(succ.getJSONArray("list").toJSONString(), TaskBonusResult.class);
                    // Results are shown only when non-empty and a bonus view exists; every other
                    // case ends in the empty view.
                    if (taskBonusResults != null && taskBonusResults.size() != 0 && null != mBonusView) {
                        mBonusView.setTaskBonusListData(taskBonusResults);
                        return;
                    }
                }
                if (null != mBonusView) {
                    mBonusView.setEmptyView();
                }
            }

            @Override
            public void onFail(String message, int code) {
                if (null != mBonusView) {
                    mBonusView.showToastMessage(false, message);
                    mBonusView.setEmptyView();
                }
            }
        });
    }

    @Override
    public void doReceiverBonus(TaskBonusResult data) {
        XUser user = UserManager.getInstance().getUser();
        RoleInfo userRoleInfo = user.getRoleInfo();
        // The same role check as getTaskBonusData, but when it fails nothing happens: no request,
        // no dialog, no message.
        if (userRoleInfo != null && !CheckUtils.isNullOrEmpty(userRoleInfo.getServerID()) && !CheckUtils.isNullOrEmpty(userRoleInfo.getRoleID())) {
            if (null != mBonusView) {
                mBonusView.doShowLoadingDialog();
            }
            // This listener type passes extra args to its callbacks, which the failure path uses
            // for tracking.
            UserNetwork.getInstance().doGetReceiverBonus(userRoleInfo.getServerID(), data, userRoleInfo.getRoleID(), new com.seldenix.component.core.api.GameSDKListener() {
                @Override
                public void onSuccess(JSONObject dataJson, String message, Object... args) {
                    // The response amount is in cents and is shown in whole units, e.g. 150
                    // becomes 1.5f.
                    int amountInCents = dataJson.getIntValue("amount");
                    String taskID = dataJson.getString("task_id");
                    String taskName = dataJson.getString("task_name");
                    int type = dataJson.getIntValue("type");
                    float amount = amountInCents / 100.f;
                    if (null != mBonusView) {
                        mBonusView.closeLoadingDialog();
                        mBonusView.showReceiverSuccess(amount);
                        // The list is read back from the view, the first entry whose task id
                        // matches gets state 20, and the list is set again so the view redraws.
                        List<TaskBonusResult> listData = mBonusView.getTaskBonusListData();
                        if (listData != null && listData.size() > 0) {
                            for (TaskBonusResult datum : listData) {
                                if (taskID.equals(datum.getTask_id())) {
                                    datum.setState(20);
                                    break;
                                }
                            }
                            if (null != mBonusView)
                                mBonusView.setTaskBonusListData(listData);
                        }
                    }
                    // 任务领取成功埋点
                    TrackReceiverAmountBean bean = new TrackReceiverAmountBean();
                    // Tracking is posted even when no bonus view exists, with result state 1 and
                    // the raw cent amount from the response.
                    bean.setResultState(1);
                    bean.setAmount(amountInCents);
                    bean.setTaskID(taskID);
                    bean.setTaskName(taskName);
                    bean.setType(type);
                    SDKEventPost.postTrack(8224, bean);
                }

                @Override
                public void onFail(String message, int code, Object... args) {
                    if (null != mBonusView) {
                        mBonusView.closeLoadingDialog();
                        mBonusView.showToastMessage(false, message);
                    }
                    // 任务领取失败埋点
                    if (args != null && args[0] != null && args[0] instanceof TaskBonusResult) {
                        // Failure tracking runs only when the first extra arg is the claimed
                        // TaskBonusResult.
                        TaskBonusResult result = (TaskBonusResult) args[0];
                        TrackReceiverAmountBean bean = new TrackReceiverAmountBean();
                        bean.setResultState(0);
                        // The task amount is converted to cents through BigDecimal, e.g. 1.5
                        // becomes 150; intValue drops any fraction left after the multiply.
                        BigDecimal amountDecimal = new BigDecimal(result.getAmount()).multiply(new BigDecimal(100));
                        int amount = amountDecimal.intValue();
                        bean.setAmount(amount);
                        bean.setTaskID(result.getTask_id());
                        bean.setTaskName(result.getTask_name());
                        bean.setType(result.getType());
                        bean.setFailDetail(message);
                        SDKEventPost.postTrack(8224, bean);
                    }
                }
            });
        }
    }
}
