package com.evvato.rms.dao.hibernate;

import com.evvato.rms.dao.metadata.MetadataValueDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.controlmacro.ControlMacroMethod;
import com.evvato.rms.model.image.Image;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.metadata.MetadataValue;
import com.evvato.rms.model.misc.StatusType;
import com.evvato.rms.model.rfid.RfidReader;
import com.evvato.rms.model.scheduling.Event;
import com.evvato.rms.model.scheduling.ResourceProfile;
import com.evvato.rms.model.scheduling.Troller;
import com.evvato.rms.model.serviceprovider.ServiceProviderRequest;
import com.evvato.rms.model.transfer.File;
import com.evvato.rms.model.transfer.Transporter;

import java.io.Serializable;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An Interceptor used to perform certain cascading operations that 
 * Hibernate refuses to do on its own.  See method declarations for 
 * details.
 *
 */
public class EntityInterceptor extends EmptyInterceptor {

    /**
     * Only the first matching branch runs, so an entity that is an instance of two listed types
     * gets only the earlier type's cleanup.
     */
    private static final long serialVersionUID = -5373914941996818778L;
    
    private Logger log = LoggerFactory.getLogger(getClass());
    
    private MetadataValueDao metadataValueDao;
    
    public EntityInterceptor() {
        log.trace("EntityInterceptor constructed");
    }
    
    /**
     * Links are cut here, before Hibernate removes the row, so that join rows and back-references
     * don't block or outlive the delete. The branch order decides which cleanup wins when types
     * overlap.
     */
    @Override
    public void onDelete(Object entity, Serializable id, Object[] state,
                         String[] propertyNames, Type[] types) {
        log.debug("onDelete({}) entered", entity.getClass().getSimpleName());
        
        if(entity instanceof Location) {
            /* 
             * A Location does not delete the client gateways(the depien devices) 
             * that are in it if it is removed from the database. It also does not 
             * have the metadata value objects deleted if  it is removed from the 
             * database.  A location should remove all of its client gateways when 
             * the location is removed from the database.  It should also be deleted 
             * from all hotlists that location is part of.
             */
            log.debug("Entity({}) is a Location.  Disassociate all its ClientGateways and delete metadata.", id);
            // metadataValueDao has to be set before a Location or Asset that has metadata values
            // is deleted, or the loop below fails on a null DAO.
            final Location loc = (Location) entity;
            loc.disassociateAllClientGateways();
            loc.disassociateAllAssets();
            loc.disassociateAllHotlists();
            
            // Each value drops its location links before it is deleted, so deleting it does not
            // try to rewrite this location's collection.
            for(final MetadataValue mv : loc.getMetadataValues()) {
                mv.nullifyCollectionOfLocations();
                metadataValueDao.delete(mv);
            }
            loc.disassociateControlMacroMembers();
        } else if(entity instanceof Asset) {
            /* 
             * An Asset does not delete the metadata value objects that have its 
             * id stored in it if the asset is deleted from the database.  An asset 
             * should also remove itself from all hotlists that it is on when the 
             * asset is deleted from the database.
             */
            log.debug("Entity({}) is an Asset.  Delete metadata.  Disassociate hotlist, rfid tags, and control macros", id);
            final Asset asset = (Asset) entity;
            // Each value is detached from its assets and then deleted outright, the same as for a
            // Location.
            for(final MetadataValue mv : asset.getMetadataValues()) {
                mv.nullifyCollectionOfAssets();
                metadataValueDao.delete(mv);
            }
            asset.disassociateAllHotlists();
            asset.disassociateControlMacroMembers();
            asset.disassociateRfidTag();
            // Clearing the parameter collection lets the asset's mapping drop its parameters along
            // with the asset.
            asset.getAssetParameters().clear();

        } else if(entity instanceof MetadataValue) {
            /* 
             * If a MetadataValue tries to remove itself from the Asset or Location, 
             * we get a "null index column" error.  The problem seems similar 
             * to the problem described in the MetadataValue entity.
             */
            log.debug("Entity({}) is a MetadataValue.  Disassociate from assets or locations.", id);
            // A MetadataValue detaches itself from both owners here, rather than each owner
            // removing it, because the owner-side removal fails with the null index column error.
            final MetadataValue mv = (MetadataValue) entity;
            mv.removeAllAssets();
            mv.removeAllLocations();
        
        } else if(entity instanceof AssetParameter) {
            /*
             * An Asset Parameter should be deleted from the hotlists that its asset 
             * is on when the Parameter is deleted from the database.
             */
            log.debug("Entity({}) is an AssetParameter.  Disassociate from hotlist.", id);
            final AssetParameter assetParameter = (AssetParameter) entity;
            assetParameter.disassociateAllHotlists();
        
        } else if(entity instanceof Image) {
            /*
             * An image should have its association with StatusType, AssetType, 
             * and Model deleted when the image is deleted from the 
             * database.
             */
            log.debug("Entity({}) is an Image.  Disassociate all its AssetTypes, Models and StatusTypes.", id);
            final Image image = (Image) entity;
            image.disassociateAllAssetTypes();
            image.disassociateAllModels();
            image.disassociateAllStatusTypes();
            
        } else if(entity instanceof ControlMacroMethod) {
            log.debug("Entity({}) is a ControlMacroMethod.  Disassociate members.", id);
            final ControlMacroMethod method = (ControlMacroMethod) entity;
            method.disassociateControlMacroMethodMembers();
            method.disassociateArgumentValues();
        
        } else if(entity instanceof ClientGateway) {
            log.debug("Entity({}) is a ClientGateway.  Disassociate from hotlist.", id);
            final ClientGateway clientGateway = (ClientGateway) entity;
            clientGateway.disassociateAllHotlists();
        
        } else if(entity instanceof ServiceProviderRequest) {
            log.debug("Entity({}) is a ServiceProviderRequest.  Disassociate from hotlist.", id);
            final ServiceProviderRequest serviceProviderRequest = (ServiceProviderRequest) entity;
            serviceProviderRequest.disassociateAllHotlists();

        } else if(entity instanceof StatusType) {
            log.debug("Entity({}) is a StatusType.  Disassociate from images.", id);
            final StatusType st = (StatusType) entity;
            // A StatusType with no image has nothing to detach, so the null case is skipped.
            final Image image = st.getImage();
            if(image != null) {
                image.removeStatusType(st);
            }
            
        } else  if(entity instanceof RfidReader) {
            log.debug("Entity({}) is a RfidReader.  Disassociate from statuses.", id);
            final RfidReader rdr = (RfidReader) entity;
            rdr.disassociateAllTagStatuses();
        } else if(entity instanceof ResourceProfile) {
            log.debug("Entity({}) is a ResourceProfile.  Disassociate from hotlist.", id);
            final ResourceProfile rp = (ResourceProfile) entity;
            rp.disassociateAllHotlists();
        } else  if(entity instanceof Event) {
            log.debug("Entity({}) is an Event.  Disassociate from attendees.", id);
            final Event e = (Event) entity;
            e.disassociateAllAttendees();
        } else  if(entity instanceof Troller) {
            log.debug("Entity({}) is a Troller.  Disassociate from hotlist.", id);
            final Troller t = (Troller) entity;
            t.disassociateAllHotlists();
        } else  if(entity instanceof Transporter) {
            log.debug("Entity({}) is a Transporter.  Disassociate from hotlist.", id);
            final Transporter t = (Transporter) entity;
            t.disassociateAllHotlists();
            t.disassociateAllLocationGroups();
        } else  if(entity instanceof File) {
            log.debug("Entity({}) is a File.  Disassociate from file transfer jobs.", id);
            final File f = (File) entity;
            f.disassociateAllFileTransferJobs();
        }
    }

