package com.evvato.rms.flex;

import java.util.HashSet;
import java.util.Set;

import org.springframework.flex.core.io.AbstractAmfConversionServiceConfigProcessor;

/**
 * This class provides no implementation of ConversionService configuration which would otherwise perform registration
 * of default converters and formatters.
 * 
 * No types are registered, so the AMF converter falls back to finding getters and setters to map values into
 * domain objects.
 * 
 * @see org.springframework.flex.core.io.AbstractAmfConversionServiceConfigProcessor
 */
public class RmsAmfConfigProcessor extends AbstractAmfConversionServiceConfigProcessor {

	@Override
	protected Set< Class< ? > > findTypesToRegister() {
		// A new empty set is returned on each call, so no types are registered with the conversion
		// service.
		return new HashSet< Class< ? > >();
	}
}
