/*
 * Builds a tabbed configuration screen with a progress bar, a status label and Reset/Save buttons,
 * and forwards button clicks to an AdvancedConfigController. Construction shows nothing: the
 * caller must set the tab panels and the controller, then call initGUI, which creates the
 * components and applies the success colors. After that the controller can mark tabs with error
 * titles through updateTabTitle and report save progress through updateProgress and the two color
 * methods. Those methods use components created in createPanel, so calling them before initGUI
 * throws a NullPointerException.
 */
package com.evvato.rms.tools.server.configuration.view;

import com.evvato.rms.tools.commons.controller.impl.BaseControllerImpl;
import com.evvato.rms.tools.commons.view.BasePanel;
import com.evvato.rms.tools.commons.view.components.TabTitle;
import com.evvato.rms.tools.server.configuration.controller.AdvancedConfigController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicProgressBarUI;

import net.miginfocom.swing.MigLayout;

public class AdvancedConfigView extends BasePanel {

	private AdvancedConfigController advancedConfigController;
	
	public AdvancedConfigController getAdvancedConfigController() {
		return advancedConfigController;
	}

	public void setAdvancedConfigController(AdvancedConfigController advancedConfigController) {
		this.advancedConfigController = advancedConfigController;
	}
	
	public List<JPanel> getTabPanels() {
		return tabPanels;
	}

	public void setTabPanels(List<JPanel> tabPanels) {
		this.tabPanels = tabPanels;
	}

	/**
	 * Read only once, in createPanel: panels set after initGUI are not added as tabs, and a null
	 * list leaves the tabbed pane empty.
	 */
	private List<JPanel> tabPanels;
	private Color backgroundColor = Color.WHITE;
	private JTabbedPane tabbedPane;
	private ImageIcon tabErrorIcon = new ImageIcon(this.getClass().getResource("/Ico_Error_UpSkin20x20.png"));

	private JButton saveButton;
	private JButton resetButton;
	private JProgressBar progressBar;
	private JLabel progressTextLabel;

	public JButton getSaveButton() {
		return saveButton;
	}

	public void setSaveButton(JButton saveButton) {
		this.saveButton = saveButton;
	}
	
	public JButton getResetButton() {
		return resetButton;
	}

	public void setResetButton(JButton resetButton) {
		this.resetButton = resetButton;
	}

	private JPanel createPanel() {
		
		// content panel
		JPanel advancedConfigViewPanel = new JPanel(new MigLayout("fill, insets 12 12 12 12"));
		
		// center panel 
		JPanel centerPanel = new JPanel(new MigLayout("fill"));
		
		// tab panel container panel
		JPanel tabPanelContainer = new JPanel(new MigLayout("fill, insets 0 0 0 0" ));
		// tabbed pane
		tabbedPane = new JTabbedPane();
		tabPanelContainer.add(tabbedPane, "grow, gapy 1 1 1 1");		
		if (tabPanels != null) {
			for (JPanel tabPanel : tabPanels) {
				// Each panel's getName() becomes its tab title, so panels need a name before
				// initGUI; updateTabTitle then swaps in a TabTitle component with no error marker.
				tabbedPane.add(tabPanel.getName(), tabPanel);
				updateTabTitle(tabPanel.getName(), tabPanel, false);	
			}
		}		
		centerPanel.add(tabPanelContainer, "dock center");
		
		JPanel southPanel = new JPanel(new MigLayout("fill, insets 12 0 0 0"));
		
		progressBar = new JProgressBar();
		progressBar.setString("0% Complete");
		progressBar.setBorderPainted(true);
		progressBar.setStringPainted(true);
		progressBar.setIndeterminate(false);
		progressBar.setValue(0);
		progressBar.setBackground(Color.WHITE);
		progressBar.setFont(new Font("font", Font.BOLD, 11));
		southPanel.add(progressBar, "align center, spanx, pushx, growx, gap 0 0 0 0");
		
		progressTextLabel = new JLabel("Not yet saved.");
		southPanel.add(progressTextLabel, "align left, width 100, gap 0 0 6 6");
		
		resetButton = new JButton("Reset");
		resetButton.addActionListener(e -> reset());
		southPanel.add(resetButton, "align center, width 100, gap 0 0 0 0");	
		
		saveButton = new JButton("Save");
		saveButton.addActionListener(e -> save());
		southPanel.add(saveButton, "align center, width 100, gap 0 0 0 0");	
		
		centerPanel.add(southPanel, "dock south");
		
		advancedConfigViewPanel.add(centerPanel, "dock center");
		
		return advancedConfigViewPanel;
	}
	
	/**
	 * invokeLater defers the controller call, so it runs on the event thread after the current
	 * click event finishes; the controller must already be set, or the deferred call throws a
	 * NullPointerException.
	 */
	private void save() {
		SwingUtilities.invokeLater(() -> advancedConfigController.save());		
	}
	
	private void reset() {
		SwingUtilities.invokeLater(() -> advancedConfigController.reset());		
	}
	
	
	public void updateTabTitle(String name, Component tabPanel, Boolean error) {
		// indexOfComponent returns -1 for a component that is not a tab here, and setTitleAt then
		// throws IndexOutOfBoundsException, so only panels passed in tabPanels can be updated.
		int tabIndex = tabbedPane.indexOfComponent(tabPanel);
		tabbedPane.setTitleAt(tabIndex, name);
		// The custom tab component is what gets drawn, while the title string set above keeps
		// title-based methods such as indexOfTab in step with it.
		tabbedPane.setTabComponentAt(tabIndex, new TabTitle(name, error));
	}	
		
	public void updateProgress(String text, int currentProgress, int maxProgress) {
		progressTextLabel.setText(text);
		// The maximum is set before the value so that a value above the old maximum is not clamped
		// to it.
		progressBar.setMaximum(maxProgress);
		progressBar.setValue(currentProgress);
		
		// The percentage is computed in double and then truncated: 3 of 8 gives 37.5, shown as
		// "37% Complete". With maxProgress 0 nothing throws, because 0 of 0 gives NaN, which casts
		// to 0.
		int percent = (int) ((((double) currentProgress) / maxProgress) * 100);
		progressBar.setString(percent + "% Complete");		
	}
	
	public void setFailureProgressBarColors() {
		// A BasicProgressBarUI whose two selection colors are both black keeps the percentage text
		// black over the filled and the empty parts of the bar, while setForeground sets the fill
		// color.
		progressBar.setUI(new BasicProgressBarUI() {
	        @Override
	        protected Color getSelectionBackground() { return Color.BLACK; }
	        @Override
	        protected Color getSelectionForeground() { return Color.BLACK; }
		});
		progressBar.setForeground(new Color(159,63,63));
	}
	
	public void setSuccessProgressBarColors() {
		// Identical to setFailureProgressBarColors except for the fill color set below.
		progressBar.setUI(new BasicProgressBarUI() {
	        @Override
	        protected Color getSelectionBackground() { return Color.BLACK; }
	        @Override
	        protected Color getSelectionForeground() { return Color.BLACK; }
		});
		progressBar.setForeground(new Color(95,191,95));
	}
	
	@Override
	public BaseControllerImpl getController() {
		return advancedConfigController;
	}

	public void initGUI() {
		this.setLayout(new BorderLayout());
		JPanel panel = createPanel();
		// Must come after createPanel, which creates progressBar; the bar keeps the success colors
		// until setFailureProgressBarColors is called.
		setSuccessProgressBarColors();
		this.add(panel);
	}

}