    @Override
    public boolean onSave(Object entity, Serializable id, Object[] state,
                          String[] propertyNames, Type[] types) {
        log.debug("onSave({}) entered", entity.getClass().getSimpleName());
        boolean stateModified = false;
        
        // Returning true tells Hibernate the state array was changed. That array is what gets
        // inserted, so setting the field on the entity alone would not reach the row.
        if(entity instanceof AssetParameter) {
            /*
             * If this is a simple parameter whose value hasn't been set yet, 
             * intercept here and set the parameter's value to its default.  
             * If this is a composite parameter, its composite parameters get 
             * created here.
             */
            AssetParameter param = (AssetParameter) entity;
            // Parameters that already carry a value keep it, and onSave returns false for them.
            if(param.getValue() == null) {
                param.initializeValue();
                
                // The initialized value is copied into the "value" slot of the state array. If no
                // property has that name, the row keeps a null value and false is returned.
                for(int x = 0; x < propertyNames.length; x++) {
                    if("value".equals(propertyNames[x])) {
                        state[x] = param.getValue();
                        stateModified = true;
                        log.debug("Parameter '{}' value after initializedValue() is '{}'", param.getName(), param.getValue());
                        break;
                    }
                }
            }
        }
        return stateModified;
    }

    public MetadataValueDao getMetadataValueDao() {
        return metadataValueDao;
    }

    public void setMetadataValueDao(MetadataValueDao metadataValueDao) {
        this.metadataValueDao = metadataValueDao;
    }

}
