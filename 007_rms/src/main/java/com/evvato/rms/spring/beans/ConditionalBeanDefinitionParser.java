package com.evvato.rms.spring.beans;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.support.BeanDefinitionReaderUtils;
import org.springframework.beans.factory.xml.BeanDefinitionParser;
import org.springframework.beans.factory.xml.BeanDefinitionParserDelegate;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.beans.factory.xml.XmlReaderContext;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.util.StringUtils;
import org.springframework.util.SystemPropertyUtils;
import org.springframework.util.xml.DomUtils;
import org.w3c.dom.Element;

/**
 * Will parse the contents of the {@code<condbean:if>} XML tag and conditionally register the nested {@code<bean>}
 * or {@code<alias>}.
 * <p>
 * The {@code test} attribute of the {@code<condbean:if>} tag will be treated as Spring EL
 */
public class ConditionalBeanDefinitionParser implements BeanDefinitionParser {

  public static final String BEAN_ELEMENT = "bean";
  public static final String ALIAS_ELEMENT = "alias";
  public static final String NAME_ATTRIBUTE = "name";
  public static final String ALIAS_ATTRIBUTE = "alias";
  public static final String IF_ELEMENT = "if";
  public static final String TEST_ATTRIBUTE = "test";
  /**
   * Shared by every instance, so all test expressions are evaluated against the same context.
   */
  private static final ExpressionParser parser = new SpelExpressionParser();
  private static final EvaluationContext context = new StandardEvaluationContext();

  static {
    // Expressions read this as a map variable, e.g. #systemProperties['x'] == 'true'.
    context.setVariable("systemProperties", System.getProperties());
  }

  private Logger log = LoggerFactory.getLogger(getClass());

  public ConditionalBeanDefinitionParser() {
    log.trace("ConditionalBeanDefinitionParser() constructed");
  }

  /**
   * This parse operation is given an XML element and the context in which it is being parsed and returns a bean definition.
   * 
   * @see org.springframework.beans.factory.xml.BeanDefinitionParser#parse(org.w3c.dom.Element,
   *      org.springframework.beans.factory.xml.ParserContext)
   */
  @Override
  public BeanDefinition parse(Element element, ParserContext parserContext) {
    log.trace("entered parse()");

    // If this isn't a <condbean:if> tag, what are we doing here?
    if (DomUtils.nodeNameEquals(element, IF_ELEMENT)) {

      // Retrieve the EL expression and evaluate it
      String test = element.getAttribute(TEST_ATTRIBUTE);
      log.debug("test = {}", test);
      if (isExpressionTrue(test)) {

        // Next, look for the nested <bean> element and parse/register that bean
        Element beanElement = DomUtils.getChildElementByTagName(element, BEAN_ELEMENT);
        // A nested bean takes precedence over an alias, and only the first child with each tag
        // name is used.
        if (beanElement != null) {
          return parseAndRegisterBean(beanElement, parserContext);
        }

        // Didn't find a bean, check if there's an <alias> element
        Element aliasElement = DomUtils.getChildElementByTagName(element, ALIAS_ELEMENT);
        if (aliasElement != null) {
          processAliasRegistration(aliasElement, parserContext);
          // An alias yields no bean definition, so null is returned just as for a skipped
          // condition.
          return null;
        }

        // A true test with neither child fails context loading instead of silently registering
        // nothing.
        String msg = "Error parsing Spring file.  The <condbean:if> construct must contain a nested <bean> or <alias>";
        log.error(msg);
        throw new BeanCreationException(msg);

      } else {
        log.debug("'{}' system property is FALSE.  Skipping the nested bean.", test);
      }
    }

    // Either this wasn't an <if> element, or the condition wasn't met.
    return null;
  }

  /**
   * SpEL converts the result to Boolean, and a null result counts as false.
   */
  protected boolean isExpressionTrue(String expression) {
    Boolean result = parser.parseExpression(expression).getValue(context, Boolean.class);
    if (result == null) {
      result = Boolean.FALSE;
    }
    return result;
  }

  /**
   * Determines whether the property value given is logically true.
   * 
   * @param name a system property placeholder, e.g. {@code ${name}}
   * @return {@code true} if the resolved value is {@code true}.
   */
  protected boolean isPropertyTrue(String name) {
    // Unresolvable placeholders are ignored, so an unset property stays as the literal placeholder
    // and parses as false.
    return Boolean.parseBoolean(SystemPropertyUtils.resolvePlaceholders(name, true));
  }

  protected BeanDefinition parseAndRegisterBean(Element element, ParserContext parserContext) {

    BeanDefinitionParserDelegate delegate = parserContext.getDelegate();
    // Parsed as a top-level bean, since no containing bean is passed.
    BeanDefinitionHolder holder = delegate.parseBeanDefinitionElement(element);
    log.trace("Parsed bean {}", holder.getBeanName());
    // Registers the definition under the holder's bean name and also under its aliases.
    BeanDefinitionReaderUtils.registerBeanDefinition(holder, parserContext.getRegistry());

    return holder.getBeanDefinition();
  }

  protected void processAliasRegistration(Element element, ParserContext parserContext) {

    // Both attributes are checked so that each missing one is reported to the reader context's
    // problem reporter.
    boolean valid = true;

    String name = element.getAttribute(NAME_ATTRIBUTE);
    String alias = element.getAttribute(ALIAS_ATTRIBUTE);
    XmlReaderContext readerContext = parserContext.getReaderContext();
    
    // Whitespace-only counts as empty, and a missing attribute reads as an empty string in DOM.
    if (!StringUtils.hasText(name)) {
      readerContext.error("Name must not be empty", element);
      valid = false;
    }

    if (!StringUtils.hasText(alias)) {
      readerContext.error("Alias must not be empty", element);
      valid = false;
    }

    if (valid) {
      try {
        readerContext.getRegistry().registerAlias(name, alias);
      } catch (Exception ex) {
        // The failure goes to the reader context's problem reporter with the cause attached.
        readerContext.error("Failed to register alias '" + alias + "' for bean with name '" + name + "'", element, ex);
      }
      log.trace("Parsed alias {} for bean name {}", alias, name);
      // Notifies the reader's event listener, passing the element's extracted source for location
      // information.
      readerContext.fireAliasRegistered(name, alias, readerContext.extractSource(element));
    }

  }

}
