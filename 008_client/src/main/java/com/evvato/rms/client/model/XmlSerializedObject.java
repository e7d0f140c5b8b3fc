package com.evvato.rms.client.model;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.util.ReflectionUtil;
import com.evvato.rms.client.util.StringUtil;
import com.evvato.rms.client.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Maps the non-static, non-transient members of a subclass to child elements named after them, and
 * also accepts attributes named after members. Elements and attributes that match no member are
 * ignored.
 */
public abstract class XmlSerializedObject extends AccessibleObject {
	// STATIC FINAL MEMBERS
	// The default date/time format for these objects
    public static final String DATE_TIME_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    // --------------------------------------------------------------------------
	// TRANSIENT MEMBERS

	// Name of the xml root element
	// Set during construction; parsing and serialization operate on this root element
	protected transient String xmlRootElementName = null;
	
	// Character set used when parsing from an input stream
	protected transient String charset = "UTF-8";
	
	// The default date/time format for these objects
	protected transient String dateTimeFormat = DATE_TIME_FORMAT_PATTERN;
    
	// --------------------------------------------------------------------------
	// PRIVATE TRANSIENT MEMBERS
	private transient int rootNodeDepth = 0;			// Records the depth at the root node position
	
    // --------------------------------------------------------------------------
	// LOGGING
	private Logger logger;

	
	  // --------------------------------------------------------------------------
    // METHOD
    /**
     * Constructor
     */	 
	public XmlSerializedObject(String xmlRootElementName) {
		this.xmlRootElementName = xmlRootElementName;
		// The logger is named after the concrete subclass.
		logger = Log.getLogger(this.getClass().getName());
	}
	   
	  // --------------------------------------------------------------------------
    // METHOD
    /**
     * Constructor
     */	 
	public XmlSerializedObject(String xmlRootElementName, String charset) {
		// This chains first, so the root name and logger are set before the charset is overridden.
		this(xmlRootElementName);
		this.charset = charset;
	}
	  // --------------------------------------------------------------------------
    // METHOD
    /**
     * Constructor
     */	 
	public XmlSerializedObject(String xmlRootElementName, String charset, String dateTimeFormat) {
		this(xmlRootElementName, charset);
		this.dateTimeFormat = dateTimeFormat;
	}
	  // --------------------------------------------------------------------------
    // METHOD
    /**
     * A helper that will determine if a member variable is to be set and initialize it
     */
    private Field createField(String nodeName)
    {
   	 // Create a new field object and search for the member variable
		// by name and then set it accessible as pull parser is behaving
		// dynamically and possibly private members of the instance
		// which requires accessible to be set to true
		Field field = null;
		try {
			field = ReflectionUtil.getDeclaredFieldRecursively(nodeName, this.getClass(), XmlSerializedObject.class);
		} catch (SecurityException ex) {
			// The trace is printed and the field stays null, so the name is treated as unknown.
			ex.printStackTrace();
		}
		// Transient and static members are still returned but not made accessible, so setting them
		// works only if they already are. Any failure is logged by the setters.
		if ( field != null && 
			 !Modifier.isTransient(field.getModifiers()) && 
			 !Modifier.isStatic(field.getModifiers()) ) {
			field.setAccessible( true );
		}
		return field;
    }
    
    
	// --------------------------------------------------------------------------
	// PARSE XML
	public void parseXml(byte[] data) throws Exception {
		// The bytes are decoded with this object's charset, as in the InputStream overload.
		StringReader reader = new StringReader( new String(data, this.charset) );
		this.parseXml(reader);
	}
	public void parseXml(InputStream stream) throws Exception {
		XmlPullParser parser = new KXmlParser();
		parser.setInput(stream, this.charset);				// Set the parser to the current stream position
		this.parseXml(parser);
		
	}
	public void parseXml(Reader reader) throws Exception {
		XmlPullParser parser = new KXmlParser();
		parser.setInput(reader);					// Set the parser to the current reader position
		this.parseXml(parser);
	}

	public void parseXml(String data) throws Exception {
		StringReader reader = new StringReader( data );
		this.parseXml(reader);
	}
	public void parseXml(StringBuffer data) throws Exception {
		StringReader reader = new StringReader( data.toString() );
		this.parseXml(reader);
	}
	
