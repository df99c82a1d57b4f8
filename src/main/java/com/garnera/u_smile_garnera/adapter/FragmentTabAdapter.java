/*
 * Drives a bottom tab bar. The RadioGroup's checked button picks a fragment by child index, and
 * one transaction adds the fragment on first use, shows it and hides every other added fragment.
 * The first fragment is added when the adapter is built. Fragments are never removed, so their
 * state survives switches. An optional listener hears about each switch with the tab index. The
 * fragments list must match the RadioGroup's children in count and order.
 */
package com.garnera.u_smile_garnera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Bottom tabs: one fragment per RadioGroup child, in the same order. Switching shows the chosen
 * fragment and hides the others, so each fragment stays alive and gets onHiddenChanged.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentActivity fragmentActivity;
    private int fragmentContentId;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
                              int fragmentContentId, RadioGroup rgs) {
        this.fragmentActivity = fragmentActivity;
        this.fragments = fragments;
        this.fragmentContentId = fragmentContentId;
        this.rgs = rgs;

        // 默认显示第一页
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // fragments must hold at least one entry, or get(0) throws. This fragment is added without
        // show or hide, and later switches hide it like any other added fragment.
        ft.add(fragmentContentId, fragments.get(0));
        ft.commit();

        // The listener is attached only after the first commit, so a button already checked in the
        // layout does not trigger a switch here.
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Finds the index of the checked child by id. For example, checking the third button shows
        // fragments.get(2). An id matching no child, such as -1 after clearCheck, does nothing.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                showTab(i);
                // The extra listener runs after showTab has committed its transaction. commit is
                // asynchronous, so the fragment may not be visible yet.
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
                }
                break;
            }
        }
    }

    /**
     * Adds the fragment at idx on first use, shows it and hides all others in one transaction.
     */
    private void showTab(int idx) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == idx) {
                // Fragments are added lazily. One whose tab was never chosen stays unadded and is
                // skipped by the hide branch.
                if (!fragment.isAdded()) {
                    ft.add(fragmentContentId, fragment);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * Called after the tab has switched; index is the position of the checked child.
     */
    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
