/*
 * Renders a filled report through one exporter from the subclass, choosing by useWriter between
 * the response's character writer and a byte buffer copied to the output stream afterwards.
 * AbstractJasperReportsView fills the report and calls renderReport; subclasses supply only
 * createExporter and useWriter.
 */
package com.evvato.rms.reporting.jasperUtil;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * A JasperReports view that exports the filled report in one format, through the exporter that
 * {@link #createExporter()} gives, as characters ({@link #useWriter()}) or as bytes.
 */
@SuppressWarnings( "deprecation" )
public abstract class AbstractJasperReportsSingleFormatView extends AbstractJasperReportsView {

	@Override
	protected void renderReport( JasperPrint populatedReport, Map<String, Object> model,
			HttpServletResponse response ) throws Exception {
		JRExporter exporter = createExporter();
		exporter.setParameter( JRExporterParameter.JASPER_PRINT, populatedReport );
		// Set before getWriter so that, under the servlet rules, the writer's encoding follows any
		// charset in the content type.
		response.setContentType( getContentType() );
		if ( useWriter() ) {
			exporter.setParameter( JRExporterParameter.OUTPUT_WRITER, response.getWriter() );
			exporter.exportReport();
			// The writer path sets no content length, since its byte count depends on the
			// encoding.
			response.getWriter().flush();
		}
		else {
			// The whole export is buffered, starting at 4096 bytes and growing, so its size is
			// known before any byte is sent.
			ByteArrayOutputStream out = new ByteArrayOutputStream( 4096 );
			exporter.setParameter( JRExporterParameter.OUTPUT_STREAM, out );
			exporter.exportReport();
			// Set before writing, e.g. a 20000-byte PDF goes out with Content-Length 20000.
			response.setContentLength( out.size() );
			out.writeTo( response.getOutputStream() );
			response.getOutputStream().flush();
		}
	}

	/**
	 * Called on each render, so each request gets an exporter holding only its own parameters.
	 */
	protected abstract JRExporter createExporter();

	protected abstract boolean useWriter();

}