	public void parseXml(XmlPullParser parser) throws Exception {									
		// Depth 0 is the document start, before any element. nextTag moves to the first start tag,
		// passing over whitespace and comments.
		if ( parser.getDepth() <= 0 )
			parser.nextTag();			// A depth of zero or less needs to be moved onto the first element
		
		// This is kept per instance. A nested object parses with its own instance, so this value
		// stays that of this object's root.
		this.rootNodeDepth = parser.getDepth();
		// The element must carry this object's root element name, in no namespace and compared
		// exactly. A nested member or array item is written under its field name, so a child class
		// reads back only when its root element name equals that field name.
		parser.require(XmlPullParser.START_TAG, "", this.xmlRootElementName);

		// Now parse the template
		// We are looking for the start of a new node tag to proceed
		while ( parser.getEventType()  != XmlPullParser.END_DOCUMENT ) {			// Await arrival of end of source document tag
			// The first pass lands on the root start tag itself, so the root's attributes go to
			// members of this object. parseXmlNode never skips an element at root depth, so the
			// loop carries on into the children.
			if ( parser.getEventType()  == XmlPullParser.START_TAG )
				this.parseXmlChildNode(parser);
				    	
			// The first end tag with the root name, ignoring case, ends the parse and leaves the
			// parser on it. setArrayField and setXmlSerializedObjectField rely on that position to
			// step on or to stop.
			if ( parser.getEventType() == XmlPullParser.END_TAG && 		// Await arrival of closing of root tag 
				 parser.getName() != null && parser.getName().equalsIgnoreCase(this.xmlRootElementName) ) {	// Root tag is the name of this object
				break;
			}
			parser.next(); 
		}
	}
	
	   // --------------------------------------------------------------------------
    // METHOD
    /**
     * A helper that will set the member variable named by an attribute
     * to the attribute's value
     */
	private void parseXmlAttr(String nodeName, String value) throws Exception {
		Field field = createField(nodeName);
		if ( field != null )
			this.setNativeField(field, value);
	}
	
   
    // --------------------------------------------------------------------------
	// METHOD
	/**
	 * A helper that will parse the attributes and the current node
	 * using the provided parser
	 */
	private void parseXmlChildNode(XmlPullParser parser) throws Exception {
		// Any attributes?
		if ( parser.getAttributeCount() > 0 ) {
			for ( int i = 0; i < parser.getAttributeCount(); i++) {
				// Attributes of a child element set members of this object by attribute name, not
				// members of the object that element maps to.
				this.parseXmlAttr( parser.getAttributeName(i), parser.getAttributeValue(i) );	
			}
		}
		// getAttributeCount returns -1 when not on a start tag. setArrayField also calls this on
		// text and end tags, and this check keeps those events from being parsed as nodes.
		if ( parser.getEventType() == XmlPullParser.START_TAG ) {  // Ensure that we are actually looking at a start tag
			this.parseXmlNode(parser);
		}
	}
	
    // --------------------------------------------------------------------------
	// METHOD
	/**
	 * A helper that will process a single node of the serialized object
	 * using the provided parser
	 */
	private void parseXmlNode(XmlPullParser parser) throws Exception {
		// Name and depth are taken before any child is read, because the skip loop below compares
		// against them.
		String currentNodeName = parser.getName();			// Remember the current node name 	in case this contains children
		int currentNodeDepth = parser.getDepth();			// Record the current nodes depth (again may have children)
		int currentNodeEvent = parser.getEventType();
		
		// If there is a null as we have a poor formatted or encoded xml document
		// then we skip over it
		if ( parser.getName() == null )
			return;
			
		Field field = this.createField(currentNodeName);
		if ( field != null ) {
			if ( field.getType().isArray() )  {							// Are we an array? want to ensure that this reflects the internal XML
	   		 	this.setArrayField(parser, field);
			} else if ( XmlSerializedObject.class.isAssignableFrom(field.getType()) ) {		// Are we a user defined object? parse as a XML serialize object
				this.setXmlSerializedObjectField(parser, field);	   			
	    	} else {
	   		 	// nextText reads the element's text and leaves the parser on its end tag. It
	   		 	// throws if the element holds child elements.
	   		 	this.setNativeField(field, parser.nextText() );
	    	}
		} else {
			// No matching member variable, so skip over this node
			// by finding the end of its tag
			if ( currentNodeDepth > this.rootNodeDepth && 
				 currentNodeEvent != XmlPullParser.END_TAG ) {
				// Unknown elements below the root are skipped with all their content. The root
				// itself, at root depth, passes through so that its children get parsed.
				parser.next();
				// Do a sub loop looking for the close of the current tag
				while ( true ) {
					// This leaves the parser on the unknown element's end tag, and the caller's
					// next() moves past it.
					if ( currentNodeName.equals(parser.getName()) &&		// Is this an element with the same name as the current
						 parser.getEventType()  == XmlPullParser.END_TAG ) {	// is this node and is of type end_tag?
						break;
					}
					parser.next();
					// A depth below the element's own means its end tag was passed without a
					// match, so stop there.
					if ( parser.getDepth() < currentNodeDepth )
						return;
				}
				return;
			}
		}
	}
	
