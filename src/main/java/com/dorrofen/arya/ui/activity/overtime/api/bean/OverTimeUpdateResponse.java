package com.dorrofen.arya.ui.activity.overtime.api.bean;

import com.dorrofen.arya.base.BaseResponse;

/**
 * Reply to updating an overtime record; indexSelect is the list row the caller asked for.
 */
public class OverTimeUpdateResponse extends BaseResponse {

    /**
     * Public with no setter, so the caller writes it directly.
     */
    public int indexSelect;
}
