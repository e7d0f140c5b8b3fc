/*
 * HTML form of the single-format view: a text/html content type set at construction and a new
 * HtmlExporter per render, written as characters through the response writer.
 */
package com.evvato.rms.reporting.jasperUtil;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.export.HtmlExporter;

/**
 * Exports the report as HTML.
 */
public class JasperReportsHtmlView extends AbstractJasperReportsSingleFormatView {

	public JasperReportsHtmlView() {
		setContentType( "text/html" );
	}

	@Override
	protected JRExporter createExporter() {
		return new HtmlExporter();
	}

	@Override
	protected boolean useWriter() {
		return true;
	}

}
