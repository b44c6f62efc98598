package com.briritra.project.widget.CascadeMaster.widget;

/** Told whenever a WheelView's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
