package com.evvato.rms.assembler.notification;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.assembler.location.LocationAssembler;
import com.evvato.rms.assembler.location.LocationGroupAssembler;
import com.evvato.rms.assembler.misc.StatusTypeAssembler;
import com.evvato.rms.assembler.role.RoleAssembler;
import com.evvato.rms.assembler.user.UserAssembler;
import com.evvato.rms.dto.notification.NotificationRuleDetailsDto;
import com.evvato.rms.model.notification.NotificationRule;

/**
 * An assembler that translates between {@code NotificationRule} and
 * {@code NotificationRuleDetailsDto} objects.
 */
public class NotificationRuleDetailsAssembler extends EntityAssembler<NotificationRule, NotificationRuleDetailsDto> {

	/**
	 * Builds the base DTO through the parent assembler, then sets the five related collections
	 * through the nested assemblers. All five nested assemblers must be set beforehand: an unset
	 * field is null, and its call here would throw a NullPointerException.
	 */
	@Override
	public NotificationRuleDetailsDto assemble(NotificationRule notification) {
		// This must run first, because it creates the DTO that the setters below write into.
		NotificationRuleDetailsDto dto = super.assemble(notification);

		dto.setLocations(this.locationAssembler.assemble(notification.getLocations()));
		// Location groups use the FLAT style, not HIERARCHY. The style is passed by name through
		// the constants declared on LocationGroupAssembler.
		dto.setLocationGroups(this.locationGroupAssembler.assemble(notification.getLocationGroups(), LocationGroupAssembler.FLAT));
		dto.setUsers(this.userAssembler.assemble(notification.getUsers()));
		dto.setRoles(this.roleAssembler.assemble(notification.getRoles()));
		dto.setStatusTypes(this.statusTypeAssembler.assemble(notification.getStatusTypes()));

		return dto;
	}

	/**
	 * Returns the {@code LocationAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 * 
	 * @return the {@code LocationAssembler} associated with this
	 *         {@code NotificationRuleDetailsAssembler}
	 */
	public LocationAssembler getLocationAssembler() {
		return locationAssembler;
	}

	/**
	 * Sets the {@code LocationAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 * 
	 * @param locationAssembler
	 *            - the {@code LocationAssembler} associated with this
	 *            {@code NotificationRuleDetailsAssembler} to set
	 */
	public void setLocationAssembler(LocationAssembler locationAssembler) {
		// Required before assemble is called, which uses this field without a null check.
		this.locationAssembler = locationAssembler;
	}

	/**
	 * Returns the {@code LocationGroupAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 * 
	 * @return the {@code LocationGroupAssembler} associated with this
	 *         {@code NotificationRuleDetailsAssembler}
	 */
	public LocationGroupAssembler getLocationGroupAssembler() {
		return locationGroupAssembler;
	}

	/**
	 * Sets the {@code LocationGroupAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 * 
	 * @param locationGroupAssembler
	 *            - the {@code LocationGroupAssembler} associated with this
	 *            {@code NotificationRuleDetailsAssembler} to set
	 */
	public void setLocationGroupAssembler(LocationGroupAssembler locationGroupAssembler) {
		// Required before assemble is called. It is used there with the FLAT style.
		this.locationGroupAssembler = locationGroupAssembler;
	}

	/**
	 * Returns the {@code UserAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 * 
	 * @return the {@code UserAssembler} associated with this
	 *         {@code NotificationRuleDetailsAssembler}
	 */
	public UserAssembler getUserAssembler() {
		return userAssembler;
	}

	/**
	 * Sets the {@code UserAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 * 
	 * @param userAssembler
	 *            - the {@code UserAssembler} associated with this
	 *            {@code NotificationRuleDetailsAssembler} to set
	 */
	public void setUserAssembler(UserAssembler userAssembler) {
		// Required before assemble is called, which uses this field without a null check.
		this.userAssembler = userAssembler;
	}

	/**
	 * Returns the {@code RoleAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 * 
	 * @return the {@code RoleAssembler} associated with this
	 *         {@code NotificationRuleDetailsAssembler}
	 */
	public RoleAssembler getRoleAssembler() {
		return roleAssembler;
	}

	/**
	 * Sets the {@code RoleAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 * 
	 * @param roleAssembler
	 *            - the {@code RoleAssembler} associated with this
	 *            {@code NotificationRuleDetailsAssembler} to set
	 */
	public void setRoleAssembler(RoleAssembler roleAssembler) {
		// Required before assemble is called, which uses this field without a null check.
		this.roleAssembler = roleAssembler;
	}

	/**
	 * Returns the {@code StatusTypeAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 * 
	 * @return the {@code StatusTypeAssembler} associated with this
	 *         {@code NotificationRuleDetailsAssembler}
	 */
	public StatusTypeAssembler getStatusTypeAssembler() {
		return statusTypeAssembler;
	}

	/**
	 * Sets the {@code StatusTypeAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 * 
	 * @param statusTypeAssembler
	 *            - the {@code StatusTypeAssembler} associated with this
	 *            {@code NotificationRuleDetailsAssembler} to set
	 */
	public void setStatusTypeAssembler(StatusTypeAssembler statusTypeAssembler) {
		// Required before assemble is called, which uses this field without a null check.
		this.statusTypeAssembler = statusTypeAssembler;
	}

	// Attributes...

	/**
	 * The {@code LocationAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 */
	private LocationAssembler locationAssembler;

	/**
	 * The {@code LocationGroupAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 */
	private LocationGroupAssembler locationGroupAssembler;

	/**
	 * The {@code UserAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 */
	private UserAssembler userAssembler;

	/**
	 * The {@code RoleAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 */
	private RoleAssembler roleAssembler;

	/**
	 * The {@code StatusTypeAssembler} associated with this
	 * {@code NotificationRuleDetailsAssembler}.
	 */
	private StatusTypeAssembler statusTypeAssembler;

}
