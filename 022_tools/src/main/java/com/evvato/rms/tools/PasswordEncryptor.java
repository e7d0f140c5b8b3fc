package com.evvato.rms.tools;

import com.evvato.rms.tools.commons.util.EncryptionUtils;
import com.evvato.rms.tools.commons.view.components.BottomEtchedBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

public class PasswordEncryptor {

    private final EncryptionUtils encryptionUtils = new EncryptionUtils();
    private final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    private final char passwordBullet = new JPasswordField().getEchoChar();

    private JFrame frame;
    private JPasswordField passwordTextField;
    private JTextField encryptedPasswordTextField;
    private JCheckBox showPasswordCheckBox;

    public PasswordEncryptor() {
        createAndShowUI();
    }

    private void createAndShowUI() {
        this.frame = new JFrame("AMX Password Encryptor");
        this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.frame.setPreferredSize(new Dimension(545, 200));
        this.frame.setLayout(new MigLayout("fill"));

        JPanel topPanel = new JPanel(new MigLayout("fill, insets 6 6 6 6"));
        topPanel.setBackground(Color.WHITE);
        topPanel.setBorder(new BottomEtchedBorder());

        JLabel logoLabel = new JLabel(new ImageIcon(getClass().getResource("/amx-logo-small.png")));
        topPanel.add(logoLabel, "align left, width 100");
        JLabel titleLabel = new JLabel("Password Encryptor");
        titleLabel.setFont(new Font("SansSerif", Font.BOLD, 18));
        topPanel.add(titleLabel, "align right, width 100");

        JPanel centerPanel = new JPanel(new MigLayout("fillx, insets 15 15 15 15"));

        JLabel passwordLabel = new JLabel("Password:");
        passwordLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
        passwordLabel.setHorizontalAlignment(JLabel.RIGHT);
        centerPanel.add(passwordLabel, "align right, width 125!");

        this.passwordTextField = new JPasswordField(30);
        this.passwordTextField.addMouseListener(new PopupPasteMouseListener(passwordTextField));
        centerPanel.add(this.passwordTextField, "pushx, growx");

        this.showPasswordCheckBox = new JCheckBox("Show Password");
        this.showPasswordCheckBox.setFont(new Font("SansSerif", Font.BOLD, 12));
        this.showPasswordCheckBox.addActionListener(e -> {
            passwordTextField.setEchoChar(showPasswordCheckBox.isSelected() ? '\u0000' : passwordBullet);
            updateEncryptedTextField();
        });
        centerPanel.add(this.showPasswordCheckBox, "width 150!, wrap");

        JLabel encryptedLabel = new JLabel("Encrypted Password:");
        encryptedLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
        encryptedLabel.setHorizontalAlignment(JLabel.RIGHT);
        centerPanel.add(encryptedLabel, "align right, width 125!");

        this.encryptedPasswordTextField = new JTextField(30);
        this.encryptedPasswordTextField.setEditable(false);
        this.encryptedPasswordTextField.addMouseListener(new PopupCopyPasteMouseListener(encryptedPasswordTextField));
        centerPanel.add(this.encryptedPasswordTextField, "pushx, growx");

        JButton copyToClipboardButton = new JButton("Copy to Clipboard");
        copyToClipboardButton.addActionListener(e -> copyToClipboard(this.encryptedPasswordTextField.getText()));
        centerPanel.add(copyToClipboardButton, "width 150!");

        this.frame.add(topPanel, "dock north");
        this.frame.add(centerPanel, "dock center");

        this.frame.pack();
        this.frame.setLocationRelativeTo(null);
        this.frame.setVisible(true);

        this.encryptPassword("foo"); // encrypt once up front; the result is not used

        passwordTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            public void update() {
                updateEncryptedTextField();
            }
        });
    }

    private void updateEncryptedTextField() {
        String password = new String(this.passwordTextField.getPassword());
        this.encryptedPasswordTextField.setText(encryptPassword(password));
    }

    private String encryptPassword(String password) {
        if (password == null || password.isEmpty()) return "ENC()";
        return encryptionUtils.encryptString(password);
    }

    private void copyToClipboard(String text) {
        StringSelection selection = new StringSelection(text);
        clipboard.setContents(selection, (clipboard, contents) -> { });
    }

    private String getTextFromClipboard() {
        try {
            return (String) clipboard.getContents(null).getTransferData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return null;
        }
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(PasswordEncryptor::new);
    }

    abstract class DocumentAdapter implements DocumentListener {
        public abstract void update();
        @Override public void insertUpdate(DocumentEvent e) { update(); }
        @Override public void removeUpdate(DocumentEvent e) { update(); }
        @Override public void changedUpdate(DocumentEvent e) { update(); }
    }

    class PopupPasteMouseListener extends MouseAdapter {
        private final JTextComponent component;
        public PopupPasteMouseListener(JTextComponent component) {
            this.component = component;
        }

        @Override
        public void mousePressed(MouseEvent e){
            if (e.isPopupTrigger()) showMenu(e);
        }
        @Override
        public void mouseReleased(MouseEvent e){
            if (e.isPopupTrigger()) showMenu(e);
        }

        private void showMenu(MouseEvent e) {
            JPopupMenu menu = new JPopupMenu();

            JMenuItem paste = new JMenuItem("Paste");
            paste.addActionListener(ae -> { String text = getTextFromClipboard(); if (text != null) component.replaceSelection(text); });
            menu.add(paste);

            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    class PopupCopyPasteMouseListener extends MouseAdapter {
        private final JTextComponent component;
        public PopupCopyPasteMouseListener(JTextComponent component) {
            this.component = component;
        }

        @Override
        public void mousePressed(MouseEvent e){
            if (e.isPopupTrigger()) showMenu(e);
        }
        @Override
        public void mouseReleased(MouseEvent e){
            if (e.isPopupTrigger()) showMenu(e);
        }

        private void showMenu(MouseEvent e) {
            JPopupMenu menu = new JPopupMenu();

            JMenuItem copy = new JMenuItem("Copy");
            copy.addActionListener(ae -> copyToClipboard(component.getSelectedText()));
            menu.add(copy);

            JMenuItem paste = new JMenuItem("Paste");
            paste.addActionListener(ae -> { String text = getTextFromClipboard(); if (text != null) component.replaceSelection(text); });
            menu.add(paste);

            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
