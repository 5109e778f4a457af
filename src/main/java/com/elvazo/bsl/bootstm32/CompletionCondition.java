/*
 * Stays unmet until the BootStm32 operation is done; each check after that runs its execute and
 * reports met.
 */
package com.elvazo.bsl.bootstm32;

final class CompletionCondition implements WaitCondition {
	
	private BootStm32 stm;
	
	CompletionCondition(BootStm32 stm) {
		this.stm = stm;
	}
	
	@Override
	public final boolean isMet() {
		if (!stm.operation.isDone()) {
			return false;
		}
		
		stm.operation.execute();
		return true;
	}
}
