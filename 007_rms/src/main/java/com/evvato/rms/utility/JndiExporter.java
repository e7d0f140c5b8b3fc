package com.evvato.rms.utility;

import javax.naming.Context;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jndi.JndiTemplate;

/**
 * The JndiExporter binds a bean with the specified name to the
 * specfied location in the Java Naming and Directory Interface
 * (JNDI) tree.
 *
 */
public class JndiExporter
{
	private Logger log = LoggerFactory.getLogger(getClass());
	protected String jndiName;
	protected Object bean;
	protected final JndiTemplate jndiTemplate = new JndiTemplate();

	/**
	 * Creates a new JndiExporter instance
	 */
	public JndiExporter()
	{
		log.trace("JndiExporter() constructed");
	}

	/**
	 * Binds the bean under jndiName, after making sure the root
	 * context "rms" exists.
	 *
	 * @throws NamingException if the subcontext cannot be created or the
	 *         bean cannot be bound.
	 */
	public void start() throws NamingException
	{
		// The "rms" context must exist first so that a jndiName beneath it can be bound.
		createSubcontext();

		try
		{
			// With no bean or no name, start() binds nothing and does not fail.
			if ( this.bean != null && this.jndiName != null )
			{
				// bind() fails if the name is already bound; the exception is logged and rethrown.
				jndiTemplate.bind(this.jndiName, this.bean);
			}
		}
		catch (NamingException ex)
		{
			log.error("Caught NamingException trying to bind {}", jndiName, ex);
			throw ex;
		}
	}

	/**
	 * Unbinds the bean if jndiName is still bound to this bean instance.
	 *
	 * @throws javax.naming.NamingException Problem unbinding
	 */
	public void stop() throws NamingException
	{
		try
		{
			/*
			 * We will un-bind the item ONLY if it is the same bean instance.  We do
			 * not bother undoing the parent context, which we created, if it is empty.
			 */
			if ( bean != null && jndiName != null && bean == jndiTemplate.lookup(jndiName) )
			{
				jndiTemplate.unbind(jndiName);
			}
		}
		catch (NamingException ex)
		{
			log.error("Caught NamingException trying to unbind {}", jndiName, ex);
			throw ex;
		}
	}

	/**
	 * <p>Create the "rms" subcontext under the root context if it is not
	 * there yet, so that jndiName can be bound beneath it.
	 */
	void createSubcontext() throws NamingException
	{
		// Nothing is created unless a jndiName is set.
		if (jndiName != null)
		{
			Context ctx = jndiTemplate.getContext();
			try
			{
				Object obj = ctx.lookup("rms");
				log.trace("Found {} ({})", obj, obj.getClass().toString());

				/*
				 * At this point, the context is already populated.
				 */
			}
			catch (NamingException ex)
			{
				// Any lookup failure is taken to mean "rms" is absent. If creating it fails, that
				// exception reaches start().
				ctx.createSubcontext("rms");
			}
			finally
			{
				jndiTemplate.releaseContext(ctx);
			}
		}
	}

	/**
	 * @return the jndiName
	 */
	public String getJndiName()
	{
		return jndiName;
	}

	/**
	 * @param jndiName the jndiName to set
	 */
	public void setJndiName(String jndiName)
	{
		this.jndiName = jndiName;
	}

	/**
	 * @return the bean
	 */
	public Object getBean()
	{
		return bean;
	}

	/**
	 * @param bean the bean to set
	 */
	public void setBean(Object bean)
	{
		this.bean = bean;
	}
}
