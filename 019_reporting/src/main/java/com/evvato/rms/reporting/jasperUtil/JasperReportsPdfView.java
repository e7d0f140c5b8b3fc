/*
 * PDF form of the single-format view: an application/pdf content type set at construction and a
 * new JRPdfExporter per render, buffered as bytes and sent with a content length.
 */
package com.evvato.rms.reporting.jasperUtil;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

/**
 * Exports the report as PDF.
 */
public class JasperReportsPdfView extends AbstractJasperReportsSingleFormatView {

	public JasperReportsPdfView() {
		setContentType( "application/pdf" );
	}

	@Override
	protected JRExporter createExporter() {
		return new JRPdfExporter();
	}

	@Override
	protected boolean useWriter() {
		return false;
	}

}
