package com.evvato.rms.reporting.view;

import com.evvato.rms.reporting.jasperUtil.JasperReportsMultiFormatView;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JasperReport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RmsEmbeddedJasperReportsMultiFormatView extends JasperReportsMultiFormatView {

	private Logger log = LoggerFactory.getLogger(getClass());

	private String reportingDirectory;
	private String design;
	private String extension;

	public RmsEmbeddedJasperReportsMultiFormatView() {
		super();
		log.trace("RmsEmbeddedJasperReportsMultiFormatView() constructed");
	}

	@Override
	protected JasperReport getReport() {
		// The path is rebuilt on every call from the directory and the design of the latest
		// render, with ".jasper" appended.
		setUrl(reportingDirectory + "/" + design + ".jasper");
		log.debug("Getting report design template from url:  {}", getUrl());

		return loadReport();
	}

	@Override
	public void render(Map<String, ?> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// design is instance state, overwritten on each render, and getReport reads it from there.
		design = (String) model.get("design");

		try {
			// Names containing a ".." segment are refused before any report is loaded.
			if (!isWithinReportingDirectory(design)) {
				throw new IllegalArgumentException("Invalid report design name: " + design);
			}
			super.render(model, request, response);
		} catch (Exception ex) {
			// Failures are logged here and rethrown unchanged.
			log.error(ex.getMessage(), ex);
			throw ex;
		}

	}

	/**
	 * Backslashes count as separators and segments are trimmed, so both "a\..\b" and " .. " are
	 * refused. A null name passes.
	 */
	private static boolean isWithinReportingDirectory(String name) {
		if (name == null) {
			return true;
		}
		for (String segment : name.replace('\\', '/').split("/")) {
			if (segment.trim().equals("..")) {
				return false;
			}
		}
		return true;
	}

	public String getReportingDirectory() {
		return reportingDirectory;
	}

	public void setReportingDirectory(String reportingDirectory) {
		this.reportingDirectory = reportingDirectory;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

}
