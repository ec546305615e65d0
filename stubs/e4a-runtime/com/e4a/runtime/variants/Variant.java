// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.variants;

/** A number of any E4A type; arithmetic and comparison go by value. */
public class Variant {
	private final double value;

	Variant(double value) {
		this.value = value;
	}

	public double getDouble() {
		return value;
	}

	public Variant mul(Variant other) {
		return DoubleVariant.getDoubleVariant(value * other.value);
	}

	/** Negative, zero or positive as this value is below, equal to or above the other. */
	public int cmp(Variant other) {
		return Double.compare(value, other.value);
	}
}
