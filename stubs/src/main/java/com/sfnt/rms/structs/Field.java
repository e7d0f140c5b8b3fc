package com.sfnt.rms.structs;

/**
 * Stand-in for one field of the licence SDK's structures: a value read with get(). The refusing
 * SDK stand-in never fills one, so each keeps the value it was made with.
 */
public class Field<T> {
	private final T value;

	Field(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}

	static Field<Long> number() {
		return new Field<Long>(0L);
	}

	static Field<String> text() {
		return new Field<String>("");
	}
}
