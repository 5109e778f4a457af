/*
 * Unmet until the BootStm32 operation reports ready; then each check calls its execute and returns
 * true.
 */
package com.elvazo.bsl.bootstm32;

final class ReadyCondition implements WaitCondition {
	
	private BootStm32 stm;
	
	ReadyCondition(BootStm32 stm) {
		this.stm = stm;
	}
	
	@Override
	public final boolean isMet() {
		if (!stm.operation.isReady()) {
			return false;
		}
		
		stm.operation.execute();
		return true;
	}
}
