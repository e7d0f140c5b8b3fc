package com.sfnt.rms;

import com.sfnt.rms.exception.LicenseEnforcementException;
import com.sfnt.rms.structs.FeatureInfo;
import com.sfnt.rms.structs.Handle32;
import com.sfnt.rms.structs.Int32Buffer;
import com.sfnt.rms.structs.LibVersionInfo;
import com.sfnt.rms.structs.MachineId;
import com.sfnt.rms.structs.ServerInfo;
import com.sfnt.rms.structs.TrialUsageInfo;
import com.sun.jna.ptr.IntByReference;

/**
 * Stand-in for the licence server SDK's Java API, which is not served. There is no licence server
 * here, so it ALWAYS REFUSES: every feature query and licence request fails with code 18 (feature
 * unavailable), the trial query with 184 (not a trial), and a lease renewal always throws. The
 * set-up, release and information calls succeed with 0 so that the caller runs on, unlicensed.
 */
public class LSAPIHelper {
	/** The SDK's "feature unavailable" code: the refusal. */
	static final int FEATURE_UNAVAILABLE = 18;
	static final int NOT_A_TRIAL = 184;

	private static LicenseEnforcementException refused(String feature) {
		return new LicenseEnforcementException(FEATURE_UNAVAILABLE, "Feature " + feature + " is not licensed");
	}

	public void init(String propertyFile) throws LicenseEnforcementException {
	}

	public int VLSgetLibInfo(LibVersionInfo info) throws LicenseEnforcementException {
		return 0;
	}

	public int VLSsetUserErrorFile(int handle, String file) throws LicenseEnforcementException {
		return 0;
	}

	public int VLSsetContactServer(String server) throws LicenseEnforcementException {
		return 0;
	}

	public int VLSinitialize() throws LicenseEnforcementException {
		return 0;
	}

	public int VLSsetSharedIdValue(int type, String value) throws LicenseEnforcementException {
		return 0;
	}

	public int VLSgetTrialUsageInfo(String feature, String version, int index, TrialUsageInfo info)
			throws LicenseEnforcementException {
		throw new LicenseEnforcementException(NOT_A_TRIAL, "Feature " + feature + " is not a trial licence");
	}

	public int VLSgetFeatureInfo(String feature, String version, int index, Object server, FeatureInfo info)
			throws LicenseEnforcementException {
		throw refused(feature);
	}

	public int LSRequest(String system, String publisher, String feature, String version, IntByReference units,
			String comment, Object challenge, Handle32 handle) throws LicenseEnforcementException {
		throw refused(feature);
	}

	public int VLSdisableAutoTimer(Handle32 handle, int state) throws LicenseEnforcementException {
		return 0;
	}

	public int LSUpdate(Handle32 handle, int units, Object ecode, Object comment, Object challenge)
			throws LicenseEnforcementException {
		throw new LicenseEnforcementException(FEATURE_UNAVAILABLE, "No licence lease to renew");
	}

	public int LSRelease(Handle32 handle, int units, String comment) throws LicenseEnforcementException {
		return 0;
	}

	public int VLSinitMachineID(MachineId id) throws LicenseEnforcementException {
		return 0;
	}

	public int VLSgetMachineID(int selector, MachineId id, Int32Buffer selected) throws LicenseEnforcementException {
		return 0;
	}

	public int VLSgetServInfo(Object server, ServerInfo info, Object a, Object b) throws LicenseEnforcementException {
		return 0;
	}

	public int VLScleanup() throws LicenseEnforcementException {
		return 0;
	}
}
