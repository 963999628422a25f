/*
 * Fragment version of BaseActivity. Navigation uses the application's Fragment overloads so that
 * results come back to this fragment. Loading dialogs, toasts and extra data go to the hosting
 * activity when it is a BaseActivity and are silently dropped otherwise. Lifecycle callbacks are
 * passed on to registered LifecycleDelegate objects, and the fragment stays registered on the bus
 * from onStart or onResume until onPause or onDestroyView.
 */
package com.selnevo.support.framework;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class BaseFragment extends Fragment implements LifecycleHost {

    /**
     * Uses getActivity, so while the fragment is detached this passes null to
     * BaseApplication.from, which dereferences it.
     */
    protected Bus getAppComponent() {
        return BaseApplication.from(getActivity()).getAppComponent();
    }

    protected boolean navigate(String url) {
        return navigate(url, null);
    }

    protected boolean navigate(String url, Object extraData) {
        return BaseApplication.from(getContext()).navigate(this, url, extraData);
    }

    protected boolean navigateForResult(String url, int requestCode) {
        return navigateForResult(url, null, requestCode);
    }

    protected boolean navigateForResult(String url, Object extraData, int requestCode) {
        return BaseApplication.from(getContext()).navigate(this, url, extraData, requestCode);
    }

    /**
     * Created lazily by registerDelegate and set to null again in onDestroy.
     */
    private List<LifecycleDelegate> delegates;
    private boolean eventsRegistered = false;

    @SuppressWarnings("unchecked")
    private void registerEvents() {
        // The flag keeps calls to register and unregister paired, so repeated onStart, onResume or initEvents
        // calls register once.
        if (!eventsRegistered) {
            getAppComponent().register(this);
            eventsRegistered = true;
        }
    }

    @SuppressWarnings("unchecked")
    private void unregisterEvents() {
        if (eventsRegistered) {
            getAppComponent().unregister(this);
            eventsRegistered = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (delegates != null) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onStart(getActivity());
            }
        }
        registerEvents();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (delegates != null) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onResume(getActivity());
            }
        }

        registerEvents();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseDelegates can run three times in one teardown: in onPause, onDestroyView and
        // onDestroy. A delegate's onPause must cope with repeated calls, and the base version does
        // because unregisterEvents checks its flag.
        pauseDelegates();
        unregisterEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pauseDelegates();
        // Repeats the pause work. Both steps are guarded, so running them again after onPause
        // changes nothing.
        unregisterEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike BaseActivity, delegates get onPause here, not onDestroy, before the list is
        // dropped. A delegate's onDestroy override is never called from a fragment.
        pauseDelegates();

        if (delegates != null) {
            delegates.clear();
            delegates = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (delegates != null) {
            for (int i = 0; i < delegates.size(); i++) {
                // The extra data comes from the host activity's shared static slot, so it is the
                // value set by the last navigation, not by this request.
                delegates.get(i).onActivityResult(getActivity(), requestCode, resultCode, data, getExtraData());
            }
        }
    }

    private void pauseDelegates() {
        if (delegates != null) {
            for (int i = 0; i < delegates.size(); i++) {
                delegates.get(i).onPause();
            }
        }
    }

    protected Object getExtraData() {
        // Null when the host is not a BaseActivity or the fragment is detached, because a null
        // getActivity fails the instanceof test.
        BaseActivity activity = getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
        if (activity != null) {
            return activity.getExtraData();
        } else {
            return null;
        }
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean cancelable) {
        BaseActivity activity = getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
        if (activity != null) {
            // The dialog belongs to the host activity, so this replaces any dialog that the
            // activity or another fragment is showing.
            activity.showLoading(cancelable);
        }
    }

    public void hideLoading() {
        BaseActivity activity = getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
        if (activity != null) {
            activity.hideLoading();
        }
    }

    public void showToast(String message) {
        showToast(message, false);
    }

    public void showToast(@StringRes int text) {
        showToast(text, false);
    }

    public void showToast(String message, boolean longDuration) {
        BaseActivity activity = getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
        if (activity != null) {
            activity.showToast(message, longDuration);
        }
    }

    public void showToast(@StringRes int text, boolean longDuration) {
        BaseActivity activity = getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
        if (activity != null) {
            activity.showToast(text, longDuration);
        }
    }

    @Override
    public Context getContext2() {
        // Can be null while the fragment is detached. LifecycleDelegate's constructor passes this
        // value straight to BaseApplication.from.
        return getContext();
    }

    @Override
    public void initEvents() {
        registerEvents();
    }

    @Override
    public void registerDelegate(LifecycleDelegate delegate) {
        if (delegates == null) {
            delegates = new ArrayList<>();
        }
        delegates.add(delegate);
    }

    @Override
    public LifecycleDelegate.DialogCallback getDialogCallback() {
        return new LifecycleDelegate.DialogCallback() {
            @Override
            public void showDialog(boolean cancelable) {
                showLoading(cancelable);
            }

            @Override
            public void hideDialog() {
                hideLoading();
            }
        };
    }

    @Override
    public LifecycleDelegate.MessageCallback getMessageCallback() {
        return new LifecycleDelegate.MessageCallback() {
            @Override
            public void showToast(String text, boolean longDuration) {
                BaseFragment.this.showToast(text, longDuration);
            }

            @Override
            public void showToast(int text, boolean longDuration) {
                BaseFragment.this.showToast(text, longDuration);
            }
        };
    }
}
