/*
 * Wraps a trial name; ordering, equality, hash code and text all come from that one name, so
 * sorted sets and hash maps agree on duplicates.
 */
package com.elvazo.trials;

/**
 * A trial named in a report; trials sort by name.
 */
public class TrialDetails implements Comparable<TrialDetails> {

	private final String name;

	public TrialDetails(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public int compareTo(TrialDetails other) {
		// Case-sensitive String order: "Zeta" sorts before "alpha".
		return name.compareTo(other.name);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TrialDetails && name.equals(((TrialDetails) other).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
