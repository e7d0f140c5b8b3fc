/*
 * Plain-text report view: JRTextExporter does the export, the content type is application/text,
 * and useWriter returns true.
 */
package com.evvato.rms.reporting.view;

import com.evvato.rms.reporting.jasperUtil.AbstractJasperReportsSingleFormatView;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;

public class RmsJasperReportsTxtView extends AbstractJasperReportsSingleFormatView {

	public RmsJasperReportsTxtView() {
		setContentType("application/text");
	}

	@Override
	protected JRExporter createExporter() {
		return new JRTextExporter();
	}

	@Override
	protected boolean useWriter() {
		return true;
	}
}
