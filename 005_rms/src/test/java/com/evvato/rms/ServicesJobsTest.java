package com.evvato.rms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evvato.rms.acl.AclUtil;
import com.evvato.rms.acl.RmsPermission;
import com.evvato.rms.dto.asset.AssetDto;
import com.evvato.rms.dto.location.LocationDto;
import com.evvato.rms.dto.location.LocationGroupDto;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.location.LocationManager;
import org.springframework.security.core.userdetails.UserDetailsService;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit.jupiter.SpringExtension;

/**
 * The jobs of the service tier through the services as applicationContext-service.xml wires them
 * for the web application (web profile; the default licence configuration), on the catalog that
 * the shipped scripts build, signed in as the administrator.
 */
@ExtendWith(SpringExtension.class)
@ContextConfiguration(locations = "/applicationContext-service.xml")
@ActiveProfiles({ "web", "default" })
@DirtiesContext
class ServicesJobsTest {
	@Autowired
	UserDetailsService userDetailsService;
	@Autowired
	LocationManager locationManager;
	@Autowired
	AssetManager assetManager;
	@Autowired
	AclUtil aclUtil;

	@BeforeAll
	static void catalog() throws Exception {
		TestCatalog.create("jobs", 16161);
	}

	@BeforeEach
	void signIn() {
		signInAs("admin");
	}

	@AfterEach
	void signOut() {
		SecurityContextHolder.clearContext();
	}

	void signInAs(String user) {
		UserDetails admin = userDetailsService.loadUserByUsername(user);
		SecurityContextHolder.getContext().setAuthentication(
				new UsernamePasswordAuthenticationToken(admin, admin.getPassword(), admin.getAuthorities()));
	}

	LocationDto newLocation(String group, String name) {
		LocationGroupDto g = new LocationGroupDto();
		g.setName(group);
		g.setParentGroup(0L);
		g = locationManager.saveLocationGroup(g, Collections.<LocationDto>emptyList(), false);
		LocationDto loc = new LocationDto();
		loc.setName(name);
		loc.setLocationGroup(g.getId());
		loc.setPrestige(1L);
		return locationManager.saveLocation(loc, false);
	}

	@Test
	void locationsAndGroupsCarryTheirAcls() {
		LocationDto loc = newLocation("Building A", "Room 1");
		assertEquals("Room 1", locationManager.getLocationById(loc.getId()).getName());
		assertTrue(aclUtil.isGranted(Location.class, loc.getId(), RmsPermission.MANAGE_ASSETS));
		signInAs("guest");
		assertThrows(AccessDeniedException.class, () -> locationManager.getLocationById(loc.getId()));
	}

	@Test
	void assetsAreSavedInALocationAndFound() {
		LocationDto loc = newLocation("Building B", "Room 2");
		AssetDto asset = new AssetDto();
		asset.setName("Projector");
		asset.setAssetType(-11L);
		asset.setLocation(loc.getId());
		asset = assetManager.saveAsset(asset);
		List<AssetDto> found = assetManager.getAssetsByLocationId(loc.getId());
		assertEquals(1, found.size());
		assertEquals("Projector", found.get(0).getName());
		assertTrue(found.get(0).isEditable());
		assertNotNull(assetManager.getAssetById(asset.getId()).getLocationName());
	}
}
