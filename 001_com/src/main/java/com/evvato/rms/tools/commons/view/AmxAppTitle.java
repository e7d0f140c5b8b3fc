/*
 * Builds a white title bar with a logo on the left and a bold title label on the right, inside a
 * panel with an etched bottom border. The no-argument constructor builds the inner panel through
 * createGUI. setTitle then writes to the label that createGUI created.
 */
package com.evvato.rms.tools.commons.view;

import com.evvato.rms.tools.commons.view.components.BottomEtchedBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Main window title
 */
public class AmxAppTitle extends JPanel {

    /**
     * Set only by createGUI, which the no-argument constructor runs once.
     */
    private JLabel titleLabel;
    /**
     * Read once in createGUI, so changing it later does not recolor the panel.
     */
    private Color backgroundColor = Color.WHITE;

    private JPanel createGUI() {
        final JPanel amxAppTitle = new JPanel(new MigLayout("fill, insets 6 6 6 6"));
        amxAppTitle.setBackground(backgroundColor);
        amxAppTitle.setBorder(new BottomEtchedBorder());

        final JLabel logoLabel = new JLabel(new ImageIcon(getClass().getResource("/amx-logo-small.png")));
        amxAppTitle.add(logoLabel, "align left, width 100");

        titleLabel = new JLabel();
        titleLabel.setFont(new Font("SansSerif", Font.BOLD, 18));
        // Both cells get width 100 under "fill", which keeps the logo and title at opposite ends.
        amxAppTitle.add(titleLabel, "align right, width 100");

        return amxAppTitle;
    }

    /**
     * Set the title label text
     * @param title the new title text
     */
    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public AmxAppTitle() {
        super();
        setLayout(new BorderLayout());
        add(createGUI(), BorderLayout.CENTER);
    }

    /**
     * Constructor with title text label setting
     * @param title the title text
     */
    public AmxAppTitle(String title) {
        // Runs the no-argument constructor first so the label exists before setTitle writes to it.
        this();
        setTitle(title);
    }
}