   // --------------------------------------------------------------------------
	// METHOD
	/**
	 * Used to serialize this object to a XML node structure
	 */
	public void serialize(org.kxml2.kdom.Element rootElement) throws IOException {
	    // Members are the member variables of the currently
		// inheriting object
	    ArrayList<Field> fields = ReflectionUtil.getFieldsRecursively(this.getClass(), XmlSerializedObject.class);
	    for( int i=0;i<fields.size(); i++ ) {
	        try {
				Field field = fields.get(i);
				field.setAccessible(true);
				// Transient and static members are never written, which keeps this class's own
				// transient settings out of the output.
				if ( Modifier.isTransient(field.getModifiers()) || Modifier.isStatic(field.getModifiers()) )
					continue; 			// Don't want to process static or transient	
				
				String classType = field.getType().getName();
				// Primitives are always written, even when zero or false. The wrapper, String and
				// Date branches below write nothing for null, and parsing then leaves such members
				// unchanged.
				if ( field.getType().isPrimitive() ) {			// First check if this is a native type of the Java language
					if ( classType.equals("byte") ) {
						XmlUtil.addTextElement(rootElement, field.getName(), Byte.toString( field.getByte(this) ) );
					}	else if ( classType.equals("short") ) {
						XmlUtil.addTextElement(rootElement, field.getName(), Short.toString( field.getShort(this) ) );
					} else if ( classType.equals("int") ) {
						XmlUtil.addTextElement(rootElement, field.getName(), Integer.toString( field.getInt(this) ) );
					} else if ( classType.equals("long") ) {
						XmlUtil.addTextElement(rootElement, field.getName(), Long.toString( field.getLong(this) ) );
					} else if ( classType.equals("float") ) {
						XmlUtil.addTextElement(rootElement, field.getName(), Float.toString( field.getFloat(this) ) );
					} else if ( classType.equals("double") ) {
						XmlUtil.addTextElement(rootElement, field.getName(), Double.toString( field.getDouble(this) ) );
					} else if ( classType.equals("boolean") ) {
						XmlUtil.addTextElement(rootElement, field.getName(), Boolean.toString( field.getBoolean(this) ) );						
					} else if ( classType.equals("char") ) {
						XmlUtil.addTextElement(rootElement, field.getName(), Character.toString( field.getChar(this) ) );						
					}
				} else if ( field.getType().isArray() ) {					// Are we an array? want to ensure that this reflects the internal XML
			    	Object array = field.get(this);
			    	if ( array != null ) {							// Check that we have something to serialize
						// Each item becomes a sibling element named after the field, with no
						// wrapper: String[] {"a","b"} in a field named tags gives
						// <tags>a</tags><tags>b</tags>. A null or other-typed item throws an
						// IOException that is not caught here and ends serialization.
						int arraySize = Array.getLength(array);
						for (int arrayIndex=0; arrayIndex<arraySize; arrayIndex++) {
							Element containerElement = new Element();
							Object arrayItem = Array.get(array,arrayIndex); 

							if ( XmlSerializedObject.class.isInstance(arrayItem) ) {			// Is this a user defined class type
								((XmlSerializedObject)arrayItem).serialize(containerElement);
							} else if ( String.class.isInstance(arrayItem) ) {
								containerElement.addChild(XmlPullParser.TEXT, arrayItem.toString() );
							} else {
				   		 		throw new IOException("UNHANDLED ARRAY DATA TYPE IN XmlSerializedObject::parseXml()"); 
				   		 	}
							containerElement.setName(field.getName());
							// kdom's element type code has the same value as START_TAG, so the
							// container is added as a child element.
							rootElement.addChild(XmlPullParser.START_TAG, containerElement);
						}
			    	}
				} else if ( XmlSerializedObject.class.isAssignableFrom( field.getType() ) ) {		// Are we a user defined object? parse as a XML serialize object
					XmlSerializedObject item = (XmlSerializedObject)field.get(this);
					if ( item != null ) {
						Element containerElement = new Element();
						// A nested object writes its members into a container named after the
						// field, not after its own root element name.
						item.serialize(containerElement);
						containerElement.setName(field.getName());
						rootElement.addChild(XmlPullParser.START_TAG, containerElement);
					}
				} else if (  Number.class.isAssignableFrom( field.getType() ) ) {
					if ( field.getType().equals(Byte.class) ) {
						if ( field.get(this) != null )
							XmlUtil.addTextElement(rootElement, field.getName(), field.get(this).toString() );
					} else if ( field.getType().equals(Short.class) ) {
						if ( field.get(this) != null )
							XmlUtil.addTextElement(rootElement, field.getName(), field.get(this).toString() );
					} else if ( field.getType().equals(Integer.class) ) {
						if ( field.get(this) != null )
							XmlUtil.addTextElement(rootElement, field.getName(), field.get(this).toString() );
					} else if ( field.getType().equals(Long.class) ) {
						if ( field.get(this) != null )
							XmlUtil.addTextElement(rootElement, field.getName(), field.get(this).toString() );
					} else if ( field.getType().equals(Float.class) ) {
						if ( field.get(this) != null )
							XmlUtil.addTextElement(rootElement, field.getName(), field.get(this).toString() );
					} else if ( field.getType().equals(Double.class) ) {
						if ( field.get(this) != null )
							XmlUtil.addTextElement(rootElement, field.getName(), field.get(this).toString() );
					}
				} else if ( field.getType().equals(Boolean.class) ) {
					if ( field.get(this) != null )
						XmlUtil.addTextElement(rootElement, field.getName(), field.get(this).toString() );						
				} else if ( field.getType().equals(Character.class) ) {
					if ( field.get(this) != null )
						XmlUtil.addTextElement(rootElement, field.getName(), field.get(this).toString() );						
				} else if ( field.getType().equals(String.class) ) {
					if ( field.get(this) != null )
						XmlUtil.addTextElement(rootElement, field.getName(), field.get(this).toString() );						
				} else if ( field.getType().equals(java.util.Date.class) )  {
						java.util.Date dt = (java.util.Date)field.get(this);
						if ( dt != null ) {
							// This uses this object's pattern, so a reader has to share it. A
							// nested object formats with its own pattern.
							SimpleDateFormat format = new SimpleDateFormat( dateTimeFormat );			// Use this object's date/time format 
							XmlUtil.addTextElement(rootElement, field.getName(), format.format(dt) );	
						}
				}
			} catch (IllegalArgumentException ex) {
				logger.error(ex);
			} catch (IllegalAccessException ex) {
				logger.error(ex);
			}
		}
	}
	
	
	
