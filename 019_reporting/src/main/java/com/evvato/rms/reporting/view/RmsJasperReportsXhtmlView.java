/*
 * XHTML report view: JRXhtmlExporter produces the output, the response declares
 * application/xhtml+xml in UTF-8, and useWriter returning true asks the parent view for
 * writer-based output.
 */
package com.evvato.rms.reporting.view;

import com.evvato.rms.reporting.jasperUtil.AbstractJasperReportsSingleFormatView;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.export.JRXhtmlExporter;

public class RmsJasperReportsXhtmlView extends AbstractJasperReportsSingleFormatView {
	/**
	 * Constructor for RmsJasperReportsXhtmlView setting content type to application/xhtml+xml
	 * 
	 */
	public RmsJasperReportsXhtmlView() {
		setContentType("application/xhtml+xml;charset=UTF-8");
	}

	@Override
	protected JRExporter createExporter() {
		return new JRXhtmlExporter();
	}

	@Override
	protected boolean useWriter() {
		return true;
	}
}
