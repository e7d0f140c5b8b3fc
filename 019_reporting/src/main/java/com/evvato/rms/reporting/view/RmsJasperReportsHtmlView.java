package com.evvato.rms.reporting.view;

import com.evvato.rms.reporting.jasperUtil.JasperReportsHtmlView;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JasperPrint;

public class RmsJasperReportsHtmlView extends JasperReportsHtmlView {
	/**
	 * Constructor for RmsJasperReportsHtmlView setting the content type to text/html
	 * 
	 */
	public RmsJasperReportsHtmlView() {
		setContentType("text/html;charset=UTF-8");
	}

	@Override
	protected void renderReport(JasperPrint populatedReport, Map<String, Object> model,
			HttpServletResponse response) throws Exception {

		// Store the populated report in the session so it can be accessed
		// from the image servlet.
		if (model.containsKey("requestObject")) {
			// The model must map "requestObject" to an HttpServletRequest, and getSession()
			// creates a session if none exists. The report is stored before rendering so the image
			// servlet can serve its images.
			HttpServletRequest req = (HttpServletRequest) model.get("requestObject");
			req.getSession().setAttribute("net.sf.jasperreports.j2ee.jasper_print", populatedReport);
		}
		super.renderReport(populatedReport, model, response);
	}

}
