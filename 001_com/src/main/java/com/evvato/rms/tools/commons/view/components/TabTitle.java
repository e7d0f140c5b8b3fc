/*
 * Builds a transparent header for a tab: the tab's name in a small centered label, followed by an
 * error icon when showErrorIcon is set. The icon carries a validation message anchored at its
 * north-west corner. The panel is assembled once in the constructor from the two final fields, so
 * neither the name nor the icon can change afterwards.
 */
package com.evvato.rms.tools.commons.view.components;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.view.BasePanel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Holds the Tab Title Panel
 * 
 */
@SuppressWarnings("serial")
public class TabTitle
		extends
			BasePanel {

	private final String name;
	private final boolean showErrorIcon;

	public TabTitle(String name, boolean showErrorIcon) {
		this.name = name;
		this.showErrorIcon = showErrorIcon;

		setLayout(new BorderLayout());
		// Not opaque, so the tab's own background shows behind the title.
		setOpaque(false);
		add(createPanel(), BorderLayout.CENTER);
	}

	private JPanel createPanel() {
		JPanel tabTitlePanel = new JPanel(new MigLayout("fillx, insets 0 0 0 0"));
		tabTitlePanel.setOpaque(false);

		JLabel nameLabel = new JLabel(name);
		nameLabel.setHorizontalAlignment(JLabel.CENTER);
		nameLabel.setOpaque(false);
		nameLabel.setFont(new Font("SansSerif", Font.PLAIN, 11));
		tabTitlePanel.add(nameLabel, "align center, height 20!");

		if (showErrorIcon) {
			JLabel errorLabel = new JLabel(new ImageIcon(getClass().getResource("/Ico_Error_UpSkin20x20.png")));
			errorLabel.setHorizontalAlignment(JLabel.CENTER);
			errorLabel.setOpaque(false);
			tabTitlePanel.add(errorLabel, "align center, width 20!");

			// The message is attached to the icon label rather than the panel, so it points at the
			// icon.
			showValidationErrorNotification(errorLabel, "There is an error on this page. Changes will not be saved until all errors are fixed.", NORTH_WEST_BALLOON_TIP_ATTACH_LOCATION);
		}

		return tabTitlePanel;
	}

	@Override
	public BaseControllerImpl getController() {
		// No controller backs a tab header, so this returns null.
		return null;
	}

}
