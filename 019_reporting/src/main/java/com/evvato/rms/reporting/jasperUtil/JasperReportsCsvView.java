/*
 * CSV form of the single-format view: a text/csv content type set at construction and a new
 * JRCsvExporter per render, written as characters through the response writer.
 */
package com.evvato.rms.reporting.jasperUtil;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;

/**
 * Exports the report as comma-separated values.
 */
public class JasperReportsCsvView extends AbstractJasperReportsSingleFormatView {

	public JasperReportsCsvView() {
		setContentType( "text/csv" );
	}

	@Override
	protected JRExporter createExporter() {
		return new JRCsvExporter();
	}

	@Override
	protected boolean useWriter() {
		return true;
	}

}
