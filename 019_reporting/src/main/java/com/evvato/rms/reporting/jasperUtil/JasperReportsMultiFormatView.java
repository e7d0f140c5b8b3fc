package com.evvato.rms.reporting.jasperUtil;

import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JasperPrint;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;

/**
 * A JasperReports view that picks its export format per request: the model value under
 * {@link #setFormatKey formatKey} names a format, and {@link #setFormatMappings formatMappings}
 * maps it to the single-format view class that writes the filled report.
 */
public class JasperReportsMultiFormatView extends AbstractJasperReportsView {

	private String formatKey = "format";

	private Properties formatMappings = new Properties();

	public void setFormatKey( String formatKey ) {
		this.formatKey = formatKey;
	}

	public void setFormatMappings( Properties formatMappings ) {
		this.formatMappings = formatMappings;
	}

	@Override
	protected void renderReport( JasperPrint populatedReport, Map<String, Object> model,
			HttpServletResponse response ) throws Exception {
		Object format = model.get( formatKey );
		String className = format == null ? null : formatMappings.getProperty( format.toString().toLowerCase() );
		if ( className == null ) {
			throw new IllegalArgumentException( "No view is mapped to the report format '" + format + "'" );
		}
		Class<?> viewClass = ClassUtils.forName( className, getClass().getClassLoader() );
		AbstractJasperReportsView view = (AbstractJasperReportsView) BeanUtils.instantiateClass( viewClass );
		view.renderReport( populatedReport, model, response );
	}

}
