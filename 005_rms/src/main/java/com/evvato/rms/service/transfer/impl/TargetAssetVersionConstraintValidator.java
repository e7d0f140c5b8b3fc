/*
 * Checks a version constraint against the firmware version of the asset held by this validator,
 * but only when the constraint applies to the "TARGET" component. Constraints for other components
 * pass without a check. The asset must be set through the constructor or setAsset before
 * onValidate runs.
 */
package com.evvato.rms.service.transfer.impl;

import com.evvato.rms.model.asset.Asset;
import com.evvato.update.descriptor.Prerequisite;
import com.evvato.update.descriptor.constraint.ConstraintResult;
import com.evvato.update.descriptor.constraint.ConstraintValidator;
import com.evvato.update.descriptor.constraint.VersionConstraint;
import com.evvato.update.descriptor.util.VersionUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class TargetAssetVersionConstraintValidator implements ConstraintValidator<VersionConstraint> {
    private Logger log = LoggerFactory.getLogger(this.getClass());

    private MessageSource messageSource;
    private Asset asset;
    
    public TargetAssetVersionConstraintValidator() {
        log.trace("TargetVersionConstraintValidator() constructed");
    }
    
    public TargetAssetVersionConstraintValidator (Asset asset) {
        log.trace("TargetVersionConstraintValidator() with Asset constructed");
        setAsset(asset);
    }

    @Override
    public ConstraintResult onValidate(Prerequisite prerequisite, VersionConstraint constraint) {
        log.trace("Validating constraint {} in prerequisite scope {}.", constraint, prerequisite);

        // Only the TARGET component is compared here; any other component falls through to the
        // PASS at the end.
        if (constraint.isComponent("TARGET")) {
            // The version is sanitized before comparison, as in the sub-device check.
            String assetVersion = VersionUtil.sanitizeVersionString(asset.getFirmwareVersion());
            ConstraintResult result = constraint.validate(assetVersion, "TARGET");
            if (result.isFail()) {
                // Only a failure gets the replacement message, whose ${VERSION} and ${RANGE}
                // tokens are left as literal text; a passing result is returned as the constraint
                // built it.
                result.setFailMessage("${VERSION} is outside the required range ${RANGE}.");
            }
            return result;
        }
        
        return ConstraintResult.PASS();
    }
    
    /*
     * Spring injection methods
     */
    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
}
