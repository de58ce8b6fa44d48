/*
 * Runs a list of CheckLabelView children as a single-choice group, with an option to let the
 * chosen item be unchecked. Call setCheckChildList and then init, which registers the manager as
 * each child's check listener and click listener and then checks the first child. A click goes to
 * onClick, which toggles the clicked child. When the child reports the change, onCheckedChanged
 * unchecks the others, updates currentPosition and notifies the position listener. currentPosition
 * is -1 while no child is checked.
 */
package com.talvovan.base.weight.checklabel;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * description :CheckLabel CheckLabelView 管理器
 */
public class CheckLabelManager implements CheckLabelView.OnCheckedChangeListener, View.OnClickListener {
    public List<CheckLabelView> checkChildList;
    public int currentPosition;
    public OnItemClickListener onItemClickListener;
    public OnCheckPositionChangeListener onCheckPositionChangeListener;
    // 是否允许取消选中当前项
    public boolean cancelable;


    public CheckLabelManager() {
        this.checkChildList = new ArrayList<>();
        // -1 means no child is checked; cancelAllCheck and a deselect in onCheckedChanged both
        // reset the position to this value.
        this.currentPosition = -1;
        this.onItemClickListener = null;
        this.onCheckPositionChangeListener = null;
        this.cancelable = false;
    }

    private void initCheckChild() {
        // With a null list there is nothing to wire up, so init does nothing.
        if (this.checkChildList == null) {
            return;
        }
        int size = this.checkChildList.size();
        for (int i = 0; i < size; i++) {
            CheckLabelView checkLabelView = this.checkChildList.get(i);
            checkLabelView.setOnCheckedChangeListener(this);
            checkLabelView.setOnClickListener(this);
        }
        // An empty list leaves currentPosition at -1 instead of indexing child 0.
        if (size > 0) {
            this.checkChildList.get(0).setCheckedWithListener(true);
        }

    }

    /**
     * cancel all childList check
     */
    public void cancelAllCheck() {
        if (this.currentPosition != -1)
            this.checkChildList.get(this.currentPosition).setCheckedWithListener(false);
        this.currentPosition = -1;
    }

    public List<CheckLabelView> getCheckChildList() {
        return checkChildList;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void init() {
        initCheckChild();
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void onCheckedChanged(CheckLabelView checkLabelView, boolean isSelected) {
        if (isSelected) {
            int size = this.checkChildList.size();
            for (int i = 0; i < size; i++) {
                CheckLabelView checkLabelChildView = this.checkChildList.get(i);
                if (checkLabelView != checkLabelChildView) {
                    // Every other child is unchecked with plain setChecked, which keeps at most
                    // one child checked.
                    checkLabelChildView.setChecked(false);
                } else {
                    int oldPosition = this.currentPosition;
                    this.currentPosition = i;
                    // The listener fires only when the position moves. With currentPosition 2,
                    // checking child 0 reports (2, 0), while checking child 2 again reports
                    // nothing.
                    if (oldPosition != i && this.onCheckPositionChangeListener != null) {
                        this.onCheckPositionChangeListener.onCheckPositionChanged(this, oldPosition, i);
                    }
                }

            }
        } else {
            // A deselect clears the position without notifying the position listener.
            this.currentPosition = -1;
        }
    }

    public void onClick(View view) {
        if (view instanceof CheckLabelView) {
            CheckLabelView checkLabelView = (CheckLabelView) view;
            // An unchecked child becomes checked. A checked child is unchecked only when
            // cancelable is true; otherwise the click leaves it checked.
            if (!checkLabelView.isChecked()) {
                checkLabelView.setCheckedWithListener(true);
            } else if (isCancelable() && checkLabelView.isChecked()) {
                checkLabelView.setCheckedWithListener(false);
            }

            // The item click listener hears about every click on a CheckLabelView, even a click
            // that changed no state.
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onCheckLabelItemClick(checkLabelView);
            }
        }

    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCheckChildList(List<CheckLabelView> checkChildList) {
        this.checkChildList = checkChildList;
    }

    public void setCurrentPosition(int currentPosition) {
        // Indexes out of range, and the index that is already current, are ignored.
        // currentPosition is not written here; it changes only once the checked child reports to
        // onCheckedChanged.
        if (this.checkChildList != null && currentPosition >= 0 && currentPosition < this.checkChildList.size()) {
            if (currentPosition != this.currentPosition)
                this.checkChildList.get(currentPosition).setCheckedWithListener(true);
        }
    }

    public void setOnCheckPositionListener(OnCheckPositionChangeListener onCheckPositionChangeListener) {
        this.onCheckPositionChangeListener = onCheckPositionChangeListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnCheckPositionChangeListener {
        void onCheckPositionChanged(CheckLabelManager checkLabelManager, int oldPosition, int newPosition);
    }

    public interface OnItemClickListener {
        void onCheckLabelItemClick(CheckLabelView checkLabelView);
    }
}
