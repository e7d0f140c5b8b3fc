/*
 * Sets or lists user passwords in the application database. Every public method reaches
 * inTransaction, which loads a Spring context from its own config file, runs one callback with the
 * user DAO inside a transaction, then destroys that context. Password updates go through the
 * private updateUserPassword(User, ...). That method hashes the new password, stamps the change
 * time, clears the failed-attempt count and sets the reset flag. It also skips the built-in
 * accounts when its safe-mode flag is on.
 */
package com.evvato.rms.tools.database.migrator.engine;

import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.model.user.User;
import com.evvato.rms.utility.Ha1DigestPasswordEncoder;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class PasswordTool {

  private static final String ADMIN_USERNAME = "admin";
  private static final String CLIENT_USERNAME = "client";
  private static final String GUEST_USERNAME = "guest";
  private static final String SCHEDULER_USERNAME = "scheduler";
  private static final String TRANSPORTER_USERNAME = "transporter";

  /**
   * Loads one Hibernate config file, not the two files that MigratorEngine loads.
   */
  public final String[] springFiles = new String[] {"/applicationContext-hibernate.xml"};

  /**
   * Safe mode is off here, which is the only way the built-in accounts get a new password.
   */
  public void updateAdminPassword(String password, boolean forceChange) {
    updateUserPassword(ADMIN_USERNAME, password, forceChange, false);
  }

  public void updateClientPassword(String password, boolean forceChange) {
    updateUserPassword(CLIENT_USERNAME, password, forceChange, false);
  }
  
  public void updateGuestPassword(String password, boolean forceChange) {
    updateUserPassword(GUEST_USERNAME, password, forceChange, false);
  }

  public void updateSchedulerPassword(String password, boolean forceChange) {
    updateUserPassword(SCHEDULER_USERNAME, password, forceChange, false);
  }

  public void updateTransporterPassword(String password, boolean forceChange) {
    updateUserPassword(TRANSPORTER_USERNAME, password, forceChange, false);
  }
  
  /**
   * Safe mode is on, so naming a built-in account such as "admin" returns without changing
   * anything.
   */
  public void updateUserPassword(String username, String password, boolean forceChange) {
    updateUserPassword(username, password, forceChange, true);
  }

  /**
   * Safe mode is on, so every user except the built-in accounts is updated in a single
   * transaction.
   */
  public void updateAllUserPasswords(String password, boolean forceChange) {
    updateAllUserPasswords(password, forceChange, true);
  }

  /**
   * Returns the usernames of all users except the built-in accounts, which updateUserPassword skips.
   */
  public Set<String> geUsernamesWithEditablePasswords() {
    // Filled inside the transaction and returned after the context is destroyed; it holds only
    // name strings.
    Set<String> usernames = new HashSet<String>();
    inTransaction(userDao -> {
      List<User> users = userDao.findAll();
      for (User user : users) {
        if (user.isAdmin() || user.isGuest() || user.isClient() || user.isScheduler() || user.isTransporter())
          continue;

        usernames.add(user.getUserName());
      }
    });
    return usernames;
  }
  
  private void updateUserPassword(final String username, final String password,
      final boolean forceChange, final boolean enableSafeMode) {
    // Each call loads and destroys a complete Spring context.
    inTransaction(userDao -> {
      User user = userDao.findByUserName(username);
      // Creates a new encoder rather than using the passwordEncoder bean.
      Ha1DigestPasswordEncoder encoder = new Ha1DigestPasswordEncoder();
      updateUserPassword(user, encoder, password, forceChange, enableSafeMode);
    });
  }

  private void updateAllUserPasswords(final String password, final boolean forceChange,
      final boolean enableSafeMode) {
    inTransaction(userDao -> {
      // All users are loaded and changed in one transaction, so an exception for any user rolls
      // back the whole batch.
      List<User> users = userDao.findAll();
      for (User user : users) {
        Ha1DigestPasswordEncoder encoder = new Ha1DigestPasswordEncoder();
        updateUserPassword(user, encoder, password, forceChange, enableSafeMode);
      }
    });
  }

  /**
   * Runs the work in one transaction of a context of its own, and destroys that context whether
   * the work succeeds or throws.
   */
  private void inTransaction(final Consumer<UserDao> work) {
    final ObjectContext context =
        new ObjectContext(new ClassPathXmlApplicationContext(springFiles));
    try {
      TransactionTemplate tt = new TransactionTemplate(context.getPlatformTransactionManager());
      tt.execute(new TransactionCallback<Object>() {
        public Object doInTransaction(TransactionStatus status) {
          work.accept(context.getUserDao());
          return null;
        }
      });
    } finally {
      context.context.destroy();
    }
  }

  private void updateUserPassword(User user, Ha1DigestPasswordEncoder passwordEncoder,
      String password, boolean forceChange, boolean enableSafeMode) {

    // In safe mode the built-in accounts (admin, client, guest, scheduler, transporter) are
    // left unchanged.
    if (enableSafeMode
        && (user.isAdmin() || user.isClient() || user.isGuest() || user.isScheduler() || user
            .isTransporter()))
      return;

    // The user name is passed to the encoder along with the plain password.
    String defaultHashedPassword = passwordEncoder.encodePassword(password, user.getUserName());
    user.setPassword(defaultHashedPassword);
    // The change time is the current time, the failed-attempt count goes back to 0, and the reset
    // flag follows forceChange. No save call is made here; the changes are made to the user
    // objects loaded inside the transaction.
    user.setPasswordChanged(Calendar.getInstance().getTime());
    user.setPasswordInvalidAttempts(0);
    user.setPasswordReset(forceChange);
  }
}
