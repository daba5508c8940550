package com.dorrofen.arya.widget.stepview.bean;

/**
 * One step of an order's progress list: the step text, its time, whether the step has been
 * reached and whether it succeeded.
 */
public class StepInfoBean {
    private String onCol;
    private String twoCol;
    private boolean isFinish;
    private boolean isSuccess;

    /**
     * isSuccess is stored apart from isFinish, so a step can be reached yet still be marked
     * unsuccessful.
     */
    public StepInfoBean(String onCol, String twoCol, boolean isFinish, boolean isSuccess) {
        this.onCol = onCol;
        this.twoCol = twoCol;
        this.isFinish = isFinish;
        this.isSuccess = isSuccess;
    }

    public String getOnCol() {
        return onCol;
    }

    public String getTwoCol() {
        return twoCol;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
