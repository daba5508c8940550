package com.dorrofen.arya.widget.baidu;

/**
 * Callback for a check-and-prompt update flow, reporting the result and then the user's choice.
 */
public interface MyUICheckUpdateCallback {
	
	/**
     * 检查完毕，有版本更新
     */
    void onCheckComplete();
    /**
     * 检查完毕后续操作
     *
     * @param action 点击更新：MyUpdateStatus.ACTION 点击关闭：MyUpdateStatus.CLOSE
     */
    void onActionComplete(int action);
}
