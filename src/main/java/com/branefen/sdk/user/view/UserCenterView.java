package com.branefen.sdk.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldenix.component.ui.ucenter.views.AccountInfoView;
import com.seldenix.component.ui.ucenter.views.RedPackageView;
import com.seldenix.component.ui.ucenter.views.SharePoliteView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page stack of the user centre, one per hosting activity: a FrameLayout that the activity
 * uses as its content, with the top page visible and the covered ones kept hidden below it.
 * The index page (account, red packet, invite) sits at the bottom when enterIndex() made it;
 * a stack without an index (certification) closes its activity when it goes home or empties.
 */
public class UserCenterView {

    private static final Map<Activity, UserCenterView> sInstances = new HashMap<>();
    private static UserCenterView sLast;

    private final Activity mActivity;
    private final FrameLayout mContainer;
    private final List<IViewWrapper> mPages = new ArrayList<>();
    private IViewWrapper mIndexPage;
    private boolean mDestroyed;

    private UserCenterView(Activity activity) {
        mActivity = activity;
        mContainer = new FrameLayout(activity);
    }

    /**
     * The page stack of the activity behind the context, made on first use; a context without an
     * activity gets the latest stack.
     */
    public static UserCenterView getInstance(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return sLast;
        }
        UserCenterView view = sInstances.get(activity);
        if (view == null) {
            view = new UserCenterView(activity);
            sInstances.put(activity, view);
        }
        sLast = view;
        return view;
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The container the hosting activity shows as its content.
     */
    public View getView() {
        return mContainer;
    }

    /**
     * Shows the index page: pages above it are closed; it is made when there is none yet.
     */
    public void enterIndex() {
        if (mDestroyed) {
            return;
        }
        if (mIndexPage == null) {
            while (!mPages.isEmpty()) {
                removePage(mPages.get(mPages.size() - 1));
            }
            mIndexPage = new IndexView(mActivity);
            startView(mIndexPage);
            return;
        }
        if (top() == mIndexPage) {
            return;
        }
        while (top() != mIndexPage) {
            removePage(top());
        }
        showTop();
    }

    /**
     * Puts the page on top: the current top is stopped and hidden, the new one started.
     */
    public void startView(IViewWrapper page) {
        if (mDestroyed || page == null) {
            return;
        }
        IViewWrapper current = top();
        if (current != null) {
            current.onViewStop();
            current.getContentView().setVisibility(View.GONE);
        }
        mPages.add(page);
        View content = page.getContentView();
        ViewParent parent = content.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(content);
        }
        mContainer.addView(content);
        page.onViewStart();
    }

    /**
     * Closes the page. When it was on top the page below is shown again; an emptied stack
     * closes the activity.
     */
    public void finishView(IViewWrapper page) {
        if (mDestroyed || !mPages.contains(page)) {
            return;
        }
        boolean wasTop = top() == page;
        removePage(page);
        if (page == mIndexPage) {
            mIndexPage = null;
        }
        if (mPages.isEmpty()) {
            close();
        } else if (wasTop) {
            showTop();
        }
    }

    /**
     * Back to the index page, or closes the activity when this stack has none.
     */
    public void goHome() {
        if (mDestroyed) {
            return;
        }
        if (mIndexPage != null) {
            enterIndex();
        } else {
            close();
        }
    }

    /**
     * Back key: the top page may handle it; otherwise the top page closes. false when only one
     * page is left and the activity should handle Back.
     */
    public boolean onBackPressed() {
        IViewWrapper current = top();
        if (current == null) {
            return false;
        }
        if (current.onBackPressed()) {
            return true;
        }
        if (mPages.size() > 1) {
            finishView(current);
            return true;
        }
        return false;
    }

    public void onResume() {
        IViewWrapper current = top();
        if (current != null) {
            current.onResume();
        }
    }

    public void onPause() {
        IViewWrapper current = top();
        if (current != null) {
            current.onPause();
        }
    }

    /**
     * Closes every page and forgets this stack; called when the hosting activity is destroyed.
     */
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        IViewWrapper current = top();
        if (current != null) {
            current.onViewStop();
        }
        mDestroyed = true;
        for (int i = mPages.size() - 1; i >= 0; i--) {
            mPages.get(i).onViewDestroy();
        }
        mPages.clear();
        mIndexPage = null;
        mContainer.removeAllViews();
        sInstances.remove(mActivity);
        if (sLast == this) {
            sLast = null;
        }
    }

    private void close() {
        destroy();
        mActivity.finish();
    }

    private IViewWrapper top() {
        return mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
    }

    private void showTop() {
        IViewWrapper current = top();
        current.getContentView().setVisibility(View.VISIBLE);
        current.onViewStart();
    }

    /**
     * Takes a page out of the stack: stopped if it was on top, destroyed, and its fragments
     * (a pager's pages) removed with its views.
     */
    private void removePage(IViewWrapper page) {
        if (top() == page) {
            page.onViewStop();
        }
        mPages.remove(page);
        page.onViewDestroy();
        removeFragments(page.getContentView());
        mContainer.removeView(page.getContentView());
    }

    private void removeFragments(View pageView) {
        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
        if (fm.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = null;
        for (Fragment fragment : fm.getFragments()) {
            if (isInside(fragment.getView(), pageView)) {
                if (transaction == null) {
                    transaction = fm.beginTransaction();
                }
                transaction.remove(fragment);
            }
        }
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
        }
    }

    private static boolean isInside(View view, View root) {
        if (view == null) {
            return false;
        }
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == root) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    /**
     * The index page: entries to the account, red-packet and invite pages, and a close button.
     */
    private static class IndexView extends IViewWrapper {

        IndexView(Context context) {
            super(context);
        }

        @Override
        public String getLayoutName() {
            return "ucenter_index";
        }

        @Override
        public void initView() {
            maxLayout();
            findViewByName("ucenter_entry_account").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startView(new AccountInfoView(getContext()));
                }
            });
            findViewByName("ucenter_entry_red_package").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startView(new RedPackageView(getContext()));
                }
            });
            findViewByName("ucenter_entry_invite").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startView(new SharePoliteView(getContext()));
                }
            });
            findViewByName("ucenter_close").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }
}
