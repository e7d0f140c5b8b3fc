/*
 * Rebuilds an asset's control-method tree from a connectlinx XML string. parseConnectlinx first
 * drops the asset's existing methods and groups in memory and in the database and flushes. It then
 * streams the XML through SaxHandler. The handler keeps a stack of open actiongroup elements as
 * the current parent, and builds one ControlMethod per action with ordered arguments and
 * enumeration values. It persists and flushes each method as its action closes. Parse errors are
 * logged with the whole input and swallowed, so methods persisted before a failure stay while the
 * rest are lost. The group and method DAOs are set through setters and must be in place before
 * parsing.
 */
package com.evvato.rms.service.controlmacro.impl;

import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.controlmacro.ControlMethodArgumentDao;
import com.evvato.rms.dao.controlmacro.ControlMethodDao;
import com.evvato.rms.dao.controlmacro.ControlMethodGroupDao;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.controlmacro.ControlMethodArgument;
import com.evvato.rms.model.controlmacro.ControlMethodArgumentEnumeration;
import com.evvato.rms.model.controlmacro.ControlMethodGroup;

import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ConnectlinxParser {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Each parse builds a fresh SAXParser and XMLReader from this factory.
	 */
	private SAXParserFactory saxFactory =
			SAXParserFactory.newInstance();

	private AssetTypeDao assetTypeDao; 
	private ControlMethodGroupDao controlMethodGroupDao;
	private ControlMethodDao controlMethodDao;
	private ControlMethodArgumentDao controlMethodArgumentDao;

	/**
	 * The asset must be non-null, since its method collection is read and cleared. Null input, or
	 * a failure while configuring the reader, returns before any deletion, leaving the asset
	 * untouched.
	 */
	public void parseConnectlinx(final String connectlinx, final Asset asset) {

		SaxHandler handler = new SaxHandler(asset);
		XMLReader reader = null;

		if(connectlinx == null) {
			log.error("Null connectlinx, why parsing!");
			return;
		}

		try {

			// Unsupported features throw SAXNotRecognizedException or SAXNotSupportedException,
			// both SAXExceptions, so they end in the catch below without deleting anything.
			reader = saxFactory.newSAXParser().getXMLReader();
			// Do not resolve external entities from the supplied document
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		} catch(SAXException e) {
			// Only the input string is logged here, not the exception.
			log.warn("CL: {}", connectlinx);
			return;

		} catch(ParserConfigurationException e) {
			log.warn("CL: {}", connectlinx);
			return;
		}

		InputSource source = new InputSource();
		StringReader string = new StringReader(connectlinx);

		source.setCharacterStream(string);

		log.debug("Asset MethodCount (pre): {}", asset.getControlMethods().size());

		// The in-memory collections are cleared before the DAO deletes. Both are flushed before
		// parsing, so the deletes reach the database before the handler's findBy lookups run.
		asset.removeAllControlMethods();
		asset.removeAllControlMethodGroups();

		// Methods are deleted before groups because methods refer to their group through
		// setControlMethodGroup.
		controlMethodDao.deleteByAsset(asset);
		controlMethodGroupDao.deleteByAsset(asset);
		
		controlMethodDao.flush();
		controlMethodGroupDao.flush();
		
		log.debug("Asset MethodCount (post): {}", asset.getControlMethods().size());

		// DefaultHandler ignores recoverable errors and throws on fatal ones, so malformed XML
		// stops the parse in the catch below.
		reader.setContentHandler(handler);
		reader.setErrorHandler(handler);

		// Handler failures are also caught by the last clause, and the parse stops at that
		// element. Examples are NumberFormatException from a non-numeric id, min, max or step, and
		// IllegalArgumentException from an unknown type.
		try { reader.parse(source); } 
		catch (IOException e) { log.error("IOException: Connectlinx parsing problem: {}", connectlinx);  } 
		catch(SAXException se) { log.error ("SAXException: Connectlinx parsing problem: {}", connectlinx); } 
		catch(Exception ex)    { log.error("Exception: Connectlinx parsing problem: {}", connectlinx);}

	}

	/**
	 * One instance handles one document. innerXML collects the current element's text, and end tags copy it onto
	 * the open action, argument or enumeration.
	 */
	class SaxHandler extends DefaultHandler {

		/**
		 * actionOpen spans <action> to </action>. argumentOpen spans <arg> to </arg>, or only to
		 * <vallist> if one appears. enumOpen spans a <value>.
		 */
		private boolean actionOpen = false;
		private boolean argumentOpen = false;
		private boolean enumOpen = false;

		private Asset asset;

		private ControlMethod controlMethod = null;
		private ControlMethodArgument controlMethodArgument = null;
		private ControlMethodArgumentEnumeration controlMethodArgumentEnumeration = null;
		private String innerXML;
		/**
		 * argumentOrdinal restarts at 1 for each action and enumerationOrdinal at 0 for each arg.
		 * Two args with three values each get ordinals 1 and 2, and values 0, 1 and 2 under each.
		 */
		private int enumerationOrdinal;
		private int argumentOrdinal;
		/**
		 * The top of the stack is the innermost open actiongroup, and it becomes the parent of new
		 * groups and new methods.
		 */
		private Stack<ControlMethodGroup> groupStack = new Stack<ControlMethodGroup>();

		SaxHandler(Asset asset) {
			this.asset = asset;
		}

		@Override public void startDocument() { log.debug("Start document"); }
		@Override public void endDocument() { log.debug("End document"); }

		@Override
		public void startElement(
				String uri,
				String name,
				String qName,
				Attributes atts) {
			// Resetting at every start tag means innerXML holds only the text after the latest
			// start tag, so <name>Power</name> yields "Power".
			innerXML = "";

			if (qName.compareToIgnoreCase("actiongroup") == 0) {

				log.debug("Start element: {} -- {}", qName, atts.getValue("name"));

				ControlMethodGroup cmGroup = null;
				// A group with the same name, parent and asset is reused rather than duplicated.
				if(groupStack.size() > 0) cmGroup = controlMethodGroupDao.findByNameParentAndAsset(atts.getValue("name"), groupStack.peek(), asset);
				else cmGroup = controlMethodGroupDao.findByNameParentAndAsset(atts.getValue("name"), null, asset);

				if(cmGroup == null) {
					cmGroup = new ControlMethodGroup();
					cmGroup.setName(atts.getValue("name"));
					cmGroup.setAsset(asset);

					if(groupStack.size() > 0) {
						ControlMethodGroup parentControlMethodGroup = groupStack.peek();
						cmGroup.setParentControlMethodGroup(parentControlMethodGroup);
					}
					// The flush makes the new group visible to later lookups by name and parent in
					// this same parse.
					cmGroup = controlMethodGroupDao.makePersistent(cmGroup);
					controlMethodGroupDao.flush();
				}
				groupStack.add(cmGroup);

			}
			else if(qName.compareToIgnoreCase("action") == 0) {
				// A nested <action> start is ignored while one is open, so the outer method keeps
				// collecting.
				if(!actionOpen) {
					controlMethod = new ControlMethod();
					actionOpen = true;
					argumentOrdinal = 1;
				}
			}
			else if(qName.compareToIgnoreCase("arglist") == 0) {

				// The action's <id> must come before <arglist>, because the key is built from it.
				// For example, id 42 gives key "controlsystem42". If a stored method has that key,
				// it replaces the object being built, and the arguments attach to the stored
				// method.
				if(actionOpen) {

					log.debug("     AddAction w/list  {}", controlMethod.getName());
					String key = "controlsystem" + controlMethod.getConnectLinxActionId().toString();
					ControlMethod method = controlMethodDao.findByAssetAndKey(asset, key);

					if(method != null) {
						log.debug("     AddAction existing action: {}--{}",controlMethod.getName(), key);
						controlMethod = method;
					}
					else {
						if(groupStack.size() > 0) {
							ControlMethodGroup parentControlMethodGroup = groupStack.peek();
							controlMethod.setControlMethodGroup(parentControlMethodGroup);
						}
						controlMethod.setKey(key);
					}

					controlMethod.setAsset(asset);
					innerXML = "";
				}
			}
			else if(qName.compareToIgnoreCase("arg") == 0) {
				if(!argumentOpen) {
					controlMethodArgument = new ControlMethodArgument();
					argumentOpen = true;
					enumerationOrdinal = 0;
				}
			}
			else if(qName.compareToIgnoreCase("vallist") == 0) {
				// A <vallist> start closes the argument early, attaching it with the next ordinal.
				// The field still holds it, so the values that follow attach to it, and the later
				// </arg> sees argumentOpen false and does not add it twice.
				if(argumentOpen) {
					controlMethodArgument.setOrdinal(argumentOrdinal++);
					controlMethod.addControlMethodArgument(controlMethodArgument);
					controlMethodArgument.setControlMethod(controlMethod);
					argumentOpen = false;
					innerXML = "";
				}
			}
			else if (qName.compareToIgnoreCase("value") == 0) {
				enumOpen = true;
				controlMethodArgumentEnumeration = new ControlMethodArgumentEnumeration();
			}

		}

		public void endElement(String uri, String name, String qName) {
			// characters() has already removed tabs and line breaks, so this trim strips only the
			// remaining spaces at the ends.
			innerXML = innerXML.trim();

			if (qName.compareToIgnoreCase("actiongroup") == 0) {
				/**
				 * End of action group: leave it and fall back to its parent group.
				 */

				if(groupStack.size() > 0) {
					// Popping the closing group makes its parent, if any, the stack top for the
					// actions and groups that follow. An unmatched end tag is only logged.
					ControlMethodGroup parentControlMethodGroup = groupStack.pop();
					log.debug("End element: {} -- {}", qName, parentControlMethodGroup.getName());

					if(groupStack.size() > 0) {
						parentControlMethodGroup = groupStack.peek();
						log.debug("             Group  {} now parent", parentControlMethodGroup.getName());
					}
				}
				else log.debug("End element: NO GROUP?? {}", qName);
			}
			else if(qName.compareToIgnoreCase("action") == 0) {

				log.debug("     AddAction  {}", controlMethod.getName());

				// The same key lookup as at <arglist> runs again, because an action without an
				// arglist reaches this point with no key set.
				if(actionOpen) {
					String key = "controlsystem" + controlMethod.getConnectLinxActionId().toString();

					ControlMethod method = controlMethodDao.findByAssetAndKey(asset, key);

					if(method != null) {
						log.debug("     AddAction existing action: {}--{}",controlMethod.getName(), key);
						controlMethod = method;
					}
					else {
						if(groupStack.size() > 0) {
							ControlMethodGroup parentControlMethodGroup = groupStack.peek();
							controlMethod.setControlMethodGroup(parentControlMethodGroup);
						}
						controlMethod.setKey(key);
					}

					controlMethod.setAsset(asset);
					// The fingerprint is generated after the key, asset and all arguments are
					// attached, and before the method is persisted.
					controlMethod.generateFingerprint();

					controlMethodDao.makePersistent(controlMethod);
					controlMethodDao.flush();
					
					actionOpen = false;
					innerXML = "";
				}
			}
			else if(qName.compareToIgnoreCase("id") == 0) {

				// The meaning of <id> depends on context: it is the action's id while no argument
				// is open, and the argument's id otherwise.
				if(actionOpen && !argumentOpen) {
					controlMethod.setConnectLinxActionId(Long.valueOf(innerXML));
				}
				else if(argumentOpen) {
					controlMethodArgument.setConnectLinxArgumentId(Long.valueOf(innerXML));
				}
			}
			else if(qName.compareToIgnoreCase("name") == 0) {

				if(actionOpen && !argumentOpen) {
					controlMethod.setName(innerXML);
				}
				else if(argumentOpen) {
					controlMethodArgument.setName(innerXML);
				}
			}
			else if(qName.compareToIgnoreCase("help") == 0) {
				if(actionOpen) controlMethod.setDescription(innerXML);
			}
			else if(qName.compareToIgnoreCase("hidden") == 0) {
				// Boolean.valueOf is true only for "true" in any case. So "TRUE" disables the
				// method, while "yes" or empty text leaves it enabled.
				if(actionOpen) controlMethod.setEnabled(!Boolean.valueOf(innerXML));
			}
			else if(qName.compareToIgnoreCase("arg") == 0) {
				// The argument is added here only if no <vallist> has already added it.
				if(argumentOpen) {
					controlMethodArgument.setOrdinal(argumentOrdinal++);
					controlMethod.addControlMethodArgument(controlMethodArgument);
					controlMethodArgument.setControlMethod(controlMethod);
					argumentOpen = false;
					innerXML = "";
				}
			}
			else if(qName.compareToIgnoreCase("arglist") == 0) {
			}
			else if(qName.compareToIgnoreCase("type") == 0) {
				if(argumentOpen) {
					// the "enum" type name maps onto ENUMERATION
					if(innerXML.compareToIgnoreCase("enum") == 0) {
						innerXML = "ENUMERATION";
					}
					controlMethodArgument.setParameterDataType(ParameterDataType.valueOf(innerXML.toUpperCase()));
				}
			}
			else if(qName.compareToIgnoreCase("default") == 0) {
				if(argumentOpen) controlMethodArgument.setDefaultValue(innerXML);
			}
			else if(qName.compareToIgnoreCase("min") == 0) {
				// An empty or non-numeric value makes parseInt throw, ending the parse. The same
				// holds for max and step.
				if(argumentOpen) controlMethodArgument.setMin(Integer.parseInt(innerXML));
			}
			else if(qName.compareToIgnoreCase("max") == 0) {
				if(argumentOpen) controlMethodArgument.setMax(Integer.parseInt(innerXML));
			}
			else if(qName.compareToIgnoreCase("step") == 0) {
				if(argumentOpen) controlMethodArgument.setStep(Integer.parseInt(innerXML));
			}
			else if(qName.compareToIgnoreCase("value") == 0) {
				// Each value takes the next ordinal and attaches to the current argument field,
				// even after <vallist> has closed argumentOpen.
				if(enumOpen) {
					controlMethodArgumentEnumeration.setValue(innerXML);
					controlMethodArgumentEnumeration.setOrdinal(enumerationOrdinal++);
					controlMethodArgumentEnumeration.setControlMethodArgument(controlMethodArgument);
					controlMethodArgument.addControlMethodArgumentEnumeration(controlMethodArgumentEnumeration);
					enumOpen = false;
				}
			}
		}

		public void characters(char[] ch, int start, int length) {

			// Text outside an open action, argument or value is dropped. SAX may split one text
			// node across several calls, so pieces are appended.
			if (actionOpen || argumentOpen || enumOpen) {

				// strip backslashes, quotes, tabs and line breaks from the text
				String out = "";
				out = "";
				// For example, the raw text "On" wrapped in quotes and followed by a newline comes
				// out as On.
				for (int i = start; i < start + length; i++) {
					switch (ch[i]) {
					case '\\':         out += "";           break;
					case '"':          out += "";           break;
					case '\n':         out += "";           break;
					case '\r':         out += "";           break;
					case '\t':         out += "";           break;
					default:           out += ch[i];       break;
					}
				}

				log.trace("OUT: {}", out);
				innerXML += out;
			}
		}
	}
	
	/**
	 * Setter injection. parseConnectlinx reads this DAO and the method DAO, so both must be set
	 * first.
	 */
	public void setControlMethodGroupDao(ControlMethodGroupDao controlMethodGroupDao) {
		this.controlMethodGroupDao = controlMethodGroupDao;
	}
	
	public ControlMethodGroupDao getControlMethodGroupDao() {
		return controlMethodGroupDao;
	}

	public void setControlMethodDao(ControlMethodDao controlMethodDao) {
		this.controlMethodDao = controlMethodDao;
	}
	
	public ControlMethodDao getControlMethodDao() {
		return controlMethodDao;
	}

	public void setControlMethodArgumentDao(ControlMethodArgumentDao controlMethodArgumentDao) {
		this.controlMethodArgumentDao = controlMethodArgumentDao;
	}
	public ControlMethodArgumentDao getControlMethodArgumentDao() {
		return controlMethodArgumentDao;
	}

	public void setAssetTypeDao(AssetTypeDao assetTypeDao) {
		this.assetTypeDao = assetTypeDao;
	}
	
	public AssetTypeDao getAssetTypeDao() {
		return assetTypeDao;
	}
	

}
