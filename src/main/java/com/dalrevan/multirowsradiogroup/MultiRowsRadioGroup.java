/*
 * Extends RadioGroup so that RadioButtons nested inside child layouts, not just direct children,
 * act as one exclusive group. When a ViewGroup child is added, a hierarchy listener searches it
 * depth-first for RadioButtons. It gives each one an id if it lacks one and hooks a checked-change
 * listener that sends any newly checked button into check(). check() hands off to RadioGroup's own
 * check, which unchecks the previous selection, and a shared flag stops that call from re-entering
 * itself. Removing a child ViewGroup detaches those listeners again.
 */
package com.dalrevan.multirowsradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * A <code>MultiRowsRadioGroup</code> can contains sub-ViewGroups,
 * that contains multi-{@link RadioButton} can be grouping;
 * All those subViewGroup 's {@link RadioButton} can group across subViewGroup;
 *
 *
 * The way to create is just a {@link RadioGroup} in xml file, surrounding with some other ViewGroups:
 *
 * <code><pre>
 * &lt;com.dalrevan.multirowsradiogroup.MultiRowsRadioGroup
 *      xmlns:android="http://schemas.android.com/apk/res/android"
 *      xmlns:tools="http://schemas.android.com/tools"
 *      android:layout_width="match_parent"
 *      android:layout_height="wrap_content"
 *      android:orientation="vertical" &gt;
 *
 *      &lt;LinearLayout
 *          style="@android:style/ButtonBar"
 *          android:layout_width="match_parent"
 *          android:layout_height="match_parent" &gt;
 *
 *          &lt;RadioButton
 *              android:id="@+id/butt1"
 *              android:layout_width="wrap_content"
 *              android:layout_height="wrap_content" /&gt;
 *
 *          &lt;RadioButton
 *              android:id="@+id/butt2"
 *              android:layout_width="wrap_content"
 *              android:layout_height="wrap_content" /&gt;
 *
 *      &lt;/LinearLayout&gt;
 *
 *      &lt;LinearLayout
 *          style="@android:style/ButtonBar"
 *          android:layout_width="match_parent"
 *          android:layout_height="match_parent" &gt;
 *
 *          &lt;RadioButton
 *              android:id="@+id/butt3"
 *              android:layout_width="wrap_content"
 *              android:layout_height="wrap_content" /&gt;
 *
 *          &lt;RadioButton
 *              android:id="@+id/butt4"
 *              android:layout_width="wrap_content"
 *              android:layout_height="wrap_content" /&gt;
 *
 *      &lt;/LinearLayout&gt;
 *
 * &lt;/com.dalrevan.multirowsradiogroup.MultiRowsRadioGroup&gt;
 * </pre></code>
 *
 */

public class MultiRowsRadioGroup extends RadioGroup {
    /**
     * Re-entrancy guard for check(): true only while super.check runs, so a button listener fired
     * by that call cannot start a nested check.
     */
    private boolean checking = false;
    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiRowsRadioGroup(Context context) {
        super(context);
        init();
    }
    private void init(){
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Only direct ViewGroup children of this group are handled here; once their
                // listeners are cleared, the buttons inside stop driving the group's selection.
                if(parent==MultiRowsRadioGroup.this && child instanceof ViewGroup) {
                    ArrayList<RadioButton> radioButtonList = getRadioButtonFromGroup((ViewGroup) child);
                    for (RadioButton radioButton : radioButtonList) {
                        radioButton.setOnCheckedChangeListener(null);
                    }
                }
            }
            @Override
            public void onChildViewAdded(View parent, View child) {
                if(parent==MultiRowsRadioGroup.this && child instanceof ViewGroup){
                    ArrayList<RadioButton> radioButtonList = getRadioButtonFromGroup((ViewGroup) child);
                    for (final RadioButton radioButton : radioButtonList) {
                        int radioButtonID = radioButton.getId();
                        // check() identifies buttons by id, so a button without one gets a
                        // generated id before it can be selected.
                        if(radioButtonID==View.NO_ID){
                            radioButtonID = View.generateViewId();
                            radioButton.setId(radioButtonID);
                        }
                        // A button already checked in the layout becomes the group's selection. If
                        // several start checked, each later check() unchecks the earlier one: with
                        // butt1 and butt3 both checked, only butt3 stays checked once both rows
                        // are added.
                        if(radioButton.isChecked()){
                            check(radioButtonID);
                        }
                        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Unchecking events are ignored; only a button turning on changes
                                // the group's selection.
                                if(isChecked){
                                    // The listener is removed around check() so that super.check
                                    // setting this same button checked does not call back into
                                    // this listener while it is still running.
                                    radioButton.setOnCheckedChangeListener(null);
                                    check(buttonView.getId());
                                    radioButton.setOnCheckedChangeListener(this);//if not set, then a Button only can be check once.
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void check(int id) {
        // A call made while a check is already in progress is dropped rather than nested.
        if(checking) return;//forbid loop change by subButton's listener
        checking = true;
        // RadioGroup.check unchecks the previously selected id and checks the new one, finding
        // both by id anywhere under this group; that is what lets buttons in different rows
        // exclude each other.
        super.check(id);
        checking = false;
    }

    private ArrayList<RadioButton> getRadioButtonFromGroup(ViewGroup viewGroup){
        // A null group yields an empty list rather than an exception.
        if(viewGroup==null)return new ArrayList<>();
        ArrayList<RadioButton> result = new ArrayList<>();
        getRadioButtonFromGroup(viewGroup, result);
        return result;
    }
    /**
     * Recurses into nested ViewGroups in child order, so a button inside a layout inside a row is
     * still collected into result.
     */
    private void getRadioButtonFromGroup(ViewGroup viewGroup, ArrayList<RadioButton> result){
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if(view instanceof RadioButton){
                result.add((RadioButton) view);
            } else if(view instanceof ViewGroup){
                getRadioButtonFromGroup((ViewGroup) view, result);
            }
        }
    }
}
