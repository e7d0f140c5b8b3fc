package com.evvato.rms.spring.beans;

import org.springframework.beans.factory.xml.NamespaceHandlerSupport;

/**
 * Registers the parser for the {@code <condbean:if>} element.
 */
public class ConditionalBeanNamespaceHandler extends NamespaceHandlerSupport {

	/**
	 * @see org.springframework.beans.factory.xml.NamespaceHandler#init()
	 */
	@Override
	public void init() {
		// The element local name must equal IF_ELEMENT, which the parser checks before acting.
		super.registerBeanDefinitionParser("if",
				new ConditionalBeanDefinitionParser());
	}

}
