/*
 * CSV report view that sets Content-Disposition to an attachment named after the model's design
 * entry, then hands rendering to the parent. It logs the header before and after, which shows
 * whether the parent changed it.
 */
package com.evvato.rms.reporting.view;

import com.evvato.rms.reporting.jasperUtil.JasperReportsCsvView;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JasperPrint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RmsJasperReportsCsvView extends JasperReportsCsvView {
	private Logger log = LoggerFactory.getLogger(getClass().getName());

	public RmsJasperReportsCsvView() {
		log.error("RmsJasperReportsCsvView() constructed");
	}

	@Override
	protected void renderReport(JasperPrint populatedReport,
			Map<String, Object> model, HttpServletResponse response)
			throws Exception {

		String design = (String) model.get("design");

		String headerValue = response.getHeader("Content-Disposition");
		log.debug("    before render: Content-Disposition = {}", headerValue);
		// Set before super.renderReport so the header is in place before the body is written. A
		// missing design entry gives null.csv.
		headerValue = "attachment; filename=\"" + design + ".csv\"";
		response.setHeader("Content-Disposition", headerValue);

		super.renderReport(populatedReport, model, response);
		headerValue = response.getHeader("Content-Disposition");
		log.debug("    after render: Content-Disposition = {}", headerValue);

	}

}
