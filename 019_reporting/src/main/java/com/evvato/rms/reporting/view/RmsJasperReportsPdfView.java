/*
 * PDF report view that sets Content-Disposition to inline, so a browser may show the report
 * instead of saving it. The filename comes from the model's design entry, and the view then hands
 * rendering to the parent.
 */
package com.evvato.rms.reporting.view;

import com.evvato.rms.reporting.jasperUtil.JasperReportsPdfView;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JasperPrint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RmsJasperReportsPdfView extends JasperReportsPdfView {
	private Logger log = LoggerFactory.getLogger(getClass().getName());

	public RmsJasperReportsPdfView() {
		super();
		log.trace("RmsJasperReportsPdfView() constructed");
	}

	@Override
	protected void renderReport(JasperPrint populatedReport,
			Map<String, Object> model, HttpServletResponse response)
			throws Exception {

		String design = (String) model.get("design");

		String headerValue = response.getHeader("Content-Disposition");
		log.debug("    before render: Content-Disposition = {}", headerValue);
		// Set before super.renderReport so the header is in place before the body is written. A
		// missing design entry yields null.pdf.
		headerValue = "inline; filename=\"" + design + ".pdf\"";
		response.setHeader("Content-Disposition", headerValue);

		super.renderReport(populatedReport, model, response);
		headerValue = response.getHeader("Content-Disposition");
		log.debug("    after render: Content-Disposition = {}", headerValue);
	}
}
