/*
 * Renders a Spring MVC model by marshalling a single object taken from it. The object is found by
 * the parent view's lookup or, failing that, by taking the model's sole entry. Rendering is then
 * handed to the parent with a fresh model holding only that object, and the single-entry fallback
 * lets the parent's own lookup find it there too.
 */
package com.evvato.rms.rest.view;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.oxm.Marshaller;
import org.springframework.web.servlet.view.xml.MarshallingView;

public class SingleValueExtractingMarshallingView extends MarshallingView {

	public SingleValueExtractingMarshallingView() {
	}

	public SingleValueExtractingMarshallingView(Marshaller marshaller) {
		super(marshaller);
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Object toBeMarshalled = locateToBeMarshalled(model);
		// Null means neither lookup found anything, for example an empty model or several entries
		// the parent does not accept, so rendering stops before any output is written.
		if (toBeMarshalled == null) {
			throw new IllegalStateException(
					"Unable to locate object to be marshalled in model: "
							+ model);
		}
		super.renderMergedOutputModel(createSingleEntryModel(toBeMarshalled),
				request, response);
	}

	private Map<String, Object> createSingleEntryModel(Object value) {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("value", value);
		return model;
	}

	@Override
	protected Object locateToBeMarshalled(Map<String, Object> model)
			throws IllegalStateException {
		// The parent's lookup takes priority, so the fallback below is reached only when it
		// returns null.
		Object obj = super.locateToBeMarshalled(model);
		if (obj != null) {
			return obj;
		}
		// Fall back to the only model entry, even if the marshaller does not declare support for it
		if (model != null && model.size() == 1) {
			return model.values().iterator().next();
		}
		return null;
	}

}
