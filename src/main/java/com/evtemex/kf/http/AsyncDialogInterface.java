/*
 * Callbacks a request handler uses to show and hide loading UI.
 */
package com.evtemex.kf.http;

public interface AsyncDialogInterface {
	public void beginAsync();
	public void endAsync();
}
