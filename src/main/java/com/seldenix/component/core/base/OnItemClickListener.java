package com.seldenix.component.core.base;

/**
 * Item click with optional arguments; called both as onClick() and onClick(data).
 */
public interface OnItemClickListener {
    void onClick(Object... obj);
}
