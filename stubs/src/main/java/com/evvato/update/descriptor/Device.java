package com.evvato.update.descriptor;

/**
 * Part of the stand-in for the firmware repository library (not served): a device type that a
 * release's firmware is for.
 */
public class Device {
	/** The kind of device. */
	public enum Category {
		CONTROLLER, PANEL, INTERFACE, OTHER
	}

	private final Integer id;
	private final String name;
	private final String family;
	private final Category category;

	public Device(Integer id, String name, String family, Category category) {
		this.id = id;
		this.name = name;
		this.family = family;
		this.category = category;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFamily() {
		return family;
	}

	public Category getCategory() {
		return category;
	}
}
