/*
 * Gives typed access to the beans of a Spring application context: the DAOs, the transaction
 * manager and a password encoder. Each getter looks up a fixed bean name and casts the result to
 * the interface it returns. MigratorEngine and PasswordTool each create one around a newly loaded
 * context, use it inside a single transaction, and then destroy the wrapped context themselves
 * through the field. The bean names must exist in whichever XML files the caller loaded.
 */
package com.evvato.rms.tools.database.migrator.engine;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.asset.AssetLocationHistoryDao;
import com.evvato.rms.dao.asset.AssetParameterBargraphDao;
import com.evvato.rms.dao.asset.AssetParameterDao;
import com.evvato.rms.dao.asset.AssetParameterHistoryDao;
import com.evvato.rms.dao.asset.AssetParameterHistorySummaryDao;
import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.asset.ManufacturerDao;
import com.evvato.rms.dao.asset.ModelDao;
import com.evvato.rms.dao.asset.NetlinxDeviceTypeDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.hotlist.HotlistDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.dao.location.PrestigeDao;
import com.evvato.rms.dao.logging.InternalLogDao;
import com.evvato.rms.dao.logging.SnmpTrapRecipientDao;
import com.evvato.rms.dao.logging.SnppProviderDao;
import com.evvato.rms.dao.misc.ApplicationSettingDao;
import com.evvato.rms.dao.misc.PredefinedResponseDao;
import com.evvato.rms.dao.misc.StatusTypeDao;
import com.evvato.rms.dao.notification.NotificationRuleDao;
import com.evvato.rms.dao.notification.NotificationTemplateDao;
import com.evvato.rms.dao.notification.NotificationTemplateMessageFormatDao;
import com.evvato.rms.dao.rfid.RfidReaderDao;
import com.evvato.rms.dao.rfid.RfidTagDao;
import com.evvato.rms.dao.role.PermissionDao;
import com.evvato.rms.dao.role.RoleDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderItemDao;
import com.evvato.rms.dao.serviceprovider.ServiceProviderRequestDao;
import com.evvato.rms.dao.user.ContactTypeDao;
import com.evvato.rms.dao.user.UserDao;
import com.evvato.rms.utility.Ha1DigestPasswordEncoder;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;

public class ObjectContext {

  /**
   * Read directly as context.context by the classes in this package so they can destroy it.
   * ObjectContext itself never closes it.
   */
  protected ClassPathXmlApplicationContext context;

  /**
   * Expects a context that is ready for use. The ClassPathXmlApplicationContext constructor taking
   * config locations already refreshes it.
   */
  public ObjectContext(ClassPathXmlApplicationContext context) {
    this.context = context;
  }

  /**
   * Looks the bean up on every call and stores nothing. An unknown name makes Spring throw
   * NoSuchBeanDefinitionException. A bean of another type fails the cast with ClassCastException.
   */
  public UserDao getUserDao() {
    return (UserDao) context.getBean("rmsUserDao");
  }

  public ContactTypeDao getContactTypeDao() {
    return (ContactTypeDao) context.getBean("rmsContactTypeDao");
  }

  public SnppProviderDao getSnppProviderDao() {
    return (SnppProviderDao) context.getBean("rmsSnppProviderDao");
  }

  public RoleDao getRoleDao() {
    return (RoleDao) context.getBean("rmsRoleDao");
  }

  public LocationDao getLocationDao() {
    return (LocationDao) context.getBean("rmsLocationDao");
  }

  public LocationGroupDao getLocationGroupDao() {
    return (LocationGroupDao) context.getBean("rmsLocationGroupDao");
  }

  public PermissionDao getPermissionDao() {
    return (PermissionDao) context.getBean("rmsPermissionDao");
  }

  public PrestigeDao getPrestigeDao() {
    return (PrestigeDao) context.getBean("rmsPrestigeDao");
  }

  public PredefinedResponseDao getPredefinedResponseDao() {
    return (PredefinedResponseDao) context.getBean("rmsPredefinedResponseDao");
  }

  public NotificationTemplateDao getNotificationTemplateDao() {
    return (NotificationTemplateDao) context.getBean("rmsNotificationTemplateDao");
  }

  /**
   * Same lookup as the other getters; the bean name is only split across two lines.
   */
  public NotificationTemplateMessageFormatDao getNotificationTemplateMessageFormatDao() {
    return (NotificationTemplateMessageFormatDao) context
        .getBean("rmsNotificationTemplateMessageFormatDao");
  }

