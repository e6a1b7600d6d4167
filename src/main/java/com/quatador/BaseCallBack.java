/*
 * Callback pair reporting success or failure with untyped variable arguments.
 */
package com.quatador;

/**
 * 回调处理
 */
public interface BaseCallBack {
	public void onSuccess(Object... args);
	public void onFailed(Object... args);
}
