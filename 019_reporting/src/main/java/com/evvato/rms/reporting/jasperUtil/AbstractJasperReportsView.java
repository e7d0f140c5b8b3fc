package com.evvato.rms.reporting.jasperUtil;

import java.io.InputStream;
import java.sql.Connection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.springframework.context.ApplicationContextException;
import org.springframework.core.io.Resource;
import org.springframework.web.servlet.view.AbstractUrlBasedView;

/**
 * Base of the JasperReports views: loads the report design named by the url (a compiled
 * ".jasper" file, or a ".jrxml" design that is compiled on load), fills it with the model as
 * report parameters and hands the filled report to {@link #renderReport}.
 * <p>
 * The report data is a {@link JRDataSource} found in the model, else a connection of the
 * configured JDBC data source.
 */
public abstract class AbstractJasperReportsView extends AbstractUrlBasedView {

	private DataSource jdbcDataSource;

	private JasperReport report;

	public void setJdbcDataSource( DataSource jdbcDataSource ) {
		this.jdbcDataSource = jdbcDataSource;
	}

	public DataSource getJdbcDataSource() {
		return jdbcDataSource;
	}

	@Override
	protected boolean isUrlRequired() {
		return false;
	}

	@Override
	protected void initApplicationContext() {
		if ( getUrl() != null ) {
			report = loadReport();
		}
	}

	/**
	 * The report to fill; the design loaded from the url at start.
	 */
	protected JasperReport getReport() {
		return report;
	}

	/**
	 * Loads the report design that the url names.
	 */
	protected final JasperReport loadReport() {
		Resource resource = getApplicationContext().getResource( getUrl() );
		try ( InputStream is = resource.getInputStream() ) {
			if ( resource.getFilename() != null && resource.getFilename().endsWith( ".jrxml" ) ) {
				return JasperCompileManager.compileReport( is );
			}
			return (JasperReport) JRLoader.loadObject( is );
		}
		catch ( Exception ex ) {
			throw new ApplicationContextException( "Could not load JasperReports report from " + resource, ex );
		}
	}

	@Override
	protected void renderMergedOutputModel( Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response ) throws Exception {
		JasperReport jasperReport = getReport();
		JRDataSource data = null;
		for ( Object value : model.values() ) {
			if ( value instanceof JRDataSource ) {
				data = (JRDataSource) value;
			}
		}
		JasperPrint print;
		if ( data != null || jdbcDataSource == null ) {
			print = data != null ? JasperFillManager.fillReport( jasperReport, model, data )
					: JasperFillManager.fillReport( jasperReport, model );
		}
		else {
			try ( Connection connection = jdbcDataSource.getConnection() ) {
				print = JasperFillManager.fillReport( jasperReport, model, connection );
			}
		}
		renderReport( print, model, response );
	}

	/**
	 * Writes the filled report to the response.
	 */
	protected abstract void renderReport( JasperPrint populatedReport, Map<String, Object> model,
			HttpServletResponse response ) throws Exception;

}
