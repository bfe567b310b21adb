package com.torrovik.mobileguard.components.pull;

/**
 * This is the contract between the pull-to-refresh container and its header or footer. onPull
 * receives the current scroll offset while dragging.
 */
public interface ILoadingLayout {

	public enum State {
		/**
		 * 什么都没有显示
		 */
		NONE,
		/**
		 *  复位。header没有偏移。
		 */
		RESET,
		/**
		 * 下拉刷新的提示
		 */
		PULL_TO_REFRESH,
		/**
		 * 释放刷新
		 */
		RELEASE_TO_REFRESH,
		/**
		 * 正在刷新
		 */
		REFRESHING,
		/**
		 * 加载中，主要用来显示一个动画
		 */
		@Deprecated
		LOADING,
		NO_MORE_DATA
	}

	/**
	 * 在滑动过程中，设置ScrollView的状态
	 * 
	 * @param scrollOffset
	 *            滑动的偏移量
	 */
	public void onPull(float scrollOffset);

	/**
	 * 设置刷新的状态
	 * 
	 * @param state
	 *            状态
	 */
	public void setState(State state);

	/**
	 * 获取当前刷新的状态
	 * 
	 * @return 状态
	 */
	public State getState();

	/**
	 * 获取PullToRefreshBase在滑动下有效的高度（可滑动的宽度）
	 */
	public int getContentSize();
}
