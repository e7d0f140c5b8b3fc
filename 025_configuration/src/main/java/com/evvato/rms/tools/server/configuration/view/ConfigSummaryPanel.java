/*
 * Displays a fixed, read-only "Configuration Complete" message in a scroll pane and reports a
 * fixed name through getName. Scrolling in either direction calls refreshBalloonTipLocations from
 * BasePanel, so balloon tips move with the content. The controller is only stored, and
 * getController returns it.
 */
package com.evvato.rms.tools.server.configuration.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.server.configuration.controller.ConfigSummaryController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class ConfigSummaryPanel extends BasePanel {

	private static final String DESCRIPTION = "\nConfiguration Complete!"
			+ "\n\nResource Management Suite has been configured successfully. If at any time you would like to update your RMS configuration, this app can be relaunched from the tools directory that was installed along with RMS. "
			+ " \n\nClick on the \"Finish\" button below to exit.";

	private ConfigSummaryController configSummaryController;

	@Override
	public String getName() {
		return name;
	}

	private final String name = "Configuration Summary";
	private final Color backgroundColor = Color.WHITE;
	private JScrollPane configSummaryScrollPane;

	/**
	 * This panel is used in the server config program to display a summary of how
	 * things went
	 */
	public ConfigSummaryPanel() {
		setLayout(new BorderLayout());
		// createGUI must run before the listeners below are attached, because it is what assigns
		// configSummaryScrollPane.
		this.add(createGUI());

		// Kept as a local because inside the anonymous listeners `this` would refer to the
		// listener rather than this panel.
		final BasePanel container = this;

		/////////////////////////////////////////////////////
		// Provide a listener to the scroll pane
		// that will allow the balloon tips to reposition
		// with each scroll event.
		/////////////////////////////////////////////////////
		configSummaryScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent ae) {
				container.refreshBalloonTipLocations();
			}
		});
		configSummaryScrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent ae) {
				container.refreshBalloonTipLocations();
			}
		});
	}

	private JScrollPane createGUI() {
		JPanel outerPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
		outerPanel.setBackground(backgroundColor);

		JPanel innerPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		innerPanel.setBackground(backgroundColor);

		JTextPane textPane = new JTextPane();
		textPane.setEditable(false);
		textPane.setFont(new Font("SansSerif", Font.BOLD, 16));
		textPane.setText(DESCRIPTION);
		// Not opaque, so the white panel background shows through behind the text.
		textPane.setOpaque(false);
		// The small starting width and height, together with pushx and growx, let the layout
		// stretch the text pane to the available width rather than sizing to the text.
		innerPanel.add(textPane, "pushx, growx, width 10, height 10, wrap");

		outerPanel.add(innerPanel, "grow, width 100, wrap");

		configSummaryScrollPane = new JScrollPane(outerPanel);
		configSummaryScrollPane.setBorder(new LineBorder(Color.GRAY));

		return configSummaryScrollPane;
	}

	@Override
	public BaseControllerImpl getController() {
		return configSummaryController;
	}

	public void setConfigSummaryController(ConfigSummaryController configSummaryController) {
		this.configSummaryController = configSummaryController;
	}

}