    // --------------------------------------------------------------------------
	// METHOD
	/**
	 * A helper that will process the setting of member array variables
	 * of this instance. NOTE: this assumes a reflection object has been retrieved from
	 * the instance and is called by parseXmlNode()
	 */
	private void setArrayField(XmlPullParser parser, Field field) {
		try {
			int nodeDepth = parser.getDepth();					// Record the current node depth as we need to check		
																// for end tags that are performed in helpers
			ArrayList<Object> tempList = new ArrayList<Object>();
			Class<?> itemType = Class.forName( field.getType().getName() ).getComponentType();  // Get the type of the array component
			while ( parser.getDepth() >= nodeDepth ) {
				// Items are start tags named after the field, ignoring case. The event check comes
				// first because getName is null on text events.
				if ( parser.getEventType() != XmlPullParser.START_TAG ||
					 !parser.getName().equalsIgnoreCase(field.getName()) ) {
					// Not an array item, parse the nodes as regular members
					do {
						// Once a non-item element is met, the rest of the document up to the root
						// end tag is parsed here as ordinary members, and the parser is left on
						// that end tag so parseXml's loop sees it. Only the adjacent run of items
						// before that point ends up in the field, because this call sets the field
						// after any nested call made for a later run.
						if ( parser.getEventType() == XmlPullParser.END_TAG && 				// Await arrival of closing of root tag 
						 	 parser.getName() != null && parser.getName().equalsIgnoreCase(this.xmlRootElementName) ) {
						 	break;
						}
						this.parseXmlChildNode(parser);
					} while ( parser.next() != XmlPullParser.END_DOCUMENT );
				} else {
			   		 // newInstance needs a public no-argument constructor, so only String and
			   		 // XmlSerializedObject subclasses that have one can be items. Primitive or
			   		 // wrapper components fail here, and the field keeps its old value. A
			   		 // subclass's no-argument constructor has to supply its own root element name.
			   		 Object itemInstance = itemType.newInstance();
			   		 if ( XmlSerializedObject.class.isInstance(itemInstance) ) {			// Is this a user defined class type
			   			// Any attributes?
					   	if ( parser.getAttributeCount() > 0 ) {
							for ( int i = 0; i < parser.getAttributeCount(); i++) {
								((XmlSerializedObject)itemInstance).parseXmlAttr( parser.getAttributeName(i), parser.getAttributeValue(i) );	
							}
						}
						((XmlSerializedObject)itemInstance).parseXml(parser);			// Populate the item from its node
						// parseXml stops on the item's end tag, and this moves past it. The step
						// below then moves over the text between items, so the depth check sees
						// either the next start tag or the root end tag.
						parser.next();
			   		 } else if ( String.class.isInstance(itemInstance) ) {
			   			// nextText leaves the parser on the item's end tag. The empty String from
			   			// newInstance only picks this branch.
			   			itemInstance = parser.nextText();		// The item is the node's text
				   		parser.next();
			   		 } else {
			   		 	throw new IOException("UNHANDLED ARRAY DATA TYPE IN XmlSerializedObject::parseXml()"); 
			   		 }
				   	tempList.add(itemInstance);					// Add the item to the array
				}
				// Step forward unless we are on a start tag or the closing root tag
				if ( parser.getEventType() != XmlPullParser.START_TAG &&
					 ( parser.getEventType() != XmlPullParser.END_TAG || parser.getName() == null ||
					   !parser.getName().equalsIgnoreCase(this.xmlRootElementName) ) ) {
					parser.next();
				}
			}
			// Initialize the array and populate
			Object array = Array.newInstance( itemType, tempList.size()); 
			for ( int i=0; i<tempList.size(); i++ )
				Array.set(array, i, tempList.get(i) );
						
			// Every failure above is logged, not thrown. The field keeps its previous value, and
			// parsing resumes from wherever the parser stopped.
			field.set(this, array);
		} catch (ArrayIndexOutOfBoundsException ex) {
			logger.error(ex);
		} catch (NegativeArraySizeException ex) {
			logger.error(ex);
		} catch (IllegalArgumentException ex) {
			logger.error(ex);
		} catch (ClassNotFoundException ex) {
			logger.error(ex);			
		} catch (XmlPullParserException ex) {
			logger.error(ex);			
		} catch (InstantiationException ex) {
			logger.error(ex);			
		} catch (IllegalAccessException ex) {
			logger.error(ex);			
		} catch (IOException ex) {
			logger.error(ex);			
		} catch (Exception ex) {
			logger.error(ex);
		}
		
	}
	