  public SnmpTrapRecipientDao getSnmpTrapRecipientDao() {
    return (SnmpTrapRecipientDao) context.getBean("rmsSnmpTrapRecipientDao");
  }

  public NetlinxDeviceTypeDao getNetlinxDeviceTypeDao() {
    return (NetlinxDeviceTypeDao) context.getBean("rmsNetlinxDeviceTypeDao");
  }

  public AssetTypeDao getAssetTypeDao() {
    return (AssetTypeDao) context.getBean("rmsAssetTypeDao");
  }

  public NotificationRuleDao getNotificationRuleDao() {
    return (NotificationRuleDao) context.getBean("rmsNotificationRuleDao");
  }

  public StatusTypeDao getStatusTypeDao() {
    return (StatusTypeDao) context.getBean("rmsStatusTypeDao");
  }

  /**
   * The same bean name serves the three migrators that take a client gateway DAO.
   */
  public ClientGatewayDao getClientGatewayDao() {
    return (ClientGatewayDao) context.getBean("rmsClientGatewayDao");
  }

  public AssetDao getAssetDao() {
    return (AssetDao) context.getBean("rmsAssetDao");
  }

  public RfidReaderDao getRfidReaderDao() {
    return (RfidReaderDao) context.getBean("rmsRfidReaderDao");
  }

  public RfidTagDao getRfidTagDao() {
    return (RfidTagDao) context.getBean("rmsRfidTagDao");
  }

  public AssetLocationHistoryDao getAssetLocationHistoryDao() {
    return (AssetLocationHistoryDao) context.getBean("rmsAssetLocationHistoryDao");
  }

  public AssetParameterDao getAssetParameterDao() {
    return (AssetParameterDao) context.getBean("rmsAssetParameterDao");
  }

  public AssetParameterHistoryDao getAssetParameterHistoryDao() {
    return (AssetParameterHistoryDao) context.getBean("rmsAssetParameterHistoryDao");
  }

  /**
   * Used only by the parameter-values migrator, alongside the parameter history DAO.
   */
  public AssetParameterHistorySummaryDao getAssetParameterHistorySummaryDao() {
    return (AssetParameterHistorySummaryDao) context
        .getBean("rmsAssetParameterHistorySummaryDao");
  }

  public InternalLogDao getInternalLogDao() {
    return (InternalLogDao) context.getBean("rmsInternalLogDao");
  }

  public ModelDao getModelDao() {
    return (ModelDao) context.getBean("rmsModelDao");
  }

  public ManufacturerDao getManufacturerDao() {
    return (ManufacturerDao) context.getBean("rmsManufacturerDao");
  }

  public ServiceProviderItemDao getServiceProviderItemDao() {
    return (ServiceProviderItemDao) context.getBean("rmsServiceProviderItemDao");
  }

  public ServiceProviderRequestDao getServiceProviderRequestDao() {
    return (ServiceProviderRequestDao) context.getBean("rmsServiceProviderRequestDao");
  }

  /**
   * The bean name follows the same "rms" prefix pattern as the other DAOs; a renamed bean in the
   * XML breaks only this getter's callers.
   */
  public AssetParameterBargraphDao getAssetParameterBargraphDao() {
    return (AssetParameterBargraphDao) context.getBean("rmsAssetParameterBargraphDao");
  }

  public ApplicationSettingDao getApplicationSettingDao() {
    return (ApplicationSettingDao) context.getBean("rmsApplicationSettingDao");
  }

  /**
   * Used only by the hotlist migrator, the last one in the run.
   */
  public HotlistDao getHotlistDao() {
    return (HotlistDao) context.getBean("rmsHotlistDao");
  }

  /**
   * Unlike the DAOs, this bean name carries no "rms" prefix. Both tools wrap it in a
   * TransactionTemplate, so every loaded config must define it.
   */
  public PlatformTransactionManager getPlatformTransactionManager() {
    return (PlatformTransactionManager) context.getBean("transactionManager");
  }
  
  /**
   * PasswordTool creates its encoders with new and never calls this getter.
   */
  public Ha1DigestPasswordEncoder getPasswordEncoder() {
    return (Ha1DigestPasswordEncoder) context.getBean("passwordEncoder");
  }
}
