package com.evvato.rms.acl;

import com.evvato.rms.dao.asset.AssetDao;
import com.evvato.rms.dao.location.LocationDao;
import com.evvato.rms.dao.location.LocationGroupDao;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.acls.model.NotFoundException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Gives every location group, location and asset that has none an access control list under its
 * parent's, as the server does when it saves one, so that a migrated or updated database can be
 * used with the server's permissions.
 */
public class AclPopulatorTool {

	private static final Logger log = LoggerFactory.getLogger(AclPopulatorTool.class);

	private AclUtil aclUtil;
	private int created;

	/** Arguments are not used and may be null. */
	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("/applicationContext-service.xml");
		try {
			new AclPopulatorTool().populate(context);
		} finally {
			context.close();
		}
	}

	private void populate(final ClassPathXmlApplicationContext context) {
		aclUtil = context.getBean("aclUtil", AclUtil.class);
		// The ACL service records the current user as each list's owner.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("admin", null,
				Collections.singletonList(new SimpleGrantedAuthority("ROLE_MANAGE_USERS"))));
		try {
			new TransactionTemplate(context.getBean("transactionManager", PlatformTransactionManager.class)).execute(status -> {
				for (LocationGroup group : context.getBean("rmsLocationGroupDao", LocationGroupDao.class).findAll()) {
					createGroupAcl(group);
				}
				for (Location location : context.getBean("rmsLocationDao", LocationDao.class).findAll()) {
					LocationGroup group = location.getLocationGroup();
					createAcl(location.getId(), Location.class, group == null ? null : group.getId(), LocationGroup.class);
				}
				for (Asset asset : context.getBean("rmsAssetDao", AssetDao.class).findAll()) {
					Location location = asset.getLocation();
					createAcl(asset.getId(), Asset.class, location == null ? null : location.getId(), Location.class);
				}
				return null;
			});
		} finally {
			SecurityContextHolder.clearContext();
		}
		log.info("Created {} access control lists", created);
	}

	/** A group's parent gets its list first. */
	private void createGroupAcl(LocationGroup group) {
		LocationGroup parent = group.getParentGroup();
		if (parent != null) {
			createGroupAcl(parent);
		}
		createAcl(group.getId(), LocationGroup.class, parent == null ? null : parent.getId(), LocationGroup.class);
	}

	private void createAcl(long id, Class<?> type, Long parentId, Class<?> parentType) {
		try {
			aclUtil.readAcl(type, id);
		} catch (NotFoundException missing) {
			aclUtil.createAcl(id, type, parentId, parentType);
			created++;
		}
	}
}
