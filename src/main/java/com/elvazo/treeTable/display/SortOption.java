package com.elvazo.treeTable.display;

import java.util.Comparator;

/**
 * Orders hardware tree rows ({@link DeviceTreeItem}) by the chosen {@link SortField}. Text keys
 * compare without regard to case; the numeric respondent id compares as a number, with rows whose
 * id is not a number after the others. The combined keys compare by span id first.
 */
public final class SortOption implements Comparator<Object> {

	public SortField sortField;

	public SortOption(SortField sortField) {
		this.sortField = sortField;
	}

	@Override
	public int compare(Object o1, Object o2) {
		DeviceTreeItem a = (DeviceTreeItem) o1;
		DeviceTreeItem b = (DeviceTreeItem) o2;
		switch (sortField) {
		case MAC:
			return text(a.macId, b.macId);
		case RADIO_DEVICE_ID:
			return Integer.compare(a.radioId, b.radioId);
		case RESPONDENT_ID_STRING:
			return text(a.respondentId, b.respondentId);
		case RESPONDENT_ID_INTEGER:
			return number(a.respondentId, b.respondentId);
		case SPAN_ID:
			return text(a.spanId, b.spanId);
		case SPAN_ID_AND_MAC_ID: {
			int bySpan = text(a.spanId, b.spanId);
			return bySpan != 0 ? bySpan : text(a.macId, b.macId);
		}
		case SPAN_ID_AND_RADIO_DEVICE_ID: {
			int bySpan = text(a.spanId, b.spanId);
			return bySpan != 0 ? bySpan : Integer.compare(a.radioId, b.radioId);
		}
		case SHIMMER_NAME:
		default:
			return text(a.getDisplayName(), b.getDisplayName());
		}
	}

	private static int text(String a, String b) {
		return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
	}

	private static int number(String a, String b) {
		Long x = parse(a);
		Long y = parse(b);
		if (x == null || y == null) {
			return x == null ? (y == null ? text(a, b) : 1) : -1;
		}
		return Long.compare(x.longValue(), y.longValue());
	}

	private static Long parse(String s) {
		try {
			return Long.valueOf(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}
}
