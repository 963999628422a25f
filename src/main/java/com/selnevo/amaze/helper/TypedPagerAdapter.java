/*
 * Pager adapter that reports each page to subclasses as type T when it is instantiated or
 * destroyed, and by default removes destroyed fragments from the manager instead of only detaching
 * them. getItemPosition reports items again, using the position stored on the fragment, whenever
 * the adapter checks item positions. Pages must be BaseFragment subclasses.
 */
package com.selnevo.amaze.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

public abstract class TypedPagerAdapter<T> extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    public TypedPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public boolean shouldRemoveOnDestroy() {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // If getItem returns a fragment that is not a BaseFragment, this cast throws
        // ClassCastException.
        final BaseFragment content = (BaseFragment) super.instantiateItem(container, position);
        onItemInstantiated((T) content, position);
        return content;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        super.destroyItem(container, position, object);
        onItemDestroyed((T) object);
        try {
            // The base class only detaches the fragment. Removing it as well means a later
            // instantiateItem builds a new one through getItem. If shouldRemoveOnDestroy returns
            // false, the detached fragment is kept.
            if (fragmentManager != null && shouldRemoveOnDestroy()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragmentTransaction != null) {
                    fragmentTransaction.remove((Fragment) object);
                    // An exception from the transaction, such as a commit after state is saved, is
                    // swallowed, and the fragment stays detached.
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Report the item again with the position stored on the fragment
        onItemInstantiated(((T) object), ((object instanceof BaseFragment)?((BaseFragment) object).pauseDelegates():-1));
        // The inherited result is POSITION_UNCHANGED, so pages are not rebuilt after a data change
        // unless a subclass overrides this.
        return super.getItemPosition(object);
    }

    public abstract void onItemInstantiated(T t, int position);

    public abstract void onItemDestroyed(T t);
}