	   // --------------------------------------------------------------------------
    // METHOD
    /**
     * A helper that will set a Boolean member variable on this instance
     * from the given text value
     */
    private void setBooleanField(Field field, String value) {
		try {
			// Boolean(String) gives true only for "true" in any case, so "1" or "yes" store false.
			// Null or empty text leaves the member unchanged.
			if ( value != null && value.length() > 0 )
				field.set(this, new Boolean( value ));
		} catch (IllegalArgumentException ex) {
			logger.error(ex);
		} catch (IllegalAccessException ex) {
			logger.error(ex);
		}
    }
    
    
	   // --------------------------------------------------------------------------
    // METHOD
    /**
     * A helper that will set a Character member variable on this instance
     * from the first character of the given text value
     */
    private void setCharacterField(Field field, String value) {
		try {
			// Only the first character is kept, so "abc" stores 'a'.
			if ( value != null && value.length() > 0 )
				field.set(this, new Character( value.toCharArray()[0]) );
		} catch (IllegalArgumentException ex) {
			logger.error(ex);
		} catch (IllegalAccessException ex) {
			logger.error(ex);
		}
    }
    
   
   // --------------------------------------------------------------------------
    // METHOD
    /**
     * A helper that will set a Date/Time member variable on this instance
     * by parsing the given text value with this object's date/time format
     */
    private void setDateField(Field field, String value) {
		try {
			// A new formatter is made on each call because SimpleDateFormat holds mutable state.
			// Parsing uses the default time zone and may ignore text after the match. A
			// ParseException is logged and the member is kept.
			SimpleDateFormat format = new SimpleDateFormat( this.dateTimeFormat );
			if ( value != null && value.length() > 0 )
				field.set(this, format.parse(value));
		} catch (IllegalArgumentException ex) {
			logger.error(ex);
		} catch (IllegalAccessException ex) {
			logger.error(ex);
		} catch (ParseException ex) {
			logger.error(ex);
		}
    }
    
    
	   // --------------------------------------------------------------------------
    // METHOD
    /**
     * A helper that will process the class member variables of this instance having a
     * native class type. 
     */
    private void setNativeField(Field field, String value) {
    	// Members of any other type are left unchanged.
    	if ( field.getType().isPrimitive() )
    		this.setPrimativeField(field, value);
   		else if ( Number.class.isAssignableFrom( field.getType() ) )
   			this.setNumberField(field, value);
			else if ( field.getType().equals(Boolean.class) )
   			this.setBooleanField(field, value);
			else if ( field.getType().equals(Character.class) )			
   			this.setCharacterField(field, value);
			else if ( field.getType().equals(String.class) )
   			this.setStringField(field, value);
			else if ( field.getType().equals(java.util.Date.class) )
   			this.setDateField(field, value);
    }
    
