package com.garnera.u_smile_garnera.fragment.diet;

/**
 * 取得当前操作的Tag（指向某一子Fragment）的编号
 */
public interface OnFragmentChange {
	/* 获取当前操作的Tag编号，即子Fragment编号 */
	public void onFragmentChange(int currentTabId);
}
