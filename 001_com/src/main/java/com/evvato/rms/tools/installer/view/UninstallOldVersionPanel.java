/*
 * Runs as an IzPack installer panel that removes a previous installation before the new one
 * continues. When the panel is shown, panelActivate checks the registry for a recorded install
 * date and the installer data for an existing uninstaller jar, and skips the panel if either is
 * missing. Otherwise it locks the Previous, Next and Quit buttons and starts a worker thread. That
 * thread clears leftover izpack*.d temp directories, runs the old uninstaller as a child Java
 * process behind a progress dialog, waits for new temp directories to disappear, and then unlocks
 * the buttons and moves on. deleteDir removes each directory tree from the bottom up.
 */
package com.evvato.rms.tools.installer.view;

import com.evvato.rms.tools.commons.util.CompareAppVersion;
import com.evvato.rms.tools.commons.view.components.ProgressDialog;
import com.evvato.rms.tools.installer.util.RmsInstallerData;
import com.evvato.rms.tools.installer.util.RmsWindowsRegistry;
import com.izforge.izpack.api.data.Panel;
import com.izforge.izpack.api.resource.Resources;
import com.izforge.izpack.installer.data.GUIInstallData;
import com.izforge.izpack.installer.gui.InstallerFrame;
import com.izforge.izpack.panels.BaseIzPanel;

import java.io.File;
import java.io.InputStream;

public class UninstallOldVersionPanel extends BaseIzPanel {

    /**
     * Kept from the constructor so panelActivate can build an RmsInstallerData from the same
     * install data.
     */
    GUIInstallData idataP;

    public UninstallOldVersionPanel(Panel panel, InstallerFrame parent, GUIInstallData idata, Resources resources) {
        super(panel, parent, idata, resources);
        idataP = idata;
    }

    @Override
    public void panelActivate() {
        RmsWindowsRegistry reg = new RmsWindowsRegistry();
        RmsInstallerData installerData = new RmsInstallerData(idataP);

        String uninstallerJarPath = installerData.getRmsUninstallerJarPath();
        String installDate = reg.getRmsAppInstallDate();

        // All three checks must pass: a non-empty install date, a non-empty uninstaller jar path,
        // and a file at that path. A null or empty value in either string sends control to
        // skipPanel.
        if (installDate != null && !installDate.isEmpty() && uninstallerJarPath != null && !uninstallerJarPath.isEmpty() && new File(uninstallerJarPath).exists()) {
            System.out.println("***** Found an uninstaller jar here " + uninstallerJarPath);
            // Locking navigation first keeps the user from leaving or quitting while the
            // uninstaller runs; both the success path and the failure path unlock the buttons
            // again.
            getInstallerFrame().lockPrevButton();
            getInstallerFrame().lockNextButton();
            getInstallerFrame().lockQuitButton();

            // The work runs on its own thread, so the calling thread is not held through waits
            // that can last many seconds.
            new Thread(() -> {
                ProgressDialog progressDialog = null;
                try {
                    File tmpdir = new File(System.getProperty("java.io.tmpdir"));

                    // delete the *.d dir if possible, so that we don't get prompted to delete later
                    File[] dirs = tmpdir.listFiles((f, s) -> s.matches("izpack.*\\.d"));
                    if (dirs != null) {
                        for (File dir : dirs) {
                            deleteDir(dir);
                        }
                    }

                    // launch the uninstaller before user completes this install
                    progressDialog = new ProgressDialog("Uninstalling prior RMS", 1, 200, 90);
                    progressDialog.showDialog(true);
                    progressDialog.updateProgress("Cleaning up files from previous installation...", 0, true);

                    // The default command uses the plain name Java, and only older installs switch
                    // to the Java 11 directory below.
                    String strJavaPath = "Java";
                    String version = reg.getRmsAppVersion();

                    if (CompareAppVersion.versionCompare(version, "4.8.5.6") < 0) {
                        strJavaPath = installerData.getJava11InstallPath();
                        if (strJavaPath.isEmpty()) {
                            strJavaPath = "Java";
                        } else {
                            strJavaPath += "\\bin\\Java";
                        }
                    }

                    // The -D option sets jdk.lang.Process.allowAmbigousCommands for the child JVM,
                    // which then runs the uninstaller jar with the -c and -f options.
                    String[] command = new String[]{strJavaPath, "-Djdk.lang.Process.allowAmbigousCommands=true", "-jar", uninstallerJarPath, "-c", "-f"};
                    // Merging stderr into stdout means the single drain loop below covers both
                    // streams.
                    Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
                    // Drains the uninstaller output so it cannot block on a full pipe.
                    try (InputStream out = p.getInputStream()) {
                        byte[] buf = new byte[4096];
                        while (out.read(buf) != -1) {
                        }
                    }
                    // waitFor is reached only after the output stream hits end of file, so the
                    // child has closed its output by this point.
                    p.waitFor();

                    // Directories that match after the uninstaller exits are polled until they
                    // vanish. Each pass sleeps one second and the loop stops after 100 passes, so
                    // each directory can hold up the panel for about 100 seconds at most.
                    File[] newDirs = tmpdir.listFiles((f, s) -> s.matches("izpack.*\\.d"));
                    if (newDirs != null) {
                        for (File dir : newDirs) {
                            int delay = 0;
                            while (dir.exists() && delay++ < 100) {
                                Thread.sleep(1000);
                                System.out.println("***** delay: " + delay);
                            }
                        }
                    }

                    progressDialog.updateProgress("Finished cleaning up files from previous installation.", 1, false);

                    Thread.sleep(3000); // short delay afterward...

                    progressDialog.showDialog(false);
                    getInstallerFrame().unlockPrevButton();
                    getInstallerFrame().unlockNextButton();
                    getInstallerFrame().unlockQuitButton();
                    // Only the success path advances the installer; after an exception the buttons
                    // are unlocked and the user stays on this panel.
                    getInstallerFrame().navigateNext();
                } catch (Exception e) {
                    e.printStackTrace();
                    // progressDialog is still null if the failure happened before the dialog was
                    // created, for example while clearing the temp directories.
                    if (progressDialog != null) {
                        progressDialog.showDialog(false);
                    }
                    getInstallerFrame().unlockPrevButton();
                    getInstallerFrame().unlockNextButton();
                    getInstallerFrame().unlockQuitButton();
                }
            }).start();
        } else {
            System.out.println("Skipping " + this.getClass().getName());
            // With nothing to uninstall, the panel is passed over without any user action.
            getInstallerFrame().skipPanel();
        }
    }

    /**
     * Deletes children before their parent because File.delete removes only empty directories, and
     * returns whether dir itself was removed; a plain file skips the loop and is deleted by the
     * last line.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