	   // --------------------------------------------------------------------------
    // METHOD
    /**
     * A helper that will set a Number member variable on this instance
     * from the given text value
     */
    private void setNumberField(Field field, String value) {
		try {
			if ( field.getType().equals(Byte.class) ) {
				// Null or empty text leaves the member unchanged. Text that does not fit the type,
				// such as "300" for a Byte or "1.5" for an Integer, throws NumberFormatException,
				// which is logged.
				if ( value != null && value.length() > 0 )
					field.set(this, new Byte( value) );
			} else if ( field.getType().equals(Short.class) ) {
				if ( value != null && value.length() > 0 )
					field.set(this, new Short( value) );
			} else if ( field.getType().equals(Integer.class) ) {
				if ( value != null && value.length() > 0 )
					field.set(this, new Integer( value) );				
			} else if ( field.getType().equals(Long.class) ) {
				if ( value != null && value.length() > 0 )
					field.set(this, new Long( value) );					
			} else if ( field.getType().equals(Float.class) ) {
				if ( value != null && value.length() > 0 )
					field.set(this, new Float( value) );					
			} else if ( field.getType().equals(Double.class) ) {
				if ( value != null && value.length() > 0 )
					field.set(this, new Double( value) );
			}
		} catch (NumberFormatException ex) {
			logger.error(ex);
		} catch (IllegalArgumentException ex) {
			logger.error(ex);
		} catch (IllegalAccessException ex) {
			logger.error(ex);
		}
    }
    
  // --------------------------------------------------------------------------
    // METHOD
    /**
     * A helper that will set a primitive member variable on this instance
     * from the given text value
     */
    private void setPrimativeField(Field field, String value) {
    	String classType = field.getType().getName();
		try {
			if ( classType.equals("byte") ) {
				// Primitives follow the same rule: empty text keeps the current value, and
				// out-of-range text such as "40000" for a short is logged without a change.
				if ( value != null && value.length() > 0 )
					field.setByte(this, Byte.parseByte(value) );
			}	else if ( classType.equals("short") ) {
				if ( value != null && value.length() > 0 )
					field.setShort(this, Short.parseShort(value) );
			} else if ( classType.equals("int") ) {
				if ( value != null && value.length() > 0 )
					field.setInt(this, Integer.parseInt(value) );
			} else if ( classType.equals("long") ) {
				if ( value != null && value.length() > 0 )
					field.setLong(this, Long.parseLong(value) );				
			} else if ( classType.equals("float") ) {
				if ( value != null && value.length() > 0 )
					field.setFloat(this, Float.parseFloat(value) );				
			} else if ( classType.equals("double") ) {
				if ( value != null && value.length() > 0 )
					field.setDouble(this, Double.parseDouble(value) );
			} else if ( classType.equals("boolean") ) {
				String boolString = value;
				// Unlike the Boolean wrapper, the primitive is always set, even for empty or
				// missing text, with StringUtil deciding the value.
				boolean boolValue = StringUtil.getBoolean(boolString);
				field.setBoolean(this, boolValue );	
			} else if ( classType.equals("char") ) {
				if ( value != null && value.length() > 0 )
					field.setChar(this, value.charAt(0) );
			}
		} catch (NumberFormatException ex) {
			logger.error(ex);
		} catch (IllegalArgumentException ex) {
			logger.error(ex);
		} catch (IllegalAccessException ex) {
			logger.error(ex);
		}
    }
    
