/*
 * Lifecycle callbacks for processing: start, one call per block, stop and errors.
 */
package com.elvazo.video;

import com.elvazo.core.ShimmerException;

public interface ProcessingListener {

	void onStart();
	void onBlock(long now, long tx, long rx);
	void onStop();

	public void onError(ShimmerException e);

}
