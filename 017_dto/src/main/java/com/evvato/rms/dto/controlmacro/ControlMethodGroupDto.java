package com.evvato.rms.dto.controlmacro;

import com.evvato.rms.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

/**
 * The children mix groups and methods as BaseDto, so readers must check each element's type.
 */
public class ControlMethodGroupDto extends BaseDto implements Serializable {

	private static final long serialVersionUID = 3443293271629588632L;

	/** Group Name */
	private String name;

	/** Parent Group Id */
	private Long parentControlMethodGroup;

	/** List of child groups and methods */
	private List<BaseDto> children = new ArrayList<>(0);

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param parentControlMethodGroup the parentControlMethodGroup to set
	 */
	public void setParentControlMethodGroup(Long parentControlMethodGroup) {
		this.parentControlMethodGroup = parentControlMethodGroup;
	}

	/**
	 * @return the parentControlMethodGroup
	 */
	public Long getParentControlMethodGroup() {
		return parentControlMethodGroup;
	}

	/**
	 * Adds the given groups to the children
	 *
	 * @param children the children to add
	 */
	public void setChildren(List<ControlMethodGroupDto> children) {
		this.children.addAll(children);
	}

	/**
	 * @param children the children to add
	 */
	public void addChildren(List<ControlMethodDto> children) {
		this.children.addAll(children);
	}

	/**
	 * Method to add a method child
	 *
	 * @param child the child to add
	 */
	public void addChild(ControlMethodDto child) {
		children.add(child);
	}

	/**
	 * Method to add a group child
	 *
	 * @param child the child to add
	 */
	public void addChild(ControlMethodGroupDto child) {
		children.add(child);
	}

	/**
	 * @return the children
	 */
	public List<BaseDto> getChildren() {
		return children;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("ControlMethodGroupDto.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n", "Name", getName());
			f.format("%20s = %d\n", "parent ID", getParentControlMethodGroup());

			return f.toString();
		}
	}
}