 // --------------------------------------------------------------------------
    // METHOD
    /**
     * A helper that will set a String member variable on this instance
     */
    private void setStringField(Field field, String value) {
		try {
			 // Strings are set as given, so an empty element stores "" and replaces any previous
			 // value.
			 field.set(this, value );
		} catch (IllegalArgumentException ex) {
			logger.error(ex);
		} catch (IllegalAccessException ex) {
			logger.error(ex);
		}
    }
    
    // --------------------------------------------------------------------------
	// METHOD
	/**
	 * A helper that will process the setting of XmlSerializedObject-based class types
	 * of this instance. NOTE: this assumes a reflection object has been retrieved from
	 * the instance and is called by parseXmlNode()
	 */
	private void setXmlSerializedObjectField(XmlPullParser parser, Field field) {
		try {
			Class<?> itemType = field.getType();
			int nodeDepth = parser.getDepth();
			
			// Parse a new instance from the node and set it on the member
			do {
		   		 Object itemInstance = itemType.newInstance();
		   		 if ( XmlSerializedObject.class.isInstance(itemInstance) ) {			// Is this a user defined class type
			   			// Any attributes?
					   	if ( parser.getAttributeCount() > 0 ) {
							for ( int i = 0; i < parser.getAttributeCount(); i++) {
								((XmlSerializedObject)itemInstance).parseXmlAttr( parser.getAttributeName(i), parser.getAttributeValue(i) );	
							}
						}
						((XmlSerializedObject)itemInstance).parseXml(parser);			// Populate the item from its node
		   		 } else {
		   		 	throw new IOException("UNHANDLED DATA TYPE IN XmlSerializedObject::parseXml()"); 
		   		 }
			   	
				// Set the field to the item instance
		   		 field.set(this,  itemInstance );
				
				// Step to the next node
				if ( parser.getDepth() == nodeDepth && parser.getEventType() == XmlPullParser.END_TAG ) {
		   		 	// parseXml normally leaves the parser on the child's end tag at this depth, so
		   		 	// one pass is the usual case. Another pass would replace the member with a
		   		 	// fresh instance.
		   		 	break;
				}
				parser.next();
			} while ( parser.getDepth() >= nodeDepth ) ;
		} catch (IllegalArgumentException ex) {
			logger.error(ex);
		} catch (InstantiationException ex) {
			logger.error(ex);			
		} catch (IllegalAccessException ex) {
			logger.error(ex);			
		} catch (IOException ex) {
			logger.error(ex);			
		} catch (XmlPullParserException ex) {
			logger.error(ex);			
		} catch (Exception ex) {
			logger.error(ex);
		}
	}
	
	// --------------------------------------------------------------------------
	// METHOD
	/**
	 * Convenience method for serializing this object to a byte array
	 */
	public byte[] toXmlByteArray() throws IOException {
		return XmlUtil.documentToByteArray(this.toXmlDocument());
	}
	
   // --------------------------------------------------------------------------
	// METHOD
	/**
	 * Convenience method for serializing this object to a XML document
	 */
	public org.kxml2.kdom.Document toXmlDocument() throws IOException {
	    org.kxml2.kdom.Document doc = XmlUtil.createDocument(this.xmlRootElementName);				// Create the an XML document
	    Element rootElement = doc.getRootElement();
	    this.serialize( rootElement );												// Get all of the child elements
	    return doc;
	}
	
	// --------------------------------------------------------------------------
	// METHOD
	/**
	 * Convenience method for serializing this object to a string
	 */
	public String toXmlString() throws IOException {
		return XmlUtil.documentToString(this.toXmlDocument());		
	}
	
}
