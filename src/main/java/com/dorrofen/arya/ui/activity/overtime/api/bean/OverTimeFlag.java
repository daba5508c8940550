package com.dorrofen.arya.ui.activity.overtime.api.bean;

/**
 * EventBus event: an overtime record changed, reload the current cycle. type 1 means the deleted
 * record was today's.
 */
public class OverTimeFlag {

    /**
     * Stays 0 unless setType is called; 1 marks that today's record was deleted.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
