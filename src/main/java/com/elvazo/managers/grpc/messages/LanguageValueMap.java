package com.elvazo.managers.grpc.messages;

/**
 * Maps numeric wire values to {@link Language} entries.
 */
final class LanguageValueMap implements com.google.protobuf.Internal.EnumLiteMap<Language> {
	/**
	 * Delegates to forNumber, so unmatched numbers give null.
	 */
	public Language findValueByNumber(int number) {
		return Language.forNumber(number);
	}
}
