/*
 * Jasper chart customizer that acts only on category plots: it stretches the y-axis upper bound
 * and switches to whole-number ticks when the chart's properties ask for it. Charts with any other
 * plot type are left unchanged.
 */
package com.evvato.rms.reporting.custom;

import net.sf.jasperreports.engine.JRAbstractChartCustomizer;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRChartCustomizer;
import net.sf.jasperreports.engine.JRPropertiesMap;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;

public class ChartCustomizer extends JRAbstractChartCustomizer implements JRChartCustomizer {

	@Override
	public void customize(JFreeChart chart, JRChart jasperChart) {
		Plot plot = chart.getPlot();
		if (plot instanceof CategoryPlot) {
			//
			// Adjust Range Axis (y-axis)
			//
			CategoryPlot pl = (CategoryPlot) plot;
			ValueAxis va = pl.getRangeAxis();
			// Raises the bound by a quarter, so an upper bound of 80 becomes 100, leaving headroom
			// above the tallest bar.
			va.setUpperBound(va.getUpperBound() * 1.25);
			//
			// See if the custom properties has our setting
			//
			JRPropertiesMap pm = jasperChart.getPropertiesMap();
			if (pm != null) {
				boolean useIntegerTickUnits = false;
				if (pm.getProperty("IntegerTickUnits") != null) {
					// Boolean.parseBoolean returns true only for "true" in any letter case, so any
					// other text keeps the default ticks.
					useIntegerTickUnits = Boolean.parseBoolean(pm.getProperty("IntegerTickUnits"));
				}
				if (useIntegerTickUnits) {
					va.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
				}
			}
		}
	}

}
