/*
 * Shows one tab of bonus entries for a single type as a list, with a loading dialog, toasts and an
 * empty tip. newInstance stores the type in the arguments, and onCreate builds the content view
 * once and reads that type back. Every onResume asks RedPackagePresenterImpl for that type's data.
 * The TaskBonusView methods receive the results: setTaskBonusListData fills the list, setEmptyView
 * shows the empty tip, and showReceiverSuccess reports a claimed amount. Tapping an entry sends it
 * back to the presenter through doReceiverBonus.
 */
package com.seldenix.component.ui.ucenter.views;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.ToastUtil;
import com.seldenix.component.core.base.OnItemClickListener;
import com.seldenix.component.mvp.model.TaskBonusResult;
import com.seldenix.component.mvp.presenter.impl.RedPackagePresenterImpl;
import com.seldenix.component.mvp.view.TaskBonusView;
import com.seldenix.component.ui.ucenter.adapter.BonusListChildAdapter;
import com.seldenix.component.utils.ResourceUtil;
import com.seldenix.component.widget.LoadingDialog;
import com.seldenix.doraemon.apkreflect.ReflectResource;
import com.seldenix.doraemon.utils.logger.SDKLoggerUtil;
import com.seldenix.doraemon.widget.LabelListView;

import java.util.List;

public class BonusFragment extends Fragment implements TaskBonusView {

    private RedPackagePresenterImpl redPackagePresenter;
    private List<TaskBonusResult> mTaskBonusResults;

    private LabelListView listView;
    private TextView tvEmpty;

    private BonusListChildAdapter adapter;

    /**
     * Bonus type passed to the presenter; it stays 0 when the fragment was created without
     * arguments.
     */
    private int type = 0;
    private LoadingDialog mLoadingDialog;

    /**
     * Use this instead of the constructor so the type is kept in the arguments bundle under the
     * key "type", which initView reads back.
     */
    public static BonusFragment newInstance(int type) {
        BonusFragment newFragment = new BonusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        newFragment.setArguments(bundle);
        return newFragment;
    }


    /**
     * Built once in onCreate and returned by every onCreateView call, so one view instance serves
     * each recreation of the fragment's view.
     */
    private View mContentView;


    /**
     * Inflates the layout by name through ReflectResource before any view is requested, then binds
     * widgets; initView needs mContentView to be set first.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKLoggerUtil.getLogger().e("onCreate");
        mContentView = ReflectResource.getInstance(getActivity()).getLayoutView("x_label_list_view");
        initView();
        initListener();
    }

    /**
     * Returns the same view instance each time. If it is still attached to a parent from an
     * earlier creation, it is detached first, because adding a view that already has a parent
     * throws IllegalStateException.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SDKLoggerUtil.getLogger().e("onCreateView");
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (null != parent) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void initListener() {

    }


    private void initView() {
        listView = (LabelListView) ResourceUtil.getWidgetView(mContentView, "list_view");
        tvEmpty = (TextView) ResourceUtil.getWidgetView(mContentView, "tv_empty");
        tvEmpty.setText(ResourceUtil.getString("xf_empty_tip"));
        redPackagePresenter = new RedPackagePresenterImpl(this);
        Bundle arguments = getArguments();
        // Without arguments the empty tip is shown at once and type stays 0; the fetch in onResume
        // still runs.
        if (arguments != null) {
            this.type = arguments.getInt("type");
        } else {
            setEmptyView();
        }
    }

    /**
     * Refetches on every resume, so returning to this tab reloads its list.
     */
    @Override
    public void onResume() {
        SDKLoggerUtil.getLogger().e("onResume");
        super.onResume();
        if (redPackagePresenter != null) {
            redPackagePresenter.getTaskBonusData(type);
        }
    }

    /**
     * When isResId is true and message is non-empty, message is treated as a resource name and
     * resolved to text first; any exception while resolving or showing is swallowed.
     */
    @Override
    public void showToastMessage(boolean isResId, String message) {
        String msg = message;
        try {
            if (isResId && !CheckUtil.isEmpty(msg)) {
                msg = ResourceUtil.getString(message);
            }
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }

    }

    /**
     * Creates the dialog lazily on first use and shows it only when it is not already showing;
     * show failures are ignored.
     */
    @Override
    public void doShowLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.setLoadingMessage("");
            try {
                mLoadingDialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    public void setEmptyView() {
        this.tvEmpty.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
    }

    /**
     * Dismisses any loading dialog before the fragment pauses.
     */
    @Override
    public void onPause() {
        closeLoadingDialog();
        super.onPause();
        SDKLoggerUtil.getLogger().e("onPause");
    }

    /**
     * The adapter is created once, with the first list passed in, and attached to the list view;
     * later calls store the new reference in mTaskBonusResults and only call notifyDataSetChanged
     * on that adapter.
     */
    @Override
    public void setTaskBonusListData(List<TaskBonusResult> taskBonusResults) {
        mTaskBonusResults = taskBonusResults;
        if (adapter == null) {
            adapter = new BonusListChildAdapter(mTaskBonusResults);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(Object... obj) {
                    // Only the first click argument is used, and only when it is a
                    // TaskBonusResult.
                    if (obj[0] instanceof TaskBonusResult) {
                        TaskBonusResult data = (TaskBonusResult) obj[0];
                        redPackagePresenter.doReceiverBonus(data);
                    }
                }
            });
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the list last passed to setTaskBonusListData, or null before the first call.
     */
    @Override
    public List<TaskBonusResult> getTaskBonusListData() {
        return this.mTaskBonusResults;
    }

    /**
     * Formats the claimed amount into the xf_receiver_tip string and shows it for 2000 ms; errors
     * are ignored.
     */
    @Override
    public void showReceiverSuccess(float bonus) {
        try {
            ToastUtil.showToast(getActivity(), ResourceUtil.getStringContainFormat("xf_receiver_tip", bonus), 2000L, false);
        } catch (Exception ignored) {
        }
    }
}
