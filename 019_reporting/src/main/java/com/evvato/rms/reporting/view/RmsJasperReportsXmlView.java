/*
 * XML report view: JRXmlExporter writes the filled report in JasperReports' own XML form, sent as
 * UTF-8 application/xml, with useWriter returning true for writer-based output.
 */
package com.evvato.rms.reporting.view;

import com.evvato.rms.reporting.jasperUtil.AbstractJasperReportsSingleFormatView;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.export.JRXmlExporter;

public class RmsJasperReportsXmlView extends AbstractJasperReportsSingleFormatView {
	/**
	 * Constructor for RmsJasperReportsXmlView setting content type to application/xml
	 * 
	 */
	public RmsJasperReportsXmlView() {
		setContentType("application/xml;charset=UTF-8");
	}

	@Override
	protected JRExporter createExporter() {
		return new JRXmlExporter();
	}

	@Override
	protected boolean useWriter() {
		return true;
	}
}
